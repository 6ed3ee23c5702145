/*
 * Holds a user's map attention settings parsed from a server object and kept in
 * map_atten_setting_list: location, show and upload modes, show radius, upload time text and
 * location mode JSON. parseObj runs parseObject and then replaces the uid with the caller's.
 * saveDB stores the result under a where clause on that uid, and getSettingDef reads the first
 * matching row back. The other helpers pass caller-built SQL to DbHelper, then print and swallow
 * exceptions; update is the exception.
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

@Table(name = "map_atten_setting_list")
public class MapAttenSettingDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private int locDefMode = 0;
    private int locMode = 0;
    /**
     * Kept as raw JSON text; nothing here parses it.
     */
    private String locModeJson = "";
    private int showMode = 0;
    private int showRadius = 0;
    private String uid = "";
    /**
     * uploadMode, showMode, locMode and locDefMode are plain ints read with JsonUtils.optIntZero;
     * the class gives them no named values.
     */
    private int uploadMode = 0;
    private String uploadTimeStr = "";

    public MapAttenSettingDef() {
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(MapAttenSettingDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Never null: when DbHelper returns null or throws, this gives an empty list, which
     * getSettingDef relies on before calling size().
     */
    public static List<MapAttenSettingDef> findAllByWhere(String where) {
        List<MapAttenSettingDef> list = null;
        try {
            list = DbHelper.findByWhere(MapAttenSettingDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<MapAttenSettingDef>();
    }

    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, MapAttenSettingDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads uid from the object itself. parseObj then overwrites it, so callers going through
     * parseObj get the uid they passed even if the JSON holds another or none.
     */
    public static MapAttenSettingDef parseObject(JSONObject obj) {
        if (null == obj) {
            return null;
        }
        MapAttenSettingDef def = new MapAttenSettingDef();
        def.setLocDefMode(JsonUtils.optIntZero(obj, "loc_def_mode"));
        def.setLocMode(JsonUtils.optIntZero(obj, "loc_mode"));
        def.setLocModeJson(JsonUtils.optStringEmpty(obj, "loc_mode_json"));
        def.setShowMode(JsonUtils.optIntZero(obj, "show_mode"));
        def.setShowRadius(JsonUtils.optIntZero(obj, "show_radius"));
        def.setUid(JsonUtils.optStringEmpty(obj, "uid"));
        def.setUploadMode(JsonUtils.optIntZero(obj, "upload_mode"));
        def.setUploadTimeStr(JsonUtils.optStringEmpty(obj, "upload_time_str"));
        return def;
    }

    public static void saveSafelyByWhere(MapAttenSettingDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, MapAttenSettingDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * DbHelper exceptions are not caught here and reach the caller.
     */
    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, MapAttenSettingDef.class);
    }

    public static MapAttenSettingDef getSettingDef(String uid) {
        // LIMIT 1 is appended to the where clause so at most one row comes back; with no match the
        // method returns null, so callers must check.
        List<MapAttenSettingDef> list = findAllByWhere("uid = " + DefSql.quote(uid) + " LIMIT 1");
        return list.size() > 0 ? list.get(0) : null;
    }

    /** The user's map attention settings from the server object. */
    public static MapAttenSettingDef parseObj(String uid, JSONObject obj) {
        MapAttenSettingDef def = parseObject(obj);
        // A null obj gives null, and the uid is not applied.
        if (null != def) {
            def.setUid(uid);
        }
        return def;
    }

    /** Keeps one row per user. */
    public static void saveDB(MapAttenSettingDef def) {
        if (null == def) {
            return;
        }
        // The where text is built through DefSql.quote from uid alone, so the other fields play no
        // part in matching.
        saveSafelyByWhere(def, "uid = " + DefSql.quote(def.getUid()));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLocDefMode() {
        return locDefMode;
    }

    public void setLocDefMode(int locDefMode) {
        this.locDefMode = locDefMode;
    }

    public int getLocMode() {
        return locMode;
    }

    public void setLocMode(int locMode) {
        this.locMode = locMode;
    }

    public String getLocModeJson() {
        return locModeJson;
    }

    public void setLocModeJson(String locModeJson) {
        this.locModeJson = locModeJson;
    }

    public int getShowMode() {
        return showMode;
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    public int getShowRadius() {
        return showRadius;
    }

    public void setShowRadius(int showRadius) {
        this.showRadius = showRadius;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getUploadMode() {
        return uploadMode;
    }

    public void setUploadMode(int uploadMode) {
        this.uploadMode = uploadMode;
    }

    public String getUploadTimeStr() {
        return uploadTimeStr;
    }

    public void setUploadTimeStr(String uploadTimeStr) {
        this.uploadTimeStr = uploadTimeStr;
    }

}
