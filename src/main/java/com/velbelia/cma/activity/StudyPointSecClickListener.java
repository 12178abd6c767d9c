/*
 * Click listener that asks the StudyPointSecActivity to load its points again, whichever view was
 * clicked.
 */
package com.velbelia.cma.activity;

import android.view.View;

final class StudyPointSecClickListener implements View.OnClickListener {
	final StudyPointSecActivity activity;
	
	StudyPointSecClickListener(StudyPointSecActivity activity) {
		this.activity = activity;
	}
	public void onClick(View v) {
		activity.loadPoints();
	}
}
