/*
 * Builds a flat list of chapter entries from two string array resources and shows each name in a
 * row of fixed width. The constructor gives each entry a level1Id for its array and a level2Id
 * that continues across both arrays. PageRecordAdapter reverses these same offsets to label
 * records, so changing them here changes its labels. The list is filled once in the constructor
 * and nothing in this class modifies it afterwards.
 */
package com.velbelia.cma.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.cma.R;
import com.velbelia.cma.base.ImageListAdapter;
import com.velbelia.cma.data.ResourceRef;

import java.util.ArrayList;
import java.util.List;

public final class ChapterAdapter extends ImageListAdapter {
    
    private List<ResourceRef> items;
    /**
     * Width in pixels passed to the constructor. Every title view gets it as a fixed width, with
     * height MATCH_PARENT.
     */
    private int itemWidth;

    /**
     * Category1 entries get level1Id 1 and level2Id i+3, and category2 continues that numbering with
     * level1Id 2. Example: with 4 category1 entries, level2Ids run 3..6 and category2 starts at 7.
     */
    public ChapterAdapter(Context context, AbsListView listView, Object cache, int width) {
        super.init(context, listView, cache);
        
        items = new ArrayList<ResourceRef>();
        String[] chapters = context.getResources().getStringArray(R.array.category1);
        for(int i=0; i<chapters.length; i++) {
            ResourceRef ref = new ResourceRef();
            ref.name = chapters[i];
            ref.level1Id = 1;
            ref.level2Id = i + 3;
            items.add(ref);
        }
        
        // Requires category1 to be non-empty, since the last item's level2Id is read here.
        int index = items.get(items.size() - 1).level2Id + 1;
        chapters = context.getResources().getStringArray(R.array.category2);
        for(int i=0; i<chapters.length; i++) {
            ResourceRef ref = new ResourceRef();
            ref.name = chapters[i];
            ref.level1Id = 2;
            ref.level2Id = index + i;
            items.add(ref);
        }
        
        itemWidth = width;
    }
    
    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Unlike the other list adapters here, this returns the real entry, so a caller can read
        // its level1Id and level2Id.
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    protected final View createView(int position, View convertView) {
        ChapterViewHolder holder;
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.item_chapter, null);
            holder = new ChapterViewHolder(this);
            holder.titleView = (TextView)convertView.findViewById(R.id.chapterName);
            convertView.setTag(holder);
        } else {
            holder = (ChapterViewHolder)convertView.getTag();
        }
        
        ResourceRef ref = items.get(position);
        holder.titleView.setText(ref.name);
        // A new LayoutParams is set on each bind, so a recycled row also gets the fixed width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.titleView.setLayoutParams(layoutParams);
        
        return convertView;
    }

}
