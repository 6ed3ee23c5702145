/*
 * Builds order Q&A value objects from server JSON and carries their fields. parseArray walks a
 * JSONArray and hands each entry to parseObject, which reads snake_case keys through JsonUtils
 * helpers, so absent keys land as empty strings or zero. The objects share no state and touch no
 * database table.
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

public class OrderAQDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String aqText = "";
    private String aqTypeDesc = "";
    private long createTime = 0;
    private String myNickname = "";
    private String myUid = "";

    public OrderAQDef() {
    }

    /**
     * Returns an empty list for a null array, never null. Entries that are not JSON objects come
     * back from optJSONObject as null, parseObject returns null for them, and they are dropped, so
     * [{...}, 5] gives a list of one.
     */
    public static List<OrderAQDef> parseArray(JSONArray array) {
        List<OrderAQDef> list = new ArrayList<>();
        if (null == array) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            OrderAQDef def = parseObject(array.optJSONObject(i));
            if (null != def) {
                list.add(def);
            }
        }
        return list;
    }

    /**
     * Only the five JSON-backed fields are filled; id is not read and keeps its default 0 unless
     * setId is called later.
     */
    public static OrderAQDef parseObject(JSONObject obj) {
        if (null == obj) {
            return null;
        }
        OrderAQDef def = new OrderAQDef();
        def.setAqText(JsonUtils.optStringEmpty(obj, "aq_text"));
        def.setAqTypeDesc(JsonUtils.optStringEmpty(obj, "aq_type_desc"));
        def.setCreateTime(JsonUtils.optLongZero(obj, "create_time"));
        def.setMyNickname(JsonUtils.optStringEmpty(obj, "my_nickname"));
        def.setMyUid(JsonUtils.optStringEmpty(obj, "my_uid"));
        return def;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAqText() {
        return aqText;
    }

    public void setAqText(String aqText) {
        this.aqText = aqText;
    }

    public String getAqTypeDesc() {
        return aqTypeDesc;
    }

    public void setAqTypeDesc(String aqTypeDesc) {
        this.aqTypeDesc = aqTypeDesc;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getMyNickname() {
        return myNickname;
    }

    public void setMyNickname(String myNickname) {
        this.myNickname = myNickname;
    }

    public String getMyUid() {
        return myUid;
    }

    public void setMyUid(String myUid) {
        this.myUid = myUid;
    }

}
