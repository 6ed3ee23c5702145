/*
 * Shows, updates and removes one upgrade-progress notification, always posted and cancelled under
 * the id R.string.app_upgrade_progress, so each call replaces or removes the same entry.
 * showCustomizeNotification must run before updateProgress, since it builds the notification that
 * updateProgress reads.
 */
package com.youth.weibang.upgrade;

import android.app.Notification;
import android.app.NotificationManager;

import com.youth.weibang.R;
import com.youth.weibang.event.NotificationHelper;

import java.util.Locale;

import timber.log.Timber;

public class InstallNotifier {
    private NotificationManager notificationManager = NotificationHelper.getInstance().getNotificationManager();
    private Notification notification;
    public InstallNotifier(){}

    public void cancelNotification(){
        Timber.i("removeNotification >>> ");
        if (notificationManager != null) {
            notificationManager.cancel(R.string.app_upgrade_progress);
        }
    }

    public void updateProgress(int total, int progress) {
        if (notification.contentView != null) {
            // The percentage is rounded to a whole number and padded to width two: 1 of 20 gives "
            // 5%", 1 of 3 gives "33%", and a total of 0 shows "-1%".
            String percentNum = String.format(Locale.US, "%2.0f%%", total > 0 ? (double) progress * 1d / total * 100 : -1.0);
            notification.contentView.setTextViewText(R.id.notify_percent_tv, percentNum);
            notification.contentView.setProgressBar(R.id.notify_progress_bar, total, progress, false);
        }

        if (notificationManager != null) {
            notificationManager.notify(R.string.app_upgrade_progress, notification);
        }
    }

    public void showCustomizeNotification() {
        Timber.i("showCustomizeNotification >>> ");

        notification = NotificationHelper.getInstance().buildUpgradeNotification();
        if (notificationManager != null && notification != null) {
            notificationManager.notify(R.string.app_upgrade_progress, notification);
        }

    }
}
