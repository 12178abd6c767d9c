/*
 * Reloads the plan when the plan page's refresh button is clicked, by calling the owning
 * fragment's loadPlan.
 */
package com.velbelia.cma.fragment;

import android.view.View;
import android.view.View.OnClickListener;

final class PlanRefreshClickListener implements OnClickListener {
	
	final PlanFragment owner;
	
	PlanRefreshClickListener(PlanFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		owner.loadPlan();
	}
}
