/*
 * Builds a plain chat text row by inflating the text layout into smsContentView, not contentView,
 * and caching its text view.
 */
package com.youth.weibang.feed.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.youth.weibang.R;

public class SessionTextHolder extends SessionItemHolder {
    public TextView contentTextView;

    public SessionTextHolder(Context context, View itemView) {
        super(itemView);
        contentTextView = (TextView) View.inflate(context, R.layout.session_item_text_bean, smsContentView)
                .findViewById(R.id.session_textitem_content_tv);
    }
}
