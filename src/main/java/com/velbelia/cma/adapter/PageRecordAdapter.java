/*
 * Binds Question records to rows that show an avatar, a thumbnail, the creator's name, a relative
 * time, a page label, the content, a reply count and reward points. The page label reverses
 * ChapterAdapter's offsets, reading the same category1 and category2 arrays, so the arrays and
 * both classes must stay in step. hideCount hides the reply count for every later bind, and
 * nothing here shows it again.
 */
package com.velbelia.cma.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbelia.cma.R;
import com.velbelia.cma.base.ImageListAdapter;
import com.velbelia.cma.data.Question;
import com.velbelia.cma.util.DataManager;

import java.util.List;

/**
 * List adapter for page records. The page label decodes categoryLevel2Id with the same numbering
 * ChapterAdapter assigns.
 */
public final class PageRecordAdapter extends ImageListAdapter {
    
    /**
     * Null gives zero rows.
     */
    private List<Question> records;
    
    public PageRecordAdapter(Context context, AbsListView listView, Object cache,
            List<Question> list) {
        super.init(context, listView, cache);
        records = list;
    }

    @Override
    public final int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    /**
     * Starts false. hideCount sets it, and nothing in this class clears it.
     */
    private boolean countHidden = false;
    public final void hideCount() {
        countHidden = true;
    }
    
    @Override
    protected final View createView(int position, View convertView) {
        PageRecordViewHolder holder;
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.item_page_record, null);
            holder = new PageRecordViewHolder(this);
            holder.avatarView = (ImageView)convertView.findViewById(R.id.avatar);
            holder.imageView = (ImageView)convertView.findViewById(R.id.preview);
            holder.titleView = (TextView)convertView.findViewById(R.id.name);
            holder.timeView = (TextView)convertView.findViewById(R.id.time);
            holder.pageView = (TextView)convertView.findViewById(R.id.pageInfo);
            holder.contentView = (TextView)convertView.findViewById(R.id.recordContent);
            holder.countView = (TextView)convertView.findViewById(R.id.count);
            holder.extraView = (TextView)convertView.findViewById(R.id.replyDown);
            convertView.setTag(holder);
        } else {
            holder = (PageRecordViewHolder)convertView.getTag();
        }
        
        Question record = records.get(position);
        loadImage(holder.avatarView, record.avatarUrl, R.drawable.icon_avatar_default, "");
        loadImage(holder.imageView, record.thumbUrl, 0, "");
        holder.titleView.setText(record.creatorNickname);
        holder.timeView.setText(DataManager.formatRelativeTime(record.createTime));
        
        // When categoryLevel1Id is 0 the label is INVISIBLE, so its space is kept.
        if(record.categoryLevel1Id == 0) {
            holder.pageView.setVisibility(View.INVISIBLE);
        } else {
            holder.pageView.setVisibility(View.VISIBLE);
            StringBuffer sb = new StringBuffer();
            // The label starts with "中文P" followed by categoryLevel1Id.
            sb.append("中文P");
            sb.append(record.categoryLevel1Id);
            // Any categoryLevel1Id other than 1 or 2 gets just the prefix and the number.
            if(record.categoryLevel1Id == 1) {
                String[] chapters = context.getResources().getStringArray(R.array.category1);
                // Category1 indexes start at 3. Example: categoryLevel2Id 5 maps to category1 entry 2.
                int cate = record.categoryLevel2Id-3;
                // An out-of-range index appends nothing, leaving only the prefix and the level
                // number.
                if(cate >=0 && cate < chapters.length) {
                    // substring(0, end) needs the entry to contain a full-width （. Only the text
                    // before the first one is appended.
                    int end = chapters[cate].indexOf("（");
                    sb.append(chapters[cate].substring(0, end));
                }
            } else if(record.categoryLevel1Id == 2) {
                String[] category1Names = context.getResources().getStringArray(R.array.category1);
                String[] category2Names = context.getResources().getStringArray(R.array.category2);
                // Category2 indexes start right after category1. Example: with 4 category1
                // entries, categoryLevel2Id 8 maps to category2 entry 1.
                int cate = record.categoryLevel2Id - (category1Names.length+3);
                if(cate >=0 && cate < category2Names.length) {
                    int end = category2Names[cate].indexOf("（");
                    sb.append(category2Names[cate].substring(0, end));
                }
            }
            holder.pageView.setText(sb.toString());
        }
        
        holder.contentView.setText(record.content);
        
        // Hidden with INVISIBLE, so the row keeps the count's space.
        if(countHidden) 
            holder.countView.setVisibility(View.INVISIBLE);
        else {
            holder.countView.setVisibility(View.VISIBLE);
            holder.countView.setText(record.replyCount+"");
        }

        // rewardPoints is shown as plain number text in the view with id replyDown.
        holder.extraView.setText(record.rewardPoints+"");
        
        return convertView;
    }

}
