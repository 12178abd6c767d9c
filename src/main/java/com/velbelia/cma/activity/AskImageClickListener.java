/*
 * On click, starts ImageActivity from the AskActivity and passes the URL given at construction as
 * the "url" extra.
 */
package com.velbelia.cma.activity;

import android.content.Intent;
import android.view.View;

final class AskImageClickListener implements View.OnClickListener {
	private final String url;
	final AskActivity activity;
	AskImageClickListener(AskActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	public void onClick(View v) {
		Intent it = new Intent(this.activity, ImageActivity.class);
		it.putExtra("url", this.url);
		activity.startActivity(it);
	}
}
