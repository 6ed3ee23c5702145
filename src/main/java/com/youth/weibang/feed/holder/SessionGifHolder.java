/*
 * Builds a chat row that shows a GIF by inflating a GIF layout into contentView and caching its
 * image view.
 */
package com.youth.weibang.feed.holder;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;

public class SessionGifHolder extends SessionItemHolder {
    public SimpleDraweeView gifView;

    public SessionGifHolder(Context context, View itemView) {
        super(itemView);
        if (contentView != null) {
            // Colour value 0 is fully transparent, which clears contentView's background before
            // the GIF layout is added.
            contentView.setBackgroundColor(0);
            View inflatedView = View.inflate(context, R.layout.session_item_gif_bean, contentView);
            gifView = (SimpleDraweeView) inflatedView.findViewById(R.id.session_picitem_gif_iv);
        }
    }
}
