/*
 * Routes messages to an ActiveCodeActivity that it holds only through a weak reference. Code 13
 * passes obj's text to onActiveFailed and code 14 passes it to onActiveSuccess. Messages that
 * arrive after the activity has been collected are dropped.
 */
package com.velbelia.cma.activity;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;

final class ActiveCodeActivityHandler extends Handler {
	private final WeakReference<ActiveCodeActivity> activityRef;
	
	ActiveCodeActivityHandler(ActiveCodeActivity activity) {
		activityRef = new WeakReference<ActiveCodeActivity>(activity);
	}

	public final void handleMessage(Message msg) {
		ActiveCodeActivity activity = activityRef.get();
		if (activity != null) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case 13: {
					activity.onActiveFailed(msg.obj.toString());
					break;
				}
				case 14: {
					// obj must be non-null, because its string form is passed to onActiveSuccess.
					activity.onActiveSuccess(msg.obj.toString());
					break;
				}
				default:
					break;
				}
			} catch (Exception e) {
				// A callback that throws, or a null obj on code 13, is logged under the activity's
				// className and does not reach the looper.
				Logger.error(activity.className, e.toString());
			}
		}
	}
}
