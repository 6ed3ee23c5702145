/*
 * Records one user's link to a tag industry: the self assessment, praise, bad-review and comment
 * counts, whether comments are disabled, and the modify time, stored in
 * tag_industry_relation_list. parseObject builds it from a server JSON object. save or saveSafely
 * then writes it with a where clause on userTagIndustryId, so a later save with the same id
 * targets the same row. Lookups give an empty list or null on failure, and only update lets
 * exceptions through.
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

@Table(name = "tag_industry_relation_list")
public class TagIndustryRelationDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private int badReviewCount = 0;
    private int commentsCount = 0;
    private boolean disableComments = false;
    private String industryId = "";
    private long modifyTime = 0;
    private int praiseCount = 0;
    private String selfAssessment = "";
    private String tagIndustryId = "";
    private String uid = "";
    private String userTagIndustryId = "";

    public TagIndustryRelationDef() {
    }

    /**
     * The where text is passed on unchanged; values inside it must already be escaped. Failures
     * are printed and not reported.
     */
    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(TagIndustryRelationDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a complete SQL statement; an exception or a null result yields an empty list.
     */
    public static List<TagIndustryRelationDef> findAllBySql(String sql) {
        List<TagIndustryRelationDef> list = null;
        try {
            list = DbHelper.findAllBySqlAuto(TagIndustryRelationDef.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<TagIndustryRelationDef>();
    }

    /**
     * Returns null only for a null object, and id stays 0. The counts are read as ints and
     * modify_time as a long. disable_comments arrives as a number: 1 or any nonzero value sets
     * disableComments to true, and 0 leaves it false.
     */
    public static TagIndustryRelationDef parseObject(JSONObject itemObj) {
        if (null == itemObj) {
            return null;
        }
        TagIndustryRelationDef def = new TagIndustryRelationDef();
        def.setBadReviewCount(JsonUtils.optIntZero(itemObj, "bad_review_count"));
        def.setCommentsCount(JsonUtils.optIntZero(itemObj, "comments_count"));
        def.setDisableComments(JsonUtils.optIntZero(itemObj, "disable_comments") != 0);
        def.setIndustryId(JsonUtils.optStringEmpty(itemObj, "industry_id"));
        def.setModifyTime(JsonUtils.optLongZero(itemObj, "modify_time"));
        def.setPraiseCount(JsonUtils.optIntZero(itemObj, "praise_count"));
        def.setSelfAssessment(JsonUtils.optStringEmpty(itemObj, "self_assessment"));
        def.setTagIndustryId(JsonUtils.optStringEmpty(itemObj, "tag_industry_id"));
        def.setUid(JsonUtils.optStringEmpty(itemObj, "uid"));
        def.setUserTagIndustryId(JsonUtils.optStringEmpty(itemObj, "user_tag_industry_id"));
        return def;
    }

    /**
     * Matches by userTagIndustryId with single quotes doubled, so a'b is written as 'a''b'. A null
     * id becomes the text null. saveSafely builds the same clause and behaves identically.
     */
    public static void save(TagIndustryRelationDef def) {
        if (null == def) {
            return;
        }
        saveSafelyByWhere(def, "userTagIndustryId = '" + String.valueOf(def.getUserTagIndustryId()).replace("'", "''") + "'");
    }

    public static void saveSafely(TagIndustryRelationDef def) {
        if (null == def) {
            return;
        }
        saveSafelyByWhere(def, "userTagIndustryId = '" + String.valueOf(def.getUserTagIndustryId()).replace("'", "''") + "'");
    }

    /**
     * The one helper without a try/catch, so DbHelper exceptions propagate to the caller.
     */
    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, TagIndustryRelationDef.class);
    }

    /**
     * Never null; an empty list means either no rows or a failed query.
     */
    public static List<TagIndustryRelationDef> findAllByWhere(String where) {
        List<TagIndustryRelationDef> list = null;
        try {
            list = DbHelper.findByWhere(TagIndustryRelationDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<TagIndustryRelationDef>();
    }

    /**
     * Null when the query throws.
     */
    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, TagIndustryRelationDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The where text picks the row to replace; exceptions are printed and swallowed.
     */
    public static void saveSafelyByWhere(TagIndustryRelationDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, TagIndustryRelationDef.class);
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

    public boolean isDisableComments() {
        return disableComments;
    }

    public void setDisableComments(boolean disableComments) {
        this.disableComments = disableComments;
    }

    public String getIndustryId() {
        return industryId;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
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

    public String getTagIndustryId() {
        return tagIndustryId;
    }

    public void setTagIndustryId(String tagIndustryId) {
        this.tagIndustryId = tagIndustryId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserTagIndustryId() {
        return userTagIndustryId;
    }

    public void setUserTagIndustryId(String userTagIndustryId) {
        this.userTagIndustryId = userTagIndustryId;
    }

}
