/*
 * Supplies the app's picture directory from AppSettings.getPicDir as the value returned by a().
 */
package com.velbelia.cma.util;

import android.content.Context;

import com.dangdang.zframework.network.image.cache.a_2;

public final class PicCacheDir extends a_2 {
	private Context appContext;

	public PicCacheDir(Context context) {
		appContext = context.getApplicationContext();
	}

	@Override
	public final String a() {
		return AppSettings.getPicDir(appContext);
	}
}
