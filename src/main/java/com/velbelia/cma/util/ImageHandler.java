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
						synchronized (owner.pendingRequests) {
							try {
								Vector<ImageCallback> callbacks = owner.pendingRequests.get(result.key);
								// If the key was cancelled the list is null. The resulting exception
								// is caught, and the key is still removed.
								for (ImageCallback callback : callbacks) {
									callback.onImageLoaded(result.key, result.drawable);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Removing the key after delivery lets the next load for it start a new
							// request.
							owner.pendingRequests.remove(result.key);
						}
					}
					break;
			}
		} catch (Exception e) {
			Logger.d(e.toString());
		}
	}
}
