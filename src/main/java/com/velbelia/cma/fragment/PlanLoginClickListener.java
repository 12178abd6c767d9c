/*
 * Opens the login screen from the plan page when clicked, starting LoginActivity through the
 * owning fragment with no extras.
 */
package com.velbelia.cma.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.velbelia.cma.activity.LoginActivity;

final class PlanLoginClickListener implements OnClickListener {
	
	final PlanFragment owner;
	
	PlanLoginClickListener(PlanFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(owner.getActivity(),
				LoginActivity.class);
		owner.startActivity(intent);
	}
}
