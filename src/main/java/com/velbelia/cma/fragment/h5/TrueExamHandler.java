package com.velbelia.cma.fragment.h5;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;

/**
 * Weak reference: messages that arrive after the fragment is collected are silently dropped.
 */
final class TrueExamHandler extends Handler {

	private final WeakReference<TrueExamFragment> fragmentRef;

	/** 构造器 */
	TrueExamHandler(TrueExamFragment fragment) {
		fragmentRef = new WeakReference<TrueExamFragment>(fragment);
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
		TrueExamFragment fragment = fragmentRef.get();

		if (fragment != null) {

			/** 确保父类的消息可以分发下去 */
			super.handleMessage(msg);

			try {

				switch (msg.what) {
				case 0:
					Bundle bundle = msg.getData();
					String id = bundle.getString("id");
					// getInt gives 0 when "isFirst" is absent, and a missing id comes back null.
					int isFirst = bundle.getInt("isFirst");
					fragment.startExam(id, isFirst);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				// Any failure while handling is logged under pageName and swallowed.
				Logger.d(fragment.pageName, e.toString());
			}
		}
	}
}
