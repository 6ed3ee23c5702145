/*
 * Stores shortcut history rows in the shortcut_history_list table, each identified by a shortcutId
 * together with a shortcutType ordinal, and counts how often each one is used. Live use events
 * come in through addOrgShortcutHistory and addUserShortcutHistory, and restored config comes in
 * through the two parse methods. All of them funnel into addHistory, which reads the row with
 * getDbShortcutHistoryDef, raises hotTimes and createTime, and writes it back through the keyed
 * saveSafelyByWhere. getCommonArray turns stored rows back into the JSON shape the parse methods
 * read, so an upload can be restored later. Every DbHelper wrapper except update prints and
 * swallows its exceptions.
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

@Table(name = "shortcut_history_list")
public class ShortcutHistoryDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    /**
     * Latest time of use: addHistory only ever raises it through Math.max. Live calls fill it from
     * System.currentTimeMillis, and restored rows fill it from the config's time value.
     */
    private long createTime = 0;
    private String desc = "";
    private String displayUserName = "";
    private String enterId = "";
    private String enterName = "";
    private int enterType = 0;
    /**
     * Use count: addHistory adds to it, and a new row starts from 0.
     */
    private int hotTimes = 0;
    private int msgType = 0;
    private String orgId = "";
    private String orgName = "";
    private String phoneNum = "";
    /**
     * Holds the uid for O2O rows and the org id for ORG rows; together with shortcutType it forms
     * the key that the lookup, save and delete where clauses match.
     */
    private String shortcutId = "";
    /**
     * Stored as ShortcutType.ordinal(), not getValue().
     */
    private int shortcutType = 0;
    private String thumbUrl = "";
    private String title = "";
    private String calledUid = "";
    private String userIcon = "";
    private String noticeBoardId = "";
    private String videoTopImgUrl = "";
    private String noticeBoardContent = "";
    private String shareMediaInfo = "";
    private int noticeBoardType = 0;
    private long noticeBoardTime = 0;

    public ShortcutHistoryDef() {
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(ShortcutHistoryDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<ShortcutHistoryDef> getDbClassifyHistoryDefs() {
        return findAllByWhere("");
    }

    public static List<ShortcutHistoryDef> getDbShortcutHistoryDefs(int ordinal, int count) {
        return findAllByWhere("");
    }

    public static ShortcutHistoryDef newClassifyDef(int shortcutType, String hotTimes) {
        ShortcutHistoryDef def = new ShortcutHistoryDef();
        def.setShortcutType(shortcutType);
        return def;
    }

    /**
     * Builds an unsaved row carrying only a type and a count; shortcutId stays empty.
     */
    public static ShortcutHistoryDef newClassifyDef(int shortcutType, int hotTimes) {
        ShortcutHistoryDef def = new ShortcutHistoryDef();
        def.setShortcutType(shortcutType);
        def.setHotTimes(hotTimes);
        return def;
    }

    /**
     * Builds an unsaved row with calledUid, icon and display name; shortcutId keeps its empty
     * default.
     */
    public static ShortcutHistoryDef newMapAttenDef(String calledUid, String userIcon, String userName, int hotTimes) {
        ShortcutHistoryDef def = new ShortcutHistoryDef();
        def.setCalledUid(calledUid);
        def.setUserIcon(userIcon);
        def.setDisplayUserName(userName);
        def.setHotTimes(hotTimes);
        return def;
    }

    /**
     * Copies the notice fields into an unsaved row: noticeBoardTitle goes to title, createOrgName
     * to orgName and typeDesc to desc.
     */
    public static ShortcutHistoryDef newNoticeDef(String orgId, String noticeBoardId, String videoTopImgUrl, String arg3, String noticeBoardTitle, String noticeBoardContent, String createOrgName, String typeDesc, String shareMediaInfo, int hotTimes, int noticeBoardType, long noticeBoardTime) {
        ShortcutHistoryDef def = new ShortcutHistoryDef();
        def.setOrgId(orgId);
        def.setNoticeBoardId(noticeBoardId);
        def.setVideoTopImgUrl(videoTopImgUrl);
        def.setTitle(noticeBoardTitle);
        def.setNoticeBoardContent(noticeBoardContent);
        def.setOrgName(createOrgName);
        def.setDesc(typeDesc);
        def.setShareMediaInfo(shareMediaInfo);
        def.setHotTimes(hotTimes);
        def.setNoticeBoardType(noticeBoardType);
        def.setNoticeBoardTime(noticeBoardTime);
        return def;
    }

    /**
     * Never returns null: when DbHelper throws or yields null, the caller gets a new empty list.
     * That is why getDbShortcutHistoryDef can call size() directly.
     */
    public static List<ShortcutHistoryDef> findAllByWhere(String where) {
        List<ShortcutHistoryDef> list = null;
        try {
            list = DbHelper.findByWhere(ShortcutHistoryDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<ShortcutHistoryDef>();
    }

    /**
     * Returns null when the query throws, unlike findAllByWhere.
     */
    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, ShortcutHistoryDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Errors from the replace are printed and swallowed, so callers get no sign that a save
     * failed.
     */
    public static void saveSafelyByWhere(ShortcutHistoryDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, ShortcutHistoryDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other helpers here, exceptions from DbHelper are not caught and reach the caller.
     */
    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, ShortcutHistoryDef.class);
    }

    public static ShortcutHistoryDef getDbShortcutHistoryDef(String shortcutId, int shortcutType) {
        // LIMIT 1 is appended to the where text itself, and shortcutId goes through DefSql.quote
        // before it is concatenated in. The method returns null when no row matches.
        List<ShortcutHistoryDef> list = findAllByWhere("shortcutId = " + DefSql.quote(shortcutId) + " AND shortcutType = " + shortcutType + " LIMIT 1");
        return list.size() > 0 ? list.get(0) : null;
    }

    /** Keeps one row per shortcutId and type. */
    public static void saveSafelyByWhere(ShortcutHistoryDef def, String shortcutId, int shortcutType) {
        // A null def is ignored rather than saved.
        if (null == def) {
            return;
        }
        saveSafelyByWhere(def, "shortcutId = " + DefSql.quote(shortcutId) + " AND shortcutType = " + shortcutType);
    }

    public static void deleteDbShortcutHistoryDef(String shortcutId, int shortcutType) {
        // Matches the same shortcutId and type key that the keyed save and the lookup use.
        deleteByWhere("shortcutId = " + DefSql.quote(shortcutId) + " AND shortcutType = " + shortcutType);
    }

    /** Counts one more use of the org (a new entry starts at 1) and makes it the latest. */
    public static void addOrgShortcutHistory(String orgId) {
        addHistory(orgId, ShortcutType.ORG.ordinal(), null, null, 0, 1, System.currentTimeMillis());
    }

    /** Counts one more chat with the user, remembering where it was entered from. */
    public static void addUserShortcutHistory(String uid, String enterId, String enterName, int enterType) {
        addHistory(uid, ShortcutType.O2O.ordinal(), enterId, enterName, enterType, 1, System.currentTimeMillis());
    }

    private static void addHistory(String id, int type, String enterId, String enterName, int enterType, int times, long time) {
        // Without an id there is no key to look up or save under, so nothing is recorded.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // Reuses the stored row when one exists, so its counts accumulate. Otherwise a fresh row
        // starts at hotTimes 0 and createTime 0.
        ShortcutHistoryDef def = getDbShortcutHistoryDef(id, type);
        if (null == def) {
            def = new ShortcutHistoryDef();
            def.setShortcutId(id);
            def.setShortcutType(type);
            // Org rows also carry their id in orgId.
            if (type == ShortcutType.ORG.ordinal()) {
                def.setOrgId(id);
            }
        }
        // Example: a stored row with hotTimes 3 and createTime 1000, called with times 1 and time
        // 900, ends with hotTimes 4 and createTime 1000. An older timestamp never moves the row
        // back.
        def.setHotTimes(def.getHotTimes() + times);
        def.setCreateTime(Math.max(def.getCreateTime(), time));
        // Org calls pass null here, so an existing row keeps its enter fields. User calls
        // overwrite them with the latest entry point.
        if (null != enterId) {
            def.setEnterId(enterId);
            def.setEnterName(enterName);
            def.setEnterType(enterType);
        }
        // Saved under the same id and type it was looked up with, so the replace hits the row that
        // was read.
        saveSafelyByWhere(def, id, type);
    }

    /** Restores the org entries of the uploaded common config (org_id, hot_times, time). */
    public static void parseOrgShortcutHistory(JSONArray array) {
        if (null == array) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (null != obj) {
                // Deleting first makes addHistory start from a fresh row, so the restored
                // hot_times replaces the local count instead of adding to it: a local 5 and a
                // restored 2 end at 2. If the same org_id appears twice in the array, the later
                // entry wins.
                deleteDbShortcutHistoryDef(JsonUtils.optStringEmpty(obj, "org_id"), ShortcutType.ORG.ordinal());
                // If the org_id read is empty, addHistory records nothing for it.
                addHistory(JsonUtils.optStringEmpty(obj, "org_id"), ShortcutType.ORG.ordinal(), null, null, 0,
                        JsonUtils.optIntZero(obj, "hot_times"), JsonUtils.optLongZero(obj, "time"));
            }
        }
    }

    /** Restores the chat entries of the uploaded common config (uid, enter_id, enter_name, enter_type, hot_times, time). */
    public static void parseUserShortcutHistory(JSONArray array) {
        if (null == array) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (null != obj) {
                // Same delete-then-add as the org parse, so the config's hot_times and time
                // replace those of the local chat row rather than adding to them.
                deleteDbShortcutHistoryDef(JsonUtils.optStringEmpty(obj, "uid"), ShortcutType.O2O.ordinal());
                addHistory(JsonUtils.optStringEmpty(obj, "uid"), ShortcutType.O2O.ordinal(), JsonUtils.optStringEmpty(obj, "enter_id"),
                        JsonUtils.optStringEmpty(obj, "enter_name"), JsonUtils.optIntZero(obj, "enter_type"),
                        JsonUtils.optIntZero(obj, "hot_times"), JsonUtils.optLongZero(obj, "time"));
            }
        }
    }

    /** The common config to upload: {"O2O": [...], "ORG": [...]}, in the form the parse methods read. */
    public static JSONObject getCommonArray(List<ShortcutHistoryDef> userList, List<ShortcutHistoryDef> orgList) {
        // The keys written here are the ones the parse methods read: uid and the enter fields for
        // O2O, org_id for ORG, and hot_times and time in both.
        JSONObject obj = new JSONObject();
        try {
            JSONArray o2o = new JSONArray();
            // A null list gives an empty array rather than a missing key.
            if (null != userList) {
                for (ShortcutHistoryDef def : userList) {
                    JSONObject item = new JSONObject();
                    item.put("uid", def.getShortcutId());
                    item.put("enter_id", def.getEnterId());
                    item.put("enter_name", def.getEnterName());
                    item.put("enter_type", def.getEnterType());
                    item.put("hot_times", def.getHotTimes());
                    item.put("time", def.getCreateTime());
                    o2o.put(item);
                }
            }
            JSONArray org = new JSONArray();
            if (null != orgList) {
                for (ShortcutHistoryDef def : orgList) {
                    JSONObject item = new JSONObject();
                    item.put("org_id", def.getShortcutId());
                    item.put("hot_times", def.getHotTimes());
                    item.put("time", def.getCreateTime());
                    org.put(item);
                }
            }
            obj.put("O2O", o2o);
            obj.put("ORG", org);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDisplayUserName() {
        return displayUserName;
    }

    public void setDisplayUserName(String displayUserName) {
        this.displayUserName = displayUserName;
    }

    public String getEnterId() {
        return enterId;
    }

    public void setEnterId(String enterId) {
        this.enterId = enterId;
    }

    public String getEnterName() {
        return enterName;
    }

    public void setEnterName(String enterName) {
        this.enterName = enterName;
    }

    public int getEnterType() {
        return enterType;
    }

    public void setEnterType(int enterType) {
        this.enterType = enterType;
    }

    public int getHotTimes() {
        return hotTimes;
    }

    public void setHotTimes(int hotTimes) {
        this.hotTimes = hotTimes;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getShortcutId() {
        return shortcutId;
    }

    public void setShortcutId(String shortcutId) {
        this.shortcutId = shortcutId;
    }

    public int getShortcutType() {
        return shortcutType;
    }

    public void setShortcutType(int shortcutType) {
        this.shortcutType = shortcutType;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCalledUid() {
        return calledUid;
    }

    public void setCalledUid(String calledUid) {
        this.calledUid = calledUid;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getNoticeBoardId() {
        return noticeBoardId;
    }

    public void setNoticeBoardId(String noticeBoardId) {
        this.noticeBoardId = noticeBoardId;
    }

    public String getVideoTopImgUrl() {
        return videoTopImgUrl;
    }

    public void setVideoTopImgUrl(String videoTopImgUrl) {
        this.videoTopImgUrl = videoTopImgUrl;
    }

    public String getNoticeBoardContent() {
        return noticeBoardContent;
    }

    public void setNoticeBoardContent(String noticeBoardContent) {
        this.noticeBoardContent = noticeBoardContent;
    }

    public String getShareMediaInfo() {
        return shareMediaInfo;
    }

    public void setShareMediaInfo(String shareMediaInfo) {
        this.shareMediaInfo = shareMediaInfo;
    }

    public int getNoticeBoardType() {
        return noticeBoardType;
    }

    public void setNoticeBoardType(int noticeBoardType) {
        this.noticeBoardType = noticeBoardType;
    }

    public long getNoticeBoardTime() {
        return noticeBoardTime;
    }

    public void setNoticeBoardTime(long noticeBoardTime) {
        this.noticeBoardTime = noticeBoardTime;
    }

    /**
     * Rows store ordinal(), not getValue(). Each value here equals its ordinal, so reordering or
     * inserting constants would change what the stored type numbers mean.
     */
    public enum ShortcutType {
        O2O(0),
        NOTICE(1),
        ORG(2),
        CLASSIFY_ORG(3),
        CLASSIFY_O2O(4),
        MAP_ATTEN(5),
        CLASSIFY_MAP_ATTEN(6),
        CLASSIFY_NOTICE(7),
        VIDEO(8),
        CLASSIFY_VIDEO(9);

        private int value;

        ShortcutType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

}
