/*
 * Reads screen width, height and density from the given context's display metrics, the status bar
 * height from the platform's dimension resource, and the screen state from PowerManager. Every
 * method needs a non-null context, and getDensity and getScreenDensity return the same value.
 */
package com.youth.weibang.util;

import android.content.Context;
import android.os.PowerManager;
import android.util.DisplayMetrics;

/**
 * Screen size, density and state.
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static float getDensity(Context context) {
        return metrics(context).density;
    }

    public static float getScreenDensity(Context context) {
        return metrics(context).density;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An id of 0 means the platform resource was not found, so 0 is returned instead of
        // looking up a size.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // An interactive device counts as a screen that is on; a missing service counts as off.
        return pm != null && pm.isInteractive();
    }
}
