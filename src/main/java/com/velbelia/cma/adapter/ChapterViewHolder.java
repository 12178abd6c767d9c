/*
 * Holds a chapter row's title view, so ChapterAdapter can rebind a recycled row without a lookup.
 */
package com.velbelia.cma.adapter;

import android.widget.TextView;

final class ChapterViewHolder {
    
    final ChapterAdapter owner;
    
    ChapterViewHolder(ChapterAdapter adapter) {
        owner = adapter;
    }
    
    TextView titleView;
    
}
