/*
 * Polls for server maintenance by having the system alarm service broadcast a private action every
 * few minutes to a receiver registered at runtime. startAlarm first tears down any previous alarm
 * and receiver before creating new ones. stopAlarm undoes both, which leaves isAlarmReady false.
 * On each broadcast the receiver reads the saved user name and password and, if both exist, flags
 * a login sync and hands the credentials to SyncManager.
 */
package com.youth.weibang.module;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.util.TimeUtils;

import timber.log.Timber;

/**
 * 服务器停机维护 模块
 *
 */
public class ServerMaintenance {

    private Context context;

    private static ServerMaintenance instance;

    public ServerMaintenance(Context context) {
        Timber.i("ServerMaintenance >>> ");
        this.context = context;
    }

    /**
     * The first caller's context is kept, both for registering the receiver and for reading
     * preferences.
     */
    public synchronized static ServerMaintenance getInstance(Context context) {
        if (instance == null) {
            instance = new ServerMaintenance(context);
        }

        return instance;
    }

    public synchronized static ServerMaintenance getInstanceOrNull() {
        return instance;
    }

    private ServerMaintenanceReceiver maintenanceReceiver = null;

    private AlarmManager alarmManager = null;

    private PendingIntent createPendingIntent() {
        Intent intent = new Intent("yuanjiao.intent.action.SERVER_MAINTENANCE");
        // Building the same action with request code 1010 gives an equal PendingIntent, which lets
        // stopAlarm cancel the alarm set earlier; FLAG_CANCEL_CURRENT drops any older one first.
        return PendingIntent.getBroadcast(context, 1010, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void initAlarm() {
        Timber.i("initAlarm >>> ");
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        maintenanceReceiver = new ServerMaintenanceReceiver();

        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("yuanjiao.intent.action.SERVER_MAINTENANCE");
        // From Android 13 the export flag is passed explicitly; not exported means only broadcasts
        // from this app, such as the alarm's, reach the receiver.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(maintenanceReceiver, iFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(maintenanceReceiver, iFilter);
        }
    }

    public boolean isAlarmReady() {
        return alarmManager != null && maintenanceReceiver != null;
    }

    public void startAlarm() {

        // Prevents a second registration and a duplicate repeating alarm when this is called
        // twice.
        stopAlarm();

        initAlarm();

        Timber.i("startAlarm >>> ");

        long startTime = TimeUtils.now();

        startTime += 5000;

        if (alarmManager != null) {
            // 每3分钟触发一次
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, startTime, 180000L, createPendingIntent());
        }
    }

    public void stopAlarm() {

        Timber.i("stopAlarm >>> ");

        // The null check matters because unregistering a receiver that is not registered throws;
        // the fields are nulled below, so repeat calls skip this step.
        if (context != null && maintenanceReceiver != null) {
            context.unregisterReceiver(maintenanceReceiver);
        }

        if (alarmManager != null) {
            alarmManager.cancel(createPendingIntent());
        }

        alarmManager = null;
        maintenanceReceiver = null;
    }


    class ServerMaintenanceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            Timber.i("ServerMaintenanceReceiver >>> onReceive");

            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if (TextUtils.equals("yuanjiao.intent.action.SERVER_MAINTENANCE", action)) {

                Timber.i("ServerMaintenanceReceiver >>> do action SERVER_MAINTENANCE ");

                String userName = AppPrefs.getUserNameValue(ServerMaintenance.this.context);
                String password = AppPrefs.getPassword(ServerMaintenance.this.context);

                // Without both stored credentials there is nothing to sync, so this tick is
                // skipped.
                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                    return;
                }

                AppPrefs.setClickLoginSyncTag(ServerMaintenance.this.context, true);

                SyncManager.setPomeloKeyValue(userName, password);

            }
        }
    }


}
