package com.youth.weibang.library.zxing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import timber.log.Timber;

/**
 * Finishes the scanning activity after five minutes without a scan, so the camera does not run
 * on forever.
 */
final class InactivityTimer {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mFinishRunnable = new Runnable() {
        @Override
        public void run() {
            Timber.i("InactivityTimer >>> finishing after inactivity");
            mActivity.finish();
        }
    };

    InactivityTimer(Activity activity) {
        mActivity = activity;
        onActivity();
    }

    /** Something happened: the five minutes start again. */
    void onActivity() {
        mHandler.removeCallbacks(mFinishRunnable);
        mHandler.postDelayed(mFinishRunnable, INACTIVITY_DELAY_MS);
    }

    void onPause() {
        mHandler.removeCallbacks(mFinishRunnable);
    }

    void onResume() {
        onActivity();
    }

    void shutdown() {
        mHandler.removeCallbacks(mFinishRunnable);
    }
}
