/*
 * Holds one labelled discussion group read from server JSON and keeps it in the
 * label_discussion_group_list table through afinal annotations and DbHelper. parseArray passes
 * each array element to parseObject. save stores a parsed object with a where clause built from
 * its discussionGroupId, so a later save of the same group reaches DbHelper.replaceByWhere with
 * the same clause. The query and delete helpers pass caller-built SQL straight to DbHelper, then
 * print and swallow exceptions; update is the exception, and its errors reach the caller.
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

@Table(name = "label_discussion_group_list")
public class LabelDiscussionGroupDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Local row key that parseObject leaves at 0; the string fields start as empty strings, so
     * getters return null only after a setter was passed null.
     */
    private int id = 0;
    private String cityCode = "";
    private String cityName = "";
    /**
     * This is the only numeric field besides id and is read with JsonUtils.optLongZero; every
     * other field is read as a string, so counts such as onlineUserCount stay text.
     */
    private long createTime = 0;
    private String discussionGroupId = "";
    private String historicalAccessNumber = "";
    private String industryId = "";
    private String labelIds = "";
    private String labelNames = "";
    private String onlineUserCount = "";

    public LabelDiscussionGroupDef() {
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(LabelDiscussionGroupDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Never returns null: a null result or any exception from DbHelper yields a new empty list, so
     * callers can iterate without a check.
     */
    public static List<LabelDiscussionGroupDef> findAllByWhere(String where) {
        List<LabelDiscussionGroupDef> list = null;
        try {
            list = DbHelper.findByWhere(LabelDiscussionGroupDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<LabelDiscussionGroupDef>();
    }

    /**
     * A null array gives an empty list. Elements that are not JSON objects come back null from
     * optJSONObject, make parseObject return null and are skipped, so [obj, 5, obj] yields two
     * groups.
     */
    public static List<LabelDiscussionGroupDef> parseArray(JSONArray discussionGroups) {
        List<LabelDiscussionGroupDef> list = new ArrayList<>();
        if (null == discussionGroups) {
            return list;
        }
        for (int i = 0; i < discussionGroups.length(); i++) {
            LabelDiscussionGroupDef def = parseObject(discussionGroups.optJSONObject(i));
            if (null != def) {
                list.add(def);
            }
        }
        return list;
    }

    /**
     * Builds a fresh def whose id stays 0, so the result carries no row key of its own.
     */
    public static LabelDiscussionGroupDef parseObject(JSONObject relatInfoJSONObj) {
        if (null == relatInfoJSONObj) {
            return null;
        }
        LabelDiscussionGroupDef def = new LabelDiscussionGroupDef();
        def.setCityCode(JsonUtils.optStringEmpty(relatInfoJSONObj, "city_code"));
        def.setCityName(JsonUtils.optStringEmpty(relatInfoJSONObj, "city_name"));
        def.setCreateTime(JsonUtils.optLongZero(relatInfoJSONObj, "create_time"));
        def.setDiscussionGroupId(JsonUtils.optStringEmpty(relatInfoJSONObj, "discussion_group_id"));
        def.setHistoricalAccessNumber(JsonUtils.optStringEmpty(relatInfoJSONObj, "historical_access_number"));
        def.setIndustryId(JsonUtils.optStringEmpty(relatInfoJSONObj, "industry_id"));
        def.setLabelIds(JsonUtils.optStringEmpty(relatInfoJSONObj, "label_ids"));
        def.setLabelNames(JsonUtils.optStringEmpty(relatInfoJSONObj, "label_names"));
        def.setOnlineUserCount(JsonUtils.optStringEmpty(relatInfoJSONObj, "online_user_count"));
        return def;
    }

    public static void save(LabelDiscussionGroupDef def) {
        if (null == def) {
            return;
        }
        // Single quotes in the id are doubled for the SQL literal, so O'Hara becomes
        // discussionGroupId = 'O''Hara'; String.valueOf turns a null id into the text null.
        saveSafelyByWhere(def, "discussionGroupId = '" + String.valueOf(def.getDiscussionGroupId()).replace("'", "''") + "'");
    }

    /**
     * Returns null, not an empty model, when DbHelper throws.
     */
    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, LabelDiscussionGroupDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveSafelyByWhere(LabelDiscussionGroupDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, LabelDiscussionGroupDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The SQL goes to DbHelper without a try block, so its exceptions propagate to the caller.
     */
    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, LabelDiscussionGroupDef.class);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDiscussionGroupId() {
        return discussionGroupId;
    }

    public void setDiscussionGroupId(String discussionGroupId) {
        this.discussionGroupId = discussionGroupId;
    }

    public String getHistoricalAccessNumber() {
        return historicalAccessNumber;
    }

    public void setHistoricalAccessNumber(String historicalAccessNumber) {
        this.historicalAccessNumber = historicalAccessNumber;
    }

    public String getIndustryId() {
        return industryId;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public String getLabelIds() {
        return labelIds;
    }

    public void setLabelIds(String labelIds) {
        this.labelIds = labelIds;
    }

    public String getLabelNames() {
        return labelNames;
    }

    public void setLabelNames(String labelNames) {
        this.labelNames = labelNames;
    }

    public String getOnlineUserCount() {
        return onlineUserCount;
    }

    public void setOnlineUserCount(String onlineUserCount) {
        this.onlineUserCount = onlineUserCount;
    }

}
