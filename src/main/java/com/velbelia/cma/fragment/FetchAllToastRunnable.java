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
		// getActivity() must still be non-null when this runs, 1000 ms after posting.
		Toast.makeText(listener.owner.getActivity().getApplicationContext(),
				"已获取全部题目", Toast.LENGTH_SHORT).show();
	}
	
}
