package com.velbelia.cma.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

/***
 * 自定义手势监听() 
 */
final class MatrixGestureListener extends GestureDetector.SimpleOnGestureListener {

	final MatrixImageView imageView;

	/** 触摸监听对象 */
	private final MatrixTouchListener touchListener;

	/** 带有两个参数的构造器 */
	public MatrixGestureListener(MatrixImageView imageView, MatrixTouchListener touchListener) {

		/** 初始化 */
		this.imageView = imageView;

		/** 触摸监听 */
		this.touchListener = touchListener;
	}

	/**
	 * 当按下时
	 * 
	 * @param e
	 * MotionEvent
	 */
	@Override
	public final boolean onDown(MotionEvent e) {

		// onTouch returns the detector's result. Returning true here keeps ACTION_DOWN consumed;
		// otherwise the view stops getting the rest of the gesture.
		return true;
	}

	/**
	 * 双击时转换缩放比例()
	 * 
	 * @param event
	 * 当前动作的对象
	 */
	@Override
	public final boolean onDoubleTap(MotionEvent event) {
		// Double tap toggles between the base matrix and base times doubleTapScale, centred on the view.
		this.touchListener.toggleZoom();
		return true;
	}

	/**
	 * 双击事件的按下,移动,抬起过程状态传递
	 * 
	 * @param e
	 * MotionEvent
	 */
	@Override
	public final boolean onDoubleTapEvent(MotionEvent e) {

		return super.onDoubleTapEvent(e);
	}

	/**
	 * 抛掷时
	 * 
	 * @param e1
	 * MotionEvent
	 * @param e2
	 * MotionEvent
	 * @param velocityX
	 * velocityX
	 * @param velocityY
	 * velocityY
	 */
	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {

		// These overrides keep the default results, so fling, scroll and single taps are not
		// consumed by the detector.
		return super.onFling(e1, e2, velocityX, velocityY);
	}

	/**
	 * 按住操作
	 * 
	 * @param e
	 * MotionEvent
	 */
	@Override
	public final void onLongPress(MotionEvent e) {

		super.onLongPress(e);
	}

	/**
	 * 滑动事件
	 * 
	 * @param e1
	 * MotionEvent
	 * @param e2
	 * MotionEvent
	 * @param distanceX
	 * distanceX
	 * @param distanceY
	 * distanceY
	 */
	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {

		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	/**
	 * 点下事件,但是未移动或者松开
	 * 
	 * @param e
	 * MotionEvent
	 */
	@Override
	public final void onShowPress(MotionEvent e) {

		super.onShowPress(e);
	}

	/**
	 * 单击事件
	 * 
	 * @param e
	 * MotionEvent
	 */
	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {

		return super.onSingleTapConfirmed(e);
	}

	/**
	 * 抬起时
	 * 
	 * @param e
	 * MotionEvent
	 */
	@Override
	public final boolean onSingleTapUp(MotionEvent e) {

		return super.onSingleTapUp(e);
	}

}
