/*
 * Binds a list of ReleaseInfo entries to rows that show a title, a relative time and two buttons.
 * Each inflated row is reused through an ActionViewHolder kept in the view's tag. Button taps are
 * not handled here. Each tap posts a message to the shared handler, with what 0 for the primary
 * button or 1 for the secondary, and the row position in arg1.
 */
package com.velbelia.cma.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.velbelia.cma.R;
import com.velbelia.cma.base.ImageListAdapter;
import com.velbelia.cma.data.ReleaseInfo;
import com.velbelia.cma.util.DataManager;

import java.util.List;

public final class ActionListAdapter extends ImageListAdapter {
    
    /**
     * Null is allowed and gives zero rows. createView reads it without a check, so it must be
     * non-null whenever getCount is positive.
     */
    private List<ReleaseInfo> actions;
    
    /**
     * Package-private so the click listeners in this package can post to it. It must be non-null
     * before any button is tapped.
     */
    Handler handler;
    
    public ActionListAdapter(Context context, AbsListView listView, Object cache,
            List<ReleaseInfo> actions, Handler handler) {
        super.init(context, listView, cache);
        this.actions = actions;
        this.handler = handler;
    }

    @Override
    public final int getCount() {
        return actions == null ? 0 : actions.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns null rather than the entry. The position carried in each handler message is what
        // identifies the entry.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    protected final View createView(int position, View convertView) {
        ActionViewHolder holder;
        // A null convertView means a new row is inflated and its children are looked up once.
        // Otherwise the holder cached in the tag is reused, so findViewById is not repeated.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.item_action, null);
            holder = new ActionViewHolder(this);
            holder.titleView = (TextView)convertView.findViewById(R.id.actionTitle);
            holder.bodyView = (TextView)convertView.findViewById(R.id.time);
            holder.primaryButton = (Button)convertView.findViewById(R.id.primaryButton);
            holder.secondaryButton = (Button)convertView.findViewById(R.id.secondaryButton);
            convertView.setTag(holder);
        } else {
            holder = (ActionViewHolder)convertView.getTag();
        }
        
        ReleaseInfo exercise = actions.get(position);
        // The body is the practice time passed through formatRelativeTime.
        holder.titleView.setText(exercise.practiceName);
        holder.bodyView.setText(DataManager.formatRelativeTime(exercise.practiceTime));
        // A new listener is built on each bind because a recycled row may now stand for a
        // different position. It replaces the previous one.
        holder.primaryButton.setOnClickListener(new ActionPrimaryClickListener(this, position));
        // When type is 0 the secondary button is INVISIBLE, not GONE, so it still keeps its space
        // and the row layout stays the same.
        if(exercise.type == 0) {
            holder.secondaryButton.setVisibility(View.INVISIBLE);
        } else {
            holder.secondaryButton.setVisibility(View.VISIBLE);
            holder.secondaryButton.setOnClickListener(new ActionSecondaryClickListener(this, position));
        }

        return convertView;
    }

    
}
