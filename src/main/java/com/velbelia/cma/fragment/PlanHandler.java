package com.velbelia.cma.fragment;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;

/**
 * message handler;
 * */
final class PlanHandler extends Handler {
	/**
	 * A weak reference lets the fragment be collected while messages are still queued. Messages
	 * arriving after that are dropped.
	 */
	private final WeakReference<PlanFragment> fragmentRef;
	
	PlanHandler(PlanFragment fragment) {
		fragmentRef = new WeakReference<PlanFragment>(fragment);
	}
	
	/**
	 * handle different message;
	 * */
	@Override
	public final void handleMessage(Message msg) {
		PlanFragment fragment = fragmentRef.get();
		if (fragment == null) {
			return;
		}
		
		super.handleMessage(msg);
		try {
			switch(msg.what) {
			// 42 hands the whole Message to onPlanLoaded and 43 shows the failure tip. Other
			// codes are ignored.
			case 42:
				PlanFragment.onPlanLoaded(fragment, msg);
				break;
			case 43:
				PlanFragment.onPlanLoadFailed(fragment);
				break;
			}
		} catch (Exception e) {
			// Exceptions from handling are logged, not rethrown.
			Logger.d(fragment.pageName, e.toString());
		}
	}
}
