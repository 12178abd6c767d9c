/*
 * Hands load results to a ReviewWrongActivity held weakly. Code 36 passes obj's text to
 * onLoadFailed and code 37 passes obj as a raw List to onLoadSuccess.
 */
package com.velbelia.cma.activity;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

final class ReviewWrongActivityHandler extends Handler {
	private final WeakReference<ReviewWrongActivity> activityRef;
	ReviewWrongActivityHandler(ReviewWrongActivity activity) {
		activityRef = new WeakReference<ReviewWrongActivity>(activity);
	}
	@SuppressWarnings("unchecked")
	public final void handleMessage(Message msg) {
		ReviewWrongActivity activity = activityRef.get();
		if (activity != null) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case 36: {
					ReviewWrongActivity.onLoadFailed(activity, msg.obj.toString());
					break;
				}
				case 37: {
					// The cast is unchecked and the element type is not checked at all. A non-List
					// obj throws ClassCastException, which the catch below logs.
					ReviewWrongActivity.onLoadSuccess(activity, (List) msg.obj);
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
