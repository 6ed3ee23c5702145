/*
 * Builds a chat qr row. It inflates the qr layout into contentView and caches its title,
 * description, name, expired and func texts, an avatar, a content image with a play button, a line
 * view and two inner views. All lookups happen once here, and with no contentView every field
 * stays null.
 */
package com.youth.weibang.feed.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;

public class SessionQrHolder extends SessionItemHolder {

    public TextView titleView;
    public TextView descView;
    public TextView nameView;
    public TextView expiredView;
    /**
     * Distinct from the inherited avatarIv: this one is looked up inside the qr layout, while
     * avatarIv comes from the row layout.
     */
    public SimpleDraweeView avatarView2;
    public View lineView;
    public View playButtonView;
    public SimpleDraweeView contentImageView;
    public TextView funcView;
    public View innerView;
    public View innerHeaderView;

    public SessionQrHolder(Context context, View itemView) {
        super(itemView);
        if (contentView != null) {
            // Inflating with contentView as root returns contentView, so each lookup below
            // searches the whole container.
            View inflatedView = View.inflate(context, R.layout.session_item_qr_bean, contentView);

            titleView = (TextView) inflatedView.findViewById(R.id.session_item_qr_title_tv);
            descView = (TextView) inflatedView.findViewById(R.id.session_item_qr_desc_tv);
            nameView = (TextView) inflatedView.findViewById(R.id.session_item_qr_name_tv);
            expiredView = (TextView) inflatedView.findViewById(R.id.session_item_qr_expired_tv);
            avatarView2 = (SimpleDraweeView) inflatedView.findViewById(R.id.session_item_qr_avatar_iv);
            lineView = inflatedView.findViewById(R.id.session_item_qr_line);
            playButtonView = inflatedView.findViewById(R.id.session_item_qr_play_btn);
            contentImageView = (SimpleDraweeView) inflatedView.findViewById(R.id.session_item_qr_content_iv);
            funcView = (TextView) inflatedView.findViewById(R.id.session_item_qr_func_tv);
            innerView = inflatedView.findViewById(R.id.session_item_qr_inner_view);
            innerHeaderView = inflatedView.findViewById(R.id.session_item_qr_inner_header_view);
        }
    }
}
