/*
 * Handler that holds the resource fragment weakly. While the fragment is alive, each message
 * reaches only the base handleMessage, because the switch has just a default branch and acts on no
 * what value. Once the fragment is collected, messages are dropped.
 */
package com.velbelia.cma.fragment.h5;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;

final class ResHandler extends Handler {

	private final WeakReference<ResFragment> fragmentRef;

	/** 构造器 */
	ResHandler(ResFragment fragment) {
		fragmentRef = new WeakReference<ResFragment>(fragment);
	}

	/**
	 * 请在该方法中实现对于消息的相关处理逻辑
	 * 
	 * @param msg
	 * A Message object
	 */
	@Override
	public final void handleMessage(Message msg) {

		/** 弱引用 */
		ResFragment fragment = fragmentRef.get();

		if (fragment != null) {

			/** 确保父类的消息可以分发下去 */
			super.handleMessage(msg);

			try {
				switch (msg.what) {
				default:
					break;
				}
			} catch (Exception e) {
				Logger.d(fragment.pageName, e.toString());
			}
		}
	}
}
