/*
 * Holds one uid's relation to an industry, with counters and maximums read from JSON, and moves it
 * between server JSON, the "industry_relation_def_list" table and Java objects. parseObject builds
 * an instance from one JSON object. save stores it keyed on both uid and industryId through
 * saveSafelyByWhere. The finders, delete and update pass caller-built SQL or where text to
 * DbHelper. All of these except update(String) catch and print exceptions, returning an empty
 * list, null or nothing instead of throwing.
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

@Table(name = "industry_relation_def_list")
public class IndustryRelationDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Row id. parseObject never sets it, so it stays 0 on parsed objects.
     */
    private int id = 0;
    private int authorizeNormalManagerCount = 0;
    private int authorizeNormalManagerLevel = 0;
    private String industryId = "";
    /**
     * maxAuthorizeNormalManagerCount and maxOrgCount are stored as read. Nothing in this class
     * compares a count with its maximum.
     */
    private int maxAuthorizeNormalManagerCount = 0;
    private int maxOrgCount = 0;
    /**
     * Kept as a long because modify_time is read with optLongZero, so values beyond the int range
     * are not cut.
     */
    private long modifyTime = 0;
    private int orgCount = 0;
    private String uid = "";

    public IndustryRelationDef() {
    }

    /**
     * The where text is used as given, so the caller must quote and escape any values inside it.
     */
    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(IndustryRelationDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Never returns null: a null result and a caught exception both become a new empty list.
     */
    public static List<IndustryRelationDef> findAllBySql(String sql) {
        List<IndustryRelationDef> list = null;
        try {
            list = DbHelper.findAllBySqlAuto(IndustryRelationDef.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<IndustryRelationDef>();
    }

    /**
     * Same contract as findAllBySql, for a bare where clause.
     */
    public static List<IndustryRelationDef> findAllByWhere(String where) {
        List<IndustryRelationDef> list = null;
        try {
            list = DbHelper.findByWhere(IndustryRelationDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<IndustryRelationDef>();
    }

    public static IndustryRelationDef parseObject(JSONObject optJsonObjectNull) {
        // A null object yields null rather than an empty instance, so callers of this method must
        // check the result.
        if (null == optJsonObjectNull) {
            return null;
        }
        IndustryRelationDef def = new IndustryRelationDef();
        // Each integer key fills one int field as read, with no range or consistency checks
        // between the counts and their limits.
        def.setAuthorizeNormalManagerCount(JsonUtils.optIntZero(optJsonObjectNull, "authorize_normal_manager_count"));
        def.setAuthorizeNormalManagerLevel(JsonUtils.optIntZero(optJsonObjectNull, "authorize_normal_manager_level"));
        def.setIndustryId(JsonUtils.optStringEmpty(optJsonObjectNull, "industry_id"));
        def.setMaxAuthorizeNormalManagerCount(JsonUtils.optIntZero(optJsonObjectNull, "max_authorize_normal_manager_count"));
        def.setMaxOrgCount(JsonUtils.optIntZero(optJsonObjectNull, "max_org_count"));
        // The only long field, so it is read with optLongZero rather than optIntZero.
        def.setModifyTime(JsonUtils.optLongZero(optJsonObjectNull, "modify_time"));
        def.setOrgCount(JsonUtils.optIntZero(optJsonObjectNull, "org_count"));
        def.setUid(JsonUtils.optStringEmpty(optJsonObjectNull, "uid"));
        return def;
    }

    public static void save(IndustryRelationDef def) {
        if (null == def) {
            return;
        }
        // The where clause matches on both uid and industryId, so relations of one uid in
        // different industries select different rows. Quotes are doubled in both values: uid a'b
        // with industry 7 gives uid = 'a''b' AND industryId = '7'. A null value becomes the text
        // null through String.valueOf.
        saveSafelyByWhere(def, "uid = '" + String.valueOf(def.getUid()).replace("'", "''") + "' AND industryId = '" + String.valueOf(def.getIndustryId()).replace("'", "''") + "'");
    }

    public static void saveSafelyByWhere(IndustryRelationDef def, String where) {
        try {
            // Exceptions are printed and swallowed, so a failed write is silent to the caller.
            DbHelper.replaceByWhere(def, where, IndustryRelationDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static DbModel findDbModelBySQL(String sql) {
        try {
            // Returns null when the query fails.
            return DbHelper.findModelBySql(sql, IndustryRelationDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void update(String sql) {
        // This call is not wrapped, so exceptions from updateByKeyAuto reach the caller.
        DbHelper.updateByKeyAuto(sql, IndustryRelationDef.class);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAuthorizeNormalManagerCount() {
        return authorizeNormalManagerCount;
    }

    public void setAuthorizeNormalManagerCount(int authorizeNormalManagerCount) {
        this.authorizeNormalManagerCount = authorizeNormalManagerCount;
    }

    public int getAuthorizeNormalManagerLevel() {
        return authorizeNormalManagerLevel;
    }

    public void setAuthorizeNormalManagerLevel(int authorizeNormalManagerLevel) {
        this.authorizeNormalManagerLevel = authorizeNormalManagerLevel;
    }

    public String getIndustryId() {
        return industryId;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public int getMaxAuthorizeNormalManagerCount() {
        return maxAuthorizeNormalManagerCount;
    }

    public void setMaxAuthorizeNormalManagerCount(int maxAuthorizeNormalManagerCount) {
        this.maxAuthorizeNormalManagerCount = maxAuthorizeNormalManagerCount;
    }

    public int getMaxOrgCount() {
        return maxOrgCount;
    }

    public void setMaxOrgCount(int maxOrgCount) {
        this.maxOrgCount = maxOrgCount;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    /**
     * Stores whatever unit the server sent, because nothing here converts the time.
     */
    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getOrgCount() {
        return orgCount;
    }

    public void setOrgCount(int orgCount) {
        this.orgCount = orgCount;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
