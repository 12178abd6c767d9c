/*
 * Runnable that starts MainActivity from the resource fragment's activity, using a plain intent
 * with no extras or flags.
 */
package com.velbelia.cma.fragment.h5;

import android.content.Intent;

import com.velbelia.cma.MainActivity;

/** 回到首页 */
final class ResMainLauncher implements Runnable {

	final ResFragment fragment;

	/** 构造器 */
	ResMainLauncher(ResFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {

		Intent intent = new Intent(fragment.getActivity(), MainActivity.class);
		fragment.startActivity(intent);
	}
}
