/*
 * Posts message 38 to the DiscussionAdapter's handler for a reply's up control. The position
 * counts the topic row, so arg1 = position - 1 is the index into replies. For example, list
 * position 1 sends 0.
 */
package com.velbelia.cma.adapter;

import android.os.Message;
import android.view.View;

final class ReplyUpClickListener implements View.OnClickListener {
    
    final DiscussionAdapter owner;
    
    private final int position;
    
    ReplyUpClickListener(DiscussionAdapter adapter, int pos) {
        owner = adapter;
        position = pos;
    }

    @Override
    public final void onClick(View v) {
        Message msg = owner.handler.obtainMessage(38);
        msg.arg1 = position-1;
        owner.handler.sendMessage(msg);
    }

}
