/*
 * Records the app's own network traffic per day in the traffic_stats_list table, one row per
 * dayTime key, split into Wi-Fi and mobile parts. TrafficStats supplies cumulative receive and
 * send counters for the app's uid, which are converted to KB. saveTrafficStatsDb samples that
 * total: it either creates today's row with yesterday's last total as its baseline, or updates the
 * row's running columns. saveShutdownTrafficStats adds today's Wi-Fi and mobile figures to the
 * shutdown columns and zeroes the running ones, so a later sample on the same day starts again
 * from a zero baseline. Any exception in these steps is printed and that sample is lost.
 */
package com.youth.weibang.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.TrafficStats;

import com.youth.weibang.def.TrafficStatsDef;
import com.youth.weibang.event.DbHelper;
import com.youth.weibang.event.DebugLog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

/**
 * 描述：流量统计
 */

public class TrafficStatistics {

    /**
     * Produces the dayTime key in the default time zone; minusDays parses this same form back.
     */
    public static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd");

    /**
     * BigDecimal.valueOf throws NumberFormatException for NaN or infinity.
     */
    public static double roundUpTwoDecimals(double d) {
        // Rounding is away from zero on the shortest decimal form of d, so 1.001 becomes 1.01 and
        // -1.001 becomes -1.01.
        BigDecimal bigDecimal = BigDecimal.valueOf(d).setScale(2, RoundingMode.UP);
        return bigDecimal.doubleValue();
    }

    /**
     * 通过应用程序包名获取应用程序UID
     */
    public static int getUidByPackageName(Context context, String packageName) {
        Timber.i("getUidByPackageName >>> packageName = %s", packageName);

        PackageManager pm = context.getPackageManager();
        // Stays -1 when the package is not found.
        int uid = -1;
        try {
            ApplicationInfo ai = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA).applicationInfo;
            uid = ai.uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Timber.i("getUidByPackageName >>> uid = %s", uid);

        return uid;
    }

    /**
     * 获取指定应用程序uid应用程序的收包总数
     */
    public static long getUidRxKbytes(int uid) {
        // UNSUPPORTED maps to 0. Otherwise bytes become KB by integer division, so 1500 bytes
        // count as 1.
        if (TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED) {
            return 0;
        } else {
            return (TrafficStats.getUidRxBytes(uid) / 1024);
        }
    }

    /**
     * 获取指定应用程序uid应用程序的发包总数
     */
    public static long getUidTxKbytes(int uid) {
        if (TrafficStats.getUidTxBytes(uid) == TrafficStats.UNSUPPORTED) {
            return 0;
        } else {
            return (TrafficStats.getUidTxBytes(uid) / 1024);
        }
    }

