/*
 * Delivers pay screen results to PayActivity on the handler's thread. Codes 46 and 48 hand obj to
 * onOrderSubmitted and onPayInfoLoaded, while 47 and 49 show the submit and pay errors. The
 * activity is weakly held, so messages arriving after it is gone do nothing, and exceptions from
 * the callbacks are only logged.
 */
package com.velbelia.cma.activity;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;

final class PayHandler extends Handler {
  private final WeakReference<PayActivity> activityRef;

  PayHandler(PayActivity activity) {
    this.activityRef = new WeakReference<PayActivity>(activity);
  }

  @Override
  public final void handleMessage(Message msg) {
    PayActivity activity = activityRef.get();
    if (activity == null) {
      return;
    }

    super.handleMessage(msg);
    try {
      switch (msg.what) {
        case 46: {
          PayActivity.onOrderSubmitted(activity, msg.obj);
        }
        break;
        case 47: {
          activity.showSubmitError();
        }
        break;
        case 48: {
          PayActivity.onPayInfoLoaded(activity, msg.obj);
        }
        break;
        case 49: {
          activity.showPayError();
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
