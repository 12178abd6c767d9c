/*
 * Application base that owns one RequestManager and a static instance pointer for the framework.
 * onCreate finds its own process by matching the current pid against the running processes. In a
 * process whose name contains "bdservice_v1" it skips initRequestManager, leaving requestManager
 * and instance unset unless initRequestManager is called elsewhere.
 */
package com.dangdang.zframework;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;

import com.baidu.frontia.FrontiaApplication;
import com.dangdang.zframework.network.request.RequestManager;

public class BaseApplication extends FrontiaApplication {

	private static BaseApplication instance;
	private RequestManager requestManager;
	protected Typeface typeface;
	protected boolean isBdServiceProcess = false;

	public static BaseApplication getInstance()
	{
		return instance;
	}
	
	public void initRequestManager()
	{
		// Guarded by instance, so repeated calls create the manager only once until
		// releaseRequestManager clears both fields.
		if (instance == null) {
			instance = this;
			requestManager = new RequestManager(this);
		}
	}

	public final RequestManager getRequestManager() {
		return requestManager;
	}
	
	public final void releaseRequestManager()
	{
		// Clears instance too, so a later initRequestManager creates a fresh manager.
		requestManager.release();
		requestManager = null;
		instance = null;
	}
	
	

	public final Typeface getTypeface() {
		return typeface;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
				.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				if (appProcess.processName != null
						&& appProcess.processName.contains("bdservice_v1")) {
					isBdServiceProcess = true;
				}
				break;
			}
		}
		if (!isBdServiceProcess) {
			initRequestManager();
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
}
