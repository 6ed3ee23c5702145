/*
 * Keeps one row per org and user in the org_user_list_def_relational table, holding the user's
 * level, remark, nickname, pin order and notice flags in that org. Server JSON comes in through
 * parseArray and parseObject, and saveDef or saveSafelyDef store each def keyed by orgId and uid
 * through DbHelper.replaceByWhere. Membership checks, counts and level lookups all read this table
 * by uid and orgId. parseTopSeqArray and updateContentValues change fields of existing rows in
 * place with SQL UPDATE statements. Most queries quote their values with DefSql.quote, while
 * listSearch and the reset in parseTopSeqArray bind them as parameters instead.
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

@Table(name = "org_user_list_def_relational")
public class OrgUserListDefRelational implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private boolean agree = false;
    private boolean assessor = false;
    private String avatarThumbnailUrl = "";
    private boolean bell = false;
    private boolean checked = false;
    private boolean editor = false;
    private boolean hadReadNotice = false;
    /**
     * Public and filled directly by parseObject from is_checked. It is separate from the private
     * checked field, which comes from the checked key and is read by isChecked().
     */
    public boolean isChecked = false;
    private long modifyTime = 0;
    private String nickname = "";
    /**
     * A boolean here, set from a nonzero org_black_msg; the OrgBlackMsg enum below names the int
     * codes 0 and 1.
     */
    private boolean orgBlackMsg = false;
    private String orgId = "";
    /**
     * Kept as an int; isOrgNoDisturb() is true only for 1, so a value such as 2 reads as false.
     */
    private int orgNoDisturb = 0;
    private String orgRemark = "";
    /**
     * Holds an OrgUserLevels value such as 400 or 300; getType maps it back.
     */
    private int orgUserLevel = 0;
    private int orgUserVisible = 0;
    private String phone = "";
    private String pinYin = "";
    private boolean replyNotice = false;
    private int status = 0;
    /**
     * Pin order within the org; parseTopSeqArray resets it to 0 for every member before writing
     * the new values.
     */
    private int topSeq = 0;
    private String uid = "";
    private boolean vibration = false;

    public OrgUserListDefRelational() {
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(OrgUserListDefRelational.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs a full SQL statement rather than a where clause, and gives an empty list on failure.
     */
    public static List<OrgUserListDefRelational> findAllBySql(String sql) {
        List<OrgUserListDefRelational> list = null;
        try {
            list = DbHelper.findAllBySqlAuto(OrgUserListDefRelational.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<OrgUserListDefRelational>();
    }

    public static List<OrgUserListDefRelational> findAllByWhere(String where) {
        List<OrgUserListDefRelational> list = null;
        try {
            list = DbHelper.findByWhere(OrgUserListDefRelational.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<OrgUserListDefRelational>();
    }

    /**
     * Null on failure; getOrgCount turns that into a count of 0.
     */
    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, OrgUserListDefRelational.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Every org row of the user. Quotes in uid are doubled, and a null uid is searched as the text
     * null.
     */
    public static List<OrgUserListDefRelational> getDbOrgUserRelationalDefsByUid(String uid) {
        return findAllByWhere("uid = '" + String.valueOf(uid).replace("'", "''") + "'");
    }

    /** The org members whose org remark or name holds str. */
    public static List<OrgUserListDefRelational> listSearch(String str) {
        // str is bound twice, once for each LIKE, and wrapped in % so it matches anywhere:
        // searching an finds the nickname Dan.
        return DbHelper.findAllByIdQuery(OrgUserListDefRelational.class,
                "SELECT id FROM org_user_list_def_relational WHERE orgRemark LIKE '%' || ? || '%' OR nickname LIKE '%' || ? || '%'", str, str);
    }

    /**
     * A null array gives an empty list, and elements that are not objects are skipped.
     */
    public static List<OrgUserListDefRelational> parseArray(JSONArray youthArr) {
        List<OrgUserListDefRelational> list = new ArrayList<>();
        if (null == youthArr) {
            return list;
        }
        for (int i = 0; i < youthArr.length(); i++) {
            OrgUserListDefRelational def = parseObject(youthArr.optJSONObject(i));
            if (null != def) {
                list.add(def);
            }
        }
        return list;
    }

    /**
     * Boolean fields take any nonzero int as true, and int fields such as org_user_level and
     * status are kept as sent. id is not read and stays 0.
     */
    public static OrgUserListDefRelational parseObject(JSONObject userObj) {
        if (null == userObj) {
            return null;
        }
        OrgUserListDefRelational def = new OrgUserListDefRelational();
        def.setAgree(JsonUtils.optIntZero(userObj, "agree") != 0);
        def.setAssessor(JsonUtils.optIntZero(userObj, "assessor") != 0);
        def.setAvatarThumbnailUrl(JsonUtils.optStringEmpty(userObj, "avatar_thumbnail_url"));
        def.setBell(JsonUtils.optIntZero(userObj, "bell") != 0);
        def.setChecked(JsonUtils.optIntZero(userObj, "checked") != 0);
        def.setEditor(JsonUtils.optIntZero(userObj, "editor") != 0);
        def.setHadReadNotice(JsonUtils.optIntZero(userObj, "had_read_notice") != 0);
        // Set directly because this field has no setter of its own.
        def.isChecked = JsonUtils.optIntZero(userObj, "is_checked") != 0;
        def.setModifyTime(JsonUtils.optLongZero(userObj, "modify_time"));
        def.setNickname(JsonUtils.optStringEmpty(userObj, "nickname"));
        def.setOrgBlackMsg(JsonUtils.optIntZero(userObj, "org_black_msg") != 0);
        def.setOrgId(JsonUtils.optStringEmpty(userObj, "org_id"));
        def.setOrgNoDisturb(JsonUtils.optIntZero(userObj, "org_no_disturb"));
        def.setOrgRemark(JsonUtils.optStringEmpty(userObj, "org_remark"));
        def.setOrgUserLevel(JsonUtils.optIntZero(userObj, "org_user_level"));
        def.setOrgUserVisible(JsonUtils.optIntZero(userObj, "org_user_visible"));
        def.setPhone(JsonUtils.optStringEmpty(userObj, "phone"));
        def.setPinYin(JsonUtils.optStringEmpty(userObj, "pin_yin"));
        def.setReplyNotice(JsonUtils.optIntZero(userObj, "reply_notice") != 0);
        def.setStatus(JsonUtils.optIntZero(userObj, "status"));
        def.setTopSeq(JsonUtils.optIntZero(userObj, "top_seq"));
        def.setUid(JsonUtils.optStringEmpty(userObj, "uid"));
        def.setVibration(JsonUtils.optIntZero(userObj, "vibration") != 0);
        return def;
    }

    /**
     * Null is ignored; otherwise the same as saveSafelyDef.
     */
    public static void saveDef(OrgUserListDefRelational def) {
        if (null == def) {
            return;
        }
        saveSafelyDef(def);
    }

    /**
     * Unlike the other helpers, it does not catch exceptions.
     */
    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, OrgUserListDefRelational.class);
    }

    /**
     * Failures are printed and swallowed.
     */
    public static void saveSafelyByWhere(OrgUserListDefRelational def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, OrgUserListDefRelational.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every member row of the org.
     */
    public static void deleteDefs(String orgId) {
        deleteByWhere("orgId = " + DefSql.quote(orgId));
    }

    /**
     * Takes orgId first, then uid, and returns the first matching row or null.
     */
    public static OrgUserListDefRelational getDbOrgUserListRelationalDef(String orgId, String uid) {
        List<OrgUserListDefRelational> list = findAllByWhere("orgId = " + DefSql.quote(orgId) + " AND uid = " + DefSql.quote(uid) + " LIMIT 1");
        return list.size() > 0 ? list.get(0) : null;
    }

    /** How many orgs the user belongs to. */
    public static int getOrgCount(String uid) {
        // The count is read back by its alias num_count, and a failed query gives 0.
        DbModel model = findDbModelBySQL("SELECT COUNT(*) AS num_count FROM org_user_list_def_relational WHERE uid = " + DefSql.quote(uid));
        return model != null ? model.getInt("num_count") : 0;
    }

    /** The user's level in the org; NONE when the user is not in it. */
    public static OrgUserLevels getOrgUserLevel(String uid, String orgId) {
        // Passes orgId first, as getDbOrgUserListRelationalDef expects, even though this method
        // takes uid first. A stored 400 gives SUPER_ADMIN. A value matching no constant, such as
        // 150, gives NONE, just as a missing row does.
        OrgUserListDefRelational def = getDbOrgUserListRelationalDef(orgId, uid);
        return def != null ? OrgUserLevels.getType(def.getOrgUserLevel()) : OrgUserLevels.NONE;
    }

    /** The columns of this table whose snake_case keys the object has. */
    public static ContentValues getUpdateContentValues(JSONObject dataObj) {
        return DefSql.getContentValues(OrgUserListDefRelational.class, dataObj);
    }

    /** Whether the user is in the org; with an empty orgId, whether the user is in any org. */
    public static boolean isExistInOrg(String uid, String orgId) {
        String where = "uid = " + DefSql.quote(uid);
        if (!TextUtils.isEmpty(orgId)) {
            where += " AND orgId = " + DefSql.quote(orgId);
        }
        // LIMIT 1 is enough because only existence is needed.
        return findAllByWhere(where + " LIMIT 1").size() > 0;
    }

    /**
     * Gives the same result as isExistInOrg for the same arguments.
     */
    public static boolean isExistInMyOrg(String uid, String orgId) {
        return isExistInOrg(uid, orgId);
    }

    /** Whether the user is a super admin or system manager of any org. */
    public static boolean isOrgManagerLevel(String uid) {
        // Matches level 400 or 300. The parentheses keep the OR inside the uid condition, so
        // another user's manager row cannot match.
        return findAllByWhere("uid = " + DefSql.quote(uid) + " AND (orgUserLevel = " + OrgUserLevels.SUPER_ADMIN.getValue()
                + " OR orgUserLevel = " + OrgUserLevels.SYSTEM_MANAGER.getValue() + ") LIMIT 1").size() > 0;
    }

    /** Stores each item's top_seq ({"uid": ..., "top_seq": n}) on the user's row in the org; the array is all the org's pins, so the others are cleared. */
    public static void parseTopSeqArray(String orgId, JSONArray array) {
        // A null array leaves every pin as it was.
        if (null == array) {
            return;
        }
        // Members missing from the array lose their pins because every pin in the org is cleared
        // first; clearing after the loop would wipe the new values. With
        // [{"uid":"a","top_seq":2}], a ends at 2 and all others at 0.
        ContentValues cleared = new ContentValues();
        cleared.put("topSeq", 0);
        DbHelper.updateByValues(OrgUserListDefRelational.class, cleared, "orgId = ?", orgId);
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            // Entries that are not JSON objects are skipped.
            if (null == obj) {
                continue;
            }
            // top_seq is written into the SQL text as a number and uid is quoted; a uid with no
            // row changes nothing.
            update("UPDATE org_user_list_def_relational SET topSeq = " + JsonUtils.optIntZero(obj, "top_seq")
                    + " WHERE orgId = " + DefSql.quote(orgId) + " AND uid = " + DefSql.quote(JsonUtils.optStringEmpty(obj, "uid")));
        }
    }

    /** Keeps one row per org and user. */
    public static void saveSafelyDef(OrgUserListDefRelational def) {
        if (null == def) {
            return;
        }
        // orgId and uid together pick the row to replace, so saving the same member twice targets
        // one row.
        saveSafelyByWhere(def, "orgId = " + DefSql.quote(def.getOrgId()) + " AND uid = " + DefSql.quote(def.getUid()));
    }

    /** A copy with the membership fields (org, user, level, remark, state); the row id is not copied. */
    public static OrgUserListDefRelational simpleClone(OrgUserListDefRelational src) {
        // Null gives null. Fields not copied here, such as the bell, vibration and notice flags
        // and modifyTime, keep their defaults in the copy.
        if (null == src) {
            return null;
        }
        OrgUserListDefRelational def = new OrgUserListDefRelational();
        def.setOrgId(src.getOrgId());
        def.setUid(src.getUid());
        def.setOrgUserLevel(src.getOrgUserLevel());
        def.setOrgRemark(src.getOrgRemark());
        def.setNickname(src.getNickname());
        def.setAvatarThumbnailUrl(src.getAvatarThumbnailUrl());
        def.setPhone(src.getPhone());
        def.setPinYin(src.getPinYin());
        def.setStatus(src.getStatus());
        def.setTopSeq(src.getTopSeq());
        return def;
    }

    /** Writes values to the user's row in the org. */
    public static void updateContentValues(String orgId, String uid, ContentValues values) {
        // Null or empty values mean nothing to write, so no SQL is built.
        if (null == values || values.size() == 0) {
            return;
        }
        // Copied first so the caller's values do not gain the w_ keys.
        ContentValues v = new ContentValues(values);
        // The row's orgId and uid travel as w_orgId and w_uid, names distinct from the column keys
        // in values.
        v.put("w_orgId", orgId);
        v.put("w_uid", uid);
        update(DefSql.getUpdateSQL("org_user_list_def_relational", v));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isAgree() {
        return agree;
    }

    public void setAgree(boolean agree) {
        this.agree = agree;
    }

    public boolean isAssessor() {
        return assessor;
    }

    public void setAssessor(boolean assessor) {
        this.assessor = assessor;
    }

    public String getAvatarThumbnailUrl() {
        return avatarThumbnailUrl;
    }

    public void setAvatarThumbnailUrl(String avatarThumbnailUrl) {
        this.avatarThumbnailUrl = avatarThumbnailUrl;
    }

    public boolean isBell() {
        return bell;
    }

    public void setBell(boolean bell) {
        this.bell = bell;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isEditor() {
        return editor;
    }

    public void setEditor(boolean editor) {
        this.editor = editor;
    }

    public boolean isHadReadNotice() {
        return hadReadNotice;
    }

    public void setHadReadNotice(boolean hadReadNotice) {
        this.hadReadNotice = hadReadNotice;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isOrgBlackMsg() {
        return orgBlackMsg;
    }

    public void setOrgBlackMsg(boolean orgBlackMsg) {
        this.orgBlackMsg = orgBlackMsg;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    /**
     * True only when the stored value is 1, the value of OrgNoDisturb.NO_DISTURB.
     */
    public boolean isOrgNoDisturb() {
        return orgNoDisturb == 1;
    }

    public int getOrgNoDisturb() {
        return orgNoDisturb;
    }

    public void setOrgNoDisturb(int orgNoDisturb) {
        this.orgNoDisturb = orgNoDisturb;
    }

    public String getOrgRemark() {
        return orgRemark;
    }

    public void setOrgRemark(String orgRemark) {
        this.orgRemark = orgRemark;
    }

    public int getOrgUserLevel() {
        return orgUserLevel;
    }

    public void setOrgUserLevel(int orgUserLevel) {
        this.orgUserLevel = orgUserLevel;
    }

    /**
     * True only for 1; 0 or any other value reads as false.
     */
    public boolean isOrgUserVisible() {
        return orgUserVisible == 1;
    }

    public int getOrgUserVisible() {
        return orgUserVisible;
    }

    public void setOrgUserVisible(int orgUserVisible) {
        this.orgUserVisible = orgUserVisible;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public boolean isReplyNotice() {
        return replyNotice;
    }

    public void setReplyNotice(boolean replyNotice) {
        this.replyNotice = replyNotice;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTopSeq() {
        return topSeq;
    }

    public void setTopSeq(int topSeq) {
        this.topSeq = topSeq;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isVibration() {
        return vibration;
    }

    public void setVibration(boolean vibration) {
        this.vibration = vibration;
    }

    public enum OrgBlackMsg {
        NOT_BLACK(0),
        BLACK(1);

        private int value;

        OrgBlackMsg(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

    public enum OrgNoDisturb {
        DISTURB(0),
        NO_DISTURB(1);

        private int value;

        OrgNoDisturb(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

    /**
     * Compare getValue() rather than ordinal(): NONE, at 0, is declared first, ahead of
     * SUPER_ADMIN at 400.
     */
    public enum OrgUserLevels {
        NONE(0),
        SUPER_ADMIN(400),
        SYSTEM_MANAGER(300),
        GUEST(200),
        OTHER_MEMBER(100);

        private int value;

        OrgUserLevels(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The constant with this value; NONE when none has it. */
        public static OrgUserLevels getType(int value) {
            // A linear scan of values(); a value with no constant, such as 150, falls through to
            // NONE.
            for (OrgUserLevels t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return NONE;
        }

    }

}
