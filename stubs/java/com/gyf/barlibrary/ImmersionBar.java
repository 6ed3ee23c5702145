// Stand-in for gyf's ImmersionBar (com.gyf.barlibrary; not served by Maven), under the obfuscated names the
// app's files use: with(activity) starts one, a(colorRes) sets the status bar colour, b() applies it
// (init) and a() drops it (destroy).
package com.gyf.barlibrary;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public class ImmersionBar {
    private Activity mActivity;
    private int mStatusBarColor;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
        mStatusBarColor = activity.getWindow().getStatusBarColor();
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** statusBarColor(colorRes) */
    public ImmersionBar a(int statusBarColorRes) {
        if (mActivity != null) {
            mStatusBarColor = mActivity.getResources().getColor(statusBarColorRes);
        }
        return this;
    }

    /** init() */
    public void b() {
        if (mActivity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        mActivity.getWindow().setStatusBarColor(mStatusBarColor);
    }

    /** destroy() */
    public void a() {
        mActivity = null;
    }
}
