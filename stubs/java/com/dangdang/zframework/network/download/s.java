// Stand-in for the zframework download manager (obfuscated name kept): a download task, i.e. a url
// fetched into a file.
package com.dangdang.zframework.network.download;

import java.io.File;

public abstract class s {

	/** A task flag this stand-in does not consult. */
	public abstract boolean a();

	/** Bytes already in the file; the download resumes from here when > 0. */
	public abstract long a_();

	/** Expected total size, used when the server sends no length. */
	public abstract long b_();

	/** The target file. */
	public abstract File d();

	/** The url, also the task's key in events. */
	public abstract String e();
}
