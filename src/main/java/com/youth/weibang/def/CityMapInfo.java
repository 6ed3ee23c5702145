/*
 * Holds one city's map entry as a plain serializable bean: an int id and city code, a city name, a
 * latitude and longitude pair, and a sort key. It has no database or JSON helpers of its own, so
 * callers fill and read it only through the setters and getters.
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

public class CityMapInfo implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Every field starts at 0 or empty text, so a getter returns null only after a setter was
     * given null.
     */
    private int id = 0;
    private int cityCode = 0;
    private String cityName = "";
    private double lat = 0;
    private double lon = 0;
    private String sortKey = "";

    public CityMapInfo() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    /**
     * The sort key is stored exactly as set; no ordering is computed or checked here.
     */
    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

}
