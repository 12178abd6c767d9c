/*
 * Shows a fixed placeholder layout whose button opens WebContainerActivity, with the aim extra set
 * to FeatureType.PLAN's ordinal. It loads no data and holds no state; PlanFragment places it in
 * its content area when the plan reply has arg1 equal to 1.
 */
package com.velbelia.cma.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbelia.cma.R;
import com.velbelia.cma.activity.FeatureType;
import com.velbelia.cma.activity.WebContainerActivity;
import com.velbelia.cma.base.MyBaseFragment;

public class NoPlanFragment extends MyBaseFragment implements View.OnClickListener {
	@Override
	public final View createView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_plan_no, null);
		mainView.findViewById(R.id.btn_no_plan).setOnClickListener(this);
		return mainView;
	}

	@Override
	public final void onAnimationFinished() {

	}

	@Override
	public final void onReleaseResources() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_no_plan:
				Intent execIntent = new Intent(this.getActivity(), WebContainerActivity.class);
				// The extra is the enum's ordinal, an int, so reordering FeatureType's constants
				// changes the value the receiving activity gets.
				execIntent.putExtra("aim", FeatureType.PLAN.ordinal());
				this.startActivity(execIntent);
				break;
		}
	}
}
