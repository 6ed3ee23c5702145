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
    private long createTime = 0;
    private String desc = "";
    private String displayUserName = "";
    private String enterId = "";
    private String enterName = "";
    private int enterType = 0;
    private int hotTimes = 0;
    private int msgType = 0;
    private String orgId = "";
    private String orgName = "";
    private String phoneNum = "";
    private String shortcutId = "";
    private int shortcutType = 0;
    private String thumbUrl = "";
    private String title = "";
    private String calledUid = "";
    private String userIcon = "";

    public ShortcutHistoryDef() {
    }

    public static void addOrgShortcutHistory(String orgId) {

    }

    public static void addUserShortcutHistory(String uid, String enterId, String enterName, int ordinal) {

    }

    public static void deleteDbShortcutHistoryDef(BrowseLowerOrgUserDef shortcutId, int shortcutType) {

    }

    public static void deleteDbShortcutHistoryDef(String noticeBoardId, int ordinal) {

    }

    public static void getCommonArray(List<ShortcutHistoryDef> shortcutList, List<ShortcutHistoryDef> orgShortcutList) {

    }

    public static List<ShortcutHistoryDef> getDbClassifyHistoryDefs() {
        return findAllByWhere("");
    }

    public static ShortcutHistoryDef getDbShortcutHistoryDef(String arg0, int shortcutType) {
        return null;
    }

    public static List<ShortcutHistoryDef> getDbShortcutHistoryDefs(int ordinal, int count) {
        return findAllByWhere("");
    }

    public static ShortcutHistoryDef newClassifyDef(int arg0, String arg1) {
        ShortcutHistoryDef def = new ShortcutHistoryDef();
        return def;
    }

    public static ShortcutHistoryDef newClassifyDef(int shortcutType, int hotTimes) {
        ShortcutHistoryDef def = new ShortcutHistoryDef();
        def.setShortcutType(shortcutType);
        def.setHotTimes(hotTimes);
        return def;
    }

    public static ShortcutHistoryDef newMapAttenDef(String calledUid, String userIcon, String userName, int hotTimes) {
        ShortcutHistoryDef def = new ShortcutHistoryDef();
        def.setCalledUid(calledUid);
        def.setUserIcon(userIcon);
        def.setDisplayUserName(userName);
        def.setHotTimes(hotTimes);
        return def;
    }

    public static ShortcutHistoryDef newNoticeDef(String arg0, String arg1, String arg2, String arg3, String arg4, String arg5, String arg6, String arg7, String arg8, int arg9, int arg10, long arg11) {
        ShortcutHistoryDef def = new ShortcutHistoryDef();
        return def;
    }

    public static void parseOrgShortcutHistory(JSONArray orgArray) {

    }

    public static void parseUserShortcutHistory(JSONArray o2oArray) {

    }

    public static void saveSafelyByWhere(ShortcutHistoryDef def, String arg1, int shortcutType) {

    }

    public static List<ShortcutHistoryDef> findAllByWhere(String arg0) {
        List<ShortcutHistoryDef> list = null;
        try {
            list = DbHelper.findByWhere(ShortcutHistoryDef.class, arg0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<ShortcutHistoryDef>();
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
