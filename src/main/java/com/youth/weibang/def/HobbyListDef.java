/*
 * Holds one hobby name read from JSON; parseArray turns a JSON array into a list of these defs
 * through parseObject.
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

public class HobbyListDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String hobbyName = "";

    public HobbyListDef() {
    }

    /**
     * Returns null for a null object; only hobby_name is read, and id stays 0.
     */
    public static HobbyListDef parseObject(JSONObject obj) {
        if (null == obj) {
            return null;
        }
        HobbyListDef def = new HobbyListDef();
        def.setHobbyName(JsonUtils.optStringEmpty(obj, "hobby_name"));
        return def;
    }

    /**
     * Returns an ArrayList, empty for a null array. Entries that are not JSON objects come back
     * null from optJSONObject and are skipped, so [obj, "x"] yields one def.
     */
    public static ArrayList<HobbyListDef> parseArray(JSONArray array) {
        ArrayList<HobbyListDef> list = new ArrayList<>();
        if (null == array) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            HobbyListDef def = parseObject(array.optJSONObject(i));
            if (null != def) {
                list.add(def);
            }
        }
        return list;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHobbyName() {
        return hobbyName;
    }

    public void setHobbyName(String hobbyName) {
        this.hobbyName = hobbyName;
    }

}
