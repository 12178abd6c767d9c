/*
 * Shows a clear button while the watched text holds at least one character and hides it when the
 * text is empty. Only the after-change hook does anything.
 */
package com.velbelia.cma.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ClearButtonWatcher implements TextWatcher {

	private final View clearButton;
	final LoginActivity activity;
	
	ClearButtonWatcher(LoginActivity activity, View clearButton) {
		this.activity = activity;
		this.clearButton = clearButton;
	}
	
	@Override
	public final void afterTextChanged(Editable editable) {
		if (editable.toString().length() > 0) {
			// For example, typing "a" into an empty field gives length 1 and shows the button, and
			// deleting it gives 0 and hides it.
			clearButton.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the button's space in the layout, so hiding it does not shift the
			// field.
			clearButton.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {}
}
