/*
 * Turns a JSON array of per-area service statistics into objects: parseArray walks the array and
 * hands each element to parseObject, which copies snake_case keys into the fields. The data fields
 * are public and also have getters and setters, so both routes read and write the same state. The
 * class has no table annotation and no database helpers.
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

public class ServiceStatisticsDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Private unlike the other fields, and never set by parseObject, so parsed objects keep id 0.
     */
    private int id = 0;
    /**
     * Public, so callers may read or write it directly without the setters; parseObject itself
     * goes through the setters.
     */
    public int activityCount = 0;
    public String areaId = "";
    public String areaName = "";
    public int customerCount = 0;
    public double lat = 0;
    public double lng = 0;
    public String provinceName = "";
    public int serviceCount = 0;
    public int servicePointCount = 0;
    public String tagName = "";

    public ServiceStatisticsDef() {
    }

    /**
     * Never returns null: a null array gives an empty list. Elements that are not JSON objects
     * come back from optJSONObject as null, parseObject returns null for them and they are
     * skipped, so an array of an object, the number 5 and another object yields two defs in their
     * original order.
     */
    public static List<ServiceStatisticsDef> parseArray(JSONArray optJsonArrayNull) {
        List<ServiceStatisticsDef> list = new ArrayList<>();
        if (null == optJsonArrayNull) {
            return list;
        }
        for (int i = 0; i < optJsonArrayNull.length(); i++) {
            ServiceStatisticsDef def = parseObject(optJsonArrayNull.optJSONObject(i));
            if (null != def) {
                list.add(def);
            }
        }
        return list;
    }

    /**
     * Returns null for a null object; otherwise every field but id is set from its key.
     */
    public static ServiceStatisticsDef parseObject(JSONObject object) {
        if (null == object) {
            return null;
        }
        ServiceStatisticsDef def = new ServiceStatisticsDef();
        def.setActivityCount(JsonUtils.optIntZero(object, "activity_count"));
        def.setAreaId(JsonUtils.optStringEmpty(object, "area_id"));
        def.setAreaName(JsonUtils.optStringEmpty(object, "area_name"));
        def.setCustomerCount(JsonUtils.optIntZero(object, "customer_count"));
        // Coordinates are read with an explicit default of 0, so an area without lat or lng and
        // one really at 0,0 look the same afterwards.
        def.setLat(JsonUtils.optDouble(object, "lat", 0));
        def.setLng(JsonUtils.optDouble(object, "lng", 0));
        def.setProvinceName(JsonUtils.optStringEmpty(object, "province_name"));
        def.setServiceCount(JsonUtils.optIntZero(object, "service_count"));
        def.setServicePointCount(JsonUtils.optIntZero(object, "service_point_count"));
        def.setTagName(JsonUtils.optStringEmpty(object, "tag_name"));
        return def;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getActivityCount() {
        return activityCount;
    }

    public void setActivityCount(int activityCount) {
        this.activityCount = activityCount;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getCustomerCount() {
        return customerCount;
    }

    public void setCustomerCount(int customerCount) {
        this.customerCount = customerCount;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public int getServiceCount() {
        return serviceCount;
    }

    public void setServiceCount(int serviceCount) {
        this.serviceCount = serviceCount;
    }

    public int getServicePointCount() {
        return servicePointCount;
    }

    public void setServicePointCount(int servicePointCount) {
        this.servicePointCount = servicePointCount;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

}
