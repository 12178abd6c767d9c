/*
 * Posted after the last search page: it ends the list's refresh animation and shows a short toast.
 */
package com.velbelia.cma.activity;

import android.widget.Toast;

final class SearchRefreshTask implements Runnable {
	final SearchRefreshListener listener;
	SearchRefreshTask(SearchRefreshListener listener) {
		this.listener = listener;
	}

	public void run() {
		listener.activity.refreshListView.onRefreshComplete();
		Toast.makeText(listener.activity.getApplicationContext(), "已取到全部题目", Toast.LENGTH_SHORT).show();
	}
}
