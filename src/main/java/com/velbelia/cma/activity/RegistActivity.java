/*
 * Collects email, password, a password confirmation and an optional invite code for a new account,
 * along with the phone number passed in by the caller. onClick checks the fields in order and
 * stops at the first problem with a toast. When all checks pass, it shows loading and sends
 * RegisterRequest. Replies arrive through RegistHandler. onRegistSuccess saves the user with
 * AppSettings and finishes with RESULT_OK. onRegistFailed only hides the loading view and shows a
 * message.
 */
package com.velbelia.cma.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.cma.R;
import com.velbelia.cma.base.MyBaseActivity;
import com.velbelia.cma.data.UserInfo;
import com.velbelia.cma.request.RegisterRequest;
import com.velbelia.cma.util.AppSettings;

/**
 * Every input row uses the same editText and clear_button ids, found inside its own row view. The
 * lint check for that pattern is suppressed.
 */
@SuppressLint("CutPasteId")
public class RegistActivity extends MyBaseActivity implements OnClickListener {
	private EditText emailEdit, passwordEdit, confirmPasswordEdit,
			inviteCodeEdit;
	ViewGroup container;
	/**
	 * Read from the "phone" extra and sent with the request. It is null if the extra is missing.
	 */
	private String phone;
	private Handler handler;

	/**
	 * Pairs an input with its clear button. The invite code field is the only input without one.
	 */
	private void bindClearButton(EditText editText, View clearButton) {
		editText.addTextChangedListener(new RegistTextWatcher(this,
				clearButton));
		clearButton
				.setOnClickListener(new RegistClearClickListener(this, editText));
	}

	/**
	 * 注册成功，保存用户信息并返回
	 */
	static void onRegistSuccess(RegistActivity activity, UserInfo user) {
		activity.hideLoading(activity.container);
		// The user is saved before the screen finishes, so the caller sees it once RESULT_OK
		// arrives.
		new AppSettings(activity).saveUserInfo(user);
		Toast.makeText(activity.getApplicationContext(), "注册成功",
				Toast.LENGTH_SHORT).show();
		activity.setResult(RESULT_OK);
		activity.finish();
	}

	static void onRegistFailed(RegistActivity activity, String message) {
		activity.hideLoading(activity.container);
		// A null or empty message falls back to a generic failure text.
		String text = TextUtils.isEmpty(message) ? "注册失败" : message;
		Toast.makeText(activity.getApplicationContext(), text,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	protected final void init() {
		setContentView(R.layout.registerpw);

		container = (ViewGroup) findViewById(R.id.parent_layout);
		// Not checked here. It is passed to the request as received.
		phone = getIntent().getStringExtra("phone");

		TextView textView_title = (TextView) findViewById(R.id.title_text);
		textView_title.setText(R.string.fill_info);

		findViewById(R.id.btn_test_tab).setVisibility(View.INVISIBLE);
		findViewById(R.id.back_button).setOnClickListener(this);

		View emailRow = findViewById(R.id.linear_tip_email);
		emailEdit = (EditText) emailRow.findViewById(R.id.editText);
		emailEdit.setTextColor(Color.BLACK);
		emailEdit.setHintTextColor(Color.GRAY);
		emailEdit.setHint(R.string.email_hint);
		bindClearButton(emailEdit, emailRow.findViewById(R.id.clear_button));
		View passwordRow = findViewById(R.id.linear_tip_pas);
		passwordEdit = (EditText) passwordRow.findViewById(R.id.editText);
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordEdit.setTextColor(Color.BLACK);
		passwordEdit.setHintTextColor(Color.GRAY);
		passwordEdit.setHint(R.string.pass_hint);
		bindClearButton(passwordEdit, passwordRow.findViewById(R.id.clear_button));
		View confirmPasswordRow = findViewById(R.id.linear_tip_pas2);
		confirmPasswordEdit = (EditText) confirmPasswordRow.findViewById(R.id.editText);
		confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		confirmPasswordEdit.setTextColor(Color.BLACK);
		confirmPasswordEdit.setHintTextColor(Color.GRAY);
		confirmPasswordEdit.setHint(R.string.conf_hint);
		bindClearButton(confirmPasswordEdit,
				confirmPasswordRow.findViewById(R.id.clear_button));
		View inviteCodeRow = findViewById(R.id.linear_tip_invitation);
		inviteCodeEdit = (EditText) inviteCodeRow.findViewById(R.id.editText);
		inviteCodeEdit.setTextColor(Color.BLACK);
		inviteCodeEdit.setHintTextColor(Color.GRAY);
		inviteCodeEdit.setHint("输入邀请码，非必填");
		findViewById(R.id.button_regpw_sub).setOnClickListener(this);
		// Created after the inputs are set up. Submit clicks use it when building the request.
		handler = new RegistHandler(this);

	}

	@Override
	protected final void onRelease() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		// 提交注册资料
		case R.id.button_regpw_sub: {
			com.dangdang.zframework.util.DisplayUtil.hideSoftInput(this);
			// The loading view stays up while a request is pending, so repeated taps are ignored
			// until a callback hides it.
			if (isLoadingShowing(container))
				break;
			// Input is trimmed, so a field of only spaces counts as empty.
			String email = emailEdit.getText().toString().trim();
			if (email.equals("")) {
				Toast.makeText(getApplicationContext(), R.string.email_hint,
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (!com.dangdang.zframework.b.l.b(email)) {
				Toast.makeText(getApplicationContext(), "请输入正确的邮箱地址",
						Toast.LENGTH_SHORT).show();
				break;
			}
			String password = passwordEdit.getText().toString().trim();
			if (password.equals("")) {
				Toast.makeText(getApplicationContext(), R.string.pass_hint,
						Toast.LENGTH_SHORT).show();
				break;
			}
			String confirmPassword = confirmPasswordEdit.getText().toString().trim();
			if (confirmPassword.equals("")) {
				Toast.makeText(getApplicationContext(), R.string.conf_hint,
						Toast.LENGTH_SHORT).show();
				break;
			}
			// Both values are compared after trimming, so passwords that differ only in
			// surrounding spaces count as equal.
			if (!password.equals(confirmPassword)) {
				Toast.makeText(getApplicationContext(), "密码不一致",
						Toast.LENGTH_SHORT).show();
				break;
			}
			showLoading(container, -1);
			// The invite code is optional and is sent trimmed, possibly empty.
			sendRequest(new RegisterRequest(this, handler, email, password, phone, inviteCodeEdit.getText().toString().trim()));
			break;
		}
		default:
			break;
		}
	}

}
