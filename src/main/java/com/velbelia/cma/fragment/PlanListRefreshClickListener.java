/*
 * Reloads the plan list when its refresh button is clicked, by calling the owning fragment's
 * loadPlans.
 */
package com.velbelia.cma.fragment;

import android.view.View;
import android.view.View.OnClickListener;

final class PlanListRefreshClickListener implements OnClickListener {
	
	final PlanListFragment owner;
	
	PlanListRefreshClickListener(PlanListFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		owner.loadPlans();
	}
}
