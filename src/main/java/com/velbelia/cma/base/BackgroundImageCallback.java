package com.velbelia.cma.base;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.velbelia.cma.util.BitmapUtil;
import com.velbelia.cma.util.ImageCallback;
import com.dangdang.zframework.log.Logger;

/**
 * Sets the loaded image as the view's background. Views in pendingBitmapViews first get their
 * bitmap passed through BitmapUtil.processBitmap.
 */
final class BackgroundImageCallback implements ImageCallback {

	BackgroundImageCallback(MyBaseActivity activity1) {
		super();
		activity = activity1;
	}

	@Override
	public final void onImageLoaded(String key, Drawable bitmapDrawable) {
		if (bitmapDrawable != null) {
			View iv = null;
			try {
				// pendingBitmapViews is checked first. A key present in both maps is removed only
				// from that one.
				if (activity.pendingBitmapViews.containsKey(key)) {
					// The loader must deliver a BitmapDrawable here; otherwise the cast failure is
					// logged and nothing is set.
					Bitmap bitmap = ((BitmapDrawable) bitmapDrawable).getBitmap();
					bitmapDrawable = new BitmapDrawable(BitmapUtil.processBitmap(bitmap));
					iv = activity.pendingBitmapViews.get(key);
					activity.pendingBitmapViews.remove(key);
				} else if (activity.pendingViews.containsKey(key)) {
					iv = activity.pendingViews.get(key);
					activity.pendingViews.remove(key);
				}
				// A key found in neither map sets nothing.
				if (iv != null) {
					iv.setBackgroundDrawable(bitmapDrawable);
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
