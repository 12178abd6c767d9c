/*
 * Carries a finished load's url-plus-suffix key and drawable to ImageHandler.
 */
package com.velbelia.cma.util;

import android.graphics.drawable.Drawable;

/**
 * 图片加载结果数据
 */
final class ImageResult {
	String key;
	Drawable drawable;
}
