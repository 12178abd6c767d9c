/*
 * Runnable that opens PayActivity from the paper exam fragment. It passes the PAPER ordinal both
 * as the "type" extra and as the request code, which comes back to the fragment's
 * onActivityResult.
 */
package com.velbelia.cma.fragment.h5;

import android.content.Intent;

import com.velbelia.cma.activity.PayActivity;
import com.velbelia.cma.activity.ProductType;

/** 试卷的支付页面 */
final class PaperExamPayLauncher implements Runnable {

	final PaperExamFragment fragment;

	/** 构造器 */
	PaperExamPayLauncher(PaperExamFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {

		Intent intent = new Intent(fragment.getActivity(), PayActivity.class);
		/** 产品类型 */
		intent.putExtra("type", ProductType.PAPER.ordinal());
		/** 使用类型作为请求码 */
		fragment.startActivityForResult(intent, ProductType.PAPER.ordinal());
	}
}
