package com.velbelia.cma.activity;

import android.view.View;

final class WebContainerClickListener implements View.OnClickListener {
	final WebContainerActivity activity;

	WebContainerClickListener(WebContainerActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Opens or closes the title menu under the clicked view.
		activity.togglePopupMenu(v);
	}
}
