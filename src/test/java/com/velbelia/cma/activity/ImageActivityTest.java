/*
 * Checks the full-screen image viewer. A question with a photo is posted with ask and opened from
 * the square and then its detail, whose image tap gives the viewer intent. values reads the image
 * matrix's nine entries, and touch sends a MotionEvent with one pointer for each x, y pair. The
 * test waits for the fitted matrix and then checks a one-finger drag and a two-finger pinch.
 */
package com.velbelia.cma.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.velbelia.cma.R;
import com.velbelia.cma.server.ExamServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest extends QaTestSupport {

	private static float[] values(ImageView view) {
		float[] v = new float[9];
		view.getImageMatrix().getValues(v);
		return v;
	}

	private static void touch(ImageView view, int action, float... xy) {
		// xy holds x, y pairs, so n is the pointer count and each pointer's id equals its index.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		// Down and event time are both now; the trailing arguments are meta and button state 0,
		// precision 1 on both axes, and device, edge flags, source and flags 0.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void aQuestionsPhotoOpensFittedAndIsDraggedAndPinchZoomed() throws Exception {
		login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		File photo = new File(app.getCacheDir(), "question.jpg");
		writeJpeg(photo);
		ask("这张表里的差异怎么算？", 1, 4, photo.getPath());
		SquareActivity square = Robolectric.buildActivity(SquareActivity.class).setup().get();
		settle();
		square.refreshView.performItemClick(row(square.refreshView, 0), 0, 0);
		SquareItemActivity detail = Robolectric.buildActivity(SquareItemActivity.class,
				shadowOf(square).getNextStartedActivity()).setup().get();
		settle();
		row(detail.refreshView, 0).findViewById(R.id.image).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();

		ImageActivity activity = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
		ImageView image = (ImageView) activity.findViewById(R.id.iv_img);
		// Until the photo loads the matrix is the identity, so this polls up to 300 times with
		// settles and 10 ms sleeps.
		for (int i = 0; i < 300 && image.getImageMatrix().isIdentity(); i++) {
			settle();
			Thread.sleep(10);
		}
		float[] fitted = values(image);
		// fitted to the screen's width, centred vertically
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels,
				fitted[Matrix.MSCALE_X] * image.getDrawable().getIntrinsicWidth(), 1f);
		assertEquals(0f, fitted[Matrix.MTRANS_X], 0.01f);

		touch(image, MotionEvent.ACTION_DOWN, 100, 100);
		touch(image, MotionEvent.ACTION_MOVE, 150, 130);
		touch(image, MotionEvent.ACTION_UP, 150, 130);
		float[] dragged = values(image);
		// Dragging from (100, 100) to (150, 130) moves the image by 50 across and 30 down and
		// keeps the scale.
		assertEquals(50f, dragged[Matrix.MTRANS_X], 0.01f);
		assertEquals(fitted[Matrix.MTRANS_Y] + 30f, dragged[Matrix.MTRANS_Y], 0.01f);
		assertEquals(fitted[Matrix.MSCALE_X], dragged[Matrix.MSCALE_X], 0.0001f);

		touch(image, MotionEvent.ACTION_DOWN, 100, 200);
		// The second finger's index 1 is packed into the action's pointer index bits.
		touch(image, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200, 200, 200);
		// The fingers spread from 100 px apart to 200 px apart around the same midpoint x = 150,
		// so the scale doubles.
		touch(image, MotionEvent.ACTION_MOVE, 50, 200, 250, 200);
		float[] zoomed = values(image);
		assertEquals(2 * fitted[Matrix.MSCALE_X], zoomed[Matrix.MSCALE_X], 0.0001f);
		assertEquals(2 * fitted[Matrix.MSCALE_Y], zoomed[Matrix.MSCALE_Y], 0.0001f);
		// the point between the fingers stays where it was
		assertEquals(150f - 2 * (150f - 50f), zoomed[Matrix.MTRANS_X], 0.01f);
	}
}
