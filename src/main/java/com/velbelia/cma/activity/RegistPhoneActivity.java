/*
 * Runs the first step of phone registration: the user enters a phone number, requests an SMS code,
 * enters that code, and moves on to RegistActivity once the check succeeds. Clicks go through
 * onClick, which validates input and sends SendMobileCode or CheckMobileCodeRequest with the
 * shared handler. The static on-prefixed methods handle request outcomes, and each one hides the
 * progress view held in progressContainer. A sent code starts a countdown that reschedules itself
 * on the same handler with message code 25 until the send button is restored. An SmsCodeObserver
 * watching the SMS provider is registered in init and removed in onRelease.
 */
package com.velbelia.cma.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.cma.R;
import com.velbelia.cma.base.MyBaseActivity;
import com.velbelia.cma.request.CheckMobileCodeRequest;
import com.velbelia.cma.request.SendMobileCode;
import com.velbelia.cma.util.SmsCodeObserver;
import com.dangdang.zframework.util.DisplayUtil;
import com.dangdang.zframework.utils.StringUtil;

/**
 * 手机注册
 */
@SuppressLint("CutPasteId")
public class RegistPhoneActivity extends MyBaseActivity implements View.OnClickListener {

	/** 手机号码输入框 */
	EditText phoneEdit;
	/** 验证码输入框 */
	private EditText codeEdit;
	/** 同意按钮 */
	private CheckBox agreeCheckBox;
	/** 发送验证码按钮 */
	Button sendCodeButton;

	/** 数据请求进度显示容器 */
	ViewGroup progressContainer;
	/** 消息处理 */
	Handler handler;

	/** 捕捉短信验证码观察者 */
	private SmsCodeObserver smsObserver;

	/** 绑定输入框和清除文本图标 */
	private void bindInputField(EditText editText, View clearIcon) {
		// Text changes go to RegistPhoneTextWatcher with the clear icon, and the icon's click
		// listener gets the field, so one helper wires both inputs the same way.
		editText.addTextChangedListener(new RegistPhoneTextWatcher(this,
				clearIcon));
		clearIcon
				.setOnClickListener(new RegistPhoneClearClickListener(this, editText));
	}

	/** 验证码发送成功，开始60秒倒计时 */
	static void onCodeSent(RegistPhoneActivity activity) {
		activity.hideLoading(activity.progressContainer);
		// Disabling the button blocks further send requests while the countdown runs; the label
		// starts at 60 followed by a suffix, and the background switches to the disabled drawable.
		activity.sendCodeButton.setEnabled(false);
		activity.sendCodeButton.setText("60\u79d2");
		activity.sendCodeButton
				.setBackgroundResource(R.drawable.btn_send_code_disabled);
		// Message code 25 with arg1 59 is posted one second later, so 60 is shown first and the
		// count then drops by one each second.
		Message message = activity.handler.obtainMessage(25);
		message.arg1 = 59;
		activity.handler.sendMessageDelayed(message, 1000L);
		Toast.makeText(activity.getApplicationContext(),
				"\u77ed\u4fe1\u5df2\u6210\u529f\u53d1\u9001",
				Toast.LENGTH_SHORT).show();
	}

	/** 更新倒计时，结束后恢复发送按钮 */
	static void updateCountdown(RegistPhoneActivity activity, int seconds) {
		// At zero or below, the button is re-enabled with its normal background and label, and no
		// further message is posted, which ends the chain.
		if (seconds <= 0) {
			activity.sendCodeButton.setEnabled(true);
			activity.sendCodeButton
					.setBackgroundResource(R.drawable.btn_send_code_normal);
			activity.sendCodeButton.setText(R.string.send_code);
		} else {
			// Otherwise the current count is shown and the next tick is scheduled with seconds -
			// 1. For example, seconds 1 shows 1 and posts 0, which restores the button a second
			// later.
			activity.sendCodeButton.setText(seconds + "\u79d2");
			Message message = activity.handler.obtainMessage(25);
			message.arg1 = seconds - 1;
			activity.handler.sendMessageDelayed(message, 1000L);
		}
	}

	/** 验证码发送失败 */
	static void onSendCodeFailed(RegistPhoneActivity activity, String msg) {
		activity.hideLoading(activity.progressContainer);
		Toast.makeText(activity.getApplicationContext(), msg,
				Toast.LENGTH_SHORT).show();
	}

	/** 手机号验证成功，进入注册页面 */
	static void onCheckCodeSuccess(RegistPhoneActivity activity) {
		activity.hideLoading(activity.progressContainer);
		Intent intent = new Intent(activity, RegistActivity.class);
		// The trimmed phone number is passed as the "phone" extra, and finishing afterwards takes
		// this page out of the back stack.
		intent.putExtra("phone", activity.phoneEdit.getText().toString()
				.trim());
		activity.startActivity(intent);
		activity.finish();
	}

