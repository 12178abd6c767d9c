/*
 * Loads images through a memory cache, a disk cache and the network, and scales each one to a size
 * chosen by a short suffix. loadImage answers from memory at once. On a miss it queues an
 * ImageLoadTask on a 3-thread pool, which merges loads that share a url-plus-suffix key in
 * pendingRequests, tries the disk cache, and otherwise sends a request handled by
 * ImageResponseListener. Both paths post an ImageResult to handler, which gives the drawable to
 * every callback waiting on that key.
 */
package com.velbelia.cma.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;

import com.dangdang.zframework.BaseApplication;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.network.image.cache.DefaultDiskCache;
import com.dangdang.zframework.network.image.cache.DefaultMemoryCache;
import com.dangdang.zframework.network.image.cache.DiskCache;
import com.dangdang.zframework.network.image.cache.MemoryCache;
import com.dangdang.zframework.network.request.RequestManager;
import com.dangdang.zframework.util.DisplayUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载类
 */
public final class ImageLoader {

	private static volatile ImageLoader instance;

	/** 应用程序Context */
	private Context appContext;

	/** 后台线程池 */
	private ExecutorService executor;

	/** 网络请求 */
	RequestManager requestClient = null;

	/** 内存Cache */
	MemoryCache memoryCache;

	/** 磁盘Cache */
	DiskCache diskCache;

	/** 保存挂起请求 */
	Map<String, Vector<ImageCallback>> pendingRequests;

	/**
	 * Built with the no-argument Handler constructor inside getInstance, so callbacks run on the
	 * looper of the thread that first created the loader.
	 */
	Handler handler;

	/**
	 * Maps a suffix to a target width and height in dp. A suffix that is not listed, including the
	 * empty one, leaves the image unscaled.
	 */
	private HashMap<String, int[]> sizeMap;

	private boolean running = false;

	/**
	 * 创建多线程图片下载类ImageLoader
	 * 
	 * @param context 传入的上下文
	 */
	private ImageLoader(Context context) {
		this.appContext = context.getApplicationContext();
		requestClient = BaseApplication.getInstance().getRequestManager();
		this.executor = Executors.newScheduledThreadPool(3);
		memoryCache = new DefaultMemoryCache();
		diskCache = new DefaultDiskCache();
		// Each Hashtable call locks on the table itself, the same lock ImageLoadTask takes for its
		// check-then-put, so removals cannot interleave with it.
		pendingRequests = new Hashtable<String, Vector<ImageCallback>>();
		this.handler = new ImageHandler(this);
		this.sizeMap = new HashMap<String, int[]>();
		this.sizeMap.put("a", new int[]{68, 90});
		this.sizeMap.put("b", new int[]{93, 124});
		this.sizeMap.put("c", new int[]{150, 200});
		this.sizeMap.put("d", new int[]{100, 100});
		this.sizeMap.put("e", new int[]{66, 88});
		this.sizeMap.put("f", new int[]{54, 72});
		this.sizeMap.put("g", new int[]{69, 91});
	}

	/**
	 * 调整图片的大小
	 * 
	 */
	Drawable scaleDrawable(String fix, Drawable drawable) {
		try {
			int[] newSize = this.sizeMap.get(fix);
			if (newSize != null) {
				int newPicWidth = newSize[0];
				int newPicHeight = newSize[1];

				int picWidth = drawable.getIntrinsicWidth();
				int picHeight = drawable.getIntrinsicHeight();
				// The target is converted from dp to pixels first. For suffix "d" where 100 dp is
				// 200 px, a 400 by 300 bitmap is scaled by 0.5 by about 0.67.
				if (picWidth != newPicWidth || picHeight != newPicHeight) {
					// A drawable that is not a BitmapDrawable throws here; like an out-of-memory
					// error, that makes the result null.
					Bitmap b = ((BitmapDrawable) drawable).getBitmap();
					Matrix m = new Matrix();

					newPicWidth = DisplayUtil.dipToPx(appContext, newPicWidth);
					newPicHeight = DisplayUtil.dipToPx(appContext, newPicHeight);

					float x = (float) newPicWidth / b.getWidth();
					float y = (float) newPicHeight / b.getHeight();
					m.postScale(x, y);
					Bitmap newb = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
					drawable = new BitmapDrawable(newb);
					// The source bitmap is recycled, so the drawable passed in must not be drawn
					// afterwards. A scale of one returns the source itself, which is kept.
					if (newb != b) {
						b.recycle();
					}
				}
			}
		} catch (Exception e) {
			Logger.d(e.toString());
			drawable = null;
		} catch (OutOfMemoryError e) {
			Logger.d(e.toString());
			drawable = null;
		}
		return drawable;
	}

	/**
	 * 获取单例
	 * 
	 * @param context 传入的context
	 * @return ImageLoader对象
	 */
	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	/**
	 * 释放资源
	 */
	public static void release() {
		// shutdown lets queued tasks finish but rejects new ones. Dropping the instance makes the
		// next getInstance build a loader with its own executor and memory cache.
		if (instance != null) {
			ImageLoader imageLoader = instance;
			try {
				if (imageLoader.executor != null) {
					imageLoader.executor.shutdown();
				}
			} catch (Exception e) {
				Logger.d(e.toString());
			}
			instance = null;
		}
	}

	/**
	 * 加载图片，缓存中没有时启动异步下载线程
	 * 
	 * @param imageUrl 图片地址
	 * @param fix 尺寸标识
	 * @param callback 回调接口
	 * @param tag 标记类别
	 */
	public final Drawable loadImage(String imageUrl, String fix, ImageCallback callback, Object tag) {
		// Returns the cached drawable, or null when the image will arrive later through the
		// callback. An empty url returns null and never calls back.
		if (TextUtils.isEmpty(imageUrl)) {
			return null;
		}
		// A null suffix is the empty one, for the cache keys and the load task alike.
		if (fix == null) {
			fix = "";
		}

		// 如果缓存过就从缓存中取出数据
		Drawable cacheImage = memoryCache.get(imageUrl + fix);
		if (cacheImage != null) {
			return cacheImage;
		}

		ImageLoadTask task = new ImageLoadTask(this, imageUrl, fix, callback, tag);
		executor.execute(task);
		return null;
	}

	/**
	 * 设置自定义的cache
	 * 
	 * @param memoryCache 自定义的memory cache
	 * @param diskCache 自定义的disk cache
	 */
	public final void setCaches(MemoryCache memoryCache, DiskCache diskCache) {
		// A null argument keeps the current cache.
		if (memoryCache != null) {
			this.memoryCache = memoryCache;
		}
		if (diskCache != null) {
			this.diskCache = diskCache;
		}
	}

	/**
	 * 取消指定标记的请求
	 * 
	 * @param tag 标记类别
	 */
	public final void cancel(Object tag) {
		if (requestClient != null) {
			// Each key reported as cancelled is dropped from pendingRequests, so a result that
			// still arrives finds no callbacks.
			for (String key : requestClient.cancelRequests(tag)) {
				pendingRequests.remove(key);
			}
		}
	}

	/**
	 * 取消所有请求并清理内存缓存
	 */
	public final void clearAll() {
		if (requestClient != null) {
			requestClient.cancelAll();
		}
		if (pendingRequests != null) {
			pendingRequests.clear();
		}
		// The disk cache is left as it is.
		if (memoryCache != null) {
			memoryCache.clear();
		}
	}
}
