/*
 * Drives the question list's pull gestures. A pull down empties the list, resets paging and the
 * all-loaded flag, then requests again. A pull up requests the next batch, unless everything is
 * loaded; in that case a runnable posted 1000 ms later ends the refresh.
 */
package com.velbelia.cma.fragment;

import com.dangdang.zframework.view.pulltorefresh.OnRefreshListener;

final class MyQuesRefreshListener implements OnRefreshListener {
	
	final MyQuesFragment owner;
	
	MyQuesRefreshListener(MyQuesFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onRefresh() {
		owner.questions.clear();
		owner.adapter.notifyDataSetChanged();
		MyQuesFragment.resetPage(owner);
		MyQuesFragment.resetAllLoaded(owner);
		MyQuesFragment.requestQuestions(owner, false);
	}
	
	@Override
	public final void onLoadMore() {
		if (owner.allLoaded) {
			owner.handler.postDelayed(new FetchAllToastRunnable(this), 1000);
		} else {
			MyQuesFragment.requestQuestions(owner, false);
		}
	}
}
