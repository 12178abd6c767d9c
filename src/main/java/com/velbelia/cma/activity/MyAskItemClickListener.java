/*
 * Opens a question when a list row is tapped, by passing the tapped row's position unchanged to
 * the activity.
 */
package com.velbelia.cma.activity;

import android.view.View;
import android.widget.AdapterView;

final class MyAskItemClickListener implements AdapterView.OnItemClickListener {

	final MyAskActivity activity;
	
	MyAskItemClickListener(MyAskActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> view, View v, int position, long id) {
        MyAskActivity.openQuestion(activity, position);
	}
}
