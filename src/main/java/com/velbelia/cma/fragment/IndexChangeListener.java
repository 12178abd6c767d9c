/*
 * Callback that receives a new question index; QuestionHandler calls it for message 0.
 */
package com.velbelia.cma.fragment;

public interface IndexChangeListener {
    void onIndexChanged(int index);
}
