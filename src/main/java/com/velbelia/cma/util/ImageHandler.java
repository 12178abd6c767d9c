package com.velbelia.cma.util;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;
import java.util.Vector;

final class ImageHandler extends Handler {

	/**
	 * A weak reference, so messages for a collected loader are simply dropped.
	 */
	private final WeakReference<ImageLoader> ownerRef;

	ImageHandler(ImageLoader owner) {
		ownerRef = new WeakReference<ImageLoader>(owner);
	}

	@Override
	public final void handleMessage(Message msg) {
		ImageLoader owner = ownerRef.get();
		if (owner == null) {
			return;
		}
		super.handleMessage(msg);
		try {
			switch (msg.what) {
				case 1:
					ImageResult result = (ImageResult) msg.obj;
					if (result != null && result.key != null) {
						// The key is taken out before delivery, under the map's own lock, so no callback
						// joins the list while it is delivered and the next load for it starts a new request.
						Vector<ImageCallback> callbacks = owner.pendingRequests.remove(result.key);
						try {
							// If the key was cancelled the list is null. The resulting exception
							// is caught.
							for (ImageCallback callback : callbacks) {
								callback.onImageLoaded(result.key, result.drawable);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
			}
		} catch (Exception e) {
			Logger.d(e.toString());
		}
	}
}
