/*
 * Pull-to-refresh listener for SquareItemActivity: a pull calls the static reload, and load-more
 * requests do nothing.
 */
package com.velbelia.cma.activity;

import com.dangdang.zframework.view.pulltorefresh.OnRefreshListener;

final class SquareItemRefreshListener implements OnRefreshListener {
	final SquareItemActivity activity;	
	SquareItemRefreshListener(SquareItemActivity activity) {
		this.activity = activity;
	}
	public void onRefresh() {
		SquareItemActivity.reload(activity);
	}

	public void onLoadMore() {
	}
}
