/*
 * Forwards a tap on a question row to the fragment's openQuestion with the row position; the
 * clicked view and row id are not used.
 */
package com.velbelia.cma.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

final class MyQuesItemClickListener implements OnItemClickListener {
	
	final MyQuesFragment owner;
	
	MyQuesItemClickListener(MyQuesFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
            final int position, long id) {
        		MyQuesFragment.openQuestion(owner, position);
	}
}
