/*
 * Exposes two methods to page JavaScript: examPaper forwards id, type and isFirst to onChooseExam,
 * and localBuy forwards its two strings to onBuyExam. Both are no-ops with a null listener. Calls
 * arrive on a WebView background thread, not the UI thread.
 */
package com.velbelia.cma.fragment.h5.js;

import android.webkit.JavascriptInterface;

/***
 * 历年真题H5和本地java交互() 
 */
public class TrueExamJSHandle {
	
	private OnHtmlClickListener mListener;

	public TrueExamJSHandle(OnHtmlClickListener listener) {
		this.mListener = listener;
	}

	/** 进入试卷 */
	@JavascriptInterface
	public void examPaper(String id,String type, int isFirst) {
		if (mListener != null) {
			mListener.onChooseExam(id, type, isFirst);
		}
	}
	
	/** 进入购买 */
	@JavascriptInterface
	public void localBuy(String s0, String s1) {
		if (mListener != null) {
			mListener.onBuyExam(s0, s1);
		}
	}

	/** 一个回调接口供js调用时使用 */
	public interface OnHtmlClickListener {
		/** 进入试卷 */
		void onChooseExam(String id, String type, int isFirst);
		
		/** 进入购买 */
		void onBuyExam(String s0, String s1);
	}
}
