/*
 * Each click passes the index fixed at construction to AnsweredActivity.onAnswerSelected,
 * whichever view was clicked.
 */
package com.velbelia.cma.activity;

import android.view.View;

final class AnsweredClickListener implements View.OnClickListener {
	private final int index;
	final AnsweredActivity activity;
	AnsweredClickListener(AnsweredActivity activity, int index) {
		this.activity=activity;
		this.index = index;
	}

	public void onClick(View v) {
		activity.onAnswerSelected(this.index);
	}
}
