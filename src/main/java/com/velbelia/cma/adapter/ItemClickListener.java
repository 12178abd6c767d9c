/*
 * Reports a click on a demo row's button by sending the owning adapter's handler a message with
 * what 0 and the row position in arg1.
 */
package com.velbelia.cma.adapter;

import android.os.Message;
import android.view.View;

final class ItemClickListener implements View.OnClickListener {

	ItemClickListener(DemoListAdapter listAdapter, int pos) {
		owner = listAdapter;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		Message msg = owner.handler.obtainMessage(0);
		msg.arg1 = position;
		owner.handler.sendMessage(msg);
	}

	final DemoListAdapter owner;
	private final int position;
}
