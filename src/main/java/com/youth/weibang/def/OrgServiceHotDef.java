/*
 * Turns the server's JSON entries for hot services into objects holding a name, a count and a
 * selected flag; parseArray walks the array and hands each element to parseObject, dropping
 * whatever comes back null.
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

public class OrgServiceHotDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private int count = 0;
    private boolean selected = false;
    private String serviceName = "";

    public OrgServiceHotDef() {
    }

    /**
     * A null array gives an empty list, and elements that are not JSON objects come back null from
     * optJSONObject and are skipped, so [{...}, 5, {...}] yields two entries.
     */
    public static List<OrgServiceHotDef> parseArray(JSONArray tagsArr) {
        List<OrgServiceHotDef> list = new ArrayList<>();
        if (null == tagsArr) {
            return list;
        }
        for (int i = 0; i < tagsArr.length(); i++) {
            OrgServiceHotDef def = parseObject(tagsArr.optJSONObject(i));
            if (null != def) {
                list.add(def);
            }
        }
        return list;
    }

    /**
     * Reads only count, selected and service_name, so id keeps its default of 0.
     */
    public static OrgServiceHotDef parseObject(JSONObject obj) {
        if (null == obj) {
            return null;
        }
        OrgServiceHotDef def = new OrgServiceHotDef();
        def.setCount(JsonUtils.optIntZero(obj, "count"));
        // Any nonzero selected value, such as 1 or 2, counts as selected.
        def.setSelected(JsonUtils.optIntZero(obj, "selected") != 0);
        def.setServiceName(JsonUtils.optStringEmpty(obj, "service_name"));
        return def;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

}
