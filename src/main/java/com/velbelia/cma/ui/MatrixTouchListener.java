package com.velbelia.cma.ui;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Touch modes: 0 idle, 1 one-finger drag, 2 pinch. Mode 3 means CENTER scale type, where drag and
 * pinch are both skipped.
 */
public final class MatrixTouchListener implements View.OnTouchListener {

	final MatrixImageView imageView;

	/** 放大最大值 */
	float maxScale;

	/** 双击放大的倍数 */
	float minScale;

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
		// maxScale caps the absolute X scale of the image matrix, not a multiple of the base
		// scale.
		this.maxScale = 6.0F;
		// minScale is the double-tap factor over base, not a lower bound. Shrinking below base is
		// undone on release.
		this.minScale = 2.0F;
		this.touchMode = 0;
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
		// Reads pointers 0 and 1 only, so callers must have at least two pointers down.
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
		float[] values = new float[9];
		imageView.getImageMatrix().getValues(values);
		float v0 = values[0];
		imageView.baseMatrix.getValues(values);
		float v1 = values[0];
		// Compares X scale exactly, so any scale change, however small, counts as zoomed.
		return v0 != v1;
	}

	/** 縮放視圖() */
	public final void toggleZoom() {
		// Zoomed resets to base; otherwise it scales base by minScale around the view centre.
		// Example: base 0.5 becomes 1.0.
		float scale = isZoomed() ? 1.0F : this.minScale;
		this.tempMatrix.set(imageView.baseMatrix);
		this.tempMatrix.postScale(scale, scale, this.imageView.getWidth() / 2, imageView.getHeight() / 2);
		this.imageView.setImageMatrix(this.tempMatrix);
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		boolean flag = true;

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			this.touchMode = 1;
			this.lastPoint.set(event.getX(), event.getY());
			// With CENTER the matrix is left alone and mode 3 blocks editing. Any other type
			// switches to MATRIX so the image matrix can be changed.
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
				// Finger distance at the second touch is the reference for the first pinch step.
				this.lastDistance = getPointerDistance(event);
			} else {
				/** 不交给手势探测器处理 */
				return flag;
			}

			break;
		case MotionEvent.ACTION_MOVE:

			/** 双指移动时 */
			if (this.touchMode == 2) {

				/** 至少两个触点时 */
				if (event.getPointerCount() >= 2) {

					/** 计算距离 */
					float distance = getPointerDistance(event);
					// Pinches with fingers closer than 10 px are ignored. Scale is the ratio to
					// the previous step, applied incrementally: 200 to 220 px gives 1.1.
					if (distance > 10.0F) {

						/** 设置缩放值 */
						float scale = distance / this.lastDistance;

						this.lastDistance = distance;
						this.tempMatrix.set(this.imageView.getImageMatrix());

						/** 矩阵的9个值 */
						float[] values = new float[9];
						this.tempMatrix.getValues(values);

						float v0 = values[0];
						// Keeps the absolute X scale at most maxScale. At v0 4.0, a 2.0 step
						// becomes 1.5. There is no lower bound until release.
						if (scale * v0 > this.maxScale) {
							scale = this.maxScale / v0;
						}

						// The pinch scales around the view centre, not the fingers' midpoint.
						this.tempMatrix.postScale(scale, scale, this.imageView.getWidth() / 2, this.imageView.getHeight() / 2);
						this.imageView.setImageMatrix(this.tempMatrix);
					}
				}
				/** 单指移动时 */
			} else if (this.touchMode == 1 && this.isZoomed()) {
				float offsetX = event.getX() - this.lastPoint.x;
				float offsetY = event.getY() - this.lastPoint.y;
				if (Math.sqrt(offsetX * offsetX + offsetY * offsetY) > 10.0D) {
					this.lastPoint.set(event.getX(), event.getY());
					this.tempMatrix.set(this.imageView.getImageMatrix());

					float[] values = new float[9];
					this.tempMatrix.getValues(values);
					float imageMatrixWidth = this.imageView.getWidth();
					float imageMatrixHeight;
					// Displayed width is fitWidthScale times the scale. If it is narrower than the
					// view there is no horizontal move; otherwise transX stays in [view width
					// minus displayed width, 0]. Example: 1080 view, 2160 image gives [-1080, 0].
					if (imageView.fitWidthScale * values[0] < imageMatrixWidth) {
						offsetX = 0.0F;
					} else if (values[2] + offsetX > 0.0F) {
						offsetX = -values[2];
					} else if (values[2] + offsetX < -(imageView.fitWidthScale * values[0] - imageMatrixWidth)) {
						offsetX = -(imageView.fitWidthScale * values[0] - imageMatrixWidth) - values[2];
					}

					imageMatrixHeight = this.imageView.getHeight();
					// Same clamp vertically with fitHeightScale. An image shorter than the view
					// cannot be dragged vertically.
					if (this.imageView.fitHeightScale * values[4] < imageMatrixHeight) {
						offsetY = 0.0F;
					} else if (values[5] + offsetY > 0.0F) {
						offsetY = -values[5];
					} else if (values[5] + offsetY < -(this.imageView.fitHeightScale * values[4] - imageMatrixHeight)) {
						offsetY = -(this.imageView.fitHeightScale * values[4] - imageMatrixHeight) - values[5];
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
			float scale = values[0];
			imageView.baseMatrix.getValues(values);
			float baseScale = values[0];
			// On release, an image shrunk below base snaps back to the base matrix. A scale at or
			// above base is kept.
			if (scale < baseScale) {
				this.tempMatrix.set(imageView.baseMatrix);
				this.imageView.setImageMatrix(this.tempMatrix);
			}
			break;
		default:
			break;
		}
		// Every event, including UP, also reaches the gesture detector for double tap. Only
		// POINTER_DOWN in mode 3 skips it.
		flag = this.imageView.gestureDetector.onTouchEvent(event);
		return flag;
	}

}
