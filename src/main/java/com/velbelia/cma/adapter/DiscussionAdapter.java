/*
 * Shows a discussion thread as one list. Position 0 is the topic post and later positions are its
 * replies, so reply i sits at position i+1. Two view types keep topic rows and reply rows in
 * separate recycling pools. Both use DiscussionViewHolder, but each fills different fields. Image
 * taps on either row type start ImageActivity directly. Reply up and down taps post messages 38
 * and 39 to the shared handler with the reply index. setCountHidden affects only rows bound after
 * the call.
 */
package com.velbelia.cma.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbelia.cma.R;
import com.velbelia.cma.base.ImageListAdapter;
import com.velbelia.cma.data.Question;
import com.velbelia.cma.data.Reply;
import com.velbelia.cma.util.DataManager;

import java.util.List;

public final class DiscussionAdapter extends ImageListAdapter {

    /**
     * May be null, which leaves only the topic row. Reply rows index it with position - 1.
     */
    private List<Reply> replies;

    /**
     * Package-private so the image listener can read imageUrl when tapped. getCount counts a row
     * for it only when it is non-null. Reply rows also read its state to decide whether the up
     * control shows.
     */
    Question post;

    /**
     * False hides the up control on every reply row.
     */
    private boolean canReply;
    
    Handler handler;
    
    /**
     * When true, the topic's reply count is INVISIBLE, so its space is kept.
     */
    private boolean countHidden;

    public DiscussionAdapter(Handler handler,
            Context context, AbsListView listView, Object cache,
            List<Reply> replies, Question post, boolean canReply) {
        super.init(context, listView, cache);
        this.replies = replies;
        this.post = post;
        this.canReply = canReply;
        this.handler = handler;
    }

    /**
     * Starts true and only setCountHidden(true) clears it. setCountHidden(false) does not set it
     * back, so once cleared the topic shows its quote for the rest of this adapter's life.
     */
    private boolean showImage = true;
    public final void setCountHidden(boolean hidden) {
        countHidden = hidden;
        if(countHidden)
            showImage = false;
    }
    
    @Override
    public final int getCount() {
        // Example: 5 replies and a non-null post give 6 rows. The same 5 replies with a null post
        // give 5.
        int count = replies == null ? 0 : replies.size();
        if(post != null)
            ++count;
        return count;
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
    public final int getItemViewType(int position) {
        // Only position 0 is the topic. Every other position is a reply, whatever post is.
        return position == 0 ? 0 : 1;
    }


    @Override
    public final int getViewTypeCount() {
        // Must match the distinct values getItemViewType returns, 0 and 1, so the list never
        // passes a row of the other layout as convertView.
        return 2;
    }

    @Override
    protected final View createView(int position, View convertView) {
        // Topic holders leave replyView and footerView unset, and reply holders leave quoteView
        // unset. A holder is therefore only valid for rows of its own view type.
        if (getItemViewType(position) == 0) {
            DiscussionViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_discussion_topic,
                        null);
                holder = new DiscussionViewHolder(this);
                holder.avatarView = (ImageView) convertView
                        .findViewById(R.id.avatar);
                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.image);
                holder.quoteView = (TextView) convertView
                        .findViewById(R.id.preview);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.timeView = (TextView) convertView.findViewById(R.id.time);
                holder.countView = (TextView) convertView
                        .findViewById(R.id.count);
                holder.contentView = (TextView) convertView
                        .findViewById(R.id.content);
                holder.dividerView = convertView.findViewById(R.id.divider);
                convertView.setTag(holder);
            } else {
                holder = (DiscussionViewHolder) convertView.getTag();
            }

            convertView.setBackgroundColor(Color.WHITE);

