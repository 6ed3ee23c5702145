package com.youth.weibang.sync;

import com.youth.weibang.AppContext;
import com.youth.weibang.event.AppPrefs;

import timber.log.Timber;

/**
 * Records when a user's data was last synced (per tag), so a later start knows how fresh the
 * local data is.
 */
public final class SyncRecorder {

    private SyncRecorder() {
    }

    public static void record(String tag, String uid) {
        Timber.i("record >>> tag = %s, uid = %s", tag, uid);
        if (AppContext.getContext() == null) {
            return;
        }
        AppPrefs.setLong(AppContext.getContext(), AppPrefs.appPrefsName,
                "last_sync_time_" + tag + "_" + uid, System.currentTimeMillis());
    }
}
