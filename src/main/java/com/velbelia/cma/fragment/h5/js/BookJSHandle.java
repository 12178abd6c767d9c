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
	public void showUrlContent(String s0, String s1) {
		// Called from page script on the WebView bridge thread, not the UI thread. A null listener
		// drops the call.
		if (mListener != null) {
			mListener.onClickBook(s0, s1);
		}
	}

	/** 一个回调接口供js调用时使用 */
	public interface OnHtmlClickListener {
		/** 进入教材 */
		void onClickBook(String s0, String s1);
	}
}
