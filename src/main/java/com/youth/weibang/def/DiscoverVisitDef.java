/*
 * Records visits in the discover_visit_list table, one row per visitId, with a last time and a
 * current timestamp. The static helpers wrap DbHelper and print and swallow its exceptions, except
 * update, which lets them through. saveDef replaces the row that has the same visitId, and
 * getVisitDef reads the first row that matches, so the pair gives save-or-overwrite then lookup.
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

@Table(name = "discover_visit_list")
public class DiscoverVisitDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private long lastTime = 0;
    private String visitId = "";
    /**
     * A boxed Long, so unlike lastTime it can be null when newDef is given null.
     */
    private Long currentTimestamp;

    public DiscoverVisitDef() {
    }

    /**
     * Only visitId and currentTimestamp are set here; lastTime stays 0.
     */
    public static DiscoverVisitDef newDef(String visitId, Long currentTimestamp) {
        DiscoverVisitDef def = new DiscoverVisitDef();
        def.setVisitId(visitId);
        def.setCurrentTimestamp(currentTimestamp);
        return def;
    }

    public static void saveDef(DiscoverVisitDef def) {
        if (null == def) {
            return;
        }
        // Single quotes inside the id are doubled, so o'k becomes 'o''k'. String.valueOf turns a
        // null id into the text null rather than an SQL NULL.
        saveSafelyByWhere(def, "visitId = '" + String.valueOf(def.getVisitId()).replace("'", "''") + "'");
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(DiscoverVisitDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Never returns null: when the query fails, an empty list comes back instead.
     */
    public static List<DiscoverVisitDef> findAllByWhere(String where) {
        List<DiscoverVisitDef> list = null;
        try {
            list = DbHelper.findByWhere(DiscoverVisitDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<DiscoverVisitDef>();
    }

    /**
     * Returns null when the query throws.
     */
    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, DiscoverVisitDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveSafelyByWhere(DiscoverVisitDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, DiscoverVisitDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, DiscoverVisitDef.class);
    }

    public static DiscoverVisitDef getVisitDef(String visitId) {
        // DefSql.quote turns a null id into NULL, and the SQL comparison visitId = NULL matches no
        // row, so the method then returns null.
        List<DiscoverVisitDef> list = findAllByWhere("visitId = " + DefSql.quote(visitId) + " LIMIT 1");
        return list.size() > 0 ? list.get(0) : null;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public String getVisitId() {
        return visitId;
    }

    public void setVisitId(String visitId) {
        this.visitId = visitId;
    }

    public Long getCurrentTimestamp() {
        return currentTimestamp;
    }

    public void setCurrentTimestamp(Long currentTimestamp) {
        this.currentTimestamp = currentTimestamp;
    }

}