	/** 手机号验证失败 */
	static void onCheckCodeFailed(RegistPhoneActivity activity, String msg) {
		activity.hideLoading(activity.progressContainer);
		// An empty or null message falls back to a fixed failure text, so the toast is never
		// blank.
		String text = TextUtils.isEmpty(msg) ? "\u624b\u673a\u53f7\u9a8c\u8bc1\u5931\u8d25"
				: msg;
		Toast.makeText(activity.getApplicationContext(), text,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Builds the layout, wires the title bar, both inputs, the buttons and the terms link, then
	 * creates the handler before the SMS observer, because the observer is given that handler.
	 */
	@Override
	protected final void init() {
		// 内容
		setContentView(R.layout.registphone);
		progressContainer = (ViewGroup) findViewById(R.id.progress_container);

		// 标题栏
		((TextView) findViewById(R.id.jq_top_title))
				.setText(R.string.register_phone);
		// INVISIBLE rather than GONE keeps the share slot's space in the title bar.
		findViewById(R.id.jq_top_share).setVisibility(View.INVISIBLE);
		findViewById(R.id.jq_top_back).setOnClickListener(this);

		// 手机号码输入框
		View phoneCont = findViewById(R.id.input_regist_phone);
		// Both inputs use the same reg_et and reg_input_clean_icon ids, so each lookup is made
		// inside its own container to get the right view.
		phoneEdit = (EditText) phoneCont.findViewById(R.id.reg_et);
		phoneEdit.setTextColor(Color.BLACK);
		phoneEdit.setHintTextColor(Color.GRAY);
		phoneEdit.setHint(R.string.phone_hint);
		bindInputField(phoneEdit,
				phoneCont.findViewById(R.id.reg_input_clean_icon));

		// 验证码输入框
		View codeCont = findViewById(R.id.input_regist_code);
		codeEdit = (EditText) codeCont.findViewById(R.id.reg_et);
		codeEdit.setTextColor(Color.BLACK);
		codeEdit.setHintTextColor(Color.GRAY);
		codeEdit.setHint(R.string.code_hint);
		bindInputField(codeEdit,
				codeCont.findViewById(R.id.reg_input_clean_icon));

		// 发送验证码按钮
		sendCodeButton = (Button) findViewById(R.id.regist_phone_send_btn);
		sendCodeButton.setOnClickListener(this);
		// 下一步按钮
		findViewById(R.id.regist_phone_next_step_btn).setOnClickListener(this);

		// 服务条款
		TextView service = (TextView) findViewById(R.id.regist_phone_agree_tv);
		service.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		service.setOnClickListener(this);
		agreeCheckBox = (CheckBox) findViewById(R.id.regist_phone_agree_cb);

		// 消息处理
		handler = new RegistPhoneHandler(this);

		// 随时监控短信，自动提取短信中的验证码
		if (smsObserver == null) {
			// The null check keeps a repeated init from registering a second observer. Passing
			// true also reports changes under child URIs of the SMS provider.
			smsObserver = new SmsCodeObserver(this, handler, codeEdit);
			getContentResolver().registerContentObserver(
					Uri.parse("content://sms/"), true, smsObserver);
		}
	}

	/**
	 * Unregisters the SMS observer and clears the field, so a later init can register a fresh one.
	 */
	@Override
	protected final void onRelease() {

		// 取消对短信验证码的监听
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
			smsObserver = null;
		}
	}

	/** 检验用户输入的手机号码是否有效 */
	private boolean isPhoneValid() {
		// Emptiness is checked before format, so at most one toast is shown per call. The result
		// is true only when the trimmed text is non-empty and passes StringUtil.isMobileNumber.
		boolean valid = true;
		String phone = phoneEdit.getText().toString().trim();
		// 手机号码为空
		if (TextUtils.isEmpty(phone)) {
			valid = false;
			Toast.makeText(getApplicationContext(), R.string.phone_hint,
					Toast.LENGTH_SHORT).show();
			// 手机号码格式错误
		} else if (!StringUtil.isMobileNumber(phone)) {
			valid = false;
			Toast.makeText(getApplicationContext(),
					"\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7",
					Toast.LENGTH_SHORT).show();
		}
		return valid;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 点击返回
		case R.id.jq_top_back:
			finish();
			break;

		// 发送验证码
		case R.id.regist_phone_send_btn:
			// 隐藏软键盘
			DisplayUtil.hideSoftInput(this);
			// 检验用户输入的手机号码格式是否正确
			if (isPhoneValid()) {
				// Progress is shown before the request so the send callbacks have a view to hide.
				showLoading(progressContainer, -1);
				String phone = phoneEdit.getText().toString().trim();
				sendRequest(new SendMobileCode(this, handler, phone));
			}
			break;

		// 下一步
		case R.id.regist_phone_next_step_btn:
			// 隐藏软键盘
			DisplayUtil.hideSoftInput(this);

			// 防止用户在请求数据当中重复点击下一步
			if (!isLoadingShowing(progressContainer)) {

				// 确认同意用户协议
				if (!agreeCheckBox.isChecked()) {
					// Checks run in order (agreement box, phone number, then code), and each
					// failure shows a toast and stops; this break leaves the whole switch.
					Toast.makeText(getApplicationContext(),
							"\u8bf7\u5148\u9605\u8bfb\u670d\u52a1\u6761\u6b3e",
							Toast.LENGTH_SHORT).show();
					break;
				}

				// 检验手机号码格式是否正确
				if (!isPhoneValid()) {
					break;
				}
				String phone = phoneEdit.getText().toString().trim();
				String code = codeEdit.getText().toString().trim();
				// A code that is empty after trimming only shows the hint. Otherwise progress is
				// shown, which also blocks this branch until it is hidden, and both trimmed values
				// are sent.
				if (code.equals("")) {
					Toast.makeText(getApplicationContext(),
							R.string.code_hint, Toast.LENGTH_SHORT).show();
				} else {
					showLoading(progressContainer, -1);
					sendRequest(new CheckMobileCodeRequest(this, handler,
							phone, code));
				}
			}
			break;

		// 查看服务条款
		case R.id.regist_phone_agree_tv:
			// Opens ServiceActivity without finishing, so Back returns here.
			startActivity(new Intent(this, ServiceActivity.class));
			break;

		default:
			break;
		}
	}
}
