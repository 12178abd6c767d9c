/*
 * Dispatches messages for the guide screen. What 0 moves on to the main screen, while 13 and 14
 * both report a user-info result to the activity, and other codes are ignored.
 */
package com.velbelia.cma.activity;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;

final class GuideActivityHandler extends Handler {

	private final WeakReference<GuideActivity> activityRef;
	
	GuideActivityHandler(GuideActivity activity) {
		activityRef = new WeakReference<GuideActivity>(activity);
	}

	@Override
	public final void handleMessage(Message msg) {
		// The activity is held weakly, so once it has been collected any pending message does
		// nothing.
		GuideActivity activity = activityRef.get();
		if (activity != null) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
					case 0 :
						GuideActivity.goToMain(activity);
						break;
					case 13 :
						// Code 13 (failure) goes on with no id, and code 14 with obj's string.
						GuideActivity.onUserInfoResult(activity, null);
						break;
					case 14 :
						GuideActivity.onUserInfoResult(activity, msg.obj.toString());
						break;
				}
			} catch (Exception e) {
				// A null obj on code 14, or any exception thrown by the activity's methods, is
				// only logged here.
				Logger.d(activity.className, e.toString());
			}
		}
	}
}
