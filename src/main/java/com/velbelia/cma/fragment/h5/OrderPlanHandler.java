package com.velbelia.cma.fragment.h5;

import android.os.Handler;
import android.os.Message;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;

/**
 * Holds the fragment weakly so queued messages never keep it alive. Once it has been collected,
 * every message is dropped without any action.
 */
final class OrderPlanHandler extends Handler {

	private final WeakReference<OrderPlanFragment> fragmentRef;

	/** 构造器 */
	OrderPlanHandler(OrderPlanFragment fragment) {
		fragmentRef = new WeakReference<OrderPlanFragment>(fragment);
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
		OrderPlanFragment fragment = fragmentRef.get();

		if (fragment != null) {

			/** 确保父类的消息可以分发下去 */
			super.handleMessage(msg);

			try {
				switch (msg.what) {
				// Only what 0 is acted on. Any exception from openPlan is logged under
				// pageName and swallowed.
				case 0:
					fragment.openPlan();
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
