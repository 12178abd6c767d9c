/*
 * Exposes jumpCircle to page JavaScript and passes the section id string unchanged to the listener
 * given at construction. The call does nothing when that listener is null.
 */
package com.velbelia.cma.fragment.h5.js;

import android.webkit.JavascriptInterface;

/***
 * web页面JS交互() 
 */
public class WebPageJSHandle {
	
	private OnHtmlClickListener mListener;

	public WebPageJSHandle(OnHtmlClickListener listener) {
		this.mListener = listener;
	}

	/** 进入圈子 */
	@JavascriptInterface
	public void jumpCircle(String sectionId) {
		if (mListener != null) {
			mListener.onJumpCircle(sectionId);
		}
	}
	

	/** 一个回调接口供js调用时使用 */
	public interface OnHtmlClickListener {
		/** 进入圈子 */
		void onJumpCircle(String sectionId);
	}
}
