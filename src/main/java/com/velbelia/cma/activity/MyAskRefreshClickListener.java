/*
 * On a click, asks the activity to request questions again with the flag set to true. The
 * pull-to-refresh listener passes false instead.
 */
package com.velbelia.cma.activity;

import android.view.View;

final class MyAskRefreshClickListener implements View.OnClickListener {

	final MyAskActivity activity;
	
	MyAskRefreshClickListener(MyAskActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		MyAskActivity.requestQuestions(activity, true);
	}
}
