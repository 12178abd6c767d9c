/*
 * Caches child views of either a topic row or a reply row for DiscussionAdapter. Each row type
 * fills only the fields its layout has, and the rest stay null.
 */
package com.velbelia.cma.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class DiscussionViewHolder {

    final DiscussionAdapter owner;
    
    DiscussionViewHolder(DiscussionAdapter adapter) {
        owner = adapter;
    }
    
    ImageView avatarView;
    ImageView imageView;
    TextView nameView;
    TextView timeView;
    TextView contentView;
    /**
     * In reply rows this holds the up control rather than a count.
     */
    TextView countView;
    TextView replyView;
    View footerView;
    View dividerView;
    
    TextView quoteView;
}
