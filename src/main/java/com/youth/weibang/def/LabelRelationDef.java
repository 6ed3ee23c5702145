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
    private List<?> disableComments;
    private int distance = 0;
    private LabelsDef labelDef;
    private String labelId = "";
    private String labelNames = "";
    private int labelType = 0;
    private int praiseCount = 0;
    private String selfAssessment = "";
    private String uid = "";
    private UserInfoDef userInfoDef;
    private String userLabelId = "";

    public LabelRelationDef() {
    }

    public static void clear(int ordinal) {

    }

    public static void deleteByWhere(String sqlQuote) {
        try {
            DbHelper.deleteByWhere(LabelRelationDef.class, sqlQuote);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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

    public static List<LabelRelationDef> parseArray(JSONArray relationArray, LabelType labelType) {
        return new ArrayList<>();
    }

    public static LabelRelationDef parseObject(JSONObject myLabelRelationJson, LabelType labelType) {
        return null;
    }

    public static void save(LabelRelationDef def) {
        if (null == def) {
            return;
        }
        saveSafelyByWhere(def, "uid = '" + String.valueOf(def.getUid()).replace("'", "''") + "'");
    }

    public static void saveDef(LabelRelationDef def) {
        if (null == def) {
            return;
        }
        saveSafelyByWhere(def, "uid = '" + String.valueOf(def.getUid()).replace("'", "''") + "'");
    }

    public static void update(String sQL) {
        DbHelper.updateByKeyAuto(sQL, LabelRelationDef.class);
    }

    public static void saveSafelyByWhere(LabelRelationDef def, String arg1) {
        try {
            DbHelper.replaceByWhere(def, arg1, LabelRelationDef.class);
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

    public List<?> getDisableComments() {
        return disableComments;
    }

    public void setDisableComments(List<?> disableComments) {
        this.disableComments = disableComments;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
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
