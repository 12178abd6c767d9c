package com.velbelia.cma.util;

import android.graphics.drawable.Drawable;
import android.os.Message;

import com.dangdang.zframework.network.RequestMethod;
import com.dangdang.zframework.network.request.Request;

import java.util.Vector;

/**
 * 加载图片的任务
 */
final class ImageLoadTask implements Runnable {

	final ImageLoader owner;
	private final String url;
	private final String suffix;
	private final ImageCallback callback;
	private final Object tag;

	ImageLoadTask(ImageLoader owner, String url, String suffix, ImageCallback callback, Object tag) {
		this.owner = owner;
		this.url = url;
		this.suffix = suffix;
		this.callback = callback;
		this.tag = tag;
	}

	@Override
	public final void run() {
		// Loads for the same url and suffix are merged. The first task fetches, and later ones
		// only add their callback. The check and the put run under the map's lock, as ImageHandler's
		// removal does, so no two tasks both fetch and no callback joins a list that was
		// just removed. The fetch runs outside the lock, so a delivery never waits on a disk read.
		synchronized (owner.pendingRequests) {
			Vector<ImageCallback> callbacks = owner.pendingRequests.get(url + suffix);
			if (callbacks != null) {
				// A callback already waiting on this key is not added twice.
				if (!callbacks.contains(callback)) {
					callbacks.add(callback);
				}
				return;
			}
			callbacks = new Vector<ImageCallback>();
			callbacks.add(callback);
			owner.pendingRequests.put(url + suffix, callbacks);
		}
		// The disk cache is keyed by url alone and holds the unscaled image, which is scaled
		// per suffix.
		Drawable drawable = owner.diskCache.get(url);
		if (drawable == null) {
			// 磁盘缓存中没有时从网络下载
			ImageResponseListener listener = new ImageResponseListener(owner, suffix);
			Request request = new Request(listener);
			request.setMethod(RequestMethod.GET);
			request.setUrl(url);
			owner.requestClient.send(request, tag);
		} else {
			drawable = owner.scaleDrawable(suffix, drawable);
			if (drawable != null) {
				owner.memoryCache.put(url + suffix, drawable);
			}
			Message msg = Message.obtain();
			ImageResult result = new ImageResult();
			result.key = url + suffix;
			result.drawable = drawable;
			// 1 is the only message code ImageHandler acts on.
			msg.what = 1;
			msg.obj = result;
			owner.handler.sendMessage(msg);
		}
	}
}
