/*
 * ListView whose drawing, layout and touch handling run inside try blocks, so failures there are
 * logged under the runtime class name instead of crashing. An IllegalStateException during layout
 * makes a BaseAdapter notify its observers that the data changed, prompting the list to read it
 * again.
 */
package com.velbelia.cma.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dangdang.zframework.log.Logger;

/***
 * 自定义ListView,主要处理异常防止程序闪退() 
 */
public class MyListView extends ListView {

	/** 日志tag */
	private String tag;

	/** 自定义带有一个参數的构造器 */
	public MyListView(Context context) {

		super(context);

		/** 初始化tag */
		this.initTag();
	}

	/**
	 * 自定义创建时带有属性的构造器
	 * 
	 * @param context
	 * 上下文
	 * @param attrs
	 * 属性
	 */
	public MyListView(Context context, AttributeSet attrs) {

		super(context, attrs);

		/** 初始化tag */
		this.initTag();
	}

	/** 初始化tag */
	private void initTag() {

		/** 得到当前类的类名 */
		this.tag = this.getClass().getName();
	}

	/**
	 * 捕获异常
	 * 
	 * @param canvas
	 * Canvas
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {

		try {

			// StackOverflowError is an Error, not an Exception, so it needs its own catch to be
			// logged here.
			super.dispatchDraw(canvas);

		} catch (Exception e) {

			/** 輸出异常至日志 */
			Logger.d(tag, e.toString());
		} catch (StackOverflowError e) {// 栈内存溢出

			/** 輸出异常至日志 */
			Logger.d(tag, e.toString());
		}
	}

	/**
	 * layoutChildren方法中出现IllegalStateException异常,防止程序闪退
	 */
	@Override
	protected void layoutChildren() {
		try {

			super.layoutChildren();

		} catch (IllegalStateException e) {
			// When headers or footers are added, getAdapter returns a wrapping adapter. The
			// instanceof check then fails and nothing is notified.
			ListAdapter adapter = getAdapter();
			if (adapter != null && adapter instanceof BaseAdapter) {
				((BaseAdapter) adapter).notifyDataSetChanged();
			}
		} catch (Exception e) {
			Logger.d(tag, e.toString());
		}
	}
	
	/**
	 * onTouchEvent方法中出现异常或OutOfMemoryError,防止程序闪退
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// flag starts true, so a super call that fails still reports the event as consumed.
		boolean flag = true;
		try {

			flag = super.onTouchEvent(ev);

		} catch (Exception e) {

			/** 輸出异常至日志 */
			Logger.d(tag, e.toString());
		} catch (OutOfMemoryError e) {

			/** 輸出异常至日志 */
			Logger.d(tag, e.toString());
		}
		return flag;
	}
}
