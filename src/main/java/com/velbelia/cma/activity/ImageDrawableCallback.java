/*
 * Puts a loaded image into the activity's image view and then has the activity fit it. A null
 * image is ignored.
 */
package com.velbelia.cma.activity;

import android.graphics.drawable.Drawable;

import com.velbelia.cma.util.ImageCallback;
import com.dangdang.zframework.log.Logger;

final class ImageDrawableCallback implements ImageCallback {

	final ImageActivity activity;
	
	ImageDrawableCallback(ImageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onImageLoaded(String url, Drawable image) {
		if (image != null) {
			try {
				activity.imageView.setImageDrawable(image);
				ImageActivity.fitImage(activity, image);
			} catch (Exception e) {
				Logger.d(activity.className, e.toString());
			} catch (OutOfMemoryError e) {
				Logger.d(activity.className, e.toString());
			}
		}
	}
}
