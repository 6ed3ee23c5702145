// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): DensityUtil, dp to pixels at the screen's density.
package com.youzan.sdk.hybrid.internal;

import android.content.res.Resources;

public class DensityUtil {
    public static final int DIVIDER_HEIGHT = Math.max(1, dpToPx(0.5f));
    public static final int HORIZONTAL_MARGIN = dpToPx(10);
    public static final int VERTICAL_MARGIN = dpToPx(8);
    public static int dividerHeight = DIVIDER_HEIGHT;

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }
}
