/*
 * Lets a logged-in user redeem an activation code. init either sends the user to the login screen
 * when no user info is stored, or builds the input form and the handler. A submit click trims the
 * input, shows loading and sends an ActiveCouponRequest that carries that handler. onActiveFailed
 * hides the loading view and shows the error, while onActiveSuccess returns RESULT_OK to the
 * caller and closes the page.
 */
package com.velbelia.cma.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.cma.R;
import com.velbelia.cma.base.MyBaseActivity;
import com.velbelia.cma.request.ActiveCouponRequest;
import com.velbelia.cma.util.AppSettings;
import com.dangdang.zframework.util.DisplayUtil;

/**
 * 激活码页面
 * 
 * 
 */
public class ActiveCodeActivity extends MyBaseActivity implements View.OnClickListener {

	private EditText codeInput;

	private Button submitButton;

	/**
	 * Created only in the logged-in branch of init and handed to the activation request, so it
	 * stays null when init redirects to login.
	 */
	private Handler handler;

	ViewGroup loadingContainer;

	/**
	 * 激活失败：隐藏加载并提示
	 */
	void onActiveFailed(String msg) {
		// This hides the indicator that onClick showed on the same container before the request
		// was sent.
		hideLoading(loadingContainer);
		Toast.makeText(getApplicationContext(), "激活失败 " + msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 激活成功：提示后返回结果并关闭页面
	 */
	void onActiveSuccess(String msg) {
		// A null or empty message falls back to the default success text.
		String text = TextUtils.isEmpty(msg) ? "激活成功" : msg;
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
		// A caller that started this page for a result gets RESULT_OK only here; leaving with the
		// back button keeps Android's default canceled result.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected final void init() {
		// 判断是否为登陆状态
		AppSettings settings = new AppSettings(this);
		// With no stored user info, no layout is set and the view fields stay null before the page
		// finishes.
		if (settings.getUserInfo() == null) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		} else {
			// 设置内容
			setContentView(R.layout.active_code_activity);
			View backButton = findViewById(R.id.btn_title_left);
			backButton.setOnClickListener(this);
			// 隐藏右侧按钮
			findViewById(R.id.btn_title_right).setVisibility(View.INVISIBLE);
			// 设置标题
			TextView titleView = (TextView) findViewById(R.id.label_title);
			titleView.setText(R.string.active_code_act_title);
			// 设置激活码输入框
			codeInput = (EditText) findViewById(R.id.et_input);
			codeInput.setTextColor(0xFF3B3B3B);
			codeInput.setSingleLine();
			codeInput.setHintTextColor(0xFFCCCCCC);
			codeInput.setHint("请输入您的激活码");
			// 设置清理按钮事件
			View clearButton = findViewById(R.id.ib_clear);
			
			codeInput.addTextChangedListener(new ActiveCodeTextWatcher(this,clearButton));
			
			clearButton.setOnClickListener(new ClearTextClickListener(this,codeInput));
			
			// 确定按钮
			submitButton = (Button) findViewById(R.id.btn_submit);
			submitButton.setOnClickListener(this);

			loadingContainer = (ViewGroup) findViewById(R.id.layout_root);

			// 获取handle
			handler = new ActiveCodeActivityHandler(this);
		}

	}
	
	
	@Override
	protected final void onRelease() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.btn_submit:
			// The code is trimmed so input made only of spaces counts as empty and is rejected by
			// the check below.
			String code = codeInput.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				Toast.makeText(getApplicationContext(), "请输入激活码", Toast.LENGTH_SHORT).show();
			} else {
				DisplayUtil.hideSoftInput(this);
				// The loading view is shown on the root layout. onActiveFailed hides it again,
				// while onActiveSuccess closes the page instead.
				showLoading(loadingContainer, -1);
				// 发送请求
				sendRequest(new ActiveCouponRequest(this, handler, code));
			}
			break;
		}
	}

}
