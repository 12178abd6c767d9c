// Stand-in for a zframework helper (obfuscated name kept): Base64 encoding (standard alphabet,
// padded, no line breaks).
package com.dangdang.zframework.b;

import android.util.Base64;

public final class a_2 {

	private a_2() {
	}

	public static byte[] a(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}
}
