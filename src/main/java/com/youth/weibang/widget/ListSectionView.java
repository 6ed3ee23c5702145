/*
 * A SectionView whose items are stacked in a column, each filling the width, with optional 1 px
 * grey lines between them in notice mode.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A section whose items are stacked one under another; in notice mode a thin line separates them.
 */
public class ListSectionView extends SectionView {

    private boolean mNoticeMode = false;

    public ListSectionView(Context context) {
        super(context);
    }

    public ListSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int itemsOrientation() {
        // Called from the SectionView constructor before this class's fields are set, so it
        // returns a constant.
        return VERTICAL;
    }

    public void setNoticeMode(boolean noticeMode) {
        mNoticeMode = noticeMode;
        mItemsLayout.setShowDividers(noticeMode ? SHOW_DIVIDER_MIDDLE : SHOW_DIVIDER_NONE);
        if (noticeMode) {
            // ColorDrawable has no size of its own, so the intrinsic height of 1 gives the divider
            // its 1 px thickness.
            android.graphics.drawable.ColorDrawable line = new android.graphics.drawable.ColorDrawable(0xFFEEEEEE) {
                @Override
                public int getIntrinsicHeight() {
                    return 1;
                }
            };
            mItemsLayout.setDividerDrawable(line);
        }
    }

    @Override
    public void addItem(View item) {
        super.addItem(item);
    }
}
