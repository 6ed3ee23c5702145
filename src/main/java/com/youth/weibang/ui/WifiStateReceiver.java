/*
 * Splits each day's traffic count into a Wi-Fi share when Wi-Fi is switched on or off, stored in
 * the traffic_stats_list row whose dayTime is today's date. On enable it saves the current total
 * as appTotalKbytes, which marks where the Wi-Fi period starts. On disable it adds the growth
 * since that mark to wifiKbytes and moves the mark. Nothing is written when today's row is absent,
 * and any exception is caught and printed.
 */
package com.youth.weibang.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.youth.weibang.def.TrafficStatsDef;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.TrafficStatistics;

import java.util.List;

/**
 * Wifi启用状态的广播接收器
 */
public class WifiStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                // Current traffic total in kilobytes; both branches store it as the new mark.
                long totalMobileTraffic = TrafficStatistics.getTotalTrafficKbytes(context);

                String today = TimeUtils.formatNow("yyyy-MM-dd");

                // A missing state extra is read as disabled.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_DISABLED: {
                        // wifi -> 断开
                        List<TrafficStatsDef> trafficStatsDefList = TrafficStatsDef.findAllByWhere("dayTime = '" + today + "'");

                        if (trafficStatsDefList != null && trafficStatsDefList.size() > 0) {
                            TrafficStatsDef trafficStatsDef = trafficStatsDefList.get(0);

                            // Adds the traffic since the mark: with appTotalKbytes 1000,
                            // wifiKbytes 300 and a current total of 1500, wifiKbytes becomes 800
                            // and the mark becomes 1500.
                            long totalWifiTraffic = totalMobileTraffic - trafficStatsDef.getAppTotalKbytes() + trafficStatsDef.getWifiKbytes();

                            TrafficStatsDef.update("UPDATE traffic_stats_list" +
                                    " SET wifiKbytes = " + totalWifiTraffic +
                                    ", appTotalKbytes = " + totalMobileTraffic +
                                    " WHERE dayTime = '" + today + "'");
                        }
                        break;
                    }
                    case WifiManager.WIFI_STATE_ENABLED: {
                        // 断开 -> wifi
                        List<TrafficStatsDef> trafficStatsDefList = TrafficStatsDef.findAllByWhere("dayTime = '" + today + "'");

                        if (trafficStatsDefList != null && trafficStatsDefList.size() > 0) {
                            TrafficStatsDef.update("UPDATE traffic_stats_list" +
                                    " SET appTotalKbytes = " + totalMobileTraffic +
                                    " WHERE dayTime = '" + today + "'");
                        }
                        break;
                    }
                    // Unknown and other states write nothing.
                    case WifiManager.WIFI_STATE_UNKNOWN:
                    default : {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
