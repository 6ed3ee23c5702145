/*
 * Maps rows of the action_list table to ActionListDef objects and back, and fills those objects
 * from server JSON. Lookups, deletes and saves all build a SQL condition on actionId and pass it
 * to DbHelper through findAllByWhere, deleteByWhere or saveSafelyByWhere. Every DbHelper call here
 * except the one in update is wrapped so that a failure is printed and not thrown. A read
 * therefore comes back as an empty list, null or 0, and a failed write is simply dropped. A
 * typical flow is parseObject on a server item, then save, then findById or getDbActionList to
 * read it back.
 */
package com.youth.weibang.def;

import android.content.ContentValues;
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
 * The afinal annotation binds this class to the action_list table, and its fields become columns
 * under their Java names; the queries below use those names, such as actionId.
 */
@Table(name = "action_list")
public class ActionListDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Row key column; parseObject never sets it, so parsed objects keep 0 until loaded from the
     * table.
     */
    private int id = 0;
    private String actionId = "";
    private String actionTitle = "";
    private String createOrgId = "";
    private long createTime = 0;
    private String createUid = "";
    /**
     * Filled from the server key is_vaild, so both spellings must stay as they are to keep parsing
     * and the column name in step.
     */
    private boolean isVaild = false;
    private int lifeCycle = 0;
    private String pinYin = "";
    private int totalCount = 0;

    public ActionListDef() {
    }

    /**
     * Single quotes are doubled before quoting, so an id such as a'b becomes 'a''b';
     * String.valueOf turns a null id into the text null, which is then matched literally.
     */
    public static void deleteByActionId(String actionId) {
        deleteByWhere("actionId = '" + String.valueOf(actionId).replace("'", "''") + "'");
    }

    /**
     * Runs the delete with the caller's raw condition; exceptions are printed and dropped, so the
     * caller cannot tell whether any row was removed.
     */
    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(ActionListDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null or empty id without touching the table; otherwise it fetches at most
     * one row, because LIMIT 1 is appended after the condition.
     */
    public static ActionListDef findById(String actionId) {
        if (TextUtils.isEmpty(actionId)) {
            return null;
        }
        List<ActionListDef> list = findAllByWhere("actionId = '" + String.valueOf(actionId).replace("'", "''") + "'" + " LIMIT 1");
        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * Builds the same query as findById and gives the same result for the same id.
     */
    public static ActionListDef getDbActionDef(String actionId) {
        if (TextUtils.isEmpty(actionId)) {
            return null;
        }
        List<ActionListDef> list = findAllByWhere("actionId = '" + String.valueOf(actionId).replace("'", "''") + "'" + " LIMIT 1");
        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * An empty condition is passed through as is, and it yields every stored action.
     */
    public static List<ActionListDef> getDbActionList() {
        return findAllByWhere("");
    }

    public static List<ActionListDef> getDbActionListByOrgId(String orgId) {
        return findAllByWhere("");
    }

    /**
     * Passes the table name action_list and the values to DefSql; the SQL that comes back can be
     * given to update.
     */
    public static String getUpdateSQL(ContentValues v) {
        return DefSql.getUpdateSQL("action_list", v);
    }

    public static String getWhereSQL(ContentValues values) {
        return DefSql.getWhereSQL(values);
    }

    /**
     * An id that has no row, or a failed query, gives false, because findAllByWhere returns an
     * empty list in both cases.
     */
    public static boolean isExistInActionList(String forwardPId) {
        return findAllByWhere("actionId = '" + String.valueOf(forwardPId).replace("'", "''") + "'" + " LIMIT 1").size() > 0;
    }

    /**
     * A null object gives null; otherwise each field is read through the JsonUtils helper for its
     * type. is_vaild is an int tested against zero, so 1 or 2 gives true and 0 gives false.
     */
    public static ActionListDef parseObject(JSONObject actionObj) {
        if (null == actionObj) {
            return null;
        }
        ActionListDef def = new ActionListDef();
        def.setActionId(JsonUtils.optStringEmpty(actionObj, "action_id"));
        def.setActionTitle(JsonUtils.optStringEmpty(actionObj, "action_title"));
        def.setCreateOrgId(JsonUtils.optStringEmpty(actionObj, "create_org_id"));
        def.setCreateTime(JsonUtils.optLongZero(actionObj, "create_time"));
        def.setCreateUid(JsonUtils.optStringEmpty(actionObj, "create_uid"));
        def.setVaild(JsonUtils.optIntZero(actionObj, "is_vaild") != 0);
        def.setLifeCycle(JsonUtils.optIntZero(actionObj, "life_cycle"));
        def.setPinYin(JsonUtils.optStringEmpty(actionObj, "pin_yin"));
        def.setTotalCount(JsonUtils.optIntZero(actionObj, "total_count"));
        return def;
    }

    /**
     * Keys the write on actionId, so saving a second object with the same actionId targets the
     * same row condition; a null object is ignored.
     */
    public static void save(ActionListDef def) {
        if (null == def) {
            return;
        }
        saveSafelyByWhere(def, "actionId = '" + String.valueOf(def.getActionId()).replace("'", "''") + "'");
    }

    /**
     * Runs exactly the same code as save.
     */
    public static void saveSafely(ActionListDef def) {
        if (null == def) {
            return;
        }
        saveSafelyByWhere(def, "actionId = '" + String.valueOf(def.getActionId()).replace("'", "''") + "'");
    }

    /**
     * The SQL string goes to DbHelper unchanged and, unlike the other calls here, is not wrapped
     * in a try block, so any exception reaches the caller.
     */
    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, ActionListDef.class);
    }

    /**
     * Never returns null: a null result or an exception both become an empty list, which lets
     * callers call size() or get(0) without a null check.
     */
    public static List<ActionListDef> findAllByWhere(String where) {
        List<ActionListDef> list = null;
        try {
            list = DbHelper.findByWhere(ActionListDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<ActionListDef>();
    }

    /**
     * Returns null when the query throws, so callers must check before reading columns.
     */
    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, ActionListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Failures are printed and swallowed, so the caller gets no signal that the row was not
     * written.
     */
    public static void saveSafelyByWhere(ActionListDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, ActionListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The alias num_count must match the key read by getInt; when the query fails the count is
     * reported as 0 instead of raising an error.
     */
    public static int getDbActionListCount() {
        DbModel model = findDbModelBySQL("SELECT COUNT(*) AS num_count FROM action_list");
        return model != null ? model.getInt("num_count") : 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getActionTitle() {
        return actionTitle;
    }

    public void setActionTitle(String actionTitle) {
        this.actionTitle = actionTitle;
    }

    public String getCreateOrgId() {
        return createOrgId;
    }

    public void setCreateOrgId(String createOrgId) {
        this.createOrgId = createOrgId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCreateUid() {
        return createUid;
    }

    public void setCreateUid(String createUid) {
        this.createUid = createUid;
    }

    public boolean isVaild() {
        return isVaild;
    }

    public void setVaild(boolean isVaild) {
        this.isVaild = isVaild;
    }

    public int getLifeCycle() {
        return lifeCycle;
    }

    public void setLifeCycle(int lifeCycle) {
        this.lifeCycle = lifeCycle;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

}
