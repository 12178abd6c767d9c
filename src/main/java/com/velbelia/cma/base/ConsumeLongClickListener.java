/*
 * Returns true for every long press, which marks it handled, so the view's own long-press
 * behaviour does not follow.
 */
package com.velbelia.cma.base;

import android.view.View;

final class ConsumeLongClickListener implements View.OnLongClickListener {

	@Override
	public final boolean onLongClick(View view) {
		return true;
	}
	final BaseHtmlFragment fragment;
	ConsumeLongClickListener(BaseHtmlFragment fragment) {
		super();
		this.fragment = fragment;
	}
}
