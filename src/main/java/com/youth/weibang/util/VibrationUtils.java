/*
 * Vibrates the device once or twice for the given number of milliseconds, and does nothing without
 * a context or a vibrator.
 */
package com.youth.weibang.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * Short vibrations for new messages.
 */
public final class VibrationUtils {

    private VibrationUtils() {
    }

    public static void vibrate(Context context, long millis) {
        Vibrator vibrator = context == null ? null : (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(millis);
        }
    }

    /** Two pulses of the given length. */
    public static void vibrate2(Context context, long millis) {
        Vibrator vibrator = context == null ? null : (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            // The pattern waits 0 ms, vibrates, pauses for the same time and vibrates again, and
            // repeat -1 plays it once; 200 gives on 200, off 200, on 200.
            vibrator.vibrate(new long[]{0, millis, millis, millis}, -1);
        }
    }
}
