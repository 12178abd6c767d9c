/*
 * Receives the payment result on the thread of the Handler's looper, parses the status and shows a
 * toast. A success status also invokes PayHelper.callback. A weak reference is held so that a
 * pending message does not keep the helper and its activity alive.
 */
package com.velbelia.cma.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import java.lang.ref.WeakReference;

final class PayHandler extends Handler {
	private final WeakReference<PayHelper> helperRef;

	PayHandler(PayHelper helper) {
		helperRef = new WeakReference<PayHelper>(helper);
	}

	@Override
	public final void handleMessage(Message msg) {
		// If the helper has been garbage collected, the result is dropped without a toast.
		PayHelper helper = helperRef.get();

		if (helper == null) {
			return;
		}

		super.handleMessage(msg);

		try {
			switch (msg.what) {
			case 0:
				// msg.obj holds the raw result string that PayRunnable gets from PayTask.pay.
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.parse();
				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(helper.activity.getApplicationContext(),
							"支付成功", Toast.LENGTH_SHORT).show();
					if (helper.callback != null) {
						helper.callback.onPaySuccess();
					}
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果确认中
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(helper.activity.getApplicationContext(),
								"支付结果确认中", Toast.LENGTH_SHORT).show();
					} else {
						// 其他值判断为支付失败
						Toast.makeText(helper.activity.getApplicationContext(),
								"支付失败，" + resultStatus, Toast.LENGTH_SHORT)
								.show();
					}

					if (helper.callback != null) {

					}
				}
				break;
			default:
				break;
			}

		} catch (Exception e) {
			com.dangdang.zframework.log.Logger.d(e.toString());
		}
	}
}
