/*
 * Maps one group member entry to a row of the group_user_list table, with thin wrappers over
 * DbHelper that find, delete, replace and update those rows. The class has no JSON parsing and no
 * keyed save, so callers supply every where clause and SQL string. The find, delete and replace
 * wrappers catch and print exceptions, while update(String) lets them through.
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

@Table(name = "group_user_list")
public class GroupUserListDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String avatarThumbnailUrl = "";
    private int connectTime = 0;
    private String groupId = "";
    private String groupRemark = "";
    private int isOrg = 0;
    private String nickname = "";
    private String pinYin = "";
    private int status = 0;
    private String uid = "";

    public GroupUserListDef() {
    }

    /**
     * Returns an empty list, not null, when DbHelper throws or returns null.
     */
    public static List<GroupUserListDef> findAllBySql(String sql) {
        List<GroupUserListDef> list = null;
        try {
            list = DbHelper.findAllBySqlAuto(GroupUserListDef.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<GroupUserListDef>();
    }

    /**
     * The where text is used as given; a failed delete is only printed.
     */
    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(GroupUserListDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * where is the raw text after WHERE, so a clause may end with LIMIT 1; a failure or a null
     * result gives an empty list.
     */
    public static List<GroupUserListDef> findAllByWhere(String where) {
        List<GroupUserListDef> list = null;
        try {
            list = DbHelper.findByWhere(GroupUserListDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<GroupUserListDef>();
    }

    /**
     * Null on failure, so check before reading columns.
     */
    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, GroupUserListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The caller builds the where clause and does its own quoting; it goes with the def to
     * DbHelper.replaceByWhere. Exceptions are printed and swallowed.
     */
    public static void saveSafelyByWhere(GroupUserListDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, GroupUserListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No catch here, so a failing statement throws to the caller.
     */
    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, GroupUserListDef.class);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAvatarThumbnailUrl() {
        return avatarThumbnailUrl;
    }

    public void setAvatarThumbnailUrl(String avatarThumbnailUrl) {
        this.avatarThumbnailUrl = avatarThumbnailUrl;
    }

    public int getConnectTime() {
        return connectTime;
    }

    public void setConnectTime(int connectTime) {
        this.connectTime = connectTime;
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

    public int getIsOrg() {
        return isOrg;
    }

    public void setIsOrg(int isOrg) {
        this.isOrg = isOrg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
