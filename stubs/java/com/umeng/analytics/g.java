// Stand-in for the Umeng analytics agent (obfuscated name kept): session and page calls that record
// nothing.
package com.umeng.analytics;

import android.content.Context;

public final class g {

	private g() {
	}

	/** Session paused. */
	public static void a(Context context) {
	}

	/** Session resumed. */
	public static void b(Context context) {
	}

	/** Page start. */
	public static void a(String page) {
	}

	/** Page end. */
	public static void b(String page) {
	}
}
