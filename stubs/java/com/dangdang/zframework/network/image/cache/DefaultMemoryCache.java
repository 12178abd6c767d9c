// Stand-in for the zframework image cache: an android.util.LruCache of drawables, sized by bitmap
// bytes up to an eighth of the VM's memory.
package com.dangdang.zframework.network.image.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

public class DefaultMemoryCache implements MemoryCache {

	private final LruCache<String, Drawable> cache;

	public DefaultMemoryCache() {
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		cache = new LruCache<String, Drawable>(maxKb) {
			@Override
			protected int sizeOf(String key, Drawable value) {
				if (value instanceof BitmapDrawable) {
					Bitmap bitmap = ((BitmapDrawable) value).getBitmap();
					if (bitmap != null) {
						return Math.max(1, bitmap.getByteCount() / 1024);
					}
				}
				return 1;
			}
		};
	}

	@Override
	public Drawable get(String key) {
		return key == null ? null : cache.get(key);
	}

	@Override
	public void put(String key, Drawable drawable) {
		if (key == null) {
			return;
		}
		if (drawable == null) {
			cache.remove(key);
		} else {
			cache.put(key, drawable);
		}
	}

	@Override
	public void clear() {
		cache.evictAll();
	}
}
