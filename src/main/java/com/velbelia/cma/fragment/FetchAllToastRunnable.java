package com.velbelia.cma.fragment;

import android.widget.Toast;

/**
 * Posted on the owner's handler to end the load-more spinner and show the "all questions fetched"
 * toast.
 */
final class FetchAllToastRunnable implements Runnable {
	
	final MyQuesRefreshListener listener;
	
	FetchAllToastRunnable(MyQuesRefreshListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		listener.owner.refreshListView.onRefreshComplete();
		// The toast is skipped when the fragment has left its activity in the 1000 ms since posting.
		if (listener.owner.getActivity() != null) {
			Toast.makeText(listener.owner.getActivity().getApplicationContext(),
					"已获取全部题目", Toast.LENGTH_SHORT).show();
		}
	}
	
}
