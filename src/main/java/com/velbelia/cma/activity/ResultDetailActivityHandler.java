/*
 * Passes collect and submit outcomes to a ResultDetailActivity held weakly, through its static
 * callbacks. Codes 21 and 17 are the failures and carry text in obj; codes 22 and 18 are the
 * successes and take only the activity.
 */
package com.velbelia.cma.activity;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;

final class ResultDetailActivityHandler extends Handler {
	private final WeakReference<ResultDetailActivity> activityRef;
	ResultDetailActivityHandler(ResultDetailActivity activity) {
		activityRef = new WeakReference<ResultDetailActivity>(activity);
	}
	public final void handleMessage(Message msg) {
		ResultDetailActivity activity = activityRef.get();
		if (activity != null) {
			super.handleMessage(msg);
			try {
				// Only the failure cases read obj, so success messages may be sent with obj left
				// null.
				switch (msg.what) {
				case 21: {
					ResultDetailActivity.onCollectFailed(activity, msg.obj.toString());
					break;
				}
				case 22: {
					ResultDetailActivity.onCollectSuccess(activity);
					break;
				}
				case 17: {
					ResultDetailActivity.onSubmitFailed(activity, msg.obj.toString());
					break;
				}
				case 18: {
					ResultDetailActivity.onSubmitSuccess(activity);
					break;
				}
				default:
					break;
				}
			} catch (Exception e) {
				// Exceptions from any case, such as a null obj on a failure code, are logged under
				// the activity's className.
				Logger.error(activity.className, e.toString());
			}
		}
	}
}
