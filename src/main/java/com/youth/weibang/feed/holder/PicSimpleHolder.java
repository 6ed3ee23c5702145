/*
 * Inflates a picture layout with a top image and a play overlay into the NoticeSimpleHolder
 * contentLayout, then sets the image size once. The width is the screen width less 32 dp of side
 * margin, and the height follows at 16:9. Nothing is inflated or sized when contentLayout is null.
 */
package com.youth.weibang.feed.holder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.ScreenUtil;

/**
 * 通告项 - 图片Holder
 */

public class PicSimpleHolder extends NoticeSimpleHolder {

    public View playImage;
    public SimpleDraweeView topImage;

    public PicSimpleHolder(Context context, View v) {
        super(v);

        if (contentLayout != null) {
            View rootView = View.inflate(context, R.layout.notice_item_pic_simple_layout, contentLayout);

            topImage = (SimpleDraweeView) rootView.findViewById(R.id.notice_item_simple_pic_top_iv);
            playImage = rootView.findViewById(R.id.notice_item_simple_pic_play_iv);

            // 屏幕宽度减去左右边距，按16:9计算高度
            int picWidth = ScreenUtil.getScreenWidth(context) - DensityUtil.dipToPx(32.0f, context);
            // Multiplying before dividing keeps the height within 1 px: for a width of 1048 px,
            // 1048 * 9 / 16 gives 589.
            int picHeight = picWidth * 9 / 16;
            setPicSize(picWidth, picHeight);
        }

    }

    /**
     * The cast needs topImage's parent in the layout to be a FrameLayout. Only width and height
     * are changed, and passing the params back through setLayoutParams makes the view lay out
     * again at the new size.
     */
    private void setPicSize(int width, int height) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) topImage.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        topImage.setLayoutParams(layoutParams);
    }
}
