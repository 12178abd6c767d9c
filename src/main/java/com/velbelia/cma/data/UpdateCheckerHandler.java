package com.velbelia.cma.data;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.velbelia.cma.R;
import com.velbelia.cma.activity.UpdateActivity;

import java.lang.ref.WeakReference;

final class UpdateCheckerHandler extends Handler {
	private final WeakReference<UpdateChecker> ref;
	UpdateCheckerHandler(UpdateChecker checker) {
		ref = new WeakReference<UpdateChecker>(checker);
	}

	@Override
	public final void handleMessage(Message msg) {
		UpdateChecker act = ref.get();
		if (act != null) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case 9:
					String errorMsg = msg.obj.toString();
					act.activity.hideLoading(act.container);
					Toast.makeText(act.activity.getApplicationContext(), errorMsg, 0).show();
					break;
				case 10:
					UpgradeInfo upgradeinfo = (UpgradeInfo) msg.obj;
					act.activity.hideLoading(act.container);
					act.info = upgradeinfo;
					if (act.info.hasUpdate()) {
						Intent intent = new Intent(act.activity, UpdateActivity.class);
						intent.putExtra("info", act.info);
						intent.putExtra("entry", act.entry.name());
						act.activity.startActivity(intent);
					} else {
						if (act.entry != UpdateEntry.Launch)
							Toast.makeText(act.activity.getApplicationContext(), R.string.cma_no_update, 0)
									.show();
					}
				}
			} catch (Exception e) {
				com.dangdang.zframework.log.Logger.d(act.getClass().getName(), e.toString());
			}
		}
	}
}
