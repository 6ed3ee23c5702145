package com.youth.weibang.helper.badge;

import android.content.Context;

import com.youth.weibang.event.AppPrefs;

import timber.log.Timber;

/**
 * The unread count shown on the app icon. Android has no common launcher badge call (from 8.0
 * the badge follows the app's notifications), so the count is kept for the notifications to use.
 */
public final class BadgeHelper {

    private BadgeHelper() {
    }

    public static void setBadgeCount(Context context, int count) {
        Timber.i("setBadgeCount >>> count = %s", count);
        if (context != null) {
            AppPrefs.setInt(context, AppPrefs.appPrefsName, "badge_count", Math.max(0, count));
        }
    }
}
