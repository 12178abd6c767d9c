// Stand-in for the zframework string helpers: the mobile number check (see util.ValidateUtil).
package com.dangdang.zframework.utils;

import com.dangdang.zframework.util.ValidateUtil;

public final class StringUtil {

	private StringUtil() {
	}

	public static boolean isMobileNumber(String text) {
		return ValidateUtil.isPhoneNumber(text);
	}
}
