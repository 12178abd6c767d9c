/*
 * Carries the phone registration steps back to RegistPhoneActivity. Sending the code, countdown
 * updates and checking the code each end in a static callback chosen by msg.what. The activity is
 * held weakly, so messages delivered after it is collected are ignored. The try block keeps an
 * exception from a callback or from a null obj from escaping handleMessage, and unknown codes do
 * nothing.
 */
package com.velbelia.cma.activity;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;

final class RegistPhoneHandler extends Handler {

  private final WeakReference<RegistPhoneActivity> activityRef;

  RegistPhoneHandler(RegistPhoneActivity activity) {
    this.activityRef = new WeakReference<RegistPhoneActivity>(activity);
  }

  @Override
  public final void handleMessage(Message msg) {
    RegistPhoneActivity activity = activityRef.get();
    if (activity == null) {
      return;
    }

    super.handleMessage(msg);
    try {
      // Code 25 passes arg1 to updateCountdown and 27 starts it. Codes 26 and 28 carry error text in
      // obj, and 29 signals that verification passed. Exceptions are only logged.
      switch (msg.what) {
        case 25: {
          RegistPhoneActivity.updateCountdown(activity, msg.arg1);
        }
        break;
        case 26: {
          String errorMsg = msg.obj.toString();
          RegistPhoneActivity.onSendCodeFailed(activity, errorMsg);
        }
        break;
        case 27: {
          RegistPhoneActivity.onCodeSent(activity);
        }
        break;
        case 28: {
          String errorMsg = msg.obj.toString();
          RegistPhoneActivity.onCheckCodeFailed(activity, errorMsg);
        }
        break;
        case 29: {
          RegistPhoneActivity.onCheckCodeSuccess(activity);
        }
        break;
        default:
          break;
      }
    } catch (Exception e) {
      Logger.d(activity.className, e.toString());
    }
  }
}
