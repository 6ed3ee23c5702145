/*
 * Keeps search history entries in the org_service_history_list table, each tagged with a
 * HistoryType through its ordinal. newInstance builds an entry, the one-argument saveSafelyByWhere
 * stores it keyed by text and kind, and getDbOrgServiceHistoryDefs reads one kind back ordered by
 * the now value. deleteAll clears every kind at once.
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

@Table(name = "org_service_history_list")
public class OrgServiceHistoryDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String serviceName = "";
    private String enterId = "";
    private String content = "";
    /**
     * Sort key for the history list; larger values are listed first.
     */
    private long now = 0;
    /**
     * HistoryType ordinal, the column getDbOrgServiceHistoryDefs matches on.
     */
    private int ordinal = 0;

    public OrgServiceHistoryDef() {
    }

    public static void deleteAll() {
        // Clears rows of every HistoryType, not just one.
        DbHelper.clearTable(OrgServiceHistoryDef.class);
    }

    public static List<OrgServiceHistoryDef> findAllByWhere(String where) {
        List<OrgServiceHistoryDef> list = null;
        try {
            list = DbHelper.findByWhere(OrgServiceHistoryDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Never null: a null result or an exception yields an empty list.
        return list != null ? list : new ArrayList<OrgServiceHistoryDef>();
    }

    /**
     * serviceName stays empty; pass type.ordinal() as ordinal so getDbOrgServiceHistoryDefs finds
     * the entry.
     */
    public static OrgServiceHistoryDef newInstance(String enterId, String content, long now, int ordinal) {
        OrgServiceHistoryDef def = new OrgServiceHistoryDef();
        def.setEnterId(enterId);
        def.setContent(content);
        def.setNow(now);
        def.setOrdinal(ordinal);
        return def;
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(OrgServiceHistoryDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, OrgServiceHistoryDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveSafelyByWhere(OrgServiceHistoryDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, OrgServiceHistoryDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update(String sql) {
        // No try block: exceptions from DbHelper reach the caller.
        DbHelper.updateByKeyAuto(sql, OrgServiceHistoryDef.class);
    }

    /** The stored search history of one kind, newest first. */
    public static List<OrgServiceHistoryDef> getDbOrgServiceHistoryDefs(HistoryType type) {
        // A null type falls back to 0, the ordinal of SERVICE_TYPE, so it lists the same rows.
        return findAllByWhere("ordinal = " + (type != null ? type.ordinal() : 0) + " ORDER BY now DESC");
    }

    /** Keeps one row per text and kind: an earlier search with the same text is replaced. */
    public static void saveSafelyByWhere(OrgServiceHistoryDef def) {
        if (null == def) {
            return;
        }
        try {
            // Saving text park twice under ordinal 0 leaves one park row carrying the later now,
            // so that search moves to the top of the list.
            DbHelper.replaceByWhere(def, "content = " + DefSql.quote(def.getContent()) + " AND ordinal = " + def.getOrdinal(), OrgServiceHistoryDef.class);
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

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getEnterId() {
        return enterId;
    }

    public void setEnterId(String enterId) {
        this.enterId = enterId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getNow() {
        return now;
    }

    public void setNow(long now) {
        this.now = now;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    public enum HistoryType {
        /**
         * Rows store the ordinal, so adding constants ahead of this one would change the kind of
         * existing rows.
         */
        SERVICE_TYPE(0);

        private int value;

        HistoryType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

}
