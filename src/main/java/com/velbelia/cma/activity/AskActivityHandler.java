/*
 * Turns messages posted to the ask screen into calls on it. What 5 reports a failed submit with
 * obj's text, 6 reports a successful one, and other codes are ignored.
 */
package com.velbelia.cma.activity;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;

final class AskActivityHandler extends Handler {

	private final WeakReference<AskActivity> activityRef;
	
	AskActivityHandler(AskActivity activity) {
		activityRef = new WeakReference<AskActivity>(activity);
	}

	@Override
	public final void handleMessage(Message msg) {
		// The weak reference lets the activity be collected while messages wait in the queue, and
		// once it is gone they are dropped.
		AskActivity activity = activityRef.get();
		if (activity != null) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
					case 5 :
						activity.onSubmitFailed(msg.obj.toString());
						break;
					case 6 :
						activity.onSubmitSucceeded();
						break;
				}
			} catch (Exception e) {
				// A null obj on code 5 throws in toString, and that is only logged here.
				Logger.d(activity.className, e.toString());
			}
		}
	}
}
