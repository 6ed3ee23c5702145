/*
 * Records, in the browse_lower_org_user_list table, a user (toUid) together with two org ids,
 * fromOrgId and toOrgId. Every query and delete here is keyed on toUid alone, so the org ids are
 * data carried along with a row, not part of any lookup. Writes go through saveSafelyByWhere with
 * a condition the caller supplies. As in the sibling def classes, every DbHelper call except
 * update catches and prints its exceptions, so reads fall back to an empty list or null.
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

/**
 * The field names are the column names; toUid is the one the queries here use.
 */
@Table(name = "browse_lower_org_user_list")
public class BrowseLowerOrgUserDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    /**
     * Neither org id is used in any condition in this class.
     */
    private String fromOrgId = "";
    private String toOrgId = "";
    private String toUid = "";

    public BrowseLowerOrgUserDef() {
    }

    /**
     * A null or empty uid returns null without a query; otherwise at most one row comes back,
     * whatever its org ids.
     */
    public static BrowseLowerOrgUserDef getDbBrowseLowerOrgUserDef(String targetUid) {
        if (TextUtils.isEmpty(targetUid)) {
            return null;
        }
        List<BrowseLowerOrgUserDef> list = findAllByWhere("toUid = '" + String.valueOf(targetUid).replace("'", "''") + "'" + " LIMIT 1");
        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * Unlike the lookup above there is no empty check, so a null uid is escaped into the literal
     * text null and matched against that.
     */
    public static boolean isExist(String targetUid) {
        return findAllByWhere("toUid = '" + String.valueOf(targetUid).replace("'", "''") + "'" + " LIMIT 1").size() > 0;
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(BrowseLowerOrgUserDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Never null; a null result or an exception yields an empty list.
     */
    public static List<BrowseLowerOrgUserDef> findAllByWhere(String where) {
        List<BrowseLowerOrgUserDef> list = null;
        try {
            list = DbHelper.findByWhere(BrowseLowerOrgUserDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<BrowseLowerOrgUserDef>();
    }

    /**
     * Null when the query throws.
     */
    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, BrowseLowerOrgUserDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * There is no keyed save in this class, so the caller's condition decides which row is
     * matched, for example one built on toUid.
     */
    public static void saveSafelyByWhere(BrowseLowerOrgUserDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, BrowseLowerOrgUserDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exceptions from DbHelper are not caught here.
     */
    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, BrowseLowerOrgUserDef.class);
    }

    /** Forgets the browsed user (toUid). */
    public static void delete(String toUid) {
        // Removes every row for that user, whichever org ids they carry, and any failure is
        // swallowed by deleteByWhere.
        deleteByWhere("toUid = " + DefSql.quote(toUid));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFromOrgId() {
        return fromOrgId;
    }

    public void setFromOrgId(String fromOrgId) {
        this.fromOrgId = fromOrgId;
    }

    public String getToOrgId() {
        return toOrgId;
    }

    public void setToOrgId(String toOrgId) {
        this.toOrgId = toOrgId;
    }

    public String getToUid() {
        return toUid;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

}
