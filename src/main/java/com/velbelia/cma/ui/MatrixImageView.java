/*
 * ImageView that starts in FIT_CENTER on a black background and routes touches to a
 * MatrixTouchListener, which pans and zooms the image matrix. A GestureDetector wired to
 * MatrixGestureListener handles double taps. setImageBitmap records baseMatrix and the fitted
 * image extents that the listener uses for its zoom floor and pan bounds.
 */
package com.velbelia.cma.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.widget.ImageView;

/***
 * 支持双指缩放,移动及双击的自定义ImageView() 
 */
public class MatrixImageView extends ImageView {

	/** 基础的矩阵 */
	Matrix baseMatrix;

	/** 手势探测器 */
	GestureDetector gestureDetector;

	/** 视图宽度除以基础缩放值 */
	float fitWidthScale;

	/** 图片显示高度除以基础缩放值 */
	float fitHeightScale;

	/**
	 * 自定义构造器
	 * 
	 * @param context
	 * 上下文对象
	 * @param attrs
	 * 属性集
	 */
	public MatrixImageView(Context context, AttributeSet attrs) {

		super(context, attrs);

		/** 初始化矩阵 */
		this.baseMatrix = new Matrix();

		/** 初始化矩阵触摸监听 */
		MatrixTouchListener touchListener = new MatrixTouchListener(this);

		/** 设置触摸监听 */
		this.setOnTouchListener(touchListener);

		/** 初始化手势探测器 */
		this.gestureDetector = new GestureDetector(this.getContext(),
				new MatrixGestureListener(this, touchListener));

		/** 设置背景色 */
		this.setBackgroundColor(Color.BLACK);

		/** 初始以FIT_CENTER显示 */
		this.setScaleType(ImageView.ScaleType.FIT_CENTER);
	}

	/**
	 * 重写该方法,利用imageView对象去设置基础矩阵
	 * 
	 * @param bm
	 * Bitmap
	 */
	@Override
	public void setImageBitmap(Bitmap bm) {

		// fitWidthScale divides the view width by the base X scale. fitHeightScale first removes
		// the top and bottom margins (twice MTRANS_Y) from the view height. With width 1000,
		// height 1600, scale 0.5 and MTRANS_Y 300, both come to 2000, and MatrixTouchListener
		// multiplies this by the current scale to bound panning.
		super.setImageBitmap(bm);

		/** 保存当前图片矩阵为基础矩阵 */
		this.baseMatrix.set(this.getImageMatrix());

		/** 初始化数组,9个数字 */
		float[] matrixValues = new float[9];

		/** 读取矩阵的值 */
		this.baseMatrix.getValues(matrixValues);

		/** 视图宽度除以基础缩放值 */
		this.fitWidthScale = (float) this.getWidth() / matrixValues[Matrix.MSCALE_X];

		/** 图片显示高度除以基础缩放值 */
		this.fitHeightScale = (float) (this.getHeight() - matrixValues[Matrix.MTRANS_Y] * 2) / matrixValues[Matrix.MSCALE_Y];

	}

}
