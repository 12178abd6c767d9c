// Stand-in for a zframework helper (obfuscated name kept): the e-mail address check.
package com.dangdang.zframework.b;

import com.dangdang.zframework.util.ValidateUtil;

public final class l {

	private l() {
	}

	public static boolean b(String text) {
		return ValidateUtil.isEmail(text);
	}
}
