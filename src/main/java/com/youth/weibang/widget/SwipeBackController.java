/*
 * Sets up swipe-to-close for one activity through SwipeBackHelper. The constructor registers the
 * activity and configures its swipe page. The host activity must forward its onPostCreate and
 * onDestroy calls here so the helper sees the same activity throughout.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.os.Bundle;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeBackPage;
import com.jude.swipbackhelper.SwipeListener;

public class SwipeBackController {

    private Activity activity = null;

    public SwipeBackController(Activity activity, SwipeListener listener) {
        this.activity = activity;
        SwipeBackHelper.onCreate(this.activity);
        // Fetched only after onCreate has registered the activity. The listener added at the end
        // receives this page's swipe events.
        SwipeBackPage swipeBackUtils = SwipeBackHelper.getCurrentPage(this.activity);
        swipeBackUtils.setSwipeBackEnable(true);
        swipeBackUtils.setSwipeEdge(100);
        swipeBackUtils.setSwipeEdgePercent(0.2F);
        swipeBackUtils.setSwipeSensitivity(0.5F);
        swipeBackUtils.setClosePercent(0.8F);
        swipeBackUtils.setSwipeRelateEnable(false);
        swipeBackUtils.setSwipeRelateOffset(500);
        swipeBackUtils.setDisallowInterceptTouchEvent(false);
        swipeBackUtils.addListener(listener);
    }

    public void onDestroy() {
        SwipeBackHelper.onDestroy(this.activity);
    }

    public void onPostCreate(Bundle savedInstanceState) {
        SwipeBackHelper.onPostCreate(this.activity);
    }
}
