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
	/**
	 * Codes 38, 39 and 40 pass only arg1 to the activity. Codes 5 and 34 both show obj text, but
	 * through different methods.
	 */
	@SuppressWarnings("unchecked")
	public final void handleMessage(Message msg) {
		SquareItemActivity activity = activityRef.get();
		if (activity != null) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case 5: {
					activity.showMessage(msg.obj.toString());
					break;
				}
				case 34: {
					activity.showRelatedMessage(msg.obj.toString());
					break;
				}
				case 6: {
					activity.showReply((Reply) msg.obj);
					break;
				}
				case 41: {
					activity.reloadReplies();
					break;
				}
				case 38: {
					activity.onReplyUpdated(msg.arg1);
					break;
				}
				case 39: {
					activity.deleteReply(msg.arg1);
					break;
				}
				case 40: {
					activity.onReplyLiked(msg.arg1);
					break;
				}
				case 35: {
					Bundle bundle= msg.getData();
					// The question text comes from the data bundle key "ques"; getString returns
					// null if the key is absent.
					activity.showRelated((List) msg.obj,bundle.getString("ques"));
					break;
				}
				default:
					break;
				}
			} catch (Exception e) {
				Logger.logError(activity.className, e.toString());
			}
		}
	}
}
