/*
 * Writes info-level logcat messages only when AppContext.isReleaseBuild is false.
 */
package com.youth.weibang.event;

import android.util.Log;

import com.youth.weibang.AppContext;

public class DebugLog {

    public static void logInfo(String tag, String msg) {
        if (!AppContext.isReleaseBuild)
            Log.i(tag, msg);
    }

}
