// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): YouzanLog, the SDK's log.
package com.youzan.sdk;

import android.util.Log;

public final class YouzanLog {
    private static final String TAG = "YouzanSDK";

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
