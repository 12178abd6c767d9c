/*
 * Shrinks photos for storage or upload. compressToFile caps the longer side of an image by size
 * tier, writes it as a JPEG and, if the file is still larger than AppSettings.maxFileSize, writes
 * it again at a lower quality. compressToBase64 decodes a file with a sample size based on the
 * file length and turns the JPEG bytes into a string. scaleBitmap recycles the bitmap it is given.
 */
package com.velbelia.cma.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageCompressor {
	public static void compressToFile(Bitmap bitmap, File file) {
		FileOutputStream fos;

		try {
			// Each tier scales the longer side down to the tier limit, e.g. 2500x1800 becomes
			// 2000x1440. Images up to 700 on both sides keep their size. When scaling happens, the
			// caller's bitmap is recycled.
			if ((bitmap.getWidth() > 3000) || (bitmap.getHeight() > 3000)) {
				bitmap = scaleBitmap(bitmap, 3000, 0.3);
			} else if ((bitmap.getWidth() > 2000) || (bitmap.getHeight() > 2000)) {
				bitmap = scaleBitmap(bitmap, 2000, 0.4);
			} else if ((bitmap.getWidth() > 1500) || (bitmap.getHeight() > 1500)) {
				bitmap = scaleBitmap(bitmap, 1500, 0.5);

			} else if ((bitmap.getWidth() > 700) || (bitmap.getHeight() > 700)) {
				bitmap = scaleBitmap(bitmap, 700, 0.75);
			}

			fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
			fos.flush();
			fos.close();

			// Second pass with quality scaled by the overshoot, e.g. a 600000-byte file with a
			// 300000 limit is rewritten at quality 50.
			if (file.length() > AppSettings.maxFileSize) {
				fos = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG,
						(int) (AppSettings.maxFileSize * 100L / file.length()),
						fos);
				fos.flush();
				fos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static Bitmap decodeSampledBitmap(String path) {
		Bitmap bitmap = null;

		try {
			File file = new File(path);
			// Integer ratio of file size to the limit, e.g. a 1200000-byte file decodes with
			// inSampleSize 4; anything under twice the limit decodes at full size.
			int inSampleSize = (int) (file.length() / AppSettings.maxFileSize);
			BitmapFactory.Options options = new BitmapFactory.Options();

			if (inSampleSize > 1) {
				options.inSampleSize = inSampleSize;
			} else {
				options.inSampleSize = 1;
			}

			// RGB_565 uses 2 bytes per pixel, half of ARGB_8888, and drops alpha, which JPEG
			// output doesn't need.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			bitmap = BitmapFactory.decodeFile(path, options);
		} catch (Exception ex) {

		}

		return bitmap;
	}

	/**
	 * Returns null for a null or empty path, a file that fails to decode, or any error while
	 * encoding.
	 */
	public static String compressToBase64(String picHiPath) {
		Bitmap bitmap = null;
		String dataString = null;

		if ((picHiPath != null) && (picHiPath.length() > 0)) {
			bitmap = decodeSampledBitmap(picHiPath);
		}

		if (bitmap != null) {
			ByteArrayOutputStream baos = null;

			try {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				baos.flush();
				baos.close();
				byte[] result = baos.toByteArray();
				dataString = new String(com.dangdang.zframework.b.a_2.a(result));
			} catch (Exception e) {

			} finally {
				try {
					baos.flush();
					baos.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
		}

		return dataString;
	}

	private static Bitmap scaleBitmap(Bitmap origin, int newWidth, double base) {
		int height = origin.getHeight();
		int width = origin.getWidth();

		if (width < height) {
			width = height;
		}

		// pow(base, log(x)/log(base)) equals x, so s is newWidth divided by the longer side, e.g.
		// 4000x3000 with 3000 gives s 0.75.
		float s = (float) Math.pow(base,
				Math.log((float) newWidth / width) / Math.log(base));
		Matrix m = new Matrix();
		m.postScale(s, s);
		Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(),
				origin.getHeight(), m, true);

		// The original is recycled once the scaled copy exists, so callers must not use the bitmap
		// they passed in.
		if (!origin.isRecycled()) {
			origin.recycle();
		}

		return newBM;
	}
}
