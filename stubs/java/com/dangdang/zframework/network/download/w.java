// Stand-in for the zframework download manager (obfuscated name kept): download listener. Called on
// the download thread.
package com.dangdang.zframework.network.download;

public interface w {

	/** Progress. */
	void a(v event);

	/** Stopped before the end. */
	void b(v event);

	/** Finished. */
	void c(v event);

	/** Total size known. */
	void d(v event);

	/** Failed. */
	void e(v event);
}
