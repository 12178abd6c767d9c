package com.velbelia.cma.activity;

import android.view.ViewTreeObserver;

final class SquareItemKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final SquareItemActivity activity;	
	private boolean keyboardShown;
	SquareItemKeyboardListener(SquareItemActivity activity) {
		this.activity = activity;
	}
	public void onGlobalLayout() {
		// a small height difference means the soft keyboard is not shown
		int heightDiff = (activity.rootLayout.getRootView().getHeight() - activity.rootLayout
				.getHeight());
		// Heights are in pixels. For example, a root of 1920 and a layout of 1880 give 40, which
		// counts as hidden. Only hiding a shown keyboard triggers a call.
		if (heightDiff <= 100 && keyboardShown)
			SquareItemActivity.resetReplyTarget(activity);
		keyboardShown = heightDiff > 100;
	}
}
