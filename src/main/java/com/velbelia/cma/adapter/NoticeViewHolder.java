/*
 * Caches a notice row's text views, its link container and the data area that takes row taps, so
 * NoticeAdapter binds recycled rows without lookups.
 */
package com.velbelia.cma.adapter;

import android.view.View;
import android.widget.TextView;

final class NoticeViewHolder {
    
    final NoticeAdapter owner;
    
    NoticeViewHolder(NoticeAdapter adapter) {
        owner = adapter;
    }
    
    TextView titleView;
    TextView subtitleView;
    TextView timeView;
    TextView linkView;
    View linkContainer;
    
    View rowView;
}
