package com.velbelia.cma.activity;

import android.view.View;

final class WebContainerClickListener implements View.OnClickListener {
	final WebContainerActivity activity;

	WebContainerClickListener(WebContainerActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// The activity works out the tab from the clicked view itself.
		activity.onTabClicked(v);
	}
}
