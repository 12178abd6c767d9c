/*
 * Dispatches reply-thread events to a SquareItemActivity held weakly, through its static
 * callbacks. Codes 5 and 34 pass obj's text for failures and code 6 passes obj cast to Reply.
 * Codes 38, 39 and 40 pass only arg1 and code 41 passes nothing. Code 35 pairs a List in obj with
 * a "ques" string from the message's data Bundle.
 */
package com.velbelia.cma.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.velbelia.cma.data.Reply;
import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

final class SquareItemActivityHandler extends Handler {
	private final WeakReference<SquareItemActivity> activityRef;
	SquareItemActivityHandler(SquareItemActivity activity) {
		activityRef = new WeakReference<SquareItemActivity>(activity);
	}
	@SuppressWarnings("unchecked")
	public final void handleMessage(Message msg) {
		SquareItemActivity activity = activityRef.get();
		if (activity != null) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case 5: {
					SquareItemActivity.onRequestFailed(activity, msg.obj.toString());
					break;
				}
				case 34: {
					SquareItemActivity.onLoadFailed(activity, msg.obj.toString());
					break;
				}
				case 6: {
					SquareItemActivity.onReplySuccess(activity, (Reply) msg.obj);
					break;
				}
				case 41: {
					SquareItemActivity.onAdoptFailed(activity);
					break;
				}
				case 38: {
					SquareItemActivity.adoptReply(activity, msg.arg1);
					break;
				}
				case 39: {
					SquareItemActivity.startReplyTo(activity, msg.arg1);
					break;
				}
				case 40: {
					SquareItemActivity.onAdoptSuccess(activity, msg.arg1);
					break;
				}
				case 35: {
					// getData creates an empty Bundle when none was set, so a missing "ques" entry
					// gives a null string rather than an exception.
					Bundle bundle= msg.getData();
					SquareItemActivity.onRepliesLoaded(activity, (List) msg.obj,bundle.getString("ques"));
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
