/*
 * Opens ImageActivity with the topic's imageUrl as the url extra when the topic image is tapped. A
 * null or empty imageUrl makes the tap do nothing. owner.post is read at tap time, not at bind
 * time.
 */
package com.velbelia.cma.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.velbelia.cma.activity.ImageActivity;

final class DiscussionImageClickListener implements View.OnClickListener {
    
    final DiscussionAdapter owner;
    
    DiscussionImageClickListener(DiscussionAdapter adapter) {
        owner = adapter;
    }

    @Override
    public final void onClick(View v) {
        if(!TextUtils.isEmpty(owner.post.imageUrl)) {
            Intent intent = new Intent(owner.context, ImageActivity.class);
            intent.putExtra("url", owner.post.imageUrl);
            owner.context.startActivity(intent);
        }
    }

}
