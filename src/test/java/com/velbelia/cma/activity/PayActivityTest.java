/*
 * Tests PayActivity against the server and the PayTask test hooks. It checks the product shown for
 * a ProductType, the signed order string handed to PayTask, the result returned to the caller, and
 * the retry and error paths when the network is cut. startPay goes through PayActivity.startPay
 * from a plain caller activity so the request code and intent are the ones the app builds. pay
 * taps the pay button and waits on the main looper because PayTask answers from another thread.
 */
package com.velbelia.cma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.velbelia.cma.R;
import com.velbelia.cma.ServerTestSupport;
import com.velbelia.cma.request.SearchQuesBankRequest;
import com.velbelia.cma.server.ExamServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest extends ServerTestSupport {

	/** Opens the payment screen with the intent startPay builds for the caller. */
	private PayActivity startPay(ProductType type) {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		PayActivity.startPay(caller, type);
		IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		// The request code is the ProductType ordinal, so the caller can tell which product a
		// result is for.
		assertEquals(type.ordinal(), started.requestCode);
		PayActivity activity = Robolectric.buildActivity(PayActivity.class, started.intent).setup().get();
		settle();
		return activity;
	}

	/** Taps pay and waits for the PayTask thread's answer to reach the screen as a toast. */
	private static String pay(Activity activity) throws InterruptedException {
		ShadowToast.reset();
		activity.findViewById(R.id.btn_pay_by_ali).performClick();
		settle();
		// settle alone is not enough because the answer comes from the PayTask thread; the wait
		// ends on the first toast, which is why reset runs before the tap.
		awaitMain(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void purchaseIsSignedWithTheServersKeyAndUnlocksNothingUnpaid() throws Exception {
		login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		PayActivity activity = startPay(ProductType.STORE);
		assertEquals("\u8d2d\u4e70\u6743\u9650", text(activity, R.id.title_text));
		assertEquals("题库搜索", text(activity, R.id.name));
		assertEquals("30.00元", text(activity, R.id.price));
		assertEquals("搜索题库、查看解析，知识点练习提交评分", text(activity, R.id.desc));

		// Without setPaidForTest the payment fails and the toast carries code 6001.
		assertEquals("支付失败，6001", pay(activity));
		String order = PayTask.getLastOrderForTest();
		// sign is where the signature field begins; the signed content is everything before it,
		// and the value starts 7 characters later, just past the seven characters of &sign=".
		int sign = order.indexOf("&sign=\"");
		assertTrue(order.contains("&total_fee=\"30.00\"") && order.contains("&subject=\"题库搜索\""));
		// The value runs up to the quote before &sign_type, and is URL-encoded Base64, so it is
		// URL-decoded and then Base64-decoded before SHA1withRSA verification with the server's
		// public key.
		String signature = order.substring(sign + 7, order.indexOf("\"&sign_type=\"RSA\""));
		Signature verifier = Signature.getInstance("SHA1withRSA");
		verifier.initVerify(server.getPublicKey());
		verifier.update(order.substring(0, sign).getBytes(StandardCharsets.UTF_8));
		assertTrue(verifier.verify(Base64.getDecoder().decode(URLDecoder.decode(signature, "UTF-8"))));
		// A failed payment keeps the screen open and leaves the result CANCELED.
		assertFalse(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		Recorder search = send(h -> new SearchQuesBankRequest(app, h, "预算", UserRole.STORE, 1));
		// A store-bank search right after the failure returns arg2 0, which the test takes as no
		// access granted by the unpaid order.
		assertEquals(0, search.last().arg2);

		PayTask.setPaidForTest(true);
		assertEquals("支付成功", pay(activity));
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The order number handed back to the caller must be the out_trade_no in the order PayTask
		// received.
		String orderNo = shadowOf(activity).getResultIntent().getStringExtra("order");
		assertTrue(PayTask.getLastOrderForTest().contains("&out_trade_no=\"" + orderNo + "\""));
	}

	@Test
	public void failedOrderShowsRetryAndFailedPaymentInfoSaysSo() throws Exception {
		login(ExamServer.SEED_MOBILE, ExamServer.SEED_PASSWORD);
		// With the network cut before opening, submitting the order fails, so the tip shows and
		// the pay form is GONE.
		cutNetwork();
		PayActivity activity = startPay(ProductType.TEACHER);
		assertEquals("提交订单失败，请稍后重试", text(activity, R.id.tip_message));
		assertEquals(View.GONE, activity.findViewById(R.id.scrollView_pay).getVisibility());
		restoreNetwork();
		// Once the network is back, tip_action submits the order again and the form shows the
		// TEACHER product.
		activity.findViewById(R.id.tip_action).performClick();
		settle();
		assertEquals("老师答疑", text(activity, R.id.name));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.scrollView_pay).getVisibility());

		cutNetwork();
		// Cut again, the pay tap ends in the failure toast and the screen stays open.
		activity.findViewById(R.id.btn_pay_by_ali).performClick();
		settle();
		assertEquals("支付失败，请稍后重试", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void unknownProductClosesTheScreen() {
		// Type 0 is not accepted as a product, and the activity finishes during setup.
		Intent intent = new Intent(app, PayActivity.class).putExtra("type", 0);
		PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
		assertTrue(activity.isFinishing());
	}
}
