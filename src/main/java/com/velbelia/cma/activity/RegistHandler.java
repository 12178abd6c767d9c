/*
 * Forwards registration results to RegistActivity on the handler's thread, sending failure text to
 * onRegistFailed and the registered user to onRegistSuccess. Because the activity sits behind a
 * weak reference, a message that arrives after the activity is collected returns before
 * super.handleMessage runs. Unknown codes fall to the default case and are ignored.
 */
package com.velbelia.cma.activity;

import android.os.Handler;
import android.os.Message;

import com.velbelia.cma.data.UserInfo;
import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;

final class RegistHandler extends Handler {

  private final WeakReference<RegistActivity> activityRef;

  RegistHandler(RegistActivity activity) {
    this.activityRef = new WeakReference<RegistActivity>(activity);
  }

  @Override
  public final void handleMessage(Message msg) {
    RegistActivity activity = activityRef.get();
    if (activity == null) {
      return;
    }

    super.handleMessage(msg);
    try {
      // Code 3 expects an error string in obj and code 4 a UserInfo. A null or mistyped obj
      // throws and is only logged.
      switch (msg.what) {
        case 3: {
          String errorMessage = msg.obj.toString();
          RegistActivity.onRegistFailed(activity, errorMessage);
        }
        break;
        case 4: {
          UserInfo info = (UserInfo) msg.obj;
          RegistActivity.onRegistSuccess(activity, info);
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
