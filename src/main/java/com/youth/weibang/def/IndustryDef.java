/*
 * Maps industry records between server JSON, the afinal table "industry_def_list" and Java
 * objects. parseArray and parseObject build instances from JSON. saveSafely writes one instance
 * keyed on its industryId through saveSafelyByWhere. The find, delete and update methods pass
 * their SQL or where text straight to DbHelper. Most database calls catch and print any exception,
 * so a failure shows up as an empty list, a null model or no change rather than a throw.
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

@Table(name = "industry_def_list")
public class IndustryDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Row id. The JSON parsers never set it, so parsed objects carry 0 here.
     */
    private int id = 0;
    /**
     * Both flags are built from integer JSON values, where any nonzero number means true.
     */
    private boolean hasMap = false;
    private boolean hasWeb = false;
    private String industryDesc = "";
    private String industryId = "";
    private String industryLogo = "";
    private String industryName = "";

    public IndustryDef() {
    }

    /**
     * Runs a full SQL query and never returns null. A null result or any caught exception yields a
     * fresh empty list, so callers can iterate without a null check.
     */
    public static List<IndustryDef> findAllBySql(String sql) {
        List<IndustryDef> list = null;
        try {
            list = DbHelper.findAllBySqlAuto(IndustryDef.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<IndustryDef>();
    }

    /**
     * Same contract as findAllBySql, but it takes only the where-clause text.
     */
    public static List<IndustryDef> findAllByWhere(String where) {
        List<IndustryDef> list = null;
        try {
            list = DbHelper.findByWhere(IndustryDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<IndustryDef>();
    }

    public static List<IndustryDef> parseArray(JSONArray dataArray) {
        List<IndustryDef> list = new ArrayList<>();
        // A null array gives an empty list, not null.
        if (null == dataArray) {
            return list;
        }
        for (int i = 0; i < dataArray.length(); i++) {
            // optJSONObject yields null for an element that is not a JSON object, and parseObject
            // returns null for that, so such entries are skipped. For [ {..}, 7, {..} ] the result
            // has two items.
            IndustryDef def = parseObject(dataArray.optJSONObject(i));
            if (null != def) {
                list.add(def);
            }
        }
        return list;
    }

    public static IndustryDef parseObject(JSONObject industryInfoObj) {
        if (null == industryInfoObj) {
            return null;
        }
        IndustryDef def = new IndustryDef();
        // The test is nonzero, not equals 1, so has_map values 1 and 2 both give true and only 0
        // gives false.
        def.setHasMap(JsonUtils.optIntZero(industryInfoObj, "has_map") != 0);
        def.setHasWeb(JsonUtils.optIntZero(industryInfoObj, "has_web") != 0);
        def.setIndustryDesc(JsonUtils.optStringEmpty(industryInfoObj, "industry_desc"));
        def.setIndustryId(JsonUtils.optStringEmpty(industryInfoObj, "industry_id"));
        def.setIndustryLogo(JsonUtils.optStringEmpty(industryInfoObj, "industry_logo"));
        def.setIndustryName(JsonUtils.optStringEmpty(industryInfoObj, "industry_name"));
        return def;
    }

    public static void saveSafely(IndustryDef def) {
        if (null == def) {
            return;
        }
        // Each single quote in the id is doubled so the value stays inside the quoted SQL literal:
        // id O'Neil becomes industryId = 'O''Neil'. String.valueOf turns a null id into the text
        // null.
        saveSafelyByWhere(def, "industryId = '" + String.valueOf(def.getIndustryId()).replace("'", "''") + "'");
    }

    /**
     * Unlike the wrapped calls, this one lets any exception from DbHelper reach the caller.
     */
    public static void update(IndustryDef def) {
        DbHelper.updateObject(def);
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(IndustryDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null instead of throwing when the query fails, so callers must check for null.
     */
    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, IndustryDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Errors are printed and dropped, so the caller gets no signal that the write failed.
     */
    public static void saveSafelyByWhere(IndustryDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, IndustryDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * There is no try/catch here either, so exceptions from updateByKeyAuto propagate.
     */
    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, IndustryDef.class);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isHasMap() {
        return hasMap;
    }

    public void setHasMap(boolean hasMap) {
        this.hasMap = hasMap;
    }

    public boolean isHasWeb() {
        return hasWeb;
    }

    public void setHasWeb(boolean hasWeb) {
        this.hasWeb = hasWeb;
    }

    public String getIndustryDesc() {
        return industryDesc;
    }

    public void setIndustryDesc(String industryDesc) {
        this.industryDesc = industryDesc;
    }

    public String getIndustryId() {
        return industryId;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public String getIndustryLogo() {
        return industryLogo;
    }

    public void setIndustryLogo(String industryLogo) {
        this.industryLogo = industryLogo;
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

}
