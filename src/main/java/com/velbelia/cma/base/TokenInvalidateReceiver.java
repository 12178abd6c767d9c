/*
 * Handles the token-invalidation broadcast for one base activity. The MainActivity logs the user
 * out, shows an expiry toast and opens the login screen, while any other base activity just
 * finishes.
 */
package com.velbelia.cma.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.velbelia.cma.MainActivity;
import com.velbelia.cma.activity.LoginActivity;
import com.velbelia.cma.util.AppSettings;

final class TokenInvalidateReceiver extends BroadcastReceiver {

	TokenInvalidateReceiver(MyBaseActivity myBaseActivity) {
		super();
		activity = myBaseActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Actions other than cma_token_invalidate are ignored.
		if ("cma_token_invalidate".equals(intent.getAction())) {
			if (activity instanceof MainActivity) {
				AppSettings appSettings = new AppSettings(activity);
				appSettings.logout();
				Toast.makeText(activity.getApplicationContext(), "登录信息已过期，请您重新登录", Toast.LENGTH_SHORT).show();
				activity.startActivity(new Intent(activity, LoginActivity.class));
			} else {
				activity.finish();
            }
		}
	}
	final MyBaseActivity activity;
}
