/*
 * Item click listener for the search result list that passes the clicked row's position, not its
 * id, to SearchActivity.openQuestion.
 */
package com.velbelia.cma.activity;

import android.view.View;
import android.widget.AdapterView;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final SearchActivity activity;	
	SearchItemClickListener(SearchActivity activity) {
		this.activity = activity;
	}
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SearchActivity.openQuestion(activity, position);
	}
}
