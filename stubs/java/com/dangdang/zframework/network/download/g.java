// Stand-in for the zframework download manager (obfuscated name kept): a named download group.
package com.dangdang.zframework.network.download;

public final class g {

	private final String name;

	public g(String name) {
		this.name = name;
	}

	/** The group's name. */
	public String c() {
		return name;
	}
}
