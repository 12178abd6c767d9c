/*
 * Image-load callback for AskActivity: when a drawable arrives, it takes the ImageView registered
 * for that URL out of activity.imageViews and fits the image into it.
 */
package com.velbelia.cma.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.velbelia.cma.util.ImageCallback;
import com.dangdang.zframework.log.Logger;

final class AskImageLoadListener implements ImageCallback {
	final AskActivity activity;
	AskImageLoadListener(AskActivity activity) {
		this.activity = activity;
	}

	public void onImageLoaded(String url, Drawable d) {
		if (d == null)
			return;
		try {
			// Because the view is removed rather than read, a second load for the same URL finds
			// no view and does nothing. A null drawable returns before the map is touched.
			ImageView iv = activity.imageViews.remove(url);
			if (iv != null) {
				activity.fitImage(iv, d);
			}
		} catch (Exception e) {
			Logger.error(activity.className, e.toString());
		} catch (OutOfMemoryError e) {
			Logger.error(activity.className, e.toString());
		}
	}
}
