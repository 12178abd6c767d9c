// Stand-in for a zframework helper (obfuscated name kept): a byte count as a readable size, e.g. "1.50MB".
package com.dangdang.zframework.b;

import java.util.Locale;

public final class h {

	private h() {
	}

	public static String a(long bytes) {
		if (bytes < 1024) {
			return bytes + "B";
		}
		if (bytes < 1024L * 1024) {
			return String.format(Locale.US, "%.2fKB", bytes / 1024.0);
		}
		if (bytes < 1024L * 1024 * 1024) {
			return String.format(Locale.US, "%.2fMB", bytes / (1024.0 * 1024));
		}
		return String.format(Locale.US, "%.2fGB", bytes / (1024.0 * 1024 * 1024));
	}
}
