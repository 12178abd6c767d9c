/*
 * Copies an edit field's text into a QuestionItemFragment's answer array on every change; only the
 * after-change callback does any work.
 */
package com.velbelia.cma.fragment;

import android.text.Editable;
import android.text.TextWatcher;

final class AnswerTextWatcher implements TextWatcher {

    final QuestionItemFragment fragment;

    AnswerTextWatcher(
            QuestionItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Reads fragment.index at each edit, so the trimmed text overwrites whichever slot is
        // current and the array always holds the latest text.
        fragment.answers[fragment.index] = s.toString().trim();
    }
}
