/*
 * Acts on the update request's reply on the handler's thread. Code 9 carries an error text that is
 * shown as a toast. Code 10 carries an UpgradeInfo that either opens UpdateActivity or reports
 * that no update exists. Other codes are ignored.
 */
package com.velbelia.cma.data;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.velbelia.cma.R;
import com.velbelia.cma.activity.UpdateActivity;

import java.lang.ref.WeakReference;

final class UpdateCheckerHandler extends Handler {
	/**
	 * A weak reference keeps a pending message from holding the checker and its activity alive,
	 * and messages arriving after it is collected are dropped.
	 */
	private final WeakReference<UpdateChecker> ref;
	UpdateCheckerHandler(UpdateChecker checker) {
		ref = new WeakReference<UpdateChecker>(checker);
	}

	@Override
	public final void handleMessage(Message msg) {
		UpdateChecker checker = ref.get();
		if (checker != null) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case 9:
					String errorMsg = msg.obj.toString();
					checker.activity.hideLoading(checker.container);
					Toast.makeText(checker.activity.getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
					break;
				case 10:
					UpgradeInfo upgradeinfo = (UpgradeInfo) msg.obj;
					checker.activity.hideLoading(checker.container);
					checker.info = upgradeinfo;
					if (checker.info.hasUpdate()) {
						Intent intent = new Intent(checker.activity, UpdateActivity.class);
						intent.putExtra("info", checker.info);
						// The entry travels as its enum name(), not its label, so
						// UpdateEntry.valueOf can map it back.
						intent.putExtra("entry", checker.entry.name());
						checker.activity.startActivity(intent);
					} else {
						// A check started at app launch stays silent when there is no update,
						// while every other entry tells the user.
						if (checker.entry != UpdateEntry.Launch)
							Toast.makeText(checker.activity.getApplicationContext(), R.string.cma_no_update, Toast.LENGTH_SHORT)
									.show();
					}
				}
			} catch (Exception e) {
				// Any failure, such as a wrongly typed msg.obj, is only logged.
				com.dangdang.zframework.log.Logger.d(checker.getClass().getName(), e.toString());
			}
		}
	}
}
