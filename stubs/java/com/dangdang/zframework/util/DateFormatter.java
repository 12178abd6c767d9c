// Stand-in for the zframework date helpers: formatting in a given time zone (see DateUtil).
package com.dangdang.zframework.util;

public final class DateFormatter {

	private DateFormatter() {
	}

	public static String format(long millis, String pattern, String timeZone) {
		return DateUtil.format(millis, pattern, timeZone);
	}
}
