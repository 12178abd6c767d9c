/*
 * Routes question-list results to a SquareActivity held weakly, through its static callbacks. Code
 * 34 reports a failure with obj's text and code 35 delivers a loaded batch.
 */
package com.velbelia.cma.activity;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

final class SquareActivityHandler extends Handler {
	private final WeakReference<SquareActivity> activityRef;
	SquareActivityHandler(SquareActivity activity) {
		activityRef = new WeakReference<SquareActivity>(activity);
	}
	/**
	 * For message 35, arg1 and the List in obj go to onQuestionsLoaded together, so obj must be a
	 * List.
	 */
	@SuppressWarnings("unchecked")
	public final void handleMessage(Message msg) {
		SquareActivity activity = activityRef.get();
		if (activity != null) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case 34: {
					SquareActivity.onLoadFailed(activity, msg.obj.toString());
					break;
				}
				case 35: {
					SquareActivity.onQuestionsLoaded(activity, msg.arg1,(List) msg.obj);
					break;
				}
				default:
					break;
				}
			} catch (Exception e) {
				// A null obj on code 34 or a non-List obj on code 35 raises an exception. It is
				// logged here instead of reaching the looper, and the activity is not told.
				Logger.error(activity.className, e.toString());
			}
		}
	}
}
