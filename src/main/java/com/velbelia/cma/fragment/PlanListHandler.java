/*
 * Routes plan list results from background work to the plan list fragment on the handler's thread,
 * keeping only a weak reference so a pending message does nothing once the fragment is gone. Each
 * message code maps to one static fragment callback, and any exception raised while unpacking or
 * handling is logged under the fragment's page name.
 */
package com.velbelia.cma.fragment;

import android.os.Handler;
import android.os.Message;

import com.velbelia.cma.data.TextInfo;
import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * message handler;
 * */
@SuppressWarnings("unchecked")
final class PlanListHandler extends Handler {
	private final WeakReference<PlanListFragment> fragmentRef;
	
	PlanListHandler(PlanListFragment fragment) {
		fragmentRef = new WeakReference<PlanListFragment>(fragment);
	}
	
	/**
	 * handle different message;
	 * */
	@Override
	public final void handleMessage(Message msg) {
		PlanListFragment fragment = fragmentRef.get();
		if (fragment == null) {
			return;
		}
		
		super.handleMessage(msg);
		try {
			switch(msg.what) {
			// obj must be a map with the plan list under "plan" and a TextInfo under "active"; a
			// missing key passes null through.
			case 42:
				// plan
				HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
				PlanListFragment.onPlansLoaded(fragment,
						(List) map.get("plan"),
						(TextInfo) map.get("active"));
				break;
			case 44:
				// arg1, arg2 and obj's text are passed as they come; a null obj throws here and is
				// only logged.
				PlanListFragment.onPlanCompleted(fragment, msg.arg1, msg.arg2, msg.obj.toString());
				break;
			case 43:
				PlanListFragment.onPlansLoadFailed(fragment);
				break;
			case 45:
				PlanListFragment.onNetworkError(fragment);
				break;
			// Code 0 passes only arg1 to completePlan.
			case 0:
				PlanListFragment.completePlan(fragment, msg.arg1);
				break;
			}
		} catch (Exception e) {
			Logger.d(fragment.pageName, e.toString());
		}
	}
}
