// Stand-in for the zframework validation helpers: mobile number and e-mail address checks.
package com.dangdang.zframework.util;

import android.util.Patterns;

import java.util.regex.Pattern;

public final class ValidateUtil {

	/** A mainland China mobile number: 11 digits starting with 1. */
	private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

	private ValidateUtil() {
	}

	public static boolean isPhoneNumber(String text) {
		return text != null && MOBILE.matcher(text).matches();
	}

	public static boolean isEmail(String text) {
		return text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
	}
}
