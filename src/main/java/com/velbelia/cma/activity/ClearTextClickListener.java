/*
 * Click listener that empties the EditText given at construction, whichever view was clicked.
 */
package com.velbelia.cma.activity;

import android.view.View;
import android.widget.EditText;

final class ClearTextClickListener implements View.OnClickListener {
	private final EditText editText;
	final ActiveCodeActivity activity;

	ClearTextClickListener(ActiveCodeActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	public void onClick(View v) {
		this.editText.setText("");
	}
}
