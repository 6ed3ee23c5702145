/*
 * Extends the comment row into a picture notice. It inflates an image, title and description
 * layout into contentContainer and sets the image size once, at construction. The image is fixed
 * at 200 dp wide with a 16:9 height and is pinned to the left edge.
 */
package com.youth.weibang.feed.holder;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.util.DensityUtil;

/**
 * 通告项 - 图片Holder
 */

public class PicNoticeHolder extends CommentHolder {

    public SimpleDraweeView contentImage;

    public PicNoticeHolder(Context context, View v) {
        super(v);

        if (contentContainer != null) {
            View rootView = View.inflate(context, R.layout.notice_pic_bean, contentContainer);

            contentImage = (SimpleDraweeView) rootView.findViewById(R.id.notice_item_content_iv);
            titleTv = (TextView) rootView.findViewById(R.id.notice_item_title_tv);
            TextView typeTv = (TextView) rootView.findViewById(R.id.notice_item_type_tv);
            descTv = (TextView) rootView.findViewById(R.id.notice_item_desc_tv);

            int picWidth = DensityUtil.dipToPx(200.0f, context);
            // 200 dp width with integer 16:9 math, multiplying before dividing; at 600 px this
            // gives 337 px high.
            int picHeight = picWidth * 9 / 16;
            setImageSize(picWidth, picHeight);
        }
    }

    /**
     * The cast needs the image's parent in notice_pic_bean to be a LinearLayout, or it throws
     * ClassCastException. The changed params are passed back through setLayoutParams so the view
     * lays out again at the new size.
     */
    private void setImageSize(int width, int height) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentImage.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.gravity = Gravity.LEFT;
        contentImage.setLayoutParams(layoutParams);
    }
}
