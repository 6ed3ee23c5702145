/*
 * Models a label attached to a user, keyed by uid, labelId and labelType, parsed from server JSON
 * and kept in the label_list table. parseObject and parseArray take the uid from the caller, while
 * parseRelationObject and parseRelationArray read it from each object; LabelRelationDef uses the
 * latter to build its attached label. labelType stores a LabelType ordinal, and the nested enum
 * maps stored numbers back. The database helpers pass SQL straight to DbHelper, then print and
 * swallow exceptions; update is the exception.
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

@Table(name = "label_list")
public class LabelsDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String labelId = "";
    private String labelName = "";
    /**
     * Holds a LabelType ordinal. The value 0 means either YOUTH_ANS or a parse with a null type,
     * and once stored the two cannot be told apart.
     */
    private int labelType = 0;
    private String uid = "";

    public LabelsDef() {
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(LabelsDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty list, not null, when DbHelper returns null or throws.
     */
    public static List<LabelsDef> findAllBySql(String sql) {
        List<LabelsDef> list = null;
        try {
            list = DbHelper.findAllBySqlAuto(LabelsDef.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<LabelsDef>();
    }

    public static void save(LabelsDef def) {
        if (null == def) {
            return;
        }
        // The where clause matches uid, labelId and labelType together, so a save only targets
        // rows of the same user, label and type. Quotes are doubled, so it's becomes 'it''s', and
        // a null value becomes the text null.
        saveSafelyByWhere(def, "uid = '" + String.valueOf(def.getUid()).replace("'", "''") + "' AND labelId = '" + String.valueOf(def.getLabelId()).replace("'", "''") + "' AND labelType = " + def.getLabelType());
    }

    public static void saveDef(LabelsDef def) {
        if (null == def) {
            return;
        }
        // Same where clause as save.
        saveSafelyByWhere(def, "uid = '" + String.valueOf(def.getUid()).replace("'", "''") + "' AND labelId = '" + String.valueOf(def.getLabelId()).replace("'", "''") + "' AND labelType = " + def.getLabelType());
    }

    public static List<LabelsDef> findAllByWhere(String where) {
        List<LabelsDef> list = null;
        try {
            list = DbHelper.findByWhere(LabelsDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<LabelsDef>();
    }

    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, LabelsDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveSafelyByWhere(LabelsDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, LabelsDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other helpers, this lets DbHelper exceptions reach the caller.
     */
    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, LabelsDef.class);
    }

    /** The user's label of the type from a label object ({"label_id", "label_name"}). */
    public static LabelsDef parseObject(String uid, JSONObject obj, LabelType labelType) {
        if (null == obj) {
            return null;
        }
        LabelsDef def = new LabelsDef();
        def.setUid(uid);
        def.setLabelId(JsonUtils.optStringEmpty(obj, "label_id"));
        def.setLabelName(JsonUtils.optStringEmpty(obj, "label_name"));
        // A null labelType stores 0, the same value as YOUTH_ANS.
        def.setLabelType(null != labelType ? labelType.ordinal() : 0);
        return def;
    }

    public static List<LabelsDef> parseArray(String uid, JSONArray array, LabelType labelType) {
        List<LabelsDef> list = new ArrayList<>();
        if (null == array) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            // The caller's uid goes to every element; non-object elements give null and are
            // skipped.
            LabelsDef def = parseObject(uid, array.optJSONObject(i), labelType);
            if (null != def) {
                list.add(def);
            }
        }
        return list;
    }

    /** The label of a user-label relation object (its uid, label_id and label_name). */
    public static LabelsDef parseRelationObject(JSONObject obj, LabelType labelType) {
        // Unlike parseObject(uid, obj, type), the uid comes from the object itself, so relation
        // arrays that hold several users keep each owner.
        return parseObject(JsonUtils.optStringEmpty(obj, "uid"), obj, labelType);
    }

    public static List<LabelsDef> parseRelationArray(JSONArray array, LabelType labelType) {
        List<LabelsDef> list = new ArrayList<>();
        if (null == array) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            // Each element carries its own uid; non-object elements are dropped.
            LabelsDef def = parseRelationObject(array.optJSONObject(i), labelType);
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

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public int getLabelType() {
        return labelType;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public enum LabelType {
        YOUTH_ANS(0),
        YOUTH_QUIZ(1),
        GOODAT(2),
        NEED(3),
        HOBBY(4),
        TUTOR_DEMAND(5),
        TUTOR_SUPPLY(6);

        /**
         * Each value equals the constant's ordinal as declared, 0 to 6, which lets ordinal() and
         * getType act as inverses.
         */
        private int value;

        LabelType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The constant with this value; YOUTH_ANS when none has it. */
        public static LabelType getType(int value) {
            // Linear scan over the seven constants: getType(4) returns HOBBY, while an unknown
            // number such as 9 falls through to YOUTH_ANS.
            for (LabelType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return YOUTH_ANS;
        }

    }

}
