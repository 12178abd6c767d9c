/*
 * Opens ImageActivity with the reply's imageUrl as the url extra. It holds the Reply captured at
 * bind time rather than a position. DiscussionAdapter attaches it only when thumbUrl is set, and
 * imageUrl itself is not checked here.
 */
package com.velbelia.cma.adapter;

import android.content.Intent;
import android.view.View;

import com.velbelia.cma.activity.ImageActivity;
import com.velbelia.cma.data.Reply;

final class ReplyImageClickListener implements View.OnClickListener {

    final DiscussionAdapter owner;

    private final Reply reply;

    ReplyImageClickListener(DiscussionAdapter adapter, Reply r) {
        owner = adapter;
        reply = r;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(owner.context, ImageActivity.class);
        intent.putExtra("url", reply.imageUrl);
        owner.context.startActivity(intent);
    }

}
