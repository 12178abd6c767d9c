/*
 * Caches an action row's title, body text and two buttons, so ActionListAdapter can rebind a
 * recycled row without view lookups.
 */
package com.velbelia.cma.adapter;

import android.widget.Button;
import android.widget.TextView;

final class ActionViewHolder {

    final ActionListAdapter owner;
    
    ActionViewHolder(ActionListAdapter adapter) {
        owner = adapter;
    }
    
    TextView titleView;
    TextView bodyView;
    Button primaryButton;
    Button secondaryButton;

}
