/*
 * Maps rows of the org_news_list table to news entries and builds entries from server JSON. A JSON
 * array goes through parse, which calls parseObject for each element. save keys each entry on its
 * newsId and writes it through saveSafelyByWhere. The static finders and deleteByWhere pass raw
 * SQL or where clauses to DbHelper and print any exception, so callers get an empty list or null
 * instead of an error.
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

@Table(name = "org_news_list")
public class OrgNewsListDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * parseObject never sets this, so entries built from JSON keep 0.
     */
    private int id = 0;
    private long createTime = 0;
    private String newsId = "";
    private boolean newsReaded = false;
    private String newsTitle = "";
    private String newsUrl = "";

    public OrgNewsListDef() {
    }

    /**
     * Runs a whole SQL query. If DbHelper throws or returns null, this returns a new empty list
     * instead, so callers can iterate without a null check.
     */
    public static List<OrgNewsListDef> findAllBySql(String sql) {
        List<OrgNewsListDef> list = null;
        try {
            list = DbHelper.findAllBySqlAuto(OrgNewsListDef.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<OrgNewsListDef>();
    }

    /**
     * Unlike the list finders, this returns null when DbHelper throws, so callers must check the
     * result.
     */
    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, OrgNewsListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void save(OrgNewsListDef def) {
        if (null == def) {
            return;
        }
        // Single quotes inside newsId are doubled so the id stays one SQL string literal: a'b
        // gives newsId = 'a''b'. A null newsId becomes the four letters null through
        // String.valueOf.
        saveSafelyByWhere(def, "newsId = '" + String.valueOf(def.getNewsId()).replace("'", "''") + "'");
    }

    public static void update(String sql) {
        // There is no try/catch here, so any exception from DbHelper reaches the caller, unlike in
        // the other statics.
        DbHelper.updateByKeyAuto(sql, OrgNewsListDef.class);
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(OrgNewsListDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The where text goes to DbHelper unchanged. A null result or an exception gives an empty
     * list.
     */
    public static List<OrgNewsListDef> findAllByWhere(String where) {
        List<OrgNewsListDef> list = null;
        try {
            list = DbHelper.findByWhere(OrgNewsListDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<OrgNewsListDef>();
    }

    public static OrgNewsListDef parseObject(JSONObject obj) {
        if (null == obj) {
            return null;
        }
        OrgNewsListDef def = new OrgNewsListDef();
        def.setCreateTime(JsonUtils.optLongZero(obj, "create_time"));
        def.setNewsId(JsonUtils.optStringEmpty(obj, "news_id"));
        // news_readed is read as an int and any nonzero value counts as read, so 2 gives true.
        def.setNewsReaded(JsonUtils.optIntZero(obj, "news_readed") != 0);
        def.setNewsTitle(JsonUtils.optStringEmpty(obj, "news_title"));
        def.setNewsUrl(JsonUtils.optStringEmpty(obj, "news_url"));
        return def;
    }

    public static void saveSafelyByWhere(OrgNewsListDef def, String where) {
        try {
            // Exceptions are printed and dropped, so neither save nor other callers learn that a
            // write failed.
            DbHelper.replaceByWhere(def, where, OrgNewsListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<OrgNewsListDef> parse(JSONArray array) {
        List<OrgNewsListDef> list = new ArrayList<>();
        if (null == array) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            // org.json's optJSONObject yields null for an entry that is not an object. parseObject
            // returns null for it and the check below skips it, so [obj, 5, obj] gives two
            // entries.
            OrgNewsListDef def = parse(array.optJSONObject(i));
            if (null != def) {
                list.add(def);
            }
        }
        return list;
    }

    public static OrgNewsListDef parse(JSONObject obj) {
        return parseObject(obj);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public boolean isNewsReaded() {
        return newsReaded;
    }

    public void setNewsReaded(boolean newsReaded) {
        this.newsReaded = newsReaded;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

}
