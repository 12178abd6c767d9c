/*
 * Exposes startDealPlan to page JavaScript and forwards its type string unchanged to the listener
 * supplied at construction. A null listener makes the call a no-op.
 */
package com.velbelia.cma.fragment.h5.js;

import android.webkit.JavascriptInterface;

/***
 * 学习计划js交互() 
 */
public class PlanJSHandle {

	private OnHtmlClickListener mListener;

	public PlanJSHandle(OnHtmlClickListener listener) {
		this.mListener = listener;
	}

	/** 开始计划 */
	@JavascriptInterface
	public void startDealPlan(String type) {
		if (mListener != null) {
			mListener.onStartDealPlan(type);
		}
	}

	/** 一个回调接口供js调用时使用 */
	public interface OnHtmlClickListener {
		/** 开始计划 */
		void onStartDealPlan(String type);
	}
}
