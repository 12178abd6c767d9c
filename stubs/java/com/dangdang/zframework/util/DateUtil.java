// Stand-in for the zframework date helpers: milliseconds formatted with a SimpleDateFormat pattern.
package com.dangdang.zframework.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class DateUtil {

	private DateUtil() {
	}

	/** In the default time zone. */
	public static String format(long millis, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	/** In the time zone of the given id, e.g. "GMT+8". */
	public static String format(long millis, String pattern, String timeZone) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setTimeZone(TimeZone.getTimeZone(timeZone));
		return format.format(new Date(millis));
	}
}
