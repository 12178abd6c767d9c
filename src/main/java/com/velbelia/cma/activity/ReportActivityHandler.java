/*
 * Delivers submit results to a ReportActivity held weakly. Code 23 calls the static onSubmitFailed
 * with obj's text and code 24 calls onSubmitSuccess. Other codes, and messages that arrive after
 * the activity is gone, are ignored.
 */
package com.velbelia.cma.activity;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;

final class ReportActivityHandler extends Handler {
	private final WeakReference<ReportActivity> activityRef;
	ReportActivityHandler(ReportActivity activity) {
		activityRef = new WeakReference<ReportActivity>(activity);
	}
	public final void handleMessage(Message msg) {
		ReportActivity activity = activityRef.get();
		if (activity != null) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case 23: {
					ReportActivity.onSubmitFailed(activity, msg.obj.toString());
					break;
				}
				case 24: {
					ReportActivity.onSubmitSuccess(activity);
					break;
				}
				default:
					break;
				}
			} catch (Exception e) {
				// A null obj on code 23, or a failure inside a callback, is logged here rather
				// than thrown on the looper thread.
				Logger.error(activity.className, e.toString());
			}
		}
	}
}
