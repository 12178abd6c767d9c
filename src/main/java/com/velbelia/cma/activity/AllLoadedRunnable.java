/*
 * Ends a load-more once every question is loaded: it stops the list's refresh indicator, shows the
 * activity's empty view and shows a short toast.
 */
package com.velbelia.cma.activity;

import android.widget.Toast;

final class AllLoadedRunnable implements Runnable {

	final MyAskRefreshListener listener;
	
	AllLoadedRunnable(MyAskRefreshListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		listener.activity.refreshListView.onRefreshComplete();
        listener.activity.showEmptyView();
        Toast.makeText(listener.activity.getApplicationContext(), "已取到全部问题", Toast.LENGTH_SHORT).show();
	}
}
