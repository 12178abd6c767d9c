/*
 * Splash page kept up for at least three seconds. startTime holds the earliest moment to leave. A
 * stored user who is not newly logged in gets a user-info request; onUserInfoResult saves any
 * returned login id, then posts message 0 after whatever splash time remains. Without that
 * request, message 0 is posted after a fixed 3000 ms. The first back press is swallowed.
 */
package com.velbelia.cma.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.velbelia.cma.MainActivity;
import com.velbelia.cma.R;
import com.velbelia.cma.base.MyBaseActivity;
import com.velbelia.cma.data.UserInfo;
import com.velbelia.cma.request.GetUserInfo;
import com.velbelia.cma.util.AppSettings;

public class GuideActivity extends MyBaseActivity {
	Handler handler;
	AppSettings session;
	long startTime;
	private UserInfo user;

	// Opens the main page and closes the guide
	static void goToMain(GuideActivity activity) {
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}

	// Stores the loaded user data and waits until the splash time is over
	static void onUserInfoResult(GuideActivity activity, String loginId) {
		if (!TextUtils.isEmpty(loginId)) {
			activity.session.saveNewLoginId(loginId);
		}
		// E.g. a result arriving 1200 ms after init leaves 1800 ms to wait; a late result posts
		// message 0 at once.
		long remaining = activity.startTime - System.currentTimeMillis();
		if (remaining > 0L) {
			activity.handler.sendEmptyMessageDelayed(0, remaining);
		} else {
			activity.handler.sendEmptyMessage(0);
		}
	}

	@Override
	protected final void init() {
		setContentView(R.layout.start);
		handler=new GuideActivityHandler(this);
		session=new AppSettings(this);
		startTime=System.currentTimeMillis()+3000;
		user=session.getUserInfo();
		boolean existUser=user!=null;
		boolean hasSent=false;
		if(existUser&&!session.isNewLogin()){
			sendRequest(new GetUserInfo(this, handler));
			hasSent=true;
		}
		if(!hasSent){
			handler.sendEmptyMessageDelayed(0, 3000);
		}
	}
	
	@Override
	protected final void onRelease() {
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a non-repeated back press is consumed; other keys and repeats go to the default
		// handling.
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
