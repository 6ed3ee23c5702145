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

@Table(name = "service_statistics_list")
public class ServiceStatisticsDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    public int activityCount = 0;
    public String areaId = "";
    public String areaName = "";
    public int customerCount = 0;
    public int lat = 0;
    public int lng = 0;
    public String provinceName = "";
    public int serviceCount = 0;
    public int servicePointCount = 0;
    public String tagName = "";

    public ServiceStatisticsDef() {
    }

    public static List<ServiceStatisticsDef> parseArray(JSONArray child_statistics) {
        List<ServiceStatisticsDef> list = new ArrayList<>();
        if (null == child_statistics) {
            return list;
        }
        for (int i = 0; i < child_statistics.length(); i++) {
            ServiceStatisticsDef def = parseObject(child_statistics.optJSONObject(i));
            if (null != def) {
                list.add(def);
            }
        }
        return list;
    }

    public static ServiceStatisticsDef parseObject(JSONObject object) {
        if (null == object) {
            return null;
        }
        ServiceStatisticsDef def = new ServiceStatisticsDef();
        def.setActivityCount(JsonUtils.optIntZero(object, "activity_count"));
        def.setAreaId(JsonUtils.optStringEmpty(object, "area_id"));
        def.setAreaName(JsonUtils.optStringEmpty(object, "area_name"));
        def.setCustomerCount(JsonUtils.optIntZero(object, "customer_count"));
        def.setLat(JsonUtils.optIntZero(object, "lat"));
        def.setLng(JsonUtils.optIntZero(object, "lng"));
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

    public int getLat() {
        return lat;
    }

    public void setLat(int lat) {
        this.lat = lat;
    }

    public int getLng() {
        return lng;
    }

    public void setLng(int lng) {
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
