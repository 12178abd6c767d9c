// Stand-in for the zframework download manager (obfuscated name kept): a download event.
package com.dangdang.zframework.network.download;

public final class v {

	/** The task url (s.e()). */
	public final String a;
	public final Progress b;

	v(String url, long downloaded, long total) {
		a = url;
		b = new Progress(downloaded, total);
	}

	public static final class Progress {
		/** Bytes downloaded. */
		public final long a;
		/** Total bytes. */
		public final long b;

		Progress(long downloaded, long total) {
			a = downloaded;
			b = total;
		}
	}
}
