// Stand-in for the zframework image cache (obfuscated name kept): a source of a cache directory.
package com.dangdang.zframework.network.image.cache;

public abstract class a_2 {

	public a_2() {
	}

	/** The cache directory path. */
	public abstract String a();
}
