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

    public static void clearAll() {
        DbHelper.clearTable(GroupUserListDefRelational.class);
    }

    public static void deleteDef(String optUid, String orgId) {

    }

    public static void deleteDefs(String groupID) {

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

    public static List<GroupUserListDefRelational> findAllByWhere(String currentUid) {
        List<GroupUserListDefRelational> list = null;
        try {
            list = DbHelper.findByWhere(GroupUserListDefRelational.class, currentUid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<GroupUserListDefRelational>();
    }

    public static DbModel findDbModelBySQL(String groupSQL) {
        try {
            return DbHelper.findModelBySql(groupSQL, GroupUserListDefRelational.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static GroupUserListDefRelational getDbGroupUserRelationalDef(String userId, String groupId) {
        return null;
    }

    public static List<GroupUserListDefRelational> getDbGroupUserRelationalDefs(String uid) {
        return findAllByWhere("uid = '" + String.valueOf(uid).replace("'", "''") + "'");
    }

    public static int getGroupUserCount(String orgId) {
        return 0;
    }

    public static String getUpdateSQL(ContentValues values) {
        return DefSql.getUpdateSQL("group_user_list_def_relational", values);
    }

    public static boolean isExistInGroup(String uid, String arg1) {
        return false;
    }

    public static List<GroupUserListDefRelational> listSearch(String str) {
        return findAllByWhere("");
    }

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

    public static void saveDef(GroupUserListDefRelational def) {
        if (null == def) {
            return;
        }
        saveSafelyByWhere(def, "uid = '" + String.valueOf(def.getUid()).replace("'", "''") + "'");
    }

    public static void saveSafetyDef(GroupUserListDefRelational def) {

    }

    public static void update(String updateSQL) {
        DbHelper.updateByKeyAuto(updateSQL, GroupUserListDefRelational.class);
    }

    public static void saveSafelyByWhere(GroupUserListDefRelational def, String arg1) {
        try {
            DbHelper.replaceByWhere(def, arg1, GroupUserListDefRelational.class);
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
