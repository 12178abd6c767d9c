/*
 * Caches a page-record row's views for PageRecordAdapter. extraView is bound to the layout's
 * replyDown view and shows reward points.
 */
package com.velbelia.cma.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class PageRecordViewHolder {

    final PageRecordAdapter owner;
    
    PageRecordViewHolder(PageRecordAdapter adapter) {
        owner = adapter;
    }
    
    ImageView avatarView;
    ImageView imageView;
    TextView titleView;
    TextView timeView;
    TextView pageView;
    TextView contentView;
    TextView countView;
    TextView extraView;

}
