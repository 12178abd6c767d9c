// Stand-in for a zframework helper (obfuscated name kept): screen facts of a context. Its only
// caller reads a() next to the touch's y and the page's scroll position and uses none of them, so
// a() is taken as a plain getter: the screen height in pixels.
package com.dangdang.zframework.b;

import android.content.Context;

public final class f {

	private final Context context;

	private f(Context context) {
		this.context = context;
	}

	public static f a(Context context) {
		return new f(context);
	}

	public int a() {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
