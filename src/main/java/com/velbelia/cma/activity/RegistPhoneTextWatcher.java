/*
 * Toggles the phone screen's clear button with the field's content: visible for one or more
 * characters, invisible for none. Only afterTextChanged reacts, so the button shows the text as it
 * is once an edit is done.
 */
package com.velbelia.cma.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class RegistPhoneTextWatcher implements TextWatcher {
  final RegistPhoneActivity activity;
  private final View clearButton;

  RegistPhoneTextWatcher(RegistPhoneActivity activity, View clearButton) {
    this.activity = activity;
    this.clearButton = clearButton;
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public final void afterTextChanged(Editable s) {
    if (s.toString().length() > 0) {
      clearButton.setVisibility(View.VISIBLE);
    } else {
      // INVISIBLE keeps the button's space in the layout, so the field's width stays the same as
      // text comes and goes.
      clearButton.setVisibility(View.INVISIBLE);
    }
  }
};
