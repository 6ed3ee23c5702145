/*
 * Holds the views of one simple notice list row for a RecyclerView adapter. Each view is looked up
 * once per holder by id, so binding reuses the references as rows are recycled. Unlike the detail
 * holders, it extends RecyclerView.ViewHolder directly and inflates nothing, so every view must
 * already be in the row layout passed in; an absent id leaves its field null.
 */
package com.youth.weibang.feed.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;

/**
 * 公告列表子项-简单布局
 */

public class NoticeSimpleHolder extends RecyclerView.ViewHolder {

    public LinearLayout contentLayout;
    public View baseView;

    public TextView typeView;
    public TextView titleView;
    public TextView descView;
    public View unreadView;
    public TextView timeView;
    public TextView creatorView;
    public TextView draftView;
    public LinearLayout tagsLayout;
    public View smsView;
    public View relayIconView;
    public View lineView;

    /**
     * super stores itemView for RecyclerView, and the lookups then run on that same view, so the
     * layout's ids must match the notice_item_simple ids used here.
     */
    public NoticeSimpleHolder(View itemView) {
        super(itemView);
        contentLayout = (LinearLayout) itemView.findViewById(R.id.notice_item_simple_content_view);
        baseView = itemView.findViewById(R.id.notice_item_simple_base_view);
        typeView = (TextView) itemView.findViewById(R.id.notice_item_simple_type_tv);
        titleView = (TextView) itemView.findViewById(R.id.notice_item_simple_title_tv);
        descView = (TextView) itemView.findViewById(R.id.notice_item_simple_desc_tv);
        unreadView = itemView.findViewById(R.id.notice_item_simple_unread_iv);
        timeView = (TextView) itemView.findViewById(R.id.notice_item_simple_time_tv);
        creatorView = (TextView) itemView.findViewById(R.id.notice_item_simple_creator_tv);
        draftView = (TextView) itemView.findViewById(R.id.notice_item_simple_draft_tv);
        tagsLayout = (LinearLayout) itemView.findViewById(R.id.notice_item_simple_tags_layout);
        smsView = itemView.findViewById(R.id.notice_item_simple_sms_iv);
        relayIconView = itemView.findViewById(R.id.notice_item_simple_relay_icon);
        lineView = itemView.findViewById(R.id.notice_item_simple_line);
    }

}
