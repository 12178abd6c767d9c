/*
 * Touch state machine for MatrixImageView. A first finger enters drag mode 1, or mode 3 when the
 * view uses CENTER scaling, and a second finger enters pinch mode 2. Pinches scale the image
 * matrix about the view centre up to maxScale, drags pan it within the scaled image bounds only
 * while zoomed, and lifting below the base scale snaps back to baseMatrix. Apart from a second
 * finger in mode 3, every event then goes to the view's gesture detector, whose double tap calls
 * toggleZoom.
 */
package com.velbelia.cma.ui;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public final class MatrixTouchListener implements View.OnTouchListener {

	final MatrixImageView imageView;

	/** 放大最大值 */
	float maxScale;

	/** 双击放大的倍数 */
	float doubleTapScale;

	/** 临时矩阵 */
	private Matrix tempMatrix;

	/** 最后的点 */
	private PointF lastPoint;

	/** 最后的距离 */
	private float lastDistance;

	/** 触摸類型 */
	private int touchMode;

	/** 带有一个参数的构造器 */
	public MatrixTouchListener(MatrixImageView imageView) {
		this.imageView = imageView;
		// This is an absolute limit on the matrix X scale itself, not a multiple of the base
		// scale.
		this.maxScale = 6.0F;
		// The double-tap factor over base. Shrinking below base is undone on release.
		this.doubleTapScale = 2.0F;
		// Modes: 0 only before the first touch, 1 for one-finger drag, 2 for pinch, 3 for a CENTER
		// image where pinching is blocked.
		this.touchMode = 0;
		// Shared scratch matrix. Each edit first loads it from the displayed or base matrix, so
		// nothing carries over between edits.
		this.tempMatrix = new Matrix();
		this.lastPoint = new PointF();
	}

	/**
	 * 去計算兩點間的距離
	 * 
	 * @param event
	 * MotionEvent
	 */
	private static float getPointerDistance(MotionEvent event) {
		// Distance between pointers 0 and 1; for example dx 30 and dy 40 give 50. It is only
		// called with a second pointer down: on POINTER_DOWN, and on MOVE after the pointer count
		// check.
		float x = event.getX(1) - event.getX(0);
		float y = event.getY(1) - event.getY(0);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * 判斷是否縮放了()
	 * 
	 * @return boolean值
	 */
	private boolean isZoomed() {
		// Compares only the X scale of the displayed matrix with baseMatrix, so a panned but
		// unscaled image counts as not zoomed. Exact float inequality means any pinch that ends
		// off base counts as zoomed.
		float[] values = new float[9];
		imageView.getImageMatrix().getValues(values);
		float currentScale = values[Matrix.MSCALE_X];
		imageView.baseMatrix.getValues(values);
		float baseScale = values[Matrix.MSCALE_X];
		return currentScale != baseScale;
	}

	/** 縮放視圖() */
	public final void toggleZoom() {
		// Zoomed resets to base; otherwise it scales base by doubleTapScale around the view centre.
		// Example: base 0.5 becomes 1.0.
		float scale = isZoomed() ? 1.0F : this.doubleTapScale;
		this.tempMatrix.set(imageView.baseMatrix);
		// Starting from baseMatrix instead of the current matrix discards pan and pinch state, so
		// a tap while zoomed returns exactly to the fitted view.
		this.tempMatrix.postScale(scale, scale, this.imageView.getWidth() / 2, imageView.getHeight() / 2);
		this.imageView.setImageMatrix(this.tempMatrix);
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			this.touchMode = 1;
			// lastPoint anchors the drag offsets and is reset on every first-finger down.
			this.lastPoint.set(event.getX(), event.getY());
			// CENTER images go to mode 3 and keep their scale type. Any other scale type is
			// switched to MATRIX here, because ImageView only draws with the set matrix in MATRIX
			// mode.
			if (this.imageView.getScaleType() == ImageView.ScaleType.CENTER) {
				this.touchMode = 3;
			} else {
				this.imageView.setScaleType(ImageView.ScaleType.MATRIX);
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:

			/** 多点触摸时 */
			if (this.touchMode != 3) {
				this.touchMode = 2;
				// Seeding lastDistance here makes the first pinch step a ratio against the span
				// where the fingers landed.
				this.lastDistance = getPointerDistance(event);
			} else {
				/** 不交给手势探测器处理 */
				return true;
			}

			break;
		// If one of two fingers lifts, touchMode stays 2, and the pointer count check below stops
		// further pinching until a new down.
		case MotionEvent.ACTION_MOVE:

			/** 双指移动时 */
			if (this.touchMode == 2) {

				/** 至少两个触点时 */
				if (event.getPointerCount() >= 2) {

					/** 计算距离 */
					float distance = getPointerDistance(event);
					// Spans of 10 px or less are ignored and leave lastDistance unchanged.
					if (distance > 10.0F) {

						/** 设置缩放值 */
						float scale = distance / this.lastDistance;

						// Updating lastDistance on each step makes scale an incremental ratio
						// applied to the current matrix. Fingers moving 100 to 150 to 180 px apart
						// apply 1.5 and then 1.2.
						this.lastDistance = distance;
						this.tempMatrix.set(this.imageView.getImageMatrix());

						/** 矩阵的9个值 */
						float[] values = new float[9];
						this.tempMatrix.getValues(values);

						float currentScale = values[Matrix.MSCALE_X];
						// Keeps the absolute X scale at most maxScale. At currentScale 4.0, a 2.0 step
						// becomes 1.5. There is no lower bound until release.
						if (scale * currentScale > this.maxScale) {
							scale = this.maxScale / currentScale;
						}

						// Scaling is about the view centre, not the finger midpoint, so every
						// pinch zooms the middle of the view.
						this.tempMatrix.postScale(scale, scale, this.imageView.getWidth() / 2, this.imageView.getHeight() / 2);
						this.imageView.setImageMatrix(this.tempMatrix);
					}
				}
				/** 单指移动时 */
			} else if (this.touchMode == 1 && this.isZoomed()) {
				float offsetX = event.getX() - this.lastPoint.x;
				float offsetY = event.getY() - this.lastPoint.y;
				// Steps of 10 px or less are skipped, and lastPoint only moves when a step is
				// applied, so slow drags build up until they pass 10 px.
				if (Math.sqrt(offsetX * offsetX + offsetY * offsetY) > 10.0D) {
					this.lastPoint.set(event.getX(), event.getY());
					this.tempMatrix.set(this.imageView.getImageMatrix());

					float[] values = new float[9];
					this.tempMatrix.getValues(values);
					float viewWidth = this.imageView.getWidth();
					float viewHeight;
					// If the scaled image width is narrower than the view, there is no horizontal
					// pan. Otherwise the offset keeps the left edge at or left of 0 and the right
					// edge at or right of the view edge. With width 1000, scaled width 2000,
					// MTRANS_X -900 and offset -200, the limit is -1000, so the offset becomes
					// -100.
					if (imageView.fitWidthScale * values[Matrix.MSCALE_X] < viewWidth) {
						offsetX = 0.0F;
					} else if (values[Matrix.MTRANS_X] + offsetX > 0.0F) {
						offsetX = -values[Matrix.MTRANS_X];
					} else if (values[Matrix.MTRANS_X] + offsetX < -(imageView.fitWidthScale * values[Matrix.MSCALE_X] - viewWidth)) {
						offsetX = -(imageView.fitWidthScale * values[Matrix.MSCALE_X] - viewWidth) - values[Matrix.MTRANS_X];
					}

					viewHeight = this.imageView.getHeight();
					// The same clamp runs vertically, using fitHeightScale and the view height.
					if (this.imageView.fitHeightScale * values[Matrix.MSCALE_Y] < viewHeight) {
						offsetY = 0.0F;
					} else if (values[Matrix.MTRANS_Y] + offsetY > 0.0F) {
						offsetY = -values[Matrix.MTRANS_Y];
					} else if (values[Matrix.MTRANS_Y] + offsetY < -(this.imageView.fitHeightScale * values[Matrix.MSCALE_Y] - viewHeight)) {
						offsetY = -(this.imageView.fitHeightScale * values[Matrix.MSCALE_Y] - viewHeight) - values[Matrix.MTRANS_Y];
					}

					this.tempMatrix.postTranslate(offsetX, offsetY);
					this.imageView.setImageMatrix(this.tempMatrix);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			float[] values = new float[9];
			imageView.getImageMatrix().getValues(values);
			float scale = values[Matrix.MSCALE_X];
			imageView.baseMatrix.getValues(values);
			float baseScale = values[Matrix.MSCALE_X];
			// After the last finger lifts or the gesture is cancelled, a scale below base is
			// undone by restoring baseMatrix, which also drops any pan. Zoom above base is kept.
			if (scale < baseScale) {
				this.tempMatrix.set(imageView.baseMatrix);
				this.imageView.setImageMatrix(this.tempMatrix);
			}
			break;
		default:
			break;
		}
		// The detector's result is returned. MatrixGestureListener.onDown returns true, so DOWN is
		// reported as consumed and the view keeps getting the rest of the gesture.
		return this.imageView.gestureDetector.onTouchEvent(event);
	}

}