            loadImage(holder.avatarView, post.avatarUrl,
                    R.drawable.icon_avatar_default, "");
            // With showImage off, the quote text replaces the image. When quote is empty, setText
            // is skipped and the view keeps whatever text it already had.
            if (showImage) {
                holder.quoteView.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.VISIBLE);
                loadImage(holder.imageView, post.thumbUrl, 0, "");
            } else {
                holder.imageView.setVisibility(View.GONE);
                holder.quoteView.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(post.quote))
                    holder.quoteView.setText(post.quote);
            }
            // Attached even while the image is hidden. The listener does nothing when imageUrl is
            // empty.
            holder.imageView.setOnClickListener(new DiscussionImageClickListener(this));

            holder.nameView.setText(post.creatorNickname);
            holder.timeView.setText(DataManager.formatRelativeTime(post.createTime));

            if (countHidden) {
                holder.countView.setVisibility(View.INVISIBLE);
            } else {
                holder.countView.setVisibility(View.VISIBLE);
                // Example: replyCount 12 is shown as " 12".
                holder.countView.setText(" " + post.replyCount);
            }
            holder.contentView.setText(post.content);

            // The divider shows only when state is 1.
            if(post.state == 1) {
                holder.dividerView.setVisibility(View.VISIBLE);
            } else {
                holder.dividerView.setVisibility(View.GONE);
            }
        } else {
            DiscussionViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_discussion_reply,
                        null);
                holder = new DiscussionViewHolder(this);
                holder.avatarView = (ImageView) convertView
                        .findViewById(R.id.avatar);
                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.replyImage);
                holder.dividerView = convertView.findViewById(R.id.replyDivider);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.timeView = (TextView) convertView.findViewById(R.id.time);
                holder.contentView = (TextView) convertView
                        .findViewById(R.id.content);
                holder.countView = (TextView) convertView
                        .findViewById(R.id.replyUp);
                holder.replyView = (TextView) convertView
                        .findViewById(R.id.replyDown);
                holder.footerView = convertView.findViewById(R.id.paginationArea);
                convertView.setTag(holder);
            } else {
                holder = (DiscussionViewHolder) convertView.getTag();
            }

            // Reply rows start at position 1, so position 1 reads replies[0].
            Reply reply = replies.get(position - 1);
            loadImage(holder.avatarView, reply.avatarUrl,
                    R.drawable.icon_avatar_default_grey, "");
            // An empty thumbUrl hides the image and attaches no listener. A row with a thumbnail
            // gets a listener that holds this exact Reply.
            if (TextUtils.isEmpty(reply.thumbUrl)) {
                holder.imageView.setVisibility(View.GONE);
            } else {
                holder.imageView.setVisibility(View.VISIBLE);
                loadImage(holder.imageView, reply.thumbUrl, 0, "");
                holder.imageView.setOnClickListener(new ReplyImageClickListener(this, reply));
            }
            
            // With replyTo set, the name reads as the creator's nickname, the literal 回复, then
            // replyToName.
            if(TextUtils.isEmpty(reply.replyTo)) {
                holder.nameView.setText(reply.creatorNickname);
            } else {
                holder.nameView.setText(reply.creatorNickname + " 回复 " + reply.replyToName);
            }
            holder.timeView.setText(DataManager.formatRelativeTime(reply
                    .createTime));

            holder.contentView.setText(reply.content);

            if(reply.adopted == 1) {
                holder.dividerView.setVisibility(View.VISIBLE);
            } else {
                holder.dividerView.setVisibility(View.GONE);
            }
            
            // The up control is hidden when replying is not allowed or the post has state 1. Its
            // listener is still attached either way.
            if(!canReply || post.state == 1) {
                holder.countView.setVisibility(View.GONE);
            } else {
                holder.countView.setVisibility(View.VISIBLE);
            }
            // Both listeners receive the list position and subtract 1 before posting, so the
            // handler gets the reply's index in replies.
            holder.countView.setOnClickListener(new ReplyUpClickListener(this, position));
            holder.replyView.setOnClickListener(new ReplyDownClickListener(this, position));
                
        }

        return convertView;
    }

}
