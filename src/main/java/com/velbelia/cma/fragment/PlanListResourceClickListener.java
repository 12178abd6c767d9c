package com.velbelia.cma.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.velbelia.cma.activity.FeatureType;
import com.velbelia.cma.activity.WebContainerActivity;

final class PlanListResourceClickListener implements OnClickListener {
	
	final PlanListFragment owner;
	
	PlanListResourceClickListener(PlanListFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View view) {
		// web
		Intent intent = new Intent(owner.getActivity(),
				WebContainerActivity.class);
		// Opens a RESOURCE web page titled "提示" whose url is activeInfo.showUrl. activeInfo must
		// be non-null at click time, or reading showUrl throws NullPointerException.
		intent.putExtra("aim", FeatureType.RESOURCE.ordinal());
		intent.putExtra("title", "提示");
		intent.putExtra("url", owner.activeInfo.showUrl);
		owner.startActivity(intent);
	}
}
