/*
 * Models a user's relation to a label, with praise, bad-review and comment counts, a self
 * assessment and the label type, parsed from server JSON and kept in the label_relation_list
 * table. parseArray sends each element to the two-argument parseObject. That overload reads the
 * plain fields through the one-argument parseObject, then stamps the LabelType ordinal and
 * attaches a LabelsDef built from the same JSON. save and saveDef build the same where clause from
 * userLabelId and labelType. compareTo orders relations by distance, which callers set, and then
 * by praise count.
 */
package com.youth.weibang.def;

import android.content.ContentValues;
import android.text.TextUtils;
import com.youth.weibang.def.LabelsDef.LabelType;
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

@Table(name = "label_relation_list")
public class LabelRelationDef implements Serializable, Comparable<LabelRelationDef> {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private int badReviewCount = 0;
    private int commentsCount = 0;
    private int disableComments = 0;
    /**
     * Boxed so that an unset distance stays null; parsing never sets it, and compareTo treats null
     * as Double.MAX_VALUE.
     */
    private Double distance;
    /**
     * Filled by the two-argument parseObject from the same JSON object; the one-argument
     * parseObject leaves it null, as it does userInfoDef.
     */
    private LabelsDef labelDef;
    private String labelId = "";
    private String labelNames = "";
    /**
     * Holds a LabelsDef.LabelType ordinal when set by the two-argument parseObject, otherwise the
     * raw label_type value.
     */
    private int labelType = 0;
    private long modifyTime = 0;
    private int praiseCount = 0;
    private String selfAssessment = "";
    private String uid = "";
    private UserInfoDef userInfoDef;
    private String userLabelId = "";

