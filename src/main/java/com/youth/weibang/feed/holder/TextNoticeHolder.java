/*
 * Builds a text-only notice row on the comment layout by inflating a title and description layout
 * into contentContainer. It fills the titleTv and descTv fields that CommentHolder leaves unset,
 * and both stay null when contentContainer is null.
 */
package com.youth.weibang.feed.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.youth.weibang.R;

/**
 * 通告项 - 文字Holder
 */

public class TextNoticeHolder extends CommentHolder {

    public TextNoticeHolder(Context context, View v) {
        super(v);

        if (contentContainer != null) {
            View rootView = View.inflate(context, R.layout.notice_text_bean, contentContainer);

            titleTv = (TextView) rootView.findViewById(R.id.notice_item_title_tv);
            TextView typeTv = (TextView) rootView.findViewById(R.id.notice_item_type_tv);
            descTv = (TextView) rootView.findViewById(R.id.notice_item_desc_tv);

        }
    }

}
