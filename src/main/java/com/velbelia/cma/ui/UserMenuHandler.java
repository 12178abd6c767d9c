/*
 * Handles logout request results for a UserMenuPopup on the thread its Handler is bound to,
 * holding the popup only weakly so a pending message does not keep it alive.
 */
package com.velbelia.cma.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dangdang.zframework.log.Logger;

import java.lang.ref.WeakReference;

/**
 * UserMenuPopup 界面 Http请求回调
 * 
 */

final class UserMenuHandler extends Handler {
	private final WeakReference< UserMenuPopup> ownerRef;

	UserMenuHandler(UserMenuPopup owner) {
		this.ownerRef = new WeakReference< UserMenuPopup>(owner);
	}

	@Override
	public final void handleMessage(Message msg) {
		// {Owner}对象已被系统垃圾回收
		final UserMenuPopup owner = this.ownerRef.get();
		if (owner == null) {
			return;
		}

		super.handleMessage(msg);

		try {
			// what 8 means the logout succeeded and the local session is cleared; what 7 means it
			// failed, with msg.obj carrying the error text; other values are ignored.
			switch (msg.what) {
				// 注销 成功
				case 8: {
					owner.activity.hideLoading(owner.container);
					owner.session.logout();
					Toast toast = Toast.makeText(owner.activity.getApplicationContext(), "注销成功", Toast.LENGTH_SHORT);
					toast.show();
					break;
				}
				// 注销 失败
				case 7: {
					String error = msg.obj.toString();
					owner.activity.hideLoading(owner.container);
					Toast toast = Toast.makeText(owner.activity.getApplicationContext(), "注销失败 " + error,
							Toast.LENGTH_SHORT);
					toast.show();
					break;
				}
			}
		}
		catch (Exception e) {
			// Failures in either branch are logged under the popup's tag and not thrown.
			Logger.d(owner.logTag, e.toString());
		}

	}

}
