/*
 * Shows toasts while throttling them so that repeated requests don't pile up messages. Every
 * public method ends in showToast. It first asks AppInfo.canShowToast, then drops, rather than
 * queues, any toast requested within the window after the last one shown. The two static fields
 * hold that last toast's time and duration for the whole process.
 */
package com.youth.weibang.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.youth.weibang.event.AppInfo;

/**
 * 文件名:  ToastUtils.java
 * 说明:    多次点击Toast数量限定
 */

public class ToastUtils {
    /**
     * Starting at 0 lets the first toast through.
     */
    public static long lastToastTime = 0;
    /**
     * Starts equal to Toast.LENGTH_SHORT, which is 0, so the first window is the short one.
     */
    public static int lastToastDuration = 0;

    public static void showResText(Context context, int stringId) {
        CharSequence text = context.getResources().getText(stringId);
        showText(context, text);
    }

    public static void showText(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        if (!AppInfo.canShowToast(context)) {
            return;
        }
        // The window is 2000 ms after a short toast and 3500 ms after a long one. After a short
        // toast at time t, a request at t+1500 is dropped and one at t+2100 is shown.
        long timeSpace = 2000;
        if (lastToastDuration == Toast.LENGTH_LONG) {
            timeSpace = 3500;
        }
        if (System.currentTimeMillis() - lastToastTime > timeSpace) {
            Toast.makeText(context, text, duration).show();
            // State changes only when a toast is shown, so dropped requests do not extend the
            // window.
            lastToastDuration = duration;
            lastToastTime = System.currentTimeMillis();
        }
    }

    public static void showObject(Context context, Object aMessage) {
        ToastUtils.showObjectOrDefault(context, aMessage, "");
    }

    public static void showObjectOrDefault(Context context, Object aMessage, String defaultMsg) {
        showMessage(context, aMessage, defaultMsg, Toast.LENGTH_SHORT);
    }


    public static void showMessage(Context context, Object aMessage, String defaultMsg, int duration) {
        // Only a non-empty String is shown. Any other object, including a non-String CharSequence,
        // falls back to defaultMsg, and nothing shows if that is empty too.
        String msg = aMessage != null && aMessage instanceof String ? (String) aMessage : "";
        if (!TextUtils.isEmpty(msg)) {
            showToast(context, msg, duration);
        } else if(!TextUtils.isEmpty(defaultMsg)) {
            showToast(context, defaultMsg, duration);
        }
    }

    // ---- the names the api2 classes call these requests by ----

    public static void showText(Context context, String text, String defaultText) {
        showObjectOrDefault(context, text, defaultText);
    }
}
