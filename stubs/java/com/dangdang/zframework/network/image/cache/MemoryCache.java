// Stand-in for the zframework image cache: in-memory drawables by key.
package com.dangdang.zframework.network.image.cache;

import android.graphics.drawable.Drawable;

public interface MemoryCache {

	Drawable get(String key);

	/** A null drawable removes the entry. */
	void put(String key, Drawable drawable);

	void clear();
}
