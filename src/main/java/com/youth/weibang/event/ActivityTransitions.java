/*
 * Static helpers that set the enter and exit animations for an activity's next transition through
 * overridePendingTransition, each pairing an incoming animation with an outgoing one. Call them
 * right after startActivity or finish so the pair applies to that transition.
 */
package com.youth.weibang.event;

import android.app.Activity;

import com.youth.weibang.R;

public class ActivityTransitions {
    public static void slideInRight(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    public static void slideInLeft(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    public static void rollDown(Activity activity) {
        activity.overridePendingTransition(R.anim.still_when_down, R.anim.roll_down);
    }

    /**
     * Counterpart of rollDown: the new screen rolls up while the old one stays still.
     */
    public static void rollUp(Activity activity) { activity.overridePendingTransition(R.anim.roll_up, R.anim.still_when_up); }

    public static void scaleIn(Activity activity) {
        activity.overridePendingTransition(R.anim.scale_anim, R.anim.fade_out);
    }

    public static void fadeIn(Activity activity) {
        activity.overridePendingTransition(R.anim.fade_in, R.anim.scale_out);
    }
}
