// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): CommentView, a goods item's picture-and-text details and, when the shop allows, its reviews.
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.TextView;

class CommentView extends LinearLayout {
    private final TextView details;
    private final ReviewsView reviews;
    private boolean reviewsEnabled;
    private String kdtId;
    private String goodsId;

    CommentView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        details = new TextView(context);
        addView(details);
        reviews = new ReviewsView(context);
        reviews.setVisibility(GONE);
        addView(reviews, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void bind(String desc, boolean showReviews, String kdtId, String goodsId) {
        details.setText(desc == null ? "" : Html.fromHtml(desc));
        reviewsEnabled = showReviews;
        this.kdtId = kdtId;
        this.goodsId = goodsId;
    }

    void showReviews() {
        if (reviewsEnabled && !reviews.hasPresenter()) {
            reviews.setVisibility(VISIBLE);
            reviews.load(kdtId, kdtId, goodsId);
        }
    }
}
