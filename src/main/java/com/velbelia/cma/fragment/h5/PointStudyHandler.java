/*
 * Handler that holds the point study fragment weakly and acts only on what 0. For that message it
 * reads subject "s0", chapter "s1" and "num" from the message bundle and calls openPoint. A
 * message that arrives after the fragment is collected is dropped, and an exception from the
 * switch is logged under pageName.
 */
package com.velbelia.cma.fragment.h5;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;

final class PointStudyHandler extends Handler {

	private final WeakReference<PointStudyFragment> fragmentRef;

	/** 构造器 */
	PointStudyHandler(PointStudyFragment fragment) {
		fragmentRef = new WeakReference<PointStudyFragment>(fragment);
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
		PointStudyFragment fragment = fragmentRef.get();

		if (fragment != null) {

			/** 确保父类的消息可以分发下去 */
			super.handleMessage(msg);

			try {

				switch (msg.what) {
				case 0:
					Bundle bundle = msg.getData();
					String subject = bundle.getString("s0");
					String chapter = bundle.getString("s1");
					// getInt gives 0 when "num" is absent, and a missing "s0" or "s1" comes back
					// null.
					int num = bundle.getInt("num");
					fragment.openPoint(subject, chapter, num);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				Logger.d(fragment.pageName, e.toString());
			}
		}
	}
}
