/*
 * Login form taking a phone number or an email and a password. Both inputs sit in reused
 * clear-text containers, so each is found by the same child id under a different parent, and each
 * gets a watcher and a clear button. onClick checks the trimmed inputs in order, shows the loading
 * view and sends the request. The static success method hides the loading view, stores the user
 * info and closes. The failure one hides it and shows the given message or a default.
 */
package com.velbelia.cma.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.cma.R;
import com.velbelia.cma.base.MyBaseActivity;
import com.velbelia.cma.data.UserInfo;
import com.velbelia.cma.request.LoginRequest;
import com.velbelia.cma.util.AppSettings;
import com.dangdang.zframework.util.DisplayUtil;
import com.dangdang.zframework.util.ValidateUtil;

public class LoginActivity extends MyBaseActivity implements View.OnClickListener{
	private EditText phoneInput;
	private EditText passwordInput;
	private Handler handler;
	ViewGroup loadingView;
	
	/**
	 * The watcher is given the clear button and the click listener the input, one pair per field.
	 */
	private void bindClearButton(EditText input,View clearButton){
		input.addTextChangedListener(new ClearButtonWatcher(this, clearButton));
		clearButton.setOnClickListener(new LoginClearClickListener(this,input));
	}

	// Saves the logged-in user and closes the page
	static void onLoginSuccess(LoginActivity activity, UserInfo userInfo) {
		activity.hideLoading(activity.loadingView);
		new AppSettings(activity).saveUserInfo(userInfo);
		// The success message is given by a raw string resource id.
		Toast.makeText(activity.getApplicationContext(), 2131296310, Toast.LENGTH_SHORT).show();
		activity.finish();
	}

	// Shows the error message, or the default one when it is empty
	static void onLoginFailed(LoginActivity activity, String msg) {
		activity.hideLoading(activity.loadingView);
		// An empty or null message falls back to a string given by a raw resource id.
		String text = TextUtils.isEmpty(msg) ? activity.getString(2131296309) : msg;
		Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * clear_text_edit and clear_text_button are each looked up twice under different containers,
	 * which lint would flag as a copy error.
	 */
	@SuppressLint("CutPasteId")
	@Override
	protected final void init() {
		setContentView(R.layout.ac_login);
		loadingView=(ViewGroup) findViewById(R.id.loading_parent);
		((TextView)findViewById(R.id.title)).setText(R.string.act_login_button_login);
		findViewById(R.id.right_option).setVisibility(View.INVISIBLE);
		findViewById(R.id.back).setOnClickListener(this);
		View phoneInputContainer=findViewById(R.id.phone_input);
		phoneInput=(EditText) phoneInputContainer.findViewById(R.id.clear_text_edit);
		phoneInput.setTextColor(Color.BLACK);
		phoneInput.setHintTextColor(Color.GRAY);
		phoneInput.setHint(R.string.act_login_phone_hint);
		View phoneClearButton=phoneInputContainer.findViewById(R.id.clear_text_button);
		bindClearButton(phoneInput, phoneClearButton);
		View pwdInputContainer=findViewById(R.id.password_input);
		passwordInput=(EditText) pwdInputContainer.findViewById(R.id.clear_text_edit);
		// Masks the password as it is typed.
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordInput.setTextColor(Color.BLACK);
		passwordInput.setHintTextColor(Color.GRAY);
		passwordInput.setHint(R.string.act_login_password_hint);
		View passwordClearButton=pwdInputContainer.findViewById(R.id.clear_text_button);
		bindClearButton(passwordInput, passwordClearButton);
		findViewById(R.id.login).setOnClickListener(this);
		findViewById(R.id.regist_now).setOnClickListener(this);
		handler=new LoginActivityHandler(this);
	}

	@Override
	protected final void onRelease() {
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.login:
			DisplayUtil.hideSoftInput(this);
			// While the loading view is shown a request is in flight, so a second tap sends
			// nothing; the keyboard is hidden either way.
			if(isLoadingShowing(loadingView)){
				return;
			}
			String phone=phoneInput.getText().toString().trim();
			if(phone.equals("")){
				Toast.makeText(getApplicationContext(), R.string.act_login_phone_hint, Toast.LENGTH_SHORT).show();
				return;
			}
			// Either format passes; an entry that is neither shows the format message and stops
			// before the password is checked.
			boolean isPhone=ValidateUtil.isPhoneNumber(phone);
			boolean isEmail=ValidateUtil.isEmail(phone);
			if(!isPhone&&!isEmail){
				Toast.makeText(getApplicationContext(), "请输入正确的邮箱或手机号", Toast.LENGTH_SHORT).show();
				return;
			}
			// The password is trimmed too, so leading and trailing spaces are not sent.
			String password=passwordInput.getText().toString().trim();
			if(password.equals("")){
				Toast.makeText(getApplicationContext(), R.string.act_login_password_hint, Toast.LENGTH_SHORT).show();
				return;
			}
			showLoading(loadingView, -1);
			sendRequest(new LoginRequest(this, handler, phone, password));
			break;
		case R.id.regist_now:
			// Registering replaces this page rather than stacking on it.
			startActivity(new Intent(this,RegistPhoneActivity.class));
			finish();
			break;
		}
	}
}
