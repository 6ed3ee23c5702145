/*
 * Fills ReviewItemView rows from ReviewItemModel entries. createView builds a fresh row; bindView
 * casts the generic view and data and passes them to bindReviewItem, which copies each field
 * across and substitutes defaults where the model leaves text empty.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.youzan.sdk.model.reviews.ReviewItemModel;

public class ReviewListAdapter extends BaseListAdapter {

    private static final String AVATAR_URL =
            "https://img.cdn.example/upload_files/avatar.png";

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View createView(Context context) {
        return createItemView(context);
    }

    @Override
    public void bindView(Context context, View itemView, int position, Object data) {
        bindReviewItem(context, (ReviewItemView) itemView, position, (ReviewItemModel) data);
    }

    public void bindReviewItem(Context context, ReviewItemView itemView, int position, ReviewItemModel data) {
        final String content = data.getReview();

        // Passing true hides the divider, so only the row at position 0 has none.
        itemView.setDividerVisible(position == 0);

        // With no written review, the rate's label from ReviewUtils.toString is shown instead.
        itemView.setReviewContent(TextUtils.isEmpty(content)  ? ReviewUtils
                .toString(data.getRate()) : content);

        itemView.setNickname(data.getFansNickname());

        itemView.setAvatarUrl(TextUtils.isEmpty(data.getFansPicture()) ?
                AVATAR_URL : data.getFansPicture());

        itemView.setCreateTime(data.getCreatedTime());

        itemView.setBackgroundColor(0xFFFFFFFF);

        itemView.setPictures(data.getPicture());

        final String sellerComment = data.getSellerComment();

        // Non-empty comments are formatted through the yzsdk_reviews_seller_comment string; empty
        // or null ones pass through unchanged, which removes any seller comment view from a reused
        // row.
        itemView.setSellerComment(!TextUtils.isEmpty(sellerComment)
                ? HybridConfig.getString(context,
                "yzsdk_reviews_seller_comment",
                sellerComment) : sellerComment);
    }

    public ReviewItemView createItemView(Context context) {
        return new ReviewItemView(context);
    }
}
