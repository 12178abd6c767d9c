/*
 * Forwards search outcomes to a SearchActivity held weakly. Code 36 reports failure with obj's
 * text and code 37 reports success through onSearchSuccess.
 */
package com.velbelia.cma.activity;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;

final class SearchActivityHandler extends Handler {
	private final WeakReference<SearchActivity> activityRef;
	SearchActivityHandler(SearchActivity activity) {
		activityRef = new WeakReference<SearchActivity>(activity);
	}
	public final void handleMessage(Message msg) {
		SearchActivity activity = activityRef.get();
		if (activity != null) {
			// The base Handler.handleMessage does nothing, so this call does not change dispatch.
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case 36: {
					SearchActivity.onSearchFailed(activity, msg.obj.toString());
					break;
				}
				case 37: {
					// The whole Message is passed, so onSearchSuccess reads obj and the args itself.
					SearchActivity.onSearchSuccess(activity, msg);
					break;
				}
				default:
					break;
				}
			} catch (Exception e) {
				// An exception from either callback is logged under the activity's className and
				// the message is then dropped.
				Logger.error(activity.className, e.toString());
			}
		}
	}
}
