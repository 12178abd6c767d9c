// Stand-in for the zframework download manager (obfuscated name kept): the process-wide manager
// holding one controller (t) per download group.
package com.dangdang.zframework.network.download;

import java.util.HashMap;
import java.util.Map;

public final class f {

	private static f instance;
	private final Map<String, t> groups = new HashMap<String, t>();

	private f() {
	}

	public static synchronized f a() {
		if (instance == null) {
			instance = new f();
		}
		return instance;
	}

	/** The group's controller, created on first use. */
	public synchronized t a(g group) {
		t controller = groups.get(group.c());
		if (controller == null) {
			controller = new t();
			groups.put(group.c(), controller);
		}
		return controller;
	}

	/** Stops the group's downloads and forgets it. */
	public synchronized void b(g group) {
		t controller = groups.remove(group.c());
		if (controller != null) {
			controller.stop();
		}
	}
}
