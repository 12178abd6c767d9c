/*
 * Reacts to app-wide broadcasts for the plan page. The open-plan action reloads the plan, a login
 * success loads it through loadPlan, and a logout refreshes the content. Other actions are
 * ignored, and nothing arrives unless the owner has registered this receiver.
 */
package com.velbelia.cma.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * plan receiver;
 * */
final class PlanReceiver extends BroadcastReceiver {
	
	final PlanFragment owner;
	
	PlanReceiver(PlanFragment owner) {
		this.owner = owner;
	}
	
	/**
	 * receive open plan, login and logout events;
	 * */
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		if ("cma_open_plan".equals(action)) {
			PlanFragment.reloadPlan(owner);
		}
		
		if ("cma_login_success".equals(action)) {
			owner.loadPlan();
		} else if ("cma_logout_success".equals(action)) {
			owner.refreshContent();
		}
	}
}
