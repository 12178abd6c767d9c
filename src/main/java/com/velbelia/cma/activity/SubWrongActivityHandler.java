/*
 * Reports submit outcomes to a SubWrongActivity held weakly. Code 5 passes obj's text to
 * onSubmitFailed, and code 6 calls onSubmitSuccess with no data. Other codes are ignored.
 */
package com.velbelia.cma.activity;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;

final class SubWrongActivityHandler extends Handler {
	private final WeakReference<SubWrongActivity> activityRef;
	SubWrongActivityHandler(SubWrongActivity activity) {
		activityRef = new WeakReference<SubWrongActivity>(activity);
	}

	public final void handleMessage(Message msg) {
		SubWrongActivity activity = activityRef.get();
		if (activity != null) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case 5: {
					// A null obj here throws, and the catch below logs it.
					activity.onSubmitFailed(msg.obj.toString());
					break;
				}
				case 6: {
					activity.onSubmitSuccess();
					break;
				}
				default:
					break;
				}
			} catch (Exception e) {
				Logger.error(activity.className, e.toString());
			}
		}
	}
}
