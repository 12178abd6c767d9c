/*
 * Runs a purchase. init reads the product type and sends SubmitOrderRequest. An AppDetail reply
 * fills in the name, price and description and turns on the pay button. A click on that button
 * sends AlipayRequest with the order number, and a PayInfo reply is handed to PayHelper to start
 * the payment. Replies reach the static callbacks through PayHandler. onPaySuccess returns the
 * order number to the caller with RESULT_OK.
 */
package com.velbelia.cma.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.cma.R;
import com.velbelia.cma.base.MyBaseActivity;
import com.velbelia.cma.data.AppDetail;
import com.velbelia.cma.data.PayInfo;
import com.velbelia.cma.request.AlipayRequest;
import com.velbelia.cma.request.SubmitOrderRequest;
import com.velbelia.cma.util.PayCallback;
import com.velbelia.cma.util.PayHelper;

import java.text.DecimalFormat;

public class PayActivity extends MyBaseActivity implements OnClickListener,
		PayCallback {

	/**
	 * Set only when an AppDetail reply arrives. The pay click and onPaySuccess both read its
	 * orderNo.
	 */
	AppDetail order;
	ViewGroup container;
	View contentView;
	private Handler handler;
	private ProductType payType;
	// The payment's result handler holds the helper weakly: kept here until the result comes.
	private PayHelper payHelper;

	public static void startPay(Activity activity, ProductType type) {
		Intent intent = new Intent(activity, PayActivity.class);
		intent.putExtra("type", type.ordinal());
		// The type's ordinal is both the extra and the request code, so the caller gets the result
		// under that code.
		activity.startActivityForResult(intent, type.ordinal());
	}

	/**
	 * 订单提交结果，成功时显示订单信息
	 */
	static void onOrderSubmitted(PayActivity activity, Object result) {
		activity.hideLoading(activity.container);
		// Any other result, null included, is treated as a failed submission.
		if (result instanceof AppDetail) {
			activity.order = (AppDetail) result;
			activity.contentView.setVisibility(View.VISIBLE);
			((TextView) activity.findViewById(2131230752))
					.setText(activity.order.productName);
			TextView priceText = (TextView) activity.findViewById(2131230791);
			// 价格以分为单位
			String price = new DecimalFormat("0.00")
					.format(activity.order.price / 100.0F);
			priceText.setText(price + "元");
			((TextView) activity.findViewById(2131230792))
					.setText(activity.order.productDesc);
			// The pay button only becomes active here, so order is always set before onClick reads
			// order.orderNo.
			activity.findViewById(R.id.btn_pay_by_ali).setOnClickListener(
					activity);
		} else {
			activity.showSubmitError();
		}
	}

	/**
	 * 支付信息获取结果，成功时发起支付
	 */
	static void onPayInfoLoaded(PayActivity activity, Object result) {
		activity.hideLoading(activity.container);
		// Any non-PayInfo result only shows the failure toast, and the order stays on screen.
		if (result instanceof PayInfo) {
			// The helper receives the order stored by onOrderSubmitted together with the pay info.
			activity.payHelper = new PayHelper(activity, activity.order,
					(PayInfo) result);
			activity.payHelper.setCallback(activity);
			activity.payHelper.pay();
		} else {
			activity.showPayError();
		}
	}

	final void loadPayInfo() {
		showLoading(container, -1);
		// Sends the order for the product given by payType's code. The loading view stays up until
		// a callback hides it.
		sendRequest(new SubmitOrderRequest(this, handler, payType.getCode()));
	}

	final void showSubmitError() {
		hideLoading(container);
		contentView.setVisibility(View.GONE);
		showTip(container, "提交订单失败，请稍后重试").getActionButton()
				.setOnClickListener(new PayClickListener(this));
	}

	final void showPayError() {
		hideLoading(container);
		Toast.makeText(getApplicationContext(), "支付失败，请稍后重试",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	protected final void init() {
		setContentView(R.layout.pay);
		findViewById(R.id.btn_test_tab).setVisibility(View.GONE);
		findViewById(R.id.back_button).setOnClickListener(this); // 返回
		TextView title = (TextView) findViewById(R.id.title_text);
		title.setText("购买权限");
		container = (ViewGroup) findViewById(R.id.parent_layout);
		contentView = findViewById(R.id.scrollView_pay);
		payType = ProductType.fromCode(getIntent().getIntExtra("type", 0));
		// If the code maps to DEFAULT, the screen closes without sending any request.
		if (payType == ProductType.DEFAULT)
			finish();
		else {
			// Created before loadPayInfo because the request takes the handler.
			handler = new PayHandler(this);
			loadPayInfo();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.btn_pay_by_ali:
			showLoading(container, -1);
			// The request is tied to the submitted order by its order number.
			sendRequest(new AlipayRequest(this, handler, order.orderNo));
			break;
		default:
			break;
		}
	}

	@Override
	protected final void onRelease() {
	}

	@Override
	public final void onPaySuccess() {
		Intent intent = new Intent();
		// The caller gets the paid order's number together with RESULT_OK.
		intent.putExtra("order", order.orderNo);
		setResult(RESULT_OK, intent);
		finish();
	}
}
