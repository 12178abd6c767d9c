package com.velbelia.cma.activity;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;

final class TimeActivityHandler extends Handler {
	private final WeakReference<TimeActivity> activityRef;
	TimeActivityHandler(TimeActivity activity) {
		activityRef = new WeakReference<TimeActivity>(activity);
	}
	public final void handleMessage(Message msg) {
		// Ticks that arrive after the activity is collected are dropped; updateTimeText runs on this
		// handler's looper thread.
		TimeActivity activity = activityRef.get();
		if (activity != null) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case 0: {
					activity.updateTimeText();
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
