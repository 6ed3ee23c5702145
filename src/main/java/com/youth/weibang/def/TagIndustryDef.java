/*
 * Describes one tag industry as an industry id, a tag industry id and a display name, parsed from
 * server JSON and stored in tag_industry_def_list. parseArray turns a JSON array into a list
 * through parseObject. save and saveSafely then write each item with the same where clause on
 * tagIndustryId. Lookups return an empty list or null when they fail, deletes and saves print and
 * drop exceptions, and update lets them through.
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

@Table(name = "tag_industry_def_list")
public class TagIndustryDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String industryId = "";
    private String tagIndustryId = "";
    private String tagIndustryName = "";

    public TagIndustryDef() {
    }

    /**
     * The where text is passed on unchanged, so values in it must already be escaped; failures are
     * silent to the caller.
     */
    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(TagIndustryDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a full SQL statement rather than a where fragment. Like findAllByWhere, it yields an
     * empty list when the query throws or DbHelper returns null.
     */
    public static List<TagIndustryDef> findAllBySql(String sql) {
        List<TagIndustryDef> list = null;
        try {
            list = DbHelper.findAllBySqlAuto(TagIndustryDef.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<TagIndustryDef>();
    }

    /**
     * Entries that are not JSON objects are skipped: optJSONObject gives null for them,
     * parseObject returns null and nothing is added. For [{...}, 5, {...}] the result has 2 items
     * in input order, and a null array gives an empty list.
     */
    public static List<TagIndustryDef> parseArray(JSONArray randomTagIndustryInfoList) {
        List<TagIndustryDef> list = new ArrayList<>();
        if (null == randomTagIndustryInfoList) {
            return list;
        }
        for (int i = 0; i < randomTagIndustryInfoList.length(); i++) {
            TagIndustryDef def = parseObject(randomTagIndustryInfoList.optJSONObject(i));
            if (null != def) {
                list.add(def);
            }
        }
        return list;
    }

    /**
     * Returns null only for a null object. The three ids and the name come from snake_case keys,
     * and id is left at 0.
     */
    public static TagIndustryDef parseObject(JSONObject tagIndustryInfoObj) {
        if (null == tagIndustryInfoObj) {
            return null;
        }
        TagIndustryDef def = new TagIndustryDef();
        def.setIndustryId(JsonUtils.optStringEmpty(tagIndustryInfoObj, "industry_id"));
        def.setTagIndustryId(JsonUtils.optStringEmpty(tagIndustryInfoObj, "tag_industry_id"));
        def.setTagIndustryName(JsonUtils.optStringEmpty(tagIndustryInfoObj, "tag_industry_name"));
        return def;
    }

    /**
     * Matches the row by tagIndustryId, doubling single quotes so an id a'b is written as 'a''b'.
     * saveSafely below builds the identical clause, so the two methods have the same effect.
     */
    public static void save(TagIndustryDef def) {
        if (null == def) {
            return;
        }
        saveSafelyByWhere(def, "tagIndustryId = '" + String.valueOf(def.getTagIndustryId()).replace("'", "''") + "'");
    }

    public static void saveSafely(TagIndustryDef def) {
        if (null == def) {
            return;
        }
        saveSafelyByWhere(def, "tagIndustryId = '" + String.valueOf(def.getTagIndustryId()).replace("'", "''") + "'");
    }

    /**
     * Never returns null; failure gives an empty list.
     */
    public static List<TagIndustryDef> findAllByWhere(String where) {
        List<TagIndustryDef> list = null;
        try {
            list = DbHelper.findByWhere(TagIndustryDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<TagIndustryDef>();
    }

    /**
     * Null on failure, so check the result before use.
     */
    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, TagIndustryDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveSafelyByWhere(TagIndustryDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, TagIndustryDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not wrapped in try/catch, so DbHelper exceptions propagate to the caller.
     */
    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, TagIndustryDef.class);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIndustryId() {
        return industryId;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public String getTagIndustryId() {
        return tagIndustryId;
    }

    public void setTagIndustryId(String tagIndustryId) {
        this.tagIndustryId = tagIndustryId;
    }

    public String getTagIndustryName() {
        return tagIndustryName;
    }

    public void setTagIndustryName(String tagIndustryName) {
        this.tagIndustryName = tagIndustryName;
    }

}
