/*
 * Notified when a payment result reports success.
 */
package com.velbelia.cma.util;

public abstract interface PayCallback {
	public abstract void onPaySuccess();
}
