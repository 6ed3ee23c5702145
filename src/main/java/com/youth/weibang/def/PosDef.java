/*
 * Holds one latitude/longitude pair as strings, with a row id defaulting to 0.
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

public class PosDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    /**
     * The no-argument constructor leaves both coordinates as empty strings until they are set.
     */
    private String latitude = "";
    private String longitude = "";

    public PosDef() {
    }

    /**
     * Converts with String.valueOf, so 39.9 becomes the text 39.9, but a value under 0.001 in
     * magnitude, such as 0.0001, becomes 1.0E-4. Code parsing these strings back must accept that
     * form.
     */
    public PosDef(double latitude, double longitude) {
        this.latitude = String.valueOf(latitude);
        this.longitude = String.valueOf(longitude);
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

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

}
