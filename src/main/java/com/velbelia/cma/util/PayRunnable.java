/*
 * Runs the blocking PayTask.pay call on a worker thread and sends the result string to the
 * helper's handler as message what 0.
 */
package com.velbelia.cma.util;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

final class PayRunnable implements Runnable {
	final PayHelper helper;
	private final String payInfo;

	PayRunnable(PayHelper helper, String payInfo) {
		this.helper = helper;
		this.payInfo = payInfo;
	}

	@Override
	public final void run() {
		// 构造PayTask 对象
		PayTask alipay = new PayTask(helper.activity);

		// 调用支付接口，获取支付结果
		String result = alipay.pay(payInfo);

		Message msg = new Message();
		msg.what = 0;
		msg.obj = result;
		// Passing the result through the Handler moves the toast and callback work back to the
		// handler's thread.
		helper.handler.sendMessage(msg);
	}
}
