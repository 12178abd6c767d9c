/*
 * Click handler for the error tip that calls the fragment's loadHtml again with the failed URL,
 * restarting the whole request-and-load cycle.
 */
package com.velbelia.cma.base;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
	private final String url;
	final LoadResultCallback owner;

	RetryClickListener(LoadResultCallback owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public final void onClick(View v) {
		owner.fragment.loadHtml(url);
	}
}
