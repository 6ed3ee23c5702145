/*
 * Bean for one row of the traffic_stats_list table: long counters, a dayTime string and a
 * millisecond value. No JSON parser exists for it; rows are written with saveSafelyByWhere and
 * read back with findAllBySql or findAllByWhere, both of which turn a failure or a null result
 * into an empty list. update and findDbModelBySQL take full SQL statements, and deleteByWhere a
 * where clause.
 */
package com.youth.weibang.def;

import android.text.TextUtils;
import com.youth.weibang.event.DbHelper;
import com.youth.weibang.util.JsonUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;
import net.tsz.afinal.db.sqlite.DbModel;
import org.json.JSONArray;
import org.json.JSONObject;
import timber.log.Timber;

/**
 * Fields other than serialVersionUID map to columns of traffic_stats_list.
 */
@Table(name = "traffic_stats_list")
public class TrafficStatsDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Row key, 0 on a freshly built bean.
     */
    private int id = 0;
    private long appTotalKbytes = 0;
    /**
     * Free text; nothing here fixes its format, so a query that matches on it must use whatever
     * format the writer stored.
     */
    private String dayTime = "";
    private long eachDayAppTotalKbytes = 0;
    private long millisecond = 0;
    private long oldAppTotalKbytes = 0;
    private long shutdownMobileKbytes = 0;
    private long shutdownWifiKbytes = 0;
    private long wifiKbytes = 0;

    public TrafficStatsDef() {
    }

    /**
     * Takes a whole SQL statement, unlike findAllByWhere which takes only a where clause; a query
     * that throws prints its trace and yields an empty list.
     */
    public static List<TrafficStatsDef> findAllBySql(String sql) {
        List<TrafficStatsDef> list = null;
        try {
            list = DbHelper.findAllBySqlAuto(TrafficStatsDef.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<TrafficStatsDef>();
    }

    public static List<TrafficStatsDef> findAllByWhere(String where) {
        List<TrafficStatsDef> list = null;
        try {
            list = DbHelper.findByWhere(TrafficStatsDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<TrafficStatsDef>();
    }

    /**
     * No catch: exceptions from DbHelper.updateByKeyAuto reach the caller.
     */
    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, TrafficStatsDef.class);
    }

    /**
     * Failures are printed and swallowed; the caller is not told.
     */
    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(TrafficStatsDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the query throws.
     */
    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, TrafficStatsDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The where clause picks the row to replace; exceptions are printed and dropped.
     */
    public static void saveSafelyByWhere(TrafficStatsDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, TrafficStatsDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getAppTotalKbytes() {
        return appTotalKbytes;
    }

    public void setAppTotalKbytes(long appTotalKbytes) {
        this.appTotalKbytes = appTotalKbytes;
    }

    public String getDayTime() {
        return dayTime;
    }

    public void setDayTime(String dayTime) {
        this.dayTime = dayTime;
    }

    public long getEachDayAppTotalKbytes() {
        return eachDayAppTotalKbytes;
    }

    public void setEachDayAppTotalKbytes(long eachDayAppTotalKbytes) {
        this.eachDayAppTotalKbytes = eachDayAppTotalKbytes;
    }

    public long getMillisecond() {
        return millisecond;
    }

    public void setMillisecond(long millisecond) {
        this.millisecond = millisecond;
    }

    public long getOldAppTotalKbytes() {
        return oldAppTotalKbytes;
    }

    public void setOldAppTotalKbytes(long oldAppTotalKbytes) {
        this.oldAppTotalKbytes = oldAppTotalKbytes;
    }

    public long getShutdownMobileKbytes() {
        return shutdownMobileKbytes;
    }

    public void setShutdownMobileKbytes(long shutdownMobileKbytes) {
        this.shutdownMobileKbytes = shutdownMobileKbytes;
    }

    public long getShutdownWifiKbytes() {
        return shutdownWifiKbytes;
    }

    public void setShutdownWifiKbytes(long shutdownWifiKbytes) {
        this.shutdownWifiKbytes = shutdownWifiKbytes;
    }

    public long getWifiKbytes() {
        return wifiKbytes;
    }

    public void setWifiKbytes(long wifiKbytes) {
        this.wifiKbytes = wifiKbytes;
    }

}
