/*
 * Hands background load results to the question list fragment on the handler's thread, holding the
 * fragment only weakly so a queued message does nothing once it is collected. Code 34 shows a
 * failure text, code 35 a loaded batch, and any other code is ignored.
 */
package com.velbelia.cma.fragment;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * message handler;
 * */
final class MyQuesHandler extends Handler {
	private final WeakReference<MyQuesFragment> fragmentRef;
	
	MyQuesHandler(MyQuesFragment fragment) {
		fragmentRef = new WeakReference<MyQuesFragment>(fragment);
	}
	
	/**
	 * handle different message;
	 * */
	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {
		MyQuesFragment fragment = fragmentRef.get();
		if (fragment == null) {
			return;
		}
		
		super.handleMessage(msg);
		try {
			switch(msg.what) {
			case 34:
				MyQuesFragment.onLoadFailed(fragment, msg.obj.toString());
				break;
			case 35:
				// arg1, the "time" extra and the list in obj are passed on unchanged; a non-list
				// obj throws ClassCastException, which is caught and logged.
				MyQuesFragment.onQuestionsLoaded(fragment, msg.arg1, msg.getData().getLong("time"),
						(List) msg.obj);
				break;
			}
		} catch (Exception e) {
			Logger.d(fragment.pageName, e.toString());
		}
	}
}
