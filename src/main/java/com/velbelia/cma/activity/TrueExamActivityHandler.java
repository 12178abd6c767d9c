/*
 * Routes exam events to a TrueExamActivity held weakly. Code 20 delivers the loaded questions and
 * 19 a load failure together with arg1. Codes 17 and 18 are submit failure and success, and 21 and
 * 22 are collect failure and success.
 */
package com.velbelia.cma.activity;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

final class TrueExamActivityHandler extends Handler {
	private final WeakReference<TrueExamActivity> activityRef;
	
	TrueExamActivityHandler(TrueExamActivity activity) {
		activityRef = new WeakReference<TrueExamActivity>(activity);
	}

	@SuppressWarnings("unchecked")
	public final void handleMessage(Message msg) {
		TrueExamActivity activity = activityRef.get();
		if (activity != null) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case 17: {
					activity.onSubmitFailed(msg.obj.toString());
					break;
				}
				case 21: {
					activity.onCollectFailed(msg.obj.toString());
					break;
				}
				case 18: {
					// Submit success passes obj as it is, uncast and possibly null. The failure
					// codes need a non-null obj for toString.
					activity.onSubmitSuccess(msg.obj);
					break;
				}
				case 20: {
					activity.onQuestionsLoaded((List) msg.obj);
					break;
				}
				case 19: {
					activity.onLoadFailed(msg.obj.toString(),msg.arg1);
					break;
				}
				case 22: {
					activity.onCollectSuccess();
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
