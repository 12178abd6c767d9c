/*
 * Posts message 0 to the NoticeAdapter's handler, with arg1 set to the row position captured when
 * the row was bound.
 */
package com.velbelia.cma.adapter;

import android.os.Message;
import android.view.View;

final class NoticeItemClickListener implements View.OnClickListener {
    
    final NoticeAdapter owner;
    
    private final int position;
    
    NoticeItemClickListener(NoticeAdapter adapter, int pos) {
        owner = adapter;
        position = pos;
    }

    @Override
    public final void onClick(View v) {
        Message msg = owner.handler.obtainMessage(0);
        msg.arg1 = position;
        owner.handler.sendMessage(msg);
    }

}
