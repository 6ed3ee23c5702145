package com.youth.weibang.event;

import android.app.Activity;
import android.view.View;

import com.youth.weibang.util.KeyboardUtils;

/**
 * Hides the soft keyboard of an activity.
 */
public final class KeyboardUtil {

    private KeyboardUtil() {
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        KeyboardUtils.hideKeyboard(activity, focus.getWindowToken());
    }
}
