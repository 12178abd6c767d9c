/*
 * Starts a payment for one order. pay builds a quoted key=value order string from PayInfo and the
 * order price, signs it with RsaSigner, appends the URL-encoded signature and runs PayRunnable on
 * a new thread. The result comes back through PayHandler, which may call the PayCallback set with
 * setCallback.
 */
package com.velbelia.cma.util;

import android.app.Activity;
import android.os.Handler;

import com.velbelia.cma.data.AppDetail;
import com.velbelia.cma.data.PayInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;

public final class PayHelper {
	Activity activity;
	private AppDetail order;
	private PayInfo payParams;
	Handler handler;
	PayCallback callback;

	public PayHelper(Activity activity, AppDetail order, PayInfo payParams) {
		// The no-argument Handler binds to the current thread's looper, so this object must be
		// created on a thread that has one, such as the main thread, for results to arrive there.
		handler = new PayHandler(this);
		this.activity = activity;
		this.order = order;
		this.payParams = payParams;
	}

	/**
	 * The price is stored in fen and shown to two decimals, e.g. 1990 becomes "19.90".
	 */
	public final void pay() {
		// price
		DecimalFormat myDecimalFormat = new DecimalFormat("0.00");
		// 分转元
		String price = myDecimalFormat.format(order.price / 100.0F);

		String subject = payParams.pidNames;
		String body = payParams.pidNames;
		String orderInfo = "partner=\"" + payParams.partnerId + "\"";
		orderInfo += "&seller_id=" + "\"" + payParams.sellerId + "\"";
		orderInfo += "&out_trade_no=" + "\"" + payParams.orderNo + "\"";
		orderInfo += "&subject=" + "\"" + subject + "\"";
		orderInfo += "&body=" + "\"" + body + "\"";
		orderInfo += "&total_fee=" + "\"" + price + "\"";
		orderInfo += "&notify_url=" + "\"" + payParams.notifyUrl + "\"";
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&_input_charset=\"utf-8\"";
		orderInfo += "&it_b_pay=\"30m\"";

		orderInfo += "&return_url=\"m.alipay.com\"";

		// The signature covers exactly the string built above, so the sign and sign_type fields
		// must be appended after signing and nothing may be added to orderInfo in between.
		String sign = RsaSigner.signWithRsa(orderInfo, payParams.privateKey);

		try {
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String payInfo = orderInfo + "&sign=" + "\"" + sign + "\"&"
				+ "sign_type=\"RSA\"";
		PayRunnable payRunnable = new PayRunnable(this, payInfo);

		// 在子线程中调用支付
		Thread payThread = new Thread(payRunnable);
		// PayTask.pay blocks until the user finishes, so it runs on its own thread rather than the
		// caller's.
		payThread.start();
	}

	public final void setCallback(PayCallback callback) {
		this.callback = callback;
	}
}
