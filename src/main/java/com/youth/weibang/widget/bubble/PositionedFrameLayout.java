/*
 * Lays out its first child centred on the point given to setCenter, which stores it and requests a
 * new layout; any other children are not placed by onLayout.
 */
package com.youth.weibang.widget.bubble;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class PositionedFrameLayout extends FrameLayout {
    private int centerX;
    private int centerY;

    public PositionedFrameLayout(Context context) {
        super(context);
    }

    public void setCenter(int x, int y) {
        this.centerX = x;
        this.centerY = y;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View view = getChildAt(0);

        if (view == null || view.getVisibility() == View.GONE) {
            return;
        }

        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();

        // A child 40 wide at centerX 100 gets left 80 and right 120; half-pixel edges from odd
        // sizes are truncated by the int casts.
        view.layout(
                (int) (centerX - width / 2f),
                (int) (centerY - height / 2f),
                (int) (centerX + width / 2f),
                (int) (centerY + height / 2f)
        );
    }
}
