// Stand-in for the zframework misc helpers: hiding the soft keyboard (see DisplayUtil).
package com.dangdang.zframework.util;

import android.app.Activity;

public final class Utils {

	private Utils() {
	}

	public static void hideSoftKeyboard(Activity activity) {
		DisplayUtil.hideSoftInput(activity);
	}
}
