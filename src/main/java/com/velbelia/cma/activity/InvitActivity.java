/*
 * Shows the signed-in user's invitation code and lets them share it as plain text. init sends
 * anyone without stored user info to the login page and closes. Otherwise it shows the loading
 * view and requests the code with the user's token. onCodeLoaded fills the code view or, for an
 * empty code, shows an error and closes. The share button reads the code back from that view.
 */
package com.velbelia.cma.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.cma.R;
import com.velbelia.cma.base.MyBaseActivity;
import com.velbelia.cma.data.UserInfo;
import com.velbelia.cma.request.FriendCodeRequest;
import com.velbelia.cma.util.AppSettings;

public class InvitActivity extends MyBaseActivity implements View.OnClickListener {
	
	/**
	 * Package-visible, with codeView, so the static callbacks can reach them.
	 */
	ViewGroup loadingView;
	private Handler handler;
	TextView codeView;

	// Shows the message and closes the page
	static void showMessageAndFinish(InvitActivity activity, String msg) {
		Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
		activity.finish();
	}

	// Shows the loaded invitation code, or closes the page if there is none
	static void onCodeLoaded(InvitActivity activity, String code) {
		if (TextUtils.isEmpty(code)) {
			Toast.makeText(activity.getApplicationContext(), "获取邀请码失败，请稍后重试", Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
			activity.hideLoading(activity.loadingView);
			activity.codeView.setText(code);
		}
	}
	
	@Override
	protected final void init() {
		AppSettings session=new AppSettings(this);
		UserInfo  userInfo=session.getUserInfo();
		// Returns before setContentView, so no views are looked up on a page that is closing.
		if(userInfo==null){
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.ac_invit);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.right_option).setVisibility(View.GONE);
		((TextView)findViewById(R.id.title)).setText(R.string.ac_invit_title);
		findViewById(R.id.invit_next).setOnClickListener(this);
		// The code is shown in the view with id indicator_number in this layout.
		codeView=(TextView) findViewById(R.id.indicator_number);
		loadingView=(ViewGroup) findViewById(R.id.loading_parent);
		// Stays visible until onCodeLoaded gets a non-empty code.
		showLoading(loadingView, -1);
		handler=new InvitActivityHandler(this);
		// The request is made with the stored user's token.
		String token=userInfo.token;
		sendRequest(new FriendCodeRequest(this, handler,token));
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
		case R.id.invit_next:{
			String invitCode=codeView.getText().toString();
			// The view is empty until the code loads, so an early click does nothing.
			if(!TextUtils.isEmpty(invitCode)){
				String title=getString(R.string.ac_invit_title);
				String content="嗨，我在使用CMA助手，给你个邀请码，"+invitCode;
				// Builds a plain-text share with a fixed subject and the code appended to the
				// message, shown in a chooser titled with the page title.
				Intent intent=new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, "欢迎使用CMA助手");
				intent.putExtra(Intent.EXTRA_TEXT, content);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(intent, title));
			}
			break;
		}
		}
	}
}
