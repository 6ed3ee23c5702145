/*
 * Looks up the views of a comment row once, when the holder is built, so binding code can set the
 * avatar, nickname, time and content without repeated searches. Subclasses inflate their own
 * layouts into contentContainer, and some of them fill titleTv and descTv, which this constructor
 * leaves unset.
 */
package com.youth.weibang.feed.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;

/**
 * 评论内容Holder
 */
public class CommentHolder extends RecyclerView.ViewHolder {

    public SimpleDraweeView avatarImage;
    public TextView nicknameTv;
    public TextView timeTv;
    public LinearLayout contentContainer;
    public TextView titleTv;
    public TextView descTv;

    public CommentHolder(View view) {
        super(view);

        avatarImage = (SimpleDraweeView) view.findViewById(R.id.tag_comment_item_avatar_iv);
        nicknameTv = (TextView) view.findViewById(R.id.tag_comment_item_nickname_tv);
        timeTv = (TextView) view.findViewById(R.id.tag_comment_item_time_tv);
        contentContainer = (LinearLayout) view.findViewById(R.id.tag_comment_item_content_container);
    }
}
