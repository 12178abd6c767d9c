/*
 * Click listener that calls SquareActivity.reload with true, where the refresh listener passes
 * false.
 */
package com.velbelia.cma.activity;

import android.view.View;

final class SquareMoreClickListener implements View.OnClickListener {
	final SquareActivity activity;
	
	SquareMoreClickListener(SquareActivity activity) {
		this.activity = activity;
	}
	public void onClick(View v) {
		SquareActivity.reload(activity, true);
	}
}
