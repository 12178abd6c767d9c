/*
 * Turns messages posted to the feedback screen into calls on it. What 11 reports a failed commit
 * with obj's text, 12 reports success, and other codes are ignored.
 */
package com.velbelia.cma.activity;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;

final class FeedBackActivityHandler extends Handler {

	private final WeakReference<FeedBackActivity> activityRef;
	
	FeedBackActivityHandler(FeedBackActivity activity) {
		activityRef = new WeakReference<FeedBackActivity>(activity);
	}

	@Override
	public final void handleMessage(Message msg) {
		// Holding the activity weakly lets it be collected while messages are queued, and messages
		// arriving after that are dropped.
		FeedBackActivity activity = activityRef.get();
		if (activity != null) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
					case 11 :
						FeedBackActivity.onCommitFailed(activity, msg.obj.toString());
						break;
					case 12 :
						FeedBackActivity.onCommitSuccess(activity);
						break;
				}
			} catch (Exception e) {
				// A null obj on code 11 throws in toString and is only logged under the activity's
				// class name.
				Logger.d(activity.className, e.toString());
			}
		}
	}
}
