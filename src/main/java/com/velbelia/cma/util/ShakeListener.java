/*
 * Callback invoked by ShakeDetector when a shake is detected.
 */
package com.velbelia.cma.util;

public abstract interface ShakeListener {
	public abstract void onShake();
}
