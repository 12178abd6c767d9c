/*
 * Pull-to-refresh listener for SearchActivity results.
 */
package com.velbelia.cma.activity;

import com.dangdang.zframework.view.pulltorefresh.OnRefreshListener;

final class SearchRefreshListener implements OnRefreshListener {
	final SearchActivity activity;	
	SearchRefreshListener(SearchActivity activity) {
		this.activity = activity;
	}
	/**
	 * Page and end flag are reset and the list is emptied and redrawn before the next request, so
	 * old rows are not shown beside new ones.
	 */
	public void onRefresh() {
		SearchActivity.resetPage(activity);
		SearchActivity.resetReachedEnd(activity);
		activity.results.clear();
		activity.resultAdapter.notifyDataSetChanged();
		SearchActivity.loadMore(activity);
	}

	public void onLoadMore() {
		// When the end has been reached, nothing is fetched. SearchRefreshTask runs one second
		// later to stop the spinner.
		if (activity.reachedEnd) {
			activity.handler.postDelayed(new SearchRefreshTask(this), 1000);
		} else
			SearchActivity.loadMore(activity);
	}
}
