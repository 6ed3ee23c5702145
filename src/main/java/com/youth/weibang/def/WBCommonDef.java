/*
 * Keeps small per-user settings in the wbcommon_list table, one row per setting type and user,
 * each row with a string slot and a boolean slot. The key commonId is built from the enum
 * constant's name and the user id. getWBCommonDef reads a row by that key. Each saveWBCommonDef
 * overload reads the row, changes one slot and writes it back under the same key. The generic
 * DbHelper wrappers print and swallow failures, except update.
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

@Table(name = "wbcommon_list")
public class WBCommonDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private boolean booleanFieldValue = false;
    private String commonId = "";
    private String stringFieldValue = "";

    public WBCommonDef() {
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(WBCommonDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Never returns null: an exception or a null result becomes an empty list, which
     * getWBCommonDef relies on when it calls size().
     */
    public static List<WBCommonDef> findAllByWhere(String where) {
        List<WBCommonDef> list = null;
        try {
            list = DbHelper.findByWhere(WBCommonDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<WBCommonDef>();
    }

    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, WBCommonDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveSafelyByWhere(WBCommonDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, WBCommonDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, WBCommonDef.class);
    }

    /** The value stored for the user under the type; an empty one when none is stored. */
    public static WBCommonDef getWBCommonDef(WbCommonType type, String uid) {
        // Key example: USER_REMARKS_SHOW with uid u1 gives commonId USER_REMARKS_SHOW_u1. LIMIT 1
        // makes the first matching row the one returned.
        List<WBCommonDef> list = findAllByWhere("commonId = " + DefSql.quote(type.name() + "_" + uid) + " LIMIT 1");
        if (list.size() > 0) {
            return list.get(0);
        }
        // The unsaved default has an empty string and false, and its key is already set, so a
        // later save goes to the row the read looked for.
        WBCommonDef def = new WBCommonDef();
        def.setCommonId(type.name() + "_" + uid);
        return def;
    }

    public static void saveWBCommonDef(WbCommonType type, String uid, String value) {
        // Reading first keeps the other slot's stored value: saving a string leaves a stored true
        // boolean as it is, and the reverse holds for the boolean overload.
        WBCommonDef def = getWBCommonDef(type, uid);
        def.setStringFieldValue(value);
        // The condition matches on commonId alone, the same key the read used.
        saveSafelyByWhere(def, "commonId = " + DefSql.quote(def.getCommonId()));
    }

    public static void saveWBCommonDef(WbCommonType type, String uid, boolean value) {
        WBCommonDef def = getWBCommonDef(type, uid);
        def.setBooleanFieldValue(value);
        saveSafelyByWhere(def, "commonId = " + DefSql.quote(def.getCommonId()));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isBooleanFieldValue() {
        return booleanFieldValue;
    }

    public void setBooleanFieldValue(boolean booleanFieldValue) {
        this.booleanFieldValue = booleanFieldValue;
    }

    public String getCommonId() {
        return commonId;
    }

    public void setCommonId(String commonId) {
        this.commonId = commonId;
    }

    public String getStringFieldValue() {
        return stringFieldValue;
    }

    public void setStringFieldValue(String stringFieldValue) {
        this.stringFieldValue = stringFieldValue;
    }

    /**
     * The key uses name(), not getValue(). Renaming a constant makes its old rows unreachable,
     * while changing its number changes nothing that is stored.
     */
    public enum WbCommonType {
        LBS_SHOW_SERVICE_POINT_PATH(0),
        LBS_SHOW_MY_SERVICE_PATH(1),
        LBS_SHOW_ACTIVITY_PATH(2),
        WEB_CREATE_ACTIVITY_URL(3),
        USER_REMARKS_SHOW(4),
        O2O_SESSION_YOUTH_TAG_LAYOUT(5);

        /**
         * Read only through getValue; the commonId key never uses this number.
         */
        private int value;

        WbCommonType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

}
