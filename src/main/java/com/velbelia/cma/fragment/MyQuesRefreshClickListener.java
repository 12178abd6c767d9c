/*
 * Makes the refresh button request questions with true as the flag, while pull-to-refresh passes
 * false for the same call.
 */
package com.velbelia.cma.fragment;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * refresh button click listener;
 * */
final class MyQuesRefreshClickListener implements OnClickListener {
	final MyQuesFragment owner;
	
	MyQuesRefreshClickListener(MyQuesFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View view) {
		MyQuesFragment.requestQuestions(owner, true);
	}
}
