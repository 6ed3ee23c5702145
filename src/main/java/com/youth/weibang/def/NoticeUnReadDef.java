/*
 * Keeps one table row per org, notice board and board type, and the row holds nothing besides
 * those keys and its id, so the presence of a row is the recorded state. isExist looks that row up
 * through findAllByWhere with LIMIT 1, and deleteDef removes it through deleteByWhere; both build
 * the same three-column condition. The generic helpers wrap DbHelper, and all except update catch
 * and print exceptions, so a failed query reads as empty or null instead of throwing.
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

@Table(name = "notice_un_read_list")
public class NoticeUnReadDef implements Serializable {

    /**
     * Transient keeps the serialization constant out of the table's columns.
     */
    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String noticeBoardId = "";
    private int noticeBoardType = 0;
    private String orgId = "";

    public NoticeUnReadDef() {
    }

    /**
     * Exceptions from DbHelper are printed and swallowed, so a caller cannot tell a failed delete
     * from one that matched no rows.
     */
    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(NoticeUnReadDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<NoticeUnReadDef> findAllByWhere(String where) {
        List<NoticeUnReadDef> list = null;
        try {
            list = DbHelper.findByWhere(NoticeUnReadDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Never returns null: a thrown query and a null result both give a new empty list, which
        // is why isExist can call size() directly.
        return list != null ? list : new ArrayList<NoticeUnReadDef>();
    }

    /**
     * Returns null when the query throws, so callers must check before reading the model.
     */
    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, NoticeUnReadDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveSafelyByWhere(NoticeUnReadDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, NoticeUnReadDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no try/catch, unlike the helpers above, so an exception from DbHelper reaches the
     * caller.
     */
    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, NoticeUnReadDef.class);
    }

    public static void deleteDef(String orgId, String noticeBoardId, int noticeBoardType) {
        // Both ids go through DefSql.quote while the type is appended as a bare number; for
        // example, type 2 ends the clause with "AND noticeBoardType = 2".
        deleteByWhere("orgId = " + DefSql.quote(orgId) + " AND noticeBoardId = " + DefSql.quote(noticeBoardId) + " AND noticeBoardType = " + noticeBoardType);
    }

    /** Whether the notice is still marked as new. */
    public static boolean isExist(String orgId, String noticeBoardId, int noticeBoardType) {
        // LIMIT 1 is appended after the condition so at most one row is loaded; a failed query
        // gives an empty list and so counts as false.
        return findAllByWhere("orgId = " + DefSql.quote(orgId) + " AND noticeBoardId = " + DefSql.quote(noticeBoardId)
                + " AND noticeBoardType = " + noticeBoardType + " LIMIT 1").size() > 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNoticeBoardId() {
        return noticeBoardId;
    }

    public void setNoticeBoardId(String noticeBoardId) {
        this.noticeBoardId = noticeBoardId;
    }

    public int getNoticeBoardType() {
        return noticeBoardType;
    }

    public void setNoticeBoardType(int noticeBoardType) {
        this.noticeBoardType = noticeBoardType;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

}
