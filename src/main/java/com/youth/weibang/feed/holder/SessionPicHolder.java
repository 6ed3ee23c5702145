/*
 * Builds a chat picture row: it inflates a picture layout into contentView and caches the picture,
 * its description text and the description line view. When contentView is missing, all three stay
 * null.
 */
package com.youth.weibang.feed.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;

public class SessionPicHolder extends SessionItemHolder {
    public SimpleDraweeView picView;
    public TextView descView;
    public View descLineView;

    public SessionPicHolder(Context context, View itemView) {
        super(itemView);
        if (contentView != null) {
            // Returns contentView itself because the root is non-null.
            View inflatedView = View.inflate(context, R.layout.session_item_pic_bean, contentView);
            picView = (SimpleDraweeView) inflatedView.findViewById(R.id.session_picitem_content_iv);
            descView = (TextView) inflatedView.findViewById(R.id.session_item_desc_tv);
            descLineView = inflatedView.findViewById(R.id.session_item_desc_line);
        }
    }
}
