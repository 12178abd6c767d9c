/*
 * Exposes studyCategoryBanks to page JavaScript and hands subject, chapter and num unchanged to
 * the listener given at construction. Nothing happens when that listener is null, so the page gets
 * no sign the call was ignored.
 */
package com.velbelia.cma.fragment.h5.js;

import android.webkit.JavascriptInterface;

/***
 * 重点学习js交互() 
 */
public class SudyPointJSHandle {
	
	private OnHtmlClickListener mListener;

	public SudyPointJSHandle(OnHtmlClickListener listener) {
		this.mListener = listener;
	}

	/** 进入练习页 */
	@JavascriptInterface
	public void studyCategoryBanks(String subject,String chapter, int num) {
		if (mListener != null) {
			mListener.onChoosePoint(subject, chapter, num);
		}
	}

	/** 一个回调接口供js调用时使用 */
	public interface OnHtmlClickListener {
		/** 进入练习页 */
		void onChoosePoint(String subject, String chapter, int num);
	}
}
