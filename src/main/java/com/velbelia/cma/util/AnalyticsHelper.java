package com.velbelia.cma.util;

import android.content.Context;

public final class AnalyticsHelper {
	public static void onResume(Context ctx) {
		if (!AppSettings.analyticsOff)
			com.umeng.analytics.g.b(ctx);
	}

	public static void onPageStart(String name) {
		if (!AppSettings.analyticsOff)
			com.umeng.analytics.g.a(name);
	}

	public static void onPause(Context ctx) {
		if (!AppSettings.analyticsOff)
			com.umeng.analytics.g.a(ctx);
	}

	public static void onPageEnd(String name) {
		if (!AppSettings.analyticsOff)
			com.umeng.analytics.g.b(name);
	}
}
