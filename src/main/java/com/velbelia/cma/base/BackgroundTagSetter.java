/*
 * Image-load callback that finds the view tagged with the loaded image's id in the adapter's list
 * and sets the drawable as that view's background.
 */
package com.velbelia.cma.base;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.velbelia.cma.util.ImageCallback;

final class BackgroundTagSetter implements ImageCallback {
    final ImageListAdapter adapter;

    BackgroundTagSetter(ImageListAdapter imageListAdapter) {
        adapter = imageListAdapter;
    }

    @Override
	public final void onImageLoaded(String id, Drawable drawable) {
        // The view is found only while it is still attached with this tag, so an image for a row
        // that has scrolled away or been reused is dropped.
        View view = adapter.listView.findViewWithTag(id);
        if (view != null && view instanceof ImageView && drawable != null)
            ((ImageView) view).setBackgroundDrawable(drawable);
    }
}
