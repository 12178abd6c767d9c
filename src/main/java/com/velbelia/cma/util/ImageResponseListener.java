/*
 * Receives the network result for one ImageLoadTask and posts an ImageResult to the loader's
 * handler, keyed by url plus the task's suffix. On failure the drawable is null, so waiting
 * callbacks are still called and the key leaves pendingRequests.
 */
package com.velbelia.cma.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;

import com.dangdang.zframework.network.request.RequestListener;
import com.dangdang.zframework.network.request.Response;

/**
 * 图片加载监听
 */
final class ImageResponseListener implements RequestListener {

	final ImageLoader loader;
	private String suffix;

	public ImageResponseListener(ImageLoader loader, String suffix) {
		this.loader = loader;
		this.suffix = suffix;
	}

	@Override
	public final void onFailure(Response response) {
		Message msg = Message.obtain();
		ImageResult result = new ImageResult();
		result.key = response.url + this.suffix;
		result.drawable = null;
		msg.obj = result;
		msg.what = 1;
		this.loader.handler.sendMessage(msg);
	}

	@Override
	public final void onSuccess(Object obj, Response response) {
		Bitmap bm = (Bitmap) obj;
		Drawable drawable = new BitmapDrawable(bm);
		// The unscaled image is stored on disk under the url alone, so loads with other suffixes
		// reuse it and scale their own copy.
		this.loader.diskCache.put(response.url, drawable);
		drawable = this.loader.scaleDrawable(suffix, drawable);
		this.loader.memoryCache.put(response.url + this.suffix, drawable);
		Message msg = Message.obtain();
		ImageResult result = new ImageResult();
		result.key = response.url + this.suffix;
		result.drawable = drawable;
		msg.obj = result;
		msg.what = 1;
		this.loader.handler.sendMessage(msg);
	}
}
