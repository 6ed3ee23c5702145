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
    private int labelType = 0;
    private String uid = "";

    public LabelsDef() {
    }

    public static void deleteByWhere(String sqlQuote) {
        try {
            DbHelper.deleteByWhere(LabelsDef.class, sqlQuote);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<LabelsDef> findAllBySql(String sql) {
        List<LabelsDef> list = null;
        try {
            list = DbHelper.findAllBySqlAuto(LabelsDef.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<LabelsDef>();
    }

    public static List<LabelsDef> parseArray(String uid, JSONArray array, LabelType labelType) {
        return new ArrayList<>();
    }

    public static LabelsDef parseObject(String uid, JSONObject hobby_info, LabelType labelType) {
        return null;
    }

    public static List<LabelsDef> parseRelationArray(JSONArray relationArray, LabelType labelType) {
        return new ArrayList<>();
    }

    public static LabelsDef parseRelationObject(JSONObject dataJson, LabelType labelType) {
        return null;
    }

    public static void save(LabelsDef def) {
        if (null == def) {
            return;
        }
        saveSafelyByWhere(def, "uid = '" + String.valueOf(def.getUid()).replace("'", "''") + "'");
    }

    public static void saveDef(LabelsDef def) {
        if (null == def) {
            return;
        }
        saveSafelyByWhere(def, "uid = '" + String.valueOf(def.getUid()).replace("'", "''") + "'");
    }

    public static void saveSafelyByWhere(LabelsDef def, String arg1) {
        try {
            DbHelper.replaceByWhere(def, arg1, LabelsDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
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

        private int value;

        LabelType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The constant with this value; YOUTH_ANS when none has it. */
        public static LabelType getType(int value) {
            for (LabelType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return YOUTH_ANS;
        }

    }

}
