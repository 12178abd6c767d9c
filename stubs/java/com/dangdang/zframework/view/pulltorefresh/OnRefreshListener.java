// Stand-in for the zframework pull-to-refresh list: what a PullToRefreshListView asks its owner to do.
package com.dangdang.zframework.view.pulltorefresh;

public interface OnRefreshListener {

	/** Pulled down at the top: reload from the start. */
	void onRefresh();

	/** Pulled up at the end: load the next page. */
	void onLoadMore();
}
