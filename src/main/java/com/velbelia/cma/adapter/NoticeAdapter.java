/*
 * Binds Notice entries to rows that show a study name, a subtask name, a date line and an optional
 * link. The date line's format depends on whether the notice starts in the future. Timestamps are
 * formatted as yyyy-MM-dd into one of two string resources, and the memo is appended. A link
 * appears only for info resources that have link text, and it is made tappable only when linkUrl
 * is set. Tapping the row's data area posts message 0 with the position to the handler.
 */
package com.velbelia.cma.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.velbelia.cma.R;
import com.velbelia.cma.base.ImageListAdapter;
import com.velbelia.cma.data.Notice;
import com.dangdang.zframework.util.DateUtil;

import java.util.List;

public final class NoticeAdapter extends ImageListAdapter {

    private List<Notice> notices;

    Handler handler;
    
    public NoticeAdapter(Context context, AbsListView listView, Object cache,
            List<Notice> notices, Handler handler) {
        super.init(context, listView, cache);
        this.notices = notices;
        this.handler = handler;
    }

    @Override
    public final int getCount() {
        // Null gives zero rows.
        return notices == null ? 0 : notices.size();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    protected final View createView(int position, View convertView) {
        NoticeViewHolder holder;
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.item_notice, null);
            holder = new NoticeViewHolder(this);
            holder.titleView = (TextView)convertView.findViewById(R.id.title);
            holder.subtitleView = (TextView)convertView.findViewById(R.id.subtitle);
            holder.timeView = (TextView)convertView.findViewById(R.id.noticeTime);
            holder.linkContainer = convertView.findViewById(R.id.linkContainer);
            holder.linkView = (TextView)convertView.findViewById(R.id.link);
            holder.rowView = convertView.findViewById(R.id.dataArea);
            convertView.setTag(holder);
        } else {
            holder = (NoticeViewHolder)convertView.getTag();
        }
        
        Notice notice = notices.get(position);
        holder.titleView.setText(notice.studyName);
        holder.subtitleView.setText(notice.subTaskName);
        // startTime is compared with System.currentTimeMillis, so it is in epoch milliseconds. A
        // notice starting at exactly the current millisecond takes the second format.
        if(notice.startTime > System.currentTimeMillis()) {
            // notice_format1 receives three strings in order: the start date, the planned end date
            // and the class hours. A non-empty memo is appended after a comma and a space.
            String timeString = String.format(context.getResources().getString(R.string.notice_format1),
                    DateUtil.format(notice.startTime, "yyyy-MM-dd"), DateUtil.format(notice.planEndTime, "yyyy-MM-dd"), notice.userClassHours+"");
            if(!TextUtils.isEmpty(notice.memo))
                timeString += ", " + notice.memo;
            holder.timeView.setText(timeString);
        } else {
            // notice_format2 receives only the planned end date and the class hours.
            String timeString = String.format(context.getResources().getString(R.string.notice_format2),
                    DateUtil.format(notice.planEndTime, "yyyy-MM-dd"), notice.userClassHours+"");
            if(!TextUtils.isEmpty(notice.memo))
                timeString += ", " + notice.memo;
            holder.timeView.setText(timeString);
        }
        
        // The link row is hidden unless link text is present and resourceType is exactly "info".
        // Calling equals on the constant also handles a null resourceType.
        if(TextUtils.isEmpty(notice.linkText) || !"info".equals(notice.resourceType)) {
            holder.linkContainer.setVisibility(View.GONE);
        } else {
            holder.linkContainer.setVisibility(View.VISIBLE);
            holder.linkView.setText(notice.linkText);
            // Without a URL the text stays plain and the listener is cleared, so a recycled row
            // does not keep an earlier notice's link listener.
            if(TextUtils.isEmpty(notice.linkUrl)) {
                holder.linkView.setText(notice.linkText);
                holder.linkView.setOnClickListener(null);
            } else {
                // Html.fromHtml with the <u> tag underlines only the links that have a URL to
                // open.
                holder.linkView.setText(Html.fromHtml("<u>"+ notice.linkText + "</u>"));
                holder.linkView.setOnClickListener(new NoticeLinkClickListener(this, notice));
            }
        }

        // The message carries only the position, so the handler must look up the notice itself.
        holder.rowView.setOnClickListener(new NoticeItemClickListener(this, position));
        return convertView;
    }

}
