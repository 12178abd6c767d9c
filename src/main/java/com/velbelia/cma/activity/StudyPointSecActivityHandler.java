/*
 * Forwards study-point events to a StudyPointSecActivity held weakly, through static callbacks.
 * Code 16 delivers the loaded points and 18 is submit success. Codes 15 and 17 are load and submit
 * failures, and 21 and 22 are mark failure and success.
 */
package com.velbelia.cma.activity;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

final class StudyPointSecActivityHandler extends Handler {
	private final WeakReference<StudyPointSecActivity> activityRef;
	StudyPointSecActivityHandler(StudyPointSecActivity activity) {
		activityRef = new WeakReference<StudyPointSecActivity>(activity);
	}
	@SuppressWarnings("unchecked")
	public final void handleMessage(Message msg) {
		StudyPointSecActivity activity = activityRef.get();
		if (activity != null) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case 16: {
					// obj is cast to a raw List without checking its elements. A wrong type throws
					// and is logged below.
					StudyPointSecActivity.onPointsLoaded(activity, (List) msg.obj);
					break;
				}
				case 18: {
					StudyPointSecActivity.onSubmitSuccess(activity);
					break;
				}
				case 21: {
					StudyPointSecActivity.onMarkFailed(activity, msg.obj.toString());
					break;
				}
				case 15: {
					// Failure codes 15 and 17 pass arg1 along with the text, so senders must set
					// it as well as obj.
					StudyPointSecActivity.onLoadFailed(activity, msg.obj.toString(),msg.arg1);
					break;
				}
				case 17: {
					StudyPointSecActivity.onSubmitFailed(activity, msg.obj.toString(),msg.arg1);
					break;
				}
				case 22: {
					StudyPointSecActivity.onMarkSuccess(activity);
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
