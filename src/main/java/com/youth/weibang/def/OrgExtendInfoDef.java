/*
 * Models a custom attribute entry (title, content and a show_for_all int) and converts lists of
 * entries to and from JSON array text. ListDeftoString writes extend_id, title, content and
 * show_for_all for each entry. parseArray reads such text back through parseObject, which also
 * reads the uid, name and value keys. newDef builds an entry in memory, and none of the methods
 * touch the database.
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

public class OrgExtendInfoDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String content = "";
    private String extendId = "";
    /**
     * Kept as an int rather than a boolean and copied unchanged from show_for_all.
     */
    private int showForAll = 0;
    private String title = "";
    private String uid = "";
    private String name = "";
    private String value = "";

    public OrgExtendInfoDef() {
    }

    /**
     * The argument uid is stored as extendId, name as title and value as content, which are three
     * of the fields ListDeftoString writes. The uid, name and value fields stay empty.
     */
    public static OrgExtendInfoDef newDef(String uid, String name, String value, int showForAll) {
        OrgExtendInfoDef def = new OrgExtendInfoDef();
        def.setExtendId(uid);
        def.setTitle(name);
        def.setContent(value);
        def.setShowForAll(showForAll);
        return def;
    }

    public static OrgExtendInfoDef parseObject(JSONObject obj) {
        if (null == obj) {
            return null;
        }
        OrgExtendInfoDef def = new OrgExtendInfoDef();
        def.setContent(JsonUtils.optStringEmpty(obj, "content"));
        def.setExtendId(JsonUtils.optStringEmpty(obj, "extend_id"));
        def.setShowForAll(JsonUtils.optIntZero(obj, "show_for_all"));
        def.setTitle(JsonUtils.optStringEmpty(obj, "title"));
        def.setUid(JsonUtils.optStringEmpty(obj, "uid"));
        def.setName(JsonUtils.optStringEmpty(obj, "name"));
        def.setValue(JsonUtils.optStringEmpty(obj, "value"));
        return def;
    }

    /** The attributes as a JSON array text ([{"title", "content", "show_for_all"}]). */
    public static String ListDeftoString(List<OrgExtendInfoDef> defs) {
        JSONArray array = new JSONArray();
        if (null != defs) {
            for (OrgExtendInfoDef def : defs) {
                JSONObject obj = new JSONObject();
                // A failing put is printed, and the object is still added to the array, possibly
                // without the later keys. A null or empty list gives the text [].
                try {
                    obj.put("extend_id", def.getExtendId());
                    obj.put("title", def.getTitle());
                    obj.put("content", def.getContent());
                    obj.put("show_for_all", def.getShowForAll());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                array.put(obj);
            }
        }
        return array.toString();
    }

    /** The user's custom attributes: the list as it is stored (a null one gives an empty list). */
    public static List<OrgExtendInfoDef> getOrgExtendInfoDefOfJson(List<OrgExtendInfoDef> defs) {
        // Returns the same list instance it was given, not a copy.
        return null != defs ? defs : new ArrayList<OrgExtendInfoDef>();
    }

    /** The attributes from the JSON array text ListDeftoString writes. */
    public static List<OrgExtendInfoDef> parseArray(String json) {
        List<OrgExtendInfoDef> list = new ArrayList<>();
        // The text is wrapped as {"a": ...} so the array can be read through a keyed JsonUtils
        // lookup; [{"title":"x"}] is read as {"a":[{"title":"x"}]}. When no array results, the
        // list is empty.
        JSONArray array = JsonUtils.optJsonArrayFromJson("{\"a\":" + json + "}", "a");
        if (null != array) {
            for (int i = 0; i < array.length(); i++) {
                OrgExtendInfoDef def = parseObject(array.optJSONObject(i));
                if (null != def) {
                    list.add(def);
                }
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtendId() {
        return extendId;
    }

    public void setExtendId(String extendId) {
        this.extendId = extendId;
    }

    public int getShowForAll() {
        return showForAll;
    }

    public void setShowForAll(int showForAll) {
        this.showForAll = showForAll;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
