/*
 * Click handler on the phone registration screen that sets the given input field to an empty
 * string on each tap, which in turn notifies any text watchers attached to that field.
 */
package com.velbelia.cma.activity;

import android.view.View;
import android.widget.EditText;

/**
 * 给输入框添加清除内容的选择
 */
final class RegistPhoneClearClickListener implements View.OnClickListener {
  final RegistPhoneActivity activity;
  private final EditText input;

  RegistPhoneClearClickListener(RegistPhoneActivity activity, EditText input) {
    this.activity = activity;
    this.input = input;
  }

  @Override
  public final void onClick(View v) {
    input.setText("");
  }
};
