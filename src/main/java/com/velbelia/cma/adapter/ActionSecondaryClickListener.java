/*
 * Click listener for an action row's secondary button. It posts message 1 to the owning adapter's
 * handler, with the row position captured at bind time in arg1.
 */
package com.velbelia.cma.adapter;

import android.os.Message;
import android.view.View;

final class ActionSecondaryClickListener implements View.OnClickListener {
    
    final ActionListAdapter owner;
    
    private final int position;
    
    ActionSecondaryClickListener(ActionListAdapter adapter, int pos) {
        owner = adapter;
        position = pos;
    }

    @Override
    public final void onClick(View v) {
        Message msg = owner.handler.obtainMessage(1);
        msg.arg1 = position;
        owner.handler.sendMessage(msg);
    }

}
