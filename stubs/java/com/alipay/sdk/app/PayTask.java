// Stand-in for the Alipay SDK payment call (billing). No payment is made: pay() answers "not paid"
// (6001, user cancelled) unless a test has called setPaidForTest(true).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static volatile boolean paidForTest;
	private static volatile String lastOrder;

	public PayTask(Activity activity) {
	}

	/** For tests only: makes later pay() calls answer paid (9000). Default false. */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	/** For tests only: the order string the last pay() call was given, or null. */
	public static String getLastOrderForTest() {
		return lastOrder;
	}

	/** Answers in the SDK's form: resultStatus={..};memo={..};result={..}. */
	public String pay(String orderInfo) {
		lastOrder = orderInfo;
		if (paidForTest) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
