/*
 * Builds a chat pos row: it inflates the pos layout into contentView and caches its title, address
 * and image views, which stay null if the row has no contentView.
 */
package com.youth.weibang.feed.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;

public class SessionPosHolder extends SessionItemHolder {
    public TextView titleView;

    /**
     * Address text and image, looked up in contentView after the inflate.
     */
    public TextView addressView;
    public SimpleDraweeView imageView;

    public SessionPosHolder(Context context, View itemView) {
        super(itemView);
        if (contentView != null) {
            View inflatedView = View.inflate(context, R.layout.session_item_pos_bean, contentView);
            titleView = (TextView) inflatedView.findViewById(R.id.session_item_pos_titletv);
            addressView = (TextView) inflatedView.findViewById(R.id.session_item_pos_addresstv);
            imageView = (SimpleDraweeView) inflatedView.findViewById(R.id.session_item_pos_imageview);
        }

    }


}
