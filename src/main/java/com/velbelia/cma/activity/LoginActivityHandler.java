/*
 * Turns messages posted to the login screen into calls on it. What 1 reports a failed login with
 * obj's text, 2 passes the logged-in user, and other codes are ignored.
 */
package com.velbelia.cma.activity;

import android.os.Handler;
import android.os.Message;

import com.velbelia.cma.data.UserInfo;
import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;

final class LoginActivityHandler extends Handler {

	private final WeakReference<LoginActivity> activityRef;
	
	LoginActivityHandler(LoginActivity activity) {
		activityRef = new WeakReference<LoginActivity>(activity);
	}

	@Override
	public final void handleMessage(Message msg) {
		// The activity is held weakly, so messages arriving after it has been collected are
		// silently dropped.
		LoginActivity activity = activityRef.get();
		if (activity != null) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
					case 1 :
						// A null obj here throws in toString. That is caught below and logged, so
						// the failure is not passed on.
						LoginActivity.onLoginFailed(activity, msg.obj.toString());
						break;
					case 2 :
						// Code 2 needs obj to be a UserInfo. Any other type throws, and the
						// exception is only logged.
						LoginActivity.onLoginSuccess(activity, (UserInfo)msg.obj);
						break;
				}
			} catch (Exception e) {
				Logger.d(activity.className, e.toString());
			}
		}
	}
}
