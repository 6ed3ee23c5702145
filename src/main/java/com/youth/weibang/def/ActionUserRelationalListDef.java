/*
 * Keeps the link between an action and its member users in the action_user_relational_list table,
 * one row per uid and actionId pair, with an online flag. parseArray feeds each JSON item to
 * parseObject, and save stores each object keyed on both uid and actionId. The count methods run
 * COUNT(*) queries through findDbModelBySQL and read the num_count alias, which is how member and
 * online totals are taken for one action. As in the sibling classes, every DbHelper call except
 * the one in update catches and prints failures. Reads then fall back to an empty list, null or 0.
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
 * The fields below are the columns, so the SQL text in the count queries must use the same names,
 * actionId and online.
 */
@Table(name = "action_user_relational_list")
public class ActionUserRelationalListDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String actionId = "";
    private String createOrgId = "";
    /**
     * Parsed from an int in JSON, where any nonzero value is true; getOnLineUserCount compares the
     * column with 1.
     */
    private boolean online = false;
    private String pinYin = "";
    private String uid = "";

    public ActionUserRelationalListDef() {
    }

    /**
     * Removes every member row of the action at once; the id is escaped by doubling single quotes.
     */
    public static void deleteByActionId(String actionId) {
        deleteByWhere("actionId = '" + String.valueOf(actionId).replace("'", "''") + "'");
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(ActionUserRelationalListDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getWhereSQL(ContentValues values) {
        return DefSql.getWhereSQL(values);
    }

    /**
     * A null array gives an empty list. Items that are not JSON objects make optJSONObject return
     * null and are then skipped by the null check, so for [{"uid":"a"}, 5] one object is returned.
     */
    public static List<ActionUserRelationalListDef> parseArray(JSONArray userListArr) {
        List<ActionUserRelationalListDef> list = new ArrayList<>();
        if (null == userListArr) {
            return list;
        }
        for (int i = 0; i < userListArr.length(); i++) {
            ActionUserRelationalListDef def = parseObject(userListArr.optJSONObject(i));
            if (null != def) {
                list.add(def);
            }
        }
        return list;
    }

    /**
     * The condition uses both uid and actionId, so one user may have a row in each action, and
     * saving the same pair again targets the same row; a null object is ignored.
     */
    public static void save(ActionUserRelationalListDef def) {
        if (null == def) {
            return;
        }
        saveSafelyByWhere(def, "uid = '" + String.valueOf(def.getUid()).replace("'", "''") + "' AND actionId = '" + String.valueOf(def.getActionId()).replace("'", "''") + "'");
    }

    /**
     * Never null; failures and null results both yield an empty list.
     */
    public static List<ActionUserRelationalListDef> findAllByWhere(String where) {
        List<ActionUserRelationalListDef> list = null;
        try {
            list = DbHelper.findByWhere(ActionUserRelationalListDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<ActionUserRelationalListDef>();
    }

    /**
     * Null when the query throws; the count methods below turn that into 0.
     */
    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, ActionUserRelationalListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveSafelyByWhere(ActionUserRelationalListDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, ActionUserRelationalListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exceptions from DbHelper are not caught here.
     */
    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, ActionUserRelationalListDef.class);
    }

    /**
     * The row id is not read from JSON and stays 0; online becomes true for any nonzero int, so 1
     * and 2 both give true.
     */
    public static ActionUserRelationalListDef parseObject(JSONObject obj) {
        if (null == obj) {
            return null;
        }
        ActionUserRelationalListDef def = new ActionUserRelationalListDef();
        def.setActionId(JsonUtils.optStringEmpty(obj, "action_id"));
        def.setCreateOrgId(JsonUtils.optStringEmpty(obj, "create_org_id"));
        def.setOnline(JsonUtils.optIntZero(obj, "online") != 0);
        def.setPinYin(JsonUtils.optStringEmpty(obj, "pin_yin"));
        def.setUid(JsonUtils.optStringEmpty(obj, "uid"));
        return def;
    }

    /**
     * The id is passed through DefSql.quote rather than the inline escaping used elsewhere in this
     * class; a failed query reports 0 members.
     */
    public static int getActionUserCount(String actionId) {
        DbModel model = findDbModelBySQL("SELECT COUNT(*) AS num_count FROM action_user_relational_list WHERE actionId = " + DefSql.quote(actionId));
        return model != null ? model.getInt("num_count") : 0;
    }

    /** Members of the action that are online (online = 1). */
    public static int getOnLineUserCount(String actionId) {
        DbModel model = findDbModelBySQL("SELECT COUNT(*) AS num_count FROM action_user_relational_list WHERE actionId = " + DefSql.quote(actionId) + " AND online = 1");
        // A failed query reads as 0 online members, the same as a real count of zero.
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

    public String getCreateOrgId() {
        return createOrgId;
    }

    public void setCreateOrgId(String createOrgId) {
        this.createOrgId = createOrgId;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
