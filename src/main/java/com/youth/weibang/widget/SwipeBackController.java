package com.youth.weibang.widget;

import android.app.Activity;
import android.os.Bundle;

import com.jude.swipbackhelper.b_2;
import com.jude.swipbackhelper.d_2;
import com.jude.swipbackhelper.e_2;

public class SwipeBackController {

    private Activity activity = null;

    /**
     * Setup runs once for this activity in the constructor, before any settings are applied.
     */
    public SwipeBackController(Activity activity, e_2 listener) {
        this.activity = activity;
        b_2.c(this.activity);
        d_2 swipeBackUtils = b_2.b(this.activity);
        swipeBackUtils.b(true);
        swipeBackUtils.a(100);
        swipeBackUtils.b(0.2F);
        swipeBackUtils.c(0.5F);
        swipeBackUtils.a(0.8F);
        swipeBackUtils.c(false);
        swipeBackUtils.b(500);
        swipeBackUtils.a(false);
        swipeBackUtils.a(listener);
    }

    /**
     * Call this from the activity's onDestroy.
     */
    public void onDestroy() {
        b_2.d(this.activity);
    }

    /**
     * Call this from the activity's onPostCreate; savedInstanceState is not used.
     */
    public void onPostCreate(Bundle savedInstanceState) {
        b_2.e(this.activity);
    }
}
