/*
 * Holds one location fix as plain bean state: an address, a fix time, latitude and longitude as
 * doubles, a location type code and a radius. Each field is read and written only through its
 * getter and setter pair, and no method validates or converts values. Every field therefore keeps
 * exactly what the last setter stored, starting from 0 or the empty string.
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

public class MapAttentionGpsInfoDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String address = "";
    private long gpsTime = 0;
    /**
     * Coordinates are kept only as doubles here, while the offline fix type also carries string
     * forms of them.
     */
    private double latitudeInDouble = 0;
    private int locType = 0;
    private double longitudeInDouble = 0;
    /**
     * The radius is an int, unlike the double coordinates, so any fractional accuracy has to be
     * rounded by the caller before it is set.
     */
    private int radius = 0;

    public MapAttentionGpsInfoDef() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getGpsTime() {
        return gpsTime;
    }

    public void setGpsTime(long gpsTime) {
        this.gpsTime = gpsTime;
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

}
