/*
 * Empties the EditText it was built with whenever the view it is attached to is clicked.
 */
package com.velbelia.cma.activity;

import android.view.View;
import android.widget.EditText;

final class LoginClearClickListener implements View.OnClickListener {

	private final EditText editText;
	final LoginActivity activity;
	
	LoginClearClickListener(LoginActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}
	
	@Override
	public final void onClick(View view) {
		// Setting empty text still notifies the field's TextWatchers of the change.
		editText.setText("");
	}
}
