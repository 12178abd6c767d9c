/*
 * Opens MainActivity when a "cma_update_plan" broadcast arrives; connectivity changes are matched
 * but ignored.
 */
package com.velbelia.cma.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.velbelia.cma.MainActivity;

/**
 * 广播接收器
 */
public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// 收到更新计划的广播时打开主界面
		if ("cma_update_plan".equals(intent.getAction())) {
			Intent i = new Intent(context, MainActivity.class);
			// A receiver's context is not an Activity, so starting an activity from it needs a new
			// task.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			// 网络变化时不做处理
		}
	}

}
