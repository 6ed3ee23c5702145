/*
 * Maps one group to a row of the group_list table and wraps the DbHelper calls that read and write
 * those rows. Groups arrive from server JSON through parseArray and parseObject. save or
 * saveSafely store them keyed on groupId, and findById, getDbGroupDef, isGroupExist and listSearch
 * read them back. Partial edits put column values into ContentValues, which DefSql.getUpdateSQL
 * turns into SQL text that update(String) runs. The find, delete and replace wrappers catch and
 * print exceptions, so reads fall back to an empty list or null and writes fail quietly;
 * update(String), isTableExist and listSearch have no catch.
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

@Table(name = "group_list")
public class GroupListDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Row id, 0 until set; the save helpers match rows by groupId, not by this field.
     */
    private int id = 0;
    private String avatar = "";
    private String avatarThumbnailUrl = "";
    private String avatarUrl = "";
    private long createTime = 0;
    private String createUserName = "";
    private String createuid = "";
    private String groupId = "";
    private String groupName = "";
    private boolean hasWallet = false;
    private int onLineCount = 0;
    private String pinYin = "";
    private int totalCount = 0;

    public GroupListDef() {
    }

    public static void deleteById(String orgId) {
        // Single quotes in the id are doubled so the value stays one SQL string literal: a'b
        // becomes 'a''b'. String.valueOf turns a null id into the text null, so a null id matches
        // only a groupId of that text.
        deleteByWhere("groupId = '" + String.valueOf(orgId).replace("'", "''") + "'");
    }

    /**
     * The where text goes to DbHelper as given, with no quoting added; a failure is printed and
     * swallowed, so callers cannot tell whether any row was deleted.
     */
    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(GroupListDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Never returns null: a DbHelper failure or a null result gives a new empty list, so callers
     * can use size() directly.
     */
    public static List<GroupListDef> findAllBySql(String sql) {
        List<GroupListDef> list = null;
        try {
            list = DbHelper.findAllBySqlAuto(GroupListDef.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<GroupListDef>();
    }

    /**
     * Returns null for a null or empty id or when no row matches; the appended LIMIT 1 reads at
     * most one row. getDbGroupDef returns an empty def in these cases instead.
     */
    public static GroupListDef findById(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }
        List<GroupListDef> list = findAllByWhere("groupId = '" + String.valueOf(groupId).replace("'", "''") + "'" + " LIMIT 1");
        return list.size() > 0 ? list.get(0) : null;
    }

    /** The stored group, or an empty one (no group id) when there is none. */
    public static GroupListDef getDbGroupDef(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return new GroupListDef();
        }
        List<GroupListDef> list = findAllByWhere("groupId = '" + String.valueOf(groupId).replace("'", "''") + "'" + " LIMIT 1");
        return list.size() > 0 ? list.get(0) : new GroupListDef();
    }

    /**
     * Only builds the text for group_list; pass the result to update(String) to run it.
     */
    public static String getUpdateSQL(ContentValues contentValues) {
        return DefSql.getUpdateSQL("group_list", contentValues);
    }

    public static boolean isTableExist() {
        return DbHelper.isTableExist(GroupListDef.class);
    }

    /** The groups whose name holds str. */
    public static List<GroupListDef> listSearch(String str) {
        // str is bound to the ? rather than pasted into the SQL, and SQLite's || puts % on both
        // sides, so ab matches a name like xaby; a % or _ inside str still acts as a LIKE
        // wildcard. Only the id column is selected here.
        return DbHelper.findAllByIdQuery(GroupListDef.class, "SELECT id FROM group_list WHERE groupName LIKE '%' || ? || '%'", str);
    }

    /**
     * A null array gives an empty list, never null. optJSONObject yields null for an entry that is
     * not an object, and parseObject returns null for that, so the entry is dropped: [obj, 5, obj]
     * gives two defs.
     */
    public static List<GroupListDef> parseArray(JSONArray groupArray) {
        List<GroupListDef> list = new ArrayList<>();
        if (null == groupArray) {
            return list;
        }
        for (int i = 0; i < groupArray.length(); i++) {
            GroupListDef def = parseObject(groupArray.optJSONObject(i));
            if (null != def) {
                list.add(def);
            }
        }
        return list;
    }

    /**
     * Each snake case JSON key is copied to its field without checks; id stays 0.
     */
    public static GroupListDef parseObject(JSONObject qunInfoObj) {
        if (null == qunInfoObj) {
            return null;
        }
        GroupListDef def = new GroupListDef();
        def.setAvatar(JsonUtils.optStringEmpty(qunInfoObj, "avatar"));
        def.setAvatarThumbnailUrl(JsonUtils.optStringEmpty(qunInfoObj, "avatar_thumbnail_url"));
        def.setAvatarUrl(JsonUtils.optStringEmpty(qunInfoObj, "avatar_url"));
        def.setCreateTime(JsonUtils.optLongZero(qunInfoObj, "create_time"));
        def.setCreateUserName(JsonUtils.optStringEmpty(qunInfoObj, "create_user_name"));
        def.setCreateuid(JsonUtils.optStringEmpty(qunInfoObj, "createuid"));
        def.setGroupId(JsonUtils.optStringEmpty(qunInfoObj, "group_id"));
        def.setGroupName(JsonUtils.optStringEmpty(qunInfoObj, "group_name"));
        // has_wallet is read as an int: any nonzero value, such as 1 or 2, sets hasWallet true,
        // and 0 sets it false.
        def.setHasWallet(JsonUtils.optIntZero(qunInfoObj, "has_wallet") != 0);
        def.setOnLineCount(JsonUtils.optIntZero(qunInfoObj, "on_line_count"));
        def.setPinYin(JsonUtils.optStringEmpty(qunInfoObj, "pin_yin"));
        def.setTotalCount(JsonUtils.optIntZero(qunInfoObj, "total_count"));
        return def;
    }

    /**
     * Does nothing for null; builds the same groupId where clause as saveSafely, so the two calls
     * behave alike.
     */
    public static void save(GroupListDef def) {
        if (null == def) {
            return;
        }
        saveSafelyByWhere(def, "groupId = '" + String.valueOf(def.getGroupId()).replace("'", "''") + "'");
    }

    public static void saveSafely(GroupListDef def) {
        if (null == def) {
            return;
        }
        saveSafelyByWhere(def, "groupId = '" + String.valueOf(def.getGroupId()).replace("'", "''") + "'");
    }

    /**
     * Runs SQL such as the text from getUpdateSQL; with no catch here, exceptions reach the
     * caller.
     */
    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, GroupListDef.class);
    }

    /**
     * where is the raw text after WHERE, which is why callers can append LIMIT 1; a failure or a
     * null result gives an empty list.
     */
    public static List<GroupListDef> findAllByWhere(String where) {
        List<GroupListDef> list = null;
        try {
            list = DbHelper.findByWhere(GroupListDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<GroupListDef>();
    }

    /**
     * Returns null when the query throws, so check before reading columns.
     */
    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, GroupListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveSafelyByWhere(GroupListDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, GroupListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Quotes through DefSql.quote instead of the inline quote doubling used by findById; true when
     * at least one row matches.
     */
    public static boolean isGroupExist(String groupId) {
        return findAllByWhere("groupId = " + DefSql.quote(groupId) + " LIMIT 1").size() > 0;
    }

    /** Sets the group's avatar after an upload: the file key, the full url and the thumbnail url. */
    public static void update(String groupId, String fileKey, String avatarUrl, String thumbUrl) {
        // All three column values and w_groupId go into one ContentValues, so DefSql.getUpdateSQL
        // builds a single statement and update(String) runs it once.
        ContentValues values = new ContentValues();
        values.put("avatar", fileKey);
        values.put("avatarUrl", avatarUrl);
        values.put("avatarThumbnailUrl", thumbUrl);
        values.put("w_groupId", groupId);
        update(DefSql.getUpdateSQL("group_list", values));
    }

    /**
     * The new name and w_groupId take the same path as the avatar update: DefSql.getUpdateSQL
     * builds the text and update(String) runs it.
     */
    public static void updateGroupName(String groupId, String groupName) {
        ContentValues values = new ContentValues();
        values.put("groupName", groupName);
        values.put("w_groupId", groupId);
        update(DefSql.getUpdateSQL("group_list", values));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarThumbnailUrl() {
        return avatarThumbnailUrl;
    }

    public void setAvatarThumbnailUrl(String avatarThumbnailUrl) {
        this.avatarThumbnailUrl = avatarThumbnailUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getCreateuid() {
        return createuid;
    }

    public void setCreateuid(String createuid) {
        this.createuid = createuid;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean isHasWallet() {
        return hasWallet;
    }

    public void setHasWallet(boolean hasWallet) {
        this.hasWallet = hasWallet;
    }

    public int getOnLineCount() {
        return onLineCount;
    }

    public void setOnLineCount(int onLineCount) {
        this.onLineCount = onLineCount;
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
