/*
 * Receives loaded images for the host activity and sets each one as the background of the view
 * waiting under its key. Views parked in pendingBitmapViews get the bitmap passed through
 * BitmapUtil.processBitmap first; views in pendingViews get the drawable as it is.
 */
package com.velbelia.cma.base;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.velbelia.cma.util.BitmapUtil;
import com.velbelia.cma.util.ImageCallback;
import com.dangdang.zframework.log.Logger;

final class BackgroundImageCallback implements ImageCallback {

	BackgroundImageCallback(MyBaseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onImageLoaded(String key, Drawable drawable) {
		if (drawable != null) {
			View view = null;
			try {
				// pendingBitmapViews is checked first, and each entry is removed once taken, so a
				// second delivery for the same key finds no view and changes nothing.
				if (activity.pendingBitmapViews.containsKey(key)) {
					Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
					drawable = new BitmapDrawable(BitmapUtil.processBitmap(bitmap));
					view = activity.pendingBitmapViews.get(key);
					activity.pendingBitmapViews.remove(key);
				} else if (activity.pendingViews.containsKey(key)) {
					view = activity.pendingViews.get(key);
					activity.pendingViews.remove(key);
				}
				if (view != null) {
					view.setBackgroundDrawable(drawable);
				}
			} catch (Exception e) {
				// A drawable that is not a BitmapDrawable fails the cast above and is only logged,
				// and so is running out of memory while processing.
				Logger.d(activity.className, e.toString());
			} catch (OutOfMemoryError e) {
				Logger.d(activity.className, e.toString());
			}

		}
	}
	final MyBaseActivity activity;
}
