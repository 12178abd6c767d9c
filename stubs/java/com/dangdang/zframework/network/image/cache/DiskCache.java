// Stand-in for the zframework image cache: drawables kept on disk by key; thread-safe.
package com.dangdang.zframework.network.image.cache;

import android.graphics.drawable.Drawable;

public interface DiskCache {

	Drawable get(String key);

	void put(String key, Drawable drawable);
}
