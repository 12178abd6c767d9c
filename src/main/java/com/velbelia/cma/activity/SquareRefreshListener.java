/*
 * Pull-to-refresh listener for the SquareActivity question list.
 */
package com.velbelia.cma.activity;

import com.dangdang.zframework.view.pulltorefresh.OnRefreshListener;

final class SquareRefreshListener implements OnRefreshListener {
	final SquareActivity activity;
	
	SquareRefreshListener(SquareActivity activity) {
		this.activity = activity;
	}

	/**
	 * The list is cleared and redrawn, then the page and no-more flag are reset before reload
	 * runs, so the fetch starts from fresh paging state.
	 */
	public void onRefresh() {
		activity.questions.clear();
		activity.adapter.notifyDataSetChanged();
		SquareActivity.resetPage(activity);
		SquareActivity.clearNoMore(activity);
		SquareActivity.reload(activity, false);
	}

	public void onLoadMore() {
		// With noMore set, nothing is fetched. SquareRefreshTask runs one second later to end the
		// spinner and show a toast.
		if (activity.noMore) {
			activity.handler.postDelayed(new SquareRefreshTask(this), 1000);
		} else
			SquareActivity.reload(activity, false);
	}
}
