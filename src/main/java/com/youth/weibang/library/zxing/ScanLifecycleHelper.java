package com.youth.weibang.library.zxing;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;

/**
 * What the scanner does around a scan: once a code is decoded it vibrates briefly, unless the
 * ringer is silent.
 */
final class ScanLifecycleHelper {

    private static final long VIBRATE_DURATION = 200L;

    private final Activity mActivity;
    private boolean mVibrate;

    ScanLifecycleHelper(Activity activity) {
        mActivity = activity;
    }

    void onResume() {
        AudioManager audio = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        mVibrate = audio == null || audio.getRingerMode() != AudioManager.RINGER_MODE_SILENT;
    }

    void onDecoded() {
        if (mVibrate) {
            Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(VIBRATE_DURATION);
            }
        }
    }

    void close() {
        mVibrate = false;
    }
}
