package com.velbelia.cma.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageCompressorTest {

	@Test
	public void photosAreScaledDownToTheirSizeBand() {
		int[][] cases = { { 4000, 3000, 3000 }, { 2400, 1200, 2000 }, { 500, 600, 600 } };
		for (int[] c : cases) {
			File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.jpg");
			ImageCompressor.compressToFile(Bitmap.createBitmap(c[0], c[1], Bitmap.Config.RGB_565), file);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getAbsolutePath(), options);
			assertEquals(c[2], Math.max(options.outWidth, options.outHeight));
		}
	}
}
