/*
 * Builds a notice item with a video preview. It inflates a video layout into the inherited
 * contentContainer, points the inherited titleTv and descTv at that layout's views, and aligns the
 * preview container to the left.
 */
package com.youth.weibang.feed.holder;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;

public class NoticeVideoHolder extends CommentHolder {
    public SimpleDraweeView videoImageView;
    public View videoImageContainer;

    public NoticeVideoHolder(Context context, View itemView) {
        super(itemView);
        if (contentContainer != null) {
            View contentView = View.inflate(context, R.layout.notice_video_bean, contentContainer);
            videoImageView = (SimpleDraweeView) contentView.findViewById(R.id.notice_item_video_iv);
            videoImageContainer = contentView.findViewById(R.id.notice_item_video_img_view);
            // Overwrites the inherited title and description fields, so code that binds through
            // them fills this layout's views.
            titleTv = (TextView) contentView.findViewById(R.id.notice_item_title_tv);
            TextView typeTv = (TextView) contentView.findViewById(R.id.notice_item_type_tv);
            descTv = (TextView) contentView.findViewById(R.id.notice_item_desc_tv);
            alignImageLeft();
        }
    }

    /**
     * Sets layout gravity, so the container's parent must be a LinearLayout for this cast to
     * succeed.
     */
    private void alignImageLeft() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoImageContainer.getLayoutParams();
        layoutParams.gravity = Gravity.LEFT;
        videoImageContainer.setLayoutParams(layoutParams);
    }
}
