/*
 * Turns messages posted to the my-questions screen into calls on it. What 15 reports a failed load
 * with obj's text, 16 delivers a loaded list, and other codes are ignored.
 */
package com.velbelia.cma.activity;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

final class MyAskActivityHandler extends Handler {

	private final WeakReference<MyAskActivity> activityRef;
	
	MyAskActivityHandler(MyAskActivity activity) {
		activityRef = new WeakReference<MyAskActivity>(activity);
	}

	@Override
	public final void handleMessage(Message msg) {
		// Holding the activity weakly lets it be collected while messages are queued.
		MyAskActivity activity = activityRef.get();
		if (activity != null) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
					case 15 :
						MyAskActivity.onQuestionsFailed(activity, msg.obj.toString());
						break;
					case 16 :
		        		// Code 16 carries an int in arg1 along with the raw List. A non-List obj
		        		// makes the cast throw, which is only logged.
		        		MyAskActivity.onQuestionsLoaded(activity, msg.arg1, (List)msg.obj);
						break;
				}
			} catch (Exception e) {
				Logger.d(activity.className, e.toString());
			}
		}
	}
}
