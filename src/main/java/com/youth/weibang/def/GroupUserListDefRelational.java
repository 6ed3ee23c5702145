/*
 * Stores group membership in group_user_list_def_relational: each row pairs a uid with a groupId
 * and the user's remark in that group. Member lists come from JSON through parseArray and
 * parseObject, and saveDef or saveSafetyDef writes each def keyed on its uid and groupId pair.
 * Lookups, counts and deletes build their where clauses with DefSql.quote. listSearch joins
 * user_info_list so it can match nicknames as well as remarks.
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

@Table(name = "group_user_list_def_relational")
public class GroupUserListDefRelational implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String groupId = "";
    private String groupRemark = "";
    private String uid = "";

    public GroupUserListDefRelational() {
    }

    /**
     * Empties the whole table, for every group and user.
     */
    public static void clearAll() {
        DbHelper.clearTable(GroupUserListDefRelational.class);
    }

    public static List<GroupUserListDefRelational> findAllBySql(String sql) {
        List<GroupUserListDefRelational> list = null;
        try {
            list = DbHelper.findAllBySqlAuto(GroupUserListDefRelational.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<GroupUserListDefRelational>();
    }

    public static List<GroupUserListDefRelational> findAllByWhere(String where) {
        List<GroupUserListDefRelational> list = null;
        try {
            list = DbHelper.findByWhere(GroupUserListDefRelational.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<GroupUserListDefRelational>();
    }

    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, GroupUserListDefRelational.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Doubles single quotes inline instead of using DefSql.quote, and a null uid becomes the text
     * null. Returns every row for the user, or an empty list.
     */
    public static List<GroupUserListDefRelational> getDbGroupUserRelationalDefs(String uid) {
        return findAllByWhere("uid = '" + String.valueOf(uid).replace("'", "''") + "'");
    }

    public static String getUpdateSQL(ContentValues values) {
        return DefSql.getUpdateSQL("group_user_list_def_relational", values);
    }

    /** The group members whose group remark or name holds str. */
    public static List<GroupUserListDefRelational> listSearch(String str) {
        // Both ? marks are bound to str. The LEFT JOIN keeps members that have no user_info_list
        // row, so they can still match on groupRemark. DISTINCT keeps one id per member when the
        // join yields several user rows.
        return DbHelper.findAllByIdQuery(GroupUserListDefRelational.class, "SELECT DISTINCT g.id FROM group_user_list_def_relational g"
                + " LEFT JOIN user_info_list u ON u.uid = g.uid WHERE g.groupRemark LIKE '%' || ? || '%' OR u.nickname LIKE '%' || ? || '%'", str, str);
    }

    /**
     * A null array gives an empty list; entries that are not JSON objects are dropped, since
     * parseObject returns null for them.
     */
    public static List<GroupUserListDefRelational> parseArray(JSONArray qunUserListArr) {
        List<GroupUserListDefRelational> list = new ArrayList<>();
        if (null == qunUserListArr) {
            return list;
        }
        for (int i = 0; i < qunUserListArr.length(); i++) {
            GroupUserListDefRelational def = parseObject(qunUserListArr.optJSONObject(i));
            if (null != def) {
                list.add(def);
            }
        }
        return list;
    }

    /**
     * Only group_id, group_remark and uid are read; id stays 0.
     */
    public static GroupUserListDefRelational parseObject(JSONObject userObj) {
        if (null == userObj) {
            return null;
        }
        GroupUserListDefRelational def = new GroupUserListDefRelational();
        def.setGroupId(JsonUtils.optStringEmpty(userObj, "group_id"));
        def.setGroupRemark(JsonUtils.optStringEmpty(userObj, "group_remark"));
        def.setUid(JsonUtils.optStringEmpty(userObj, "uid"));
        return def;
    }

    /**
     * Only a null guard before saveSafetyDef, which repeats the same guard.
     */
    public static void saveDef(GroupUserListDefRelational def) {
        if (null == def) {
            return;
        }
        saveSafetyDef(def);
    }

    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, GroupUserListDefRelational.class);
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(GroupUserListDefRelational.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveSafelyByWhere(GroupUserListDefRelational def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, GroupUserListDefRelational.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes one membership; both uid and groupId must match.
     */
    public static void deleteDef(String uid, String groupId) {
        deleteByWhere("uid = " + DefSql.quote(uid) + " AND groupId = " + DefSql.quote(groupId));
    }

    /**
     * Removes every membership row of the group, whatever the uid.
     */
    public static void deleteDefs(String groupId) {
        deleteByWhere("groupId = " + DefSql.quote(groupId));
    }

    /**
     * Null when the pair has no row; LIMIT 1 reads at most one.
     */
    public static GroupUserListDefRelational getDbGroupUserRelationalDef(String uid, String groupId) {
        List<GroupUserListDefRelational> list = findAllByWhere("uid = " + DefSql.quote(uid) + " AND groupId = " + DefSql.quote(groupId) + " LIMIT 1");
        return list.size() > 0 ? list.get(0) : null;
    }

    public static int getGroupUserCount(String groupId) {
        // COUNT(*) is aliased num_count so it can be read by name. If the query throws,
        // findDbModelBySQL gives null and the count is 0.
        DbModel model = findDbModelBySQL("SELECT COUNT(*) AS num_count FROM group_user_list_def_relational WHERE groupId = " + DefSql.quote(groupId));
        return model != null ? model.getInt("num_count") : 0;
    }

    /** Whether the user is in the group; with an empty groupId, whether the user is in any group. */
    public static boolean isExistInGroup(String uid, String groupId) {
        // Example: uid u1 with an empty or null groupId builds only the uid clause, so any row for
        // u1 makes this true; with groupId g1, both values must match.
        String where = "uid = " + DefSql.quote(uid);
        if (!TextUtils.isEmpty(groupId)) {
            where += " AND groupId = " + DefSql.quote(groupId);
        }
        return findAllByWhere(where + " LIMIT 1").size() > 0;
    }

    /** Keeps one row per group and user. */
    public static void saveSafetyDef(GroupUserListDefRelational def) {
        if (null == def) {
            return;
        }
        // The def goes to replaceByWhere with a where clause on its own uid and groupId. Null
        // values reach DefSql.quote as they are.
        saveSafelyByWhere(def, "uid = " + DefSql.quote(def.getUid()) + " AND groupId = " + DefSql.quote(def.getGroupId()));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupRemark() {
        return groupRemark;
    }

    public void setGroupRemark(String groupRemark) {
        this.groupRemark = groupRemark;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
