/*
 * Bridge object for a WebView. Page JavaScript calls showUrlContent, which passes the url and
 * title unchanged to the listener given at construction. A null listener makes the call do
 * nothing.
 */
package com.velbelia.cma.fragment.h5.js;

import android.webkit.JavascriptInterface;

/***
 * 教材js交互() 
 */
public class BookJSHandle {
	
	private OnHtmlClickListener mListener;

	public BookJSHandle(OnHtmlClickListener listener) {
		this.mListener = listener;
	}

	/** 进入教材 */
	@JavascriptInterface
	public void showUrlContent(String url, String title) {
		if (mListener != null) {
			mListener.onClickBook(url, title);
		}
	}

	/** 一个回调接口供js调用时使用 */
	public interface OnHtmlClickListener {
		/** 进入教材 */
		void onClickBook(String url, String title);
	}
}
