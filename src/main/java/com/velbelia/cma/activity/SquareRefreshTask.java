/*
 * Posted once no more questions remain: it completes the refresh view's animation and shows a
 * short toast.
 */
package com.velbelia.cma.activity;

import android.widget.Toast;

final class SquareRefreshTask implements Runnable {
	final SquareRefreshListener listener;
	SquareRefreshTask(SquareRefreshListener listener) {
		this.listener = listener;
	}
	public void run() {
		listener.activity.refreshView.onRefreshComplete();
		Toast.makeText(listener.activity.getApplicationContext(), "已取到全部问题", Toast.LENGTH_SHORT).show();
	}
}
