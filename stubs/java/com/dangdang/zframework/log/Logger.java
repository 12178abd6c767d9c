// Stand-in for the zframework logger: static calls written to android.util.Log.
package com.dangdang.zframework.log;

import android.util.Log;

public final class Logger {

	private static final String TAG = "zframework";

	private Logger() {
	}

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(String.valueOf(tag), String.valueOf(msg));
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(String.valueOf(tag), String.valueOf(msg));
	}

	public static void warn(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}
}
