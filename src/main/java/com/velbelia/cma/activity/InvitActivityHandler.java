/*
 * Turns messages posted to the invite screen into calls on it. What 30 passes obj's text to
 * showMessageAndFinish, 31 passes it to onCodeLoaded, and other codes are ignored.
 */
package com.velbelia.cma.activity;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;

final class InvitActivityHandler extends Handler {

	private final WeakReference<InvitActivity> activityRef;
	
	InvitActivityHandler(InvitActivity activity) {
		activityRef = new WeakReference<InvitActivity>(activity);
	}

	@Override
	public final void handleMessage(Message msg) {
		// The weak reference lets the activity be collected with messages still queued, and those
		// are then dropped.
		InvitActivity activity = activityRef.get();
		if (activity != null) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
					case 30 :
						InvitActivity.showMessageAndFinish(activity, msg.obj.toString());
						break;
					case 31 :
						InvitActivity.onCodeLoaded(activity, msg.obj.toString());
						break;
				}
			} catch (Exception e) {
				// A null obj on either code throws in toString and is only logged.
				Logger.d(activity.className, e.toString());
			}
		}
	}
}