    public LabelRelationDef() {
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(LabelRelationDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Never returns null: a null result or an exception gives an empty list.
     */
    public static List<LabelRelationDef> findAllBySql(String sql) {
        List<LabelRelationDef> list = null;
        try {
            list = DbHelper.findAllBySqlAuto(LabelRelationDef.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<LabelRelationDef>();
    }

    public static String getUpdateSQL(ContentValues cv) {
        return DefSql.getUpdateSQL("label_relation_list", cv);
    }

    public static void save(LabelRelationDef def) {
        if (null == def) {
            return;
        }
        // The where clause matches userLabelId and labelType together, so saves of one user label
        // under two types never match the same rows. Quotes in the id are doubled, so a'b becomes
        // 'a''b'.
        saveSafelyByWhere(def, "userLabelId = '" + String.valueOf(def.getUserLabelId()).replace("'", "''") + "' AND labelType = " + def.getLabelType());
    }

    public static void saveDef(LabelRelationDef def) {
        if (null == def) {
            return;
        }
        // Builds the same where clause as save, so the two behave alike.
        saveSafelyByWhere(def, "userLabelId = '" + String.valueOf(def.getUserLabelId()).replace("'", "''") + "' AND labelType = " + def.getLabelType());
    }

    /**
     * No try block, so DbHelper exceptions reach the caller.
     */
    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, LabelRelationDef.class);
    }

    public static List<LabelRelationDef> findAllByWhere(String where) {
        List<LabelRelationDef> list = null;
        try {
            list = DbHelper.findByWhere(LabelRelationDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<LabelRelationDef>();
    }

    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, LabelRelationDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads label_type as sent by the server; only the two-argument overload replaces it with an
     * enum ordinal. Returns null only for a null object.
     */
    public static LabelRelationDef parseObject(JSONObject obj) {
        if (null == obj) {
            return null;
        }
        LabelRelationDef def = new LabelRelationDef();
        def.setBadReviewCount(JsonUtils.optIntZero(obj, "bad_review_count"));
        def.setCommentsCount(JsonUtils.optIntZero(obj, "comments_count"));
        def.setDisableComments(JsonUtils.optIntZero(obj, "disable_comments"));
        def.setLabelId(JsonUtils.optStringEmpty(obj, "label_id"));
        def.setLabelNames(JsonUtils.optStringEmpty(obj, "label_names"));
        def.setLabelType(JsonUtils.optIntZero(obj, "label_type"));
        def.setModifyTime(JsonUtils.optLongZero(obj, "modify_time"));
        def.setPraiseCount(JsonUtils.optIntZero(obj, "praise_count"));
        def.setSelfAssessment(JsonUtils.optStringEmpty(obj, "self_assessment"));
        def.setUid(JsonUtils.optStringEmpty(obj, "uid"));
        def.setUserLabelId(JsonUtils.optStringEmpty(obj, "user_label_id"));
        return def;
    }

    public static void saveSafelyByWhere(LabelRelationDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, LabelRelationDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every stored relation of one type; for example, clear(2) issues the where clause
     * labelType = 2.
     */
    public static void clear(int labelType) {
        deleteByWhere("labelType = " + labelType);
    }

    /** parseObject(JSONObject), with the label type and the label it relates to. */
    public static LabelRelationDef parseObject(JSONObject obj, LabelsDef.LabelType labelType) {
        LabelRelationDef def = parseObject(obj);
        // With a null labelType the def keeps the label_type read from JSON and gets no LabelsDef;
        // a null obj has already returned null above.
        if (null != def && null != labelType) {
            // Ordinals equal the LabelType values as declared, so GOODAT stores 2 and
            // LabelType.getType(2) maps it back.
            def.setLabelType(labelType.ordinal());
            def.setLabelDef(LabelsDef.parseRelationObject(obj, labelType));
        }
        return def;
    }

    /**
     * Non-object elements make parseObject return null and are dropped, so the list can be shorter
     * than the array.
     */
    public static List<LabelRelationDef> parseArray(JSONArray array, LabelsDef.LabelType labelType) {
        List<LabelRelationDef> list = new ArrayList<>();
        if (null == array) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            LabelRelationDef def = parseObject(array.optJSONObject(i), labelType);
            if (null != def) {
                list.add(def);
            }
        }
        return list;
    }

    /** Nearer first, then more praised. */
    @Override
    public int compareTo(LabelRelationDef other) {
        // A null distance counts as Double.MAX_VALUE, so relations without a distance sort after
        // all that have one. Two nulls compare equal and fall through to praise.
        int c = Double.compare(this.distance != null ? this.distance : Double.MAX_VALUE,
                other.distance != null ? other.distance : Double.MAX_VALUE);
        if (c != 0) {
            return c;
        }
        // The reversed subtraction puts the higher praise count first: this at 10 against other at
        // 3 gives 3 - 10 = -7, so the 10 comes first.
        return other.praiseCount - this.praiseCount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBadReviewCount() {
        return badReviewCount;
    }

    public void setBadReviewCount(int badReviewCount) {
        this.badReviewCount = badReviewCount;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public int getDisableComments() {
        return disableComments;
    }

    public void setDisableComments(int disableComments) {
        this.disableComments = disableComments;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public LabelsDef getLabelDef() {
        return labelDef;
    }

    public void setLabelDef(LabelsDef labelDef) {
        this.labelDef = labelDef;
    }

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getLabelNames() {
        return labelNames;
    }

    public void setLabelNames(String labelNames) {
        this.labelNames = labelNames;
    }

    public int getLabelType() {
        return labelType;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getSelfAssessment() {
        return selfAssessment;
    }

    public void setSelfAssessment(String selfAssessment) {
        this.selfAssessment = selfAssessment;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public UserInfoDef getUserInfoDef() {
        return userInfoDef;
    }

    public void setUserInfoDef(UserInfoDef userInfoDef) {
        this.userInfoDef = userInfoDef;
    }

    public String getUserLabelId() {
        return userLabelId;
    }

    public void setUserLabelId(String userLabelId) {
        this.userLabelId = userLabelId;
    }

}
