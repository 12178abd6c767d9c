/*
 * Called with a finished load's url-plus-suffix key and its drawable, which is null on failure.
 */
package com.velbelia.cma.util;

import android.graphics.drawable.Drawable;

public interface ImageCallback {

	/**
	 * 当Drawable对象载入结束时调用的方法
	 * 
	 * @param drawable
	 *          加载结束后的Drawable对象
	 */
	void onImageLoaded(String url, Drawable drawable);

}
