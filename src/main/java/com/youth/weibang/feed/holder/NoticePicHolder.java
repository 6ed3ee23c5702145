/*
 * Adds a picture area to the notice detail header: it inflates a picture layout into
 * baseContentLayout and sizes the picture to a 16:9 box as wide as the screen less 24dp.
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
 * 公告详情-图片详情
 */

public class NoticePicHolder extends NoticeDetailHolder {

    public SimpleDraweeView picView;
    public View playIconView;

    public NoticePicHolder(Context context, View itemView) {
        super(itemView);
        if (baseContentLayout != null) {
            View picItemView = View.inflate(context, R.layout.notice_item_pic_simple_layout, baseContentLayout);
            picView = (SimpleDraweeView) picItemView.findViewById(R.id.notice_item_simple_pic_top_iv);
            playIconView = picItemView.findViewById(R.id.notice_item_simple_pic_play_iv);
            // Picture width in px is the screen width minus 24dp, converted to px for this
            // screen's density.
            int w = ScreenUtil.getScreenWidth(context) - DensityUtil.dip2px(24.0F, context);
            // Multiplying before the integer division keeps it within 1 px. For example, w=1000
            // gives 562.
            setPicSize(w, w*9/16);
        }
    }

    /**
     * Writes a fixed pixel size into picView's layout params; picView's parent must be a
     * FrameLayout, or the cast throws ClassCastException.
     */
    private void setPicSize(int w, int h) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) picView.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = h;
        picView.setLayoutParams(layoutParams);
    }
}
