/*
 * Converts dp to pixels with the display density of a context, or of the system resources when no
 * context is given. All the other names forward to the same conversion.
 */
package com.youth.weibang.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Converts dp to pixels with the display density.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    private static float density(Context context) {
        // Without a context, the system resources give the default display's density.
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return res.getDisplayMetrics().density;
    }

    public static int dpToPx(float dp, Context context) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 3 dp at density 1.5
        // gives 4.5 + 0.5 = 5 px.
        return (int) (dp * density(context) + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dpToPx(dp, null);
    }

    public static int dipToPx(float dp, Context context) {
        return dpToPx(dp, context);
    }

    public static int dp2px(float dp, Context context) {
        return dpToPx(dp, context);
    }

    public static int dip2px(float dp, Context context) {
        return dpToPx(dp, context);
    }
}
