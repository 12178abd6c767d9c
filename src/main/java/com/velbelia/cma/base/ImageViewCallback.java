package com.velbelia.cma.base;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.velbelia.cma.util.BitmapUtil;
import com.velbelia.cma.util.ImageCallback;
import com.dangdang.zframework.log.Logger;

/**
 * Same lookup as BackgroundImageCallback, but the image is set as the content of an ImageView.
 */
final class ImageViewCallback implements ImageCallback {

	ImageViewCallback(MyBaseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onImageLoaded(String key, Drawable drawable) {
		if (drawable != null) {
			View view = null;
			try {
				// pendingBitmapViews wins over pendingViews, and the matched entry is removed so
				// the view is filled only once.
				if (activity.pendingBitmapViews.containsKey(key)) {
					Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
					drawable = new BitmapDrawable(BitmapUtil.processBitmap(bitmap));
					view = activity.pendingBitmapViews.get(key);
					activity.pendingBitmapViews.remove(key);
				} else if (activity.pendingViews.containsKey(key)) {
					view = activity.pendingViews.get(key);
					activity.pendingViews.remove(key);
				}
				// Views that are not ImageViews are removed from the map but get no image.
				if (view != null && view instanceof ImageView) {
					((ImageView) view).setImageDrawable(drawable);
				}
			} catch (Exception e) {
				Logger.d(activity.className, e.toString());
			} catch (OutOfMemoryError e) {
				Logger.d(activity.className, e.toString());
			}

		}
	}

	final MyBaseActivity activity;
}
