/*
 * Forwards screen-lifecycle and page-tracking events to the MobclickAgent analytics SDK, but only
 * while AppSettings.analyticsOff is false, so that flag switches every call off at once.
 */
package com.velbelia.cma.util;

import android.content.Context;

public final class AnalyticsHelper {
	public static void onResume(Context ctx) {
		if (!AppSettings.analyticsOff)
			com.umeng.analytics.MobclickAgent.onResume(ctx);
	}

	public static void onPageStart(String name) {
		if (!AppSettings.analyticsOff)
			com.umeng.analytics.MobclickAgent.onPageStart(name);
	}

	public static void onPause(Context ctx) {
		if (!AppSettings.analyticsOff)
			com.umeng.analytics.MobclickAgent.onPause(ctx);
	}

	public static void onPageEnd(String name) {
		if (!AppSettings.analyticsOff)
			com.umeng.analytics.MobclickAgent.onPageEnd(name);
	}
}