    /**
     * 返回当前应用所有流量合计 kb
     */
    public static long getTotalTrafficKbytes(Context context) {
        long totalBytes = 0;

        try {
            // Any failure leaves 0, which saveTrafficStatsDb then stores as the current total.
            int currentAppUid = getUidByPackageName(context, context.getPackageName());

            long rBytes = getUidRxKbytes(currentAppUid);
            long tBytes = getUidTxKbytes(currentAppUid);

            totalBytes = rBytes + tBytes;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return totalBytes;
    }


    /**
     * 保存流量统计数据至数据库
     */
    public static void saveTrafficStatsDb(Context context) {

        try {
            long totalBytes = getTotalTrafficKbytes(context);
            Date date = new Date();
            String today = dayFormat.format(date);
            DebugLog.logInfo("TrafficStatistics", "saveTrafficStatsDb-----------------------------------");
            // -1 is handled like mobile. Any other network type reaches the final else and returns
            // without saving.
            int state = NetworkUtil.getNetworkType(context);
            if (ConnectivityManager.TYPE_WIFI == state) {
                DebugLog.logInfo("TrafficStatistics", "TYPE_WIFI-----------------------------------");
                //wifi
                String where = "dayTime = '" + today + "'";
                List<TrafficStatsDef> tempDefs = TrafficStatsDef.findAllByWhere(where);
                if (tempDefs != null && tempDefs.size() > 0) {
                    // 存在今天的数据,修改今天总流量和昨日总流量差值
                    TrafficStatsDef tempDef = tempDefs.get(0);
                    // Today's usage is the current total minus the baseline stored when the row
                    // was created.
                    long eachDayBytes = totalBytes - tempDef.getOldAppTotalKbytes();
                    // The traffic since the last sample is taken to have all gone over Wi-Fi. With
                    // a previous total of 500, stored Wi-Fi of 100 and a new total of 650, this
                    // gives 650 - 500 + 100 = 250.
                    long wifiKBytes = totalBytes - tempDef.getAppTotalKbytes() + tempDef.getWifiKbytes();
                    String sql = "UPDATE traffic_stats_list SET wifiKbytes = " + wifiKBytes + ", appTotalKbytes = " + totalBytes + ", eachDayAppTotalKbytes = " + eachDayBytes + " WHERE dayTime = '" + today + "'";
                    TrafficStatsDef.update(sql);
                    DebugLog.logInfo("TrafficStatistics", "eachDayAppTotalKbytes = totalTraffic - tempDef.getOldAppTotalKbytes() : " + totalBytes + " - " + tempDef.getOldAppTotalKbytes() + " = " + eachDayBytes);
                    DebugLog.logInfo("TrafficStatistics", "wifiKbytes = totalTraffic - tempDef.getAppTotalKbytes() + tempDef.getWifiKbytes() : " + totalBytes + " - " + tempDef.getAppTotalKbytes() + " + " + tempDef.getWifiKbytes() + " = " + wifiKBytes);
                } else {
                    // 不存在今天的流量统计数据,查询昨天的流量统计
                    Date yesterday = minusDays(today, 1);

                    String yesterdayWhere = "dayTime = '" + dayFormat.format(yesterday) + "'";

                    List<TrafficStatsDef> yesterdayDefs = TrafficStatsDef.findAllByWhere(yesterdayWhere);
                    // Yesterday's last total is the baseline when yesterday has a row. On a first
                    // run, or after a day with no record, today's row starts from a zero
                    // baseline.
                    if (yesterdayDefs != null && yesterdayDefs.size() > 0) {
                        TrafficStatsDef yesterdayDef = yesterdayDefs.get(0);

                        // 保存今天的流量统计数据
                        TrafficStatsDef def = new TrafficStatsDef();
                        def.setAppTotalKbytes(totalBytes);
                        // Stored as oldAppTotalKbytes so that today's figure leaves out what was
                        // already counted up to yesterday's last sample.
                        def.setOldAppTotalKbytes(yesterdayDef.getAppTotalKbytes());
                        def.setDayTime(today);
                        def.setMillisecond(date.getTime());

                        DbHelper.saveObject(def);
                    } else {
                        TrafficStatsDef def = new TrafficStatsDef();
                        def.setAppTotalKbytes(totalBytes);
                        def.setOldAppTotalKbytes(0L);
                        def.setDayTime(today);
                        def.setMillisecond(date.getTime());
                        DbHelper.saveObject(def);
                    }
                }
            } else if (ConnectivityManager.TYPE_MOBILE == state || -1 == state) {
                //mobile
                DebugLog.logInfo("TrafficStatistics", "TYPE_MOBILE-----------------------------------");

                String where = "dayTime = '" + today + "'";
                List<TrafficStatsDef> tempDefs = TrafficStatsDef.findAllByWhere(where);
                if (tempDefs != null && tempDefs.size() > 0) {

                    TrafficStatsDef tempDef = tempDefs.get(0);
                    long eachDayBytes = totalBytes - tempDef.getOldAppTotalKbytes();
                    // Only the totals change on mobile and wifiKbytes stays the same. Traffic
                    // since the last sample therefore ends up in the mobile part, and updating
                    // appTotalKbytes keeps it out of the next Wi-Fi delta.
                    String sql = "UPDATE traffic_stats_list SET appTotalKbytes = " + totalBytes + ", eachDayAppTotalKbytes = " + eachDayBytes + " WHERE dayTime = '" + today + "'";
                    TrafficStatsDef.update(sql);
                    DebugLog.logInfo("TrafficStatistics", "eachDayAppTotalKbytes = totalTraffic - tempDef.getOldAppTotalKbytes() : " + totalBytes + " - " + tempDef.getOldAppTotalKbytes() + " = " + eachDayBytes);
                } else {
                    // 不存在今天的流量统计数据,查询昨天的流量统计
                    Date yesterday = minusDays(today, 1);

                    String yesterdayWhere = "dayTime = '" + dayFormat.format(yesterday) + "'";

                    List<TrafficStatsDef> yesterdayDefs = TrafficStatsDef.findAllByWhere(yesterdayWhere);
                    if (yesterdayDefs != null && yesterdayDefs.size() > 0) {
                        TrafficStatsDef yesterdayDef = yesterdayDefs.get(0);

                        // 保存今天的流量统计数据
                        TrafficStatsDef def = new TrafficStatsDef();
                        def.setAppTotalKbytes(totalBytes);
                        def.setOldAppTotalKbytes(yesterdayDef.getAppTotalKbytes());
                        def.setDayTime(today);
                        def.setMillisecond(date.getTime());

                        DbHelper.saveObject(def);
                    } else {
                        TrafficStatsDef def = new TrafficStatsDef();
                        def.setAppTotalKbytes(totalBytes);
                        def.setOldAppTotalKbytes(0L);
                        def.setDayTime(today);
                        def.setMillisecond(date.getTime());
                        DbHelper.saveObject(def);
                    }
                }

            } else {
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 指定时间往前推 几天
     */
    public static Date minusDays(String date, int amount) {

        // valueOf needs yyyy-[m]m-[d]d text and throws IllegalArgumentException otherwise; the
        // result is local midnight.
        java.sql.Date day = java.sql.Date.valueOf(date);

        Calendar c = Calendar.getInstance();
        c.setTime(day);
        // Calendar is lenient by default, so subtracting from the 1st rolls back to the previous
        // month's last day.
        c.set(Calendar.DATE, c.get(Calendar.DATE) - amount);
        return c.getTime();
    }

    /**
     * Running columns are reset to 0 because TrafficStats counts from device boot. Without the
     * reset, the totals after the next boot would be compared with a baseline from before it.
     */
    public static void saveShutdownTrafficStats(Context context) {

        try {
            long totalBytes = getTotalTrafficKbytes(context);
            Date date = new Date();
            String today = dayFormat.format(date);
            DebugLog.logInfo("TrafficStatistics", "shutdownSaveTrafficStatsDb-----------------------------------");
            int state = NetworkUtil.getNetworkType(context);
            if (ConnectivityManager.TYPE_WIFI == state) {
                //wifi
                DebugLog.logInfo("TrafficStatistics", "TYPE_WIFI-----------------------------------");

                String where = "dayTime = '" + today + "'";
                List<TrafficStatsDef> tempDefs = TrafficStatsDef.findAllByWhere(where);
                // When today has no row, nothing is written.
                if (tempDefs != null && tempDefs.size() > 0) {

                    TrafficStatsDef tempDef = tempDefs.get(0);
                    long eachDayBytes = totalBytes - tempDef.getOldAppTotalKbytes();
                    long wifiBytes = totalBytes - tempDef.getAppTotalKbytes() + tempDef.getWifiKbytes();
                    // The Wi-Fi part uses the same delta as saveTrafficStatsDb, and the mobile
                    // part is the rest of the day's usage: a daily total of 800 with Wi-Fi at 250
                    // leaves 550 mobile.
                    long mobileBytes = eachDayBytes - wifiBytes;

                    // The shutdown columns are added to, so a second shutdown on the same day
                    // keeps the first one's figures.
                    String sql = "UPDATE traffic_stats_list SET wifiKbytes = 0, appTotalKbytes = 0, eachDayAppTotalKbytes = 0, oldAppTotalKbytes = 0, shutdownWifiKbytes = IFNULL(shutdownWifiKbytes, 0) + "
                            + wifiBytes + ", shutdownMobileKbytes = IFNULL(shutdownMobileKbytes, 0) + " + mobileBytes + " WHERE dayTime = '" + today + "'";
                    TrafficStatsDef.update(sql);
                    DebugLog.logInfo("TrafficStatistics", "eachDayAppTotalKbytes = totalTraffic - tempDef.getOldAppTotalKbytes() : " + totalBytes + " - " + tempDef.getOldAppTotalKbytes() + " = " + eachDayBytes);
                    DebugLog.logInfo("TrafficStatistics", "wifiKbytes = totalTraffic - tempDef.getAppTotalKbytes() + tempDef.getWifiKbytes() : " + totalBytes + " - " + tempDef.getAppTotalKbytes() + " + " + tempDef.getWifiKbytes() + " = " + wifiBytes);
                    DebugLog.logInfo("TrafficStatistics", "mobileKbytes = eachDayAppTotalKbytes - wifiKbytes : " + eachDayBytes + " - " + wifiBytes + " = " + mobileBytes);
                }
            } else if (ConnectivityManager.TYPE_MOBILE == state || -1 == state) {
                //mobile
                DebugLog.logInfo("TrafficStatistics", "TYPE_MOBILE-----------------------------------");

                String where = "dayTime = '" + today + "'";
                List<TrafficStatsDef> tempDefs = TrafficStatsDef.findAllByWhere(where);
                if (tempDefs != null && tempDefs.size() > 0) {

                    TrafficStatsDef tempDef = tempDefs.get(0);
                    long eachDayBytes = totalBytes - tempDef.getOldAppTotalKbytes();
                    // On mobile, the traffic since the last sample is not added to Wi-Fi, so it
                    // all counts toward the mobile part.
                    long wifiBytes = tempDef.getWifiKbytes();
                    long mobileBytes = eachDayBytes - wifiBytes;

                    String sql = "UPDATE traffic_stats_list SET wifiKbytes = 0, appTotalKbytes = 0, eachDayAppTotalKbytes = 0, oldAppTotalKbytes = 0, shutdownWifiKbytes = IFNULL(shutdownWifiKbytes, 0) + "
                            + wifiBytes + ", shutdownMobileKbytes = IFNULL(shutdownMobileKbytes, 0) + " + mobileBytes + " WHERE dayTime = '" + today + "'";
                    TrafficStatsDef.update(sql);
                    DebugLog.logInfo("TrafficStatistics", "eachDayAppTotalKbytes = totalTraffic - tempDef.getOldAppTotalKbytes() : " + totalBytes + " - " + tempDef.getOldAppTotalKbytes() + " = " + eachDayBytes);
                    DebugLog.logInfo("TrafficStatistics", "wifiKbytes = tempDef.getWifiKbytes() : " + wifiBytes + " = " + wifiBytes);
                    DebugLog.logInfo("TrafficStatistics", "mobileKbytes = eachDayAppTotalKbytes - wifiKbytes : " + eachDayBytes + " - " + wifiBytes);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
