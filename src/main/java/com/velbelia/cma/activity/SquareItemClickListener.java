/*
 * Item click listener for the question square list that passes the clicked row's position, not its
 * id, to SquareActivity.openQuestion.
 */
package com.velbelia.cma.activity;

import android.view.View;
import android.widget.AdapterView;

final class SquareItemClickListener implements AdapterView.OnItemClickListener {
	final SquareActivity activity;	
	SquareItemClickListener(SquareActivity activity) {
		this.activity = activity;
	}
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SquareActivity.openQuestion(activity, position);
	}
}
