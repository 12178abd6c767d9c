/*
 * Names where an update flow started; each constant carries a label, but the intents here pass
 * name().
 */
package com.velbelia.cma.data;

public enum UpdateEntry {
	Default("default"), Detail("detail"), Install("install"), Launch("applaunch");
	public String label;

	UpdateEntry(String label) {
		this.label = label;
	}
}
