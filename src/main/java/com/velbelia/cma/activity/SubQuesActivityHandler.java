/*
 * Delivers results to a SubQuesActivity held weakly, through its instance methods. Codes 5 and 6
 * are submit failure and success, and 32 and 33 are points failure and points loaded.
 */
package com.velbelia.cma.activity;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;

final class SubQuesActivityHandler extends Handler {
	private final WeakReference<SubQuesActivity> activityRef;
	SubQuesActivityHandler(SubQuesActivity activity) {
		activityRef = new WeakReference<SubQuesActivity>(activity);
	}
	public final void handleMessage(Message msg) {
		SubQuesActivity activity = activityRef.get();
		if (activity != null) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				// Only the failure codes read obj, so success messages may carry a null obj.
				case 5: {
					activity.onSubmitFailed(msg.obj.toString());
					break;
				}
				case 6: {
					activity.onSubmitSuccess();
					break;
				}
				case 32: {
					activity.onPointsFailed(msg.obj.toString());
					break;
				}
				case 33: {
					activity.onPointsLoaded();
					break;
				}
				default:
					break;
				}
			} catch (Exception e) {
				// Exceptions are logged under the activity's className and not rethrown.
				Logger.error(activity.className, e.toString());
			}
		}
	}
}
