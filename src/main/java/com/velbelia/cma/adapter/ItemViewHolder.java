/*
 * Caches the child views of one demo row, so a recycled row view can be rebound without looking
 * them up again.
 */
package com.velbelia.cma.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {

	ItemViewHolder(DemoListAdapter adapter) {
		owner = adapter;
	}

	ImageView icon;
	TextView title;
	TextView author;
	TextView description;
	Button button;
	final DemoListAdapter owner;
}
