/*
 * Stateless hook: processBitmap returns its argument, so callers get back the same Bitmap instance
 * they passed in.
 */
package com.velbelia.cma.util;

import android.graphics.Bitmap;

/**
 * Step for images of views queued in MyBaseActivity.pendingBitmapViews. Nothing in the app asks
 * for a change to these images (and nothing fills that map), so the bitmap is used as it is.
 */
public final class BitmapUtil {

	private BitmapUtil() {
	}

	public static Bitmap processBitmap(Bitmap bitmap) {
		return bitmap;
	}
}
