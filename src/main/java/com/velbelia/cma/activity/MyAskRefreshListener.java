/*
 * Handles pull-down refresh and load-more on the question list.
 */
package com.velbelia.cma.activity;

import com.dangdang.zframework.view.pulltorefresh.OnRefreshListener;

final class MyAskRefreshListener implements OnRefreshListener {

	final MyAskActivity activity;
	
	MyAskRefreshListener(MyAskActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onRefresh() {
		// A refresh empties the list, updates the adapter, and resets the paging and all-loaded
		// state before it requests, so loading starts over.
		activity.questions.clear();
        activity.adapter.notifyDataSetChanged();
        MyAskActivity.resetPage(activity);
        MyAskActivity.resetAllLoaded(activity);
        MyAskActivity.requestQuestions(activity, false);
	}

	@Override
	public final void onLoadMore() {
		if (activity.allLoaded) {
			// Once everything is loaded, no request is sent, and AllLoadedRunnable ends the
			// refresh after a one-second delay.
			activity.handler.postDelayed(new AllLoadedRunnable(this), 1000);
		} else {
            MyAskActivity.requestQuestions(activity, false);
		}
	}
}
