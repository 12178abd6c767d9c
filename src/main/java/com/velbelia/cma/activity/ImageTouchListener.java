/*
 * Drives dragging and pinch-zoom of an image through matrices and points shared with the activity.
 * A first finger saves the current matrix and start point, and a second finger saves the matrix
 * and the midpoint between the fingers. Each move rebuilds the draw matrix from the saved one, so
 * every change is measured from the gesture's start and not added up per event.
 */
package com.velbelia.cma.activity;

import android.view.MotionEvent;
import android.view.View;

final class ImageTouchListener implements View.OnTouchListener {

	final ImageActivity activity;
	
	ImageTouchListener(ImageActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Returns the distance between the first two pointers, so the event must hold two of them. For
	 * example, offsets of 30 and 40 give 50.
	 */
	private static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {

		// Masking strips the pointer index from the action, so second-finger events match the
		// POINTER cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			// 手指按下屏幕
			case MotionEvent.ACTION_DOWN:
				activity.savedMatrix.set(activity.drawMatrix);
				activity.startPoint.set(event.getX(), event.getY());
				activity.mode = ImageActivity.MODE_DRAG;
				break;
			
			// 屏幕上已有手指时又有手指按下
			case MotionEvent.ACTION_POINTER_DOWN:
				activity.startSpacing = spacing(event);
				// Fingers closer than 10 px do not start a zoom, which keeps a near-zero start
				// spacing from being used as a divisor.
				if (activity.startSpacing > 10f) {
					activity.savedMatrix.set(activity.drawMatrix);
					activity.midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
					activity.mode = ImageActivity.MODE_ZOOM;
				}
				break;
				
			// 手指离开屏幕
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				// Lifting any finger ends the gesture. A remaining finger does not drag again
				// until a new first-finger down.
				activity.mode = ImageActivity.MODE_NONE;
				break;
				
			// 手指在屏幕上滑动
			case MotionEvent.ACTION_MOVE:
				if (activity.mode == ImageActivity.MODE_DRAG) {
					activity.drawMatrix.set(activity.savedMatrix);
					activity.drawMatrix.postTranslate(event.getX() - activity.startPoint.x, event.getY() - activity.startPoint.y);
				} else if (activity.mode == ImageActivity.MODE_ZOOM) {
					float newSpacing = spacing(event);
					if (newSpacing > 10f) {
						activity.drawMatrix.set(activity.savedMatrix);
						// For example, a start spacing of 100 and a new spacing of 150 give a
						// scale of 1.5 about the saved midpoint.
						float scale = (newSpacing / activity.startSpacing);
						activity.drawMatrix.postScale(scale, scale, activity.midPoint.x, activity.midPoint.y);
					}
				}
				break;
		}

		// 使用当前的变换制作图像
		activity.imageView.setImageMatrix(activity.drawMatrix);
		// Returning true claims the gesture, so the later move and up events keep coming to this
		// listener.
		return true;
	}
}
