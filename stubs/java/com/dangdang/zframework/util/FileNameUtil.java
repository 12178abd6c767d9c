// Stand-in for the zframework file name helper: a stable, file-system-safe name for a url.
package com.dangdang.zframework.util;

public final class FileNameUtil {

	private FileNameUtil() {
	}

	/** Every character other than a letter, digit, '.', '-' or '_' becomes '_'. */
	public static String toFileName(String url) {
		return url.replaceAll("[^A-Za-z0-9._-]", "_");
	}
}
