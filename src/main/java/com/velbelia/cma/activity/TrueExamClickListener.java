/*
 * Click listener whose action depends on the code fixed at construction: 10003 opens
 * ActiveCodeActivity for a result with request code 1, and any other code reloads the exam.
 */
package com.velbelia.cma.activity;

import android.content.Intent;
import android.view.View;

final class TrueExamClickListener implements View.OnClickListener {
	private final int code;
	final TrueExamActivity activity;

	TrueExamClickListener(TrueExamActivity activity, int code) {
		this.activity = activity;
		this.code = code;
	}

	public void onClick(View v) {
		if (code == 10003) {
			Intent intent = new Intent(this.activity, ActiveCodeActivity.class);
			activity.startActivityForResult(intent,1);
		} else
			this.activity.loadExam();
	}
}
