package com.youth.weibang.feed.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintView;

/**
 * Session row for a card with a title, text, images and a source line.
 */
public class SessionStandardCardHolder extends SessionItemHolder {

    public View lineView;
    public View contentLayout;

    public TextView titleView;
    public TextView contentTextView;
    public TextView fromTextView;

    public SimpleDraweeView fromIconView;
    public SimpleDraweeView contentImageView;
    public SimpleDraweeView smallImageView;

    public PrintView arrowView;

    public View fromContentLayout;

    public SessionStandardCardHolder(Context context, View itemView) {
        super(itemView);

        // When contentView is absent, nothing is inflated and every card field stays null.
        if (contentView != null) {
            // The returned view is contentView itself, so ids are searched across everything
            // attached to it.
            View contentView2 = View.inflate(context, R.layout.session_item_standard_card_bean, contentView);

            contentView2.findViewById(R.id.session_scarditem_root_view);
            lineView = contentView2.findViewById(R.id.session_scarditem_line);
            contentLayout = contentView2.findViewById(R.id.session_scarditem_content_view);

            titleView = (TextView) contentView2.findViewById(R.id.session_scarditem_title_tv);
            contentTextView = (TextView) contentView2.findViewById(R.id.session_scarditem_content_tv);
            fromTextView = (TextView) contentView2.findViewById(R.id.session_scarditem_from_text_tv);

            // The source icon, the large image and the small image are separate views, so the
            // binder must choose which to show.
            fromIconView = (SimpleDraweeView) contentView2.findViewById(R.id.session_scarditem_from_icon_iv);
            contentImageView = (SimpleDraweeView) contentView2.findViewById(R.id.session_scarditem_content_iv);
            smallImageView = (SimpleDraweeView) contentView2.findViewById(R.id.session_scarditem_content_small_iv);

            arrowView = (PrintView) contentView2.findViewById(R.id.session_scarditem_arrow_iv);

            fromContentLayout = contentView2.findViewById(R.id.session_scarditem_from_content_layout);
        }
    }
}
