/*
 * Routes messages posted to the exercise screen onto static MyExerciseActivity callbacks chosen by
 * msg.what. Codes 0 and 1 pass arg1 to openWrongReview and startPractice. Code 36 passes obj as
 * text to onExercisesFailed, and 37 passes obj as a List together with arg1 to onExercisesLoaded.
 * The activity is held weakly, so a message arriving after it is collected is dropped. Any
 * exception from a callback is logged under the activity's class name instead of escaping
 * handleMessage.
 */
package com.velbelia.cma.activity;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

final class MyExerciseHandler extends Handler {

  private final WeakReference<MyExerciseActivity> activityRef;

  MyExerciseHandler(MyExerciseActivity activity) {
    this.activityRef = new WeakReference<MyExerciseActivity>(activity);
  }

  @SuppressWarnings("unchecked")
  @Override
  public final void handleMessage(Message msg) {
    MyExerciseActivity activity = activityRef.get();
    if (activity == null) {
      return;
    }

    super.handleMessage(msg);
    try {
      switch (msg.what) {
        case 0: {
          MyExerciseActivity.openWrongReview(activity, msg.arg1);
        }
        break;
        case 1: {
          MyExerciseActivity.startPractice(activity, msg.arg1);
        }
        break;
        case 36: {
          MyExerciseActivity.onExercisesFailed(activity, msg.obj.toString());
        }
        break;
        case 37: {
          MyExerciseActivity.onExercisesLoaded(activity, (List) msg.obj, msg.arg1);
        }
        break;
        default:
          break;
      }
    } catch (Exception e) {
      Logger.d(activity.className, e.toString());
    }
  }
};
