/*
 * Builds a chat standard card row. It inflates the card layout into contentView and caches its
 * line, content area, title, content and from texts, a from icon, a full and a small content
 * image, an arrow icon and the from content layout. With no contentView, all of these stay null.
 */
package com.youth.weibang.feed.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintView;

public class SessionStandardCardHolder extends SessionItemHolder {

    public View lineView;
    public View contentLayout;

    public TextView titleView;
    public TextView contentTextView;
    public TextView fromTextView;

    /**
     * Three image views: the from icon, a full content image and a small one, so binding can
     * choose the image size for each card.
     */
    public SimpleDraweeView fromIconView;
    public SimpleDraweeView contentImageView;
    public SimpleDraweeView smallImageView;

    public PrintView arrowView;

    public View fromContentLayout;

    public SessionStandardCardHolder(Context context, View itemView) {
        super(itemView);

        if (contentView != null) {
            // Returns contentView itself, as the root is non-null, so the following lookups search
            // the card's container.
            View inflatedView = View.inflate(context, R.layout.session_item_standard_card_bean, contentView);

            inflatedView.findViewById(R.id.session_scarditem_root_view);
            lineView = inflatedView.findViewById(R.id.session_scarditem_line);
            contentLayout = inflatedView.findViewById(R.id.session_scarditem_content_view);

            titleView = (TextView) inflatedView.findViewById(R.id.session_scarditem_title_tv);
            contentTextView = (TextView) inflatedView.findViewById(R.id.session_scarditem_content_tv);
            fromTextView = (TextView) inflatedView.findViewById(R.id.session_scarditem_from_text_tv);

            fromIconView = (SimpleDraweeView) inflatedView.findViewById(R.id.session_scarditem_from_icon_iv);
            contentImageView = (SimpleDraweeView) inflatedView.findViewById(R.id.session_scarditem_content_iv);
            smallImageView = (SimpleDraweeView) inflatedView.findViewById(R.id.session_scarditem_content_small_iv);

            arrowView = (PrintView) inflatedView.findViewById(R.id.session_scarditem_arrow_iv);

            fromContentLayout = inflatedView.findViewById(R.id.session_scarditem_from_content_layout);
        }
    }
}
