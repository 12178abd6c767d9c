/*
 * Touch listener that calls a helper obtained for the fragment's activity on each down or move
 * event, and never consumes the event.
 */
package com.velbelia.cma.base;

import android.view.MotionEvent;
import android.view.View;

final class ScrollTouchListener implements View.OnTouchListener {
	final MyBaseHtmlFragment fragment;

	ScrollTouchListener(MyBaseHtmlFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// ACTION_MASK strips the pointer-index bits, so only the plain action code is compared.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			event.getY();
			com.dangdang.zframework.b.f.a(fragment.getActivity()).a();
			fragment.webView.getScrollY();
		}
		// Returning false leaves the event unconsumed, so the touched view still handles scrolling
		// and taps itself.
		return false;
	}
}
