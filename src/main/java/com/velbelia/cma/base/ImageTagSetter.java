/*
 * Image-load callback that finds the view tagged with the image id in the adapter's list and sets
 * the drawable as the ImageView's content. A missing view, a view that is not an ImageView, or a
 * null drawable is ignored.
 */
package com.velbelia.cma.base;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.velbelia.cma.util.ImageCallback;

final class ImageTagSetter implements ImageCallback {
	final ImageListAdapter adapter;

	ImageTagSetter(ImageListAdapter imageListAdapter) {
		adapter = imageListAdapter;
	}

	@Override
	public final void onImageLoaded(String id, Drawable drawable) {
		View view = adapter.listView.findViewWithTag(id);
		if (view != null && view instanceof ImageView && drawable != null)
			((ImageView) view).setImageDrawable(drawable);
	}
}
