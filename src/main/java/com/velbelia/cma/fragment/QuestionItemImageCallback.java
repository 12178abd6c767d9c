/*
 * Receives finished image loads for a question item and hands each drawable to the image view
 * waiting for that reference. Views are removed from the fragment's imageViews map as they are
 * used, so each reference is applied at most once. Null drawables and unknown references are
 * ignored.
 */
package com.velbelia.cma.fragment;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.velbelia.cma.util.ImageCallback;
import com.dangdang.zframework.log.Logger;

/**
 * image loading callback;
 */
final class QuestionItemImageCallback implements ImageCallback {
	final QuestionItemFragment owner;
	
	QuestionItemImageCallback(QuestionItemFragment owner) {
		this.owner = owner;
	}
	
	/**
	 * called when an image has been loaded;
	 */
	@Override
	public final void onImageLoaded(String ref, Drawable drawable) {
		if (drawable != null) {
    			// scale it
    			try {
	    			ImageView imageView = owner.imageViews.remove(ref);
	    			if (imageView != null) {
	    				QuestionItemFragment.onImageLoaded(owner, imageView, drawable);
	    			}
    			} catch (Exception e) {
    				Logger.d(owner.pageName, e.toString());
    			} catch (OutOfMemoryError e) {
    				Logger.d(owner.pageName, e.toString());
    			}
		}
	}
}
