/*
 * Records the chosen option for the current question when a radio button is checked, then asks the
 * fragment's handler to act on it half a second later.
 */
package com.velbelia.cma.fragment;

import android.os.Message;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

final class QuestionItemRadioListener implements OnCheckedChangeListener {
	final QuestionItemFragment owner;
	
	QuestionItemRadioListener(QuestionItemFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onCheckedChanged(RadioGroup group,
			int checkedId) {
		// save answer
		int radioId = group.getCheckedRadioButtonId();
        // The checked button's id is mapped to its label; an id absent from optionLabels stores
        // null as the answer.
        owner.answers[owner.index] = owner.optionLabels.get(radioId);
        
        Message delayMsg = owner.handler.obtainMessage(
        		0,
        		owner.index , 0);
        owner.handler.sendMessageDelayed(delayMsg, 500);
	}
}
