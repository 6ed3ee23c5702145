/*
 * Stores location fixes as rows of the map_attention_offline_gps_info_list table and maps location
 * type codes to a small client enum. The static helpers pass straight to DbHelper and swallow most
 * exceptions, printing the stack trace instead. A failed delete or save is therefore silent, and a
 * failed query comes back as an empty list or null. Each row holds both string and double forms of
 * the coordinates, plus an upload time and a radius.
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
 * The table name binds this class to the afinal SQLite mapper, so the non-transient fields below
 * make up the stored row.
 */
@Table(name = "map_attention_offline_gps_info_list")
public class MapAttentionOfflineGpsInfoDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String latitude = "";
    private double latitudeInDouble = 0;
    private int locType = 0;
    private String longitude = "";
    private double longitudeInDouble = 0;
    private int radius = 0;
    private long uploadTime = 0;

    public MapAttentionOfflineGpsInfoDef() {
    }

    /**
     * Any exception from DbHelper is caught and printed, so callers cannot tell whether rows were
     * removed.
     */
    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(MapAttentionOfflineGpsInfoDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes an empty where string on to findAllByWhere, so it has the same never-null result.
     */
    public static List<MapAttentionOfflineGpsInfoDef> findAll() {
        return findAllByWhere("");
    }

    /**
     * Delegates to DbHelper.replaceByWhere with the given where clause. Errors are printed and
     * dropped.
     */
    public static void saveSafelyByWhere(MapAttentionOfflineGpsInfoDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, MapAttentionOfflineGpsInfoDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The result is never null: a thrown exception or a null from DbHelper both yield a new empty
     * ArrayList.
     */
    public static List<MapAttentionOfflineGpsInfoDef> findAllByWhere(String where) {
        List<MapAttentionOfflineGpsInfoDef> list = null;
        try {
            list = DbHelper.findByWhere(MapAttentionOfflineGpsInfoDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<MapAttentionOfflineGpsInfoDef>();
    }

    /**
     * Unlike the list finders, this returns null on failure, so callers must null-check the
     * DbModel.
     */
    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, MapAttentionOfflineGpsInfoDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * This is the only helper here with no try/catch, so a DbHelper exception propagates to the
     * caller.
     */
    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, MapAttentionOfflineGpsInfoDef.class);
    }

    /** The client location type for a Baidu locType: 61 is GPS, 161 network (wifi), 65/66 cache. */
    public static int getLocTypeOfBaiDu(int locType) {
        switch (locType) {
            case 61:
                return ClientLocationType.GPS.getValue();
            case 161:
                return ClientLocationType.WIFI.getValue();
            // Every code other than the two matched ones lands here. For example, locType 62
            // returns CACHE's value 0, and so does any unknown code.
            default:
                return ClientLocationType.CACHE.getValue();
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public double getLatitudeInDouble() {
        return latitudeInDouble;
    }

    public void setLatitudeInDouble(double latitudeInDouble) {
        this.latitudeInDouble = latitudeInDouble;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public double getLongitudeInDouble() {
        return longitudeInDouble;
    }

    public void setLongitudeInDouble(double longitudeInDouble) {
        this.longitudeInDouble = longitudeInDouble;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    /**
     * Values 0, 1 and 2 are the ints that getLocTypeOfBaiDu returns and that getType reverses.
     */
    public enum ClientLocationType {
        CACHE(0),
        GPS(1),
        WIFI(2);

        private int value;

        ClientLocationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The constant with this value; CACHE when none has it. */
        public static ClientLocationType getType(int value) {
            // A linear scan over the three constants. getType(2) returns WIFI, and getType(7)
            // finds no match and falls through.
            for (ClientLocationType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return CACHE;
        }

    }

}
