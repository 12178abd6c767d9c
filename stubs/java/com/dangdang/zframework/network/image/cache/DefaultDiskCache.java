// Stand-in for the zframework image cache: bitmaps stored as PNG files (named by the MD5 of the key)
// in <app cache dir>/images, the app found through BaseApplication.getInstance().
package com.dangdang.zframework.network.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.dangdang.zframework.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DefaultDiskCache implements DiskCache {

	private final Context context;
	private final File dir;

	public DefaultDiskCache() {
		context = BaseApplication.getInstance();
		dir = new File(context.getCacheDir(), "images");
	}

	@Override
	public synchronized Drawable get(String key) {
		File file = fileFor(key);
		if (!file.isFile()) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}

	/** Only a BitmapDrawable can be stored; anything else is skipped. */
	@Override
	public synchronized void put(String key, Drawable drawable) {
		if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
			return;
		}
		File file = fileFor(key);
		File tmp = new File(dir, file.getName() + ".tmp");
		try {
			dir.mkdirs();
			FileOutputStream out = new FileOutputStream(tmp);
			try {
				((BitmapDrawable) drawable).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
			if (!tmp.renameTo(file)) {
				tmp.delete();
			}
		} catch (IOException e) {
			tmp.delete();
		}
	}

	private File fileFor(String key) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
			return new File(dir, String.format("%032x", new BigInteger(1, md5)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
