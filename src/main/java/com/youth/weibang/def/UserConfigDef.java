/*
 * Stores one user's settings as a row in user_config_list: boolean switches plus configJson, the
 * whole server object kept as text. parseObject(uid, obj) fills the switches from 0/1 ints and
 * keeps the object itself, so keys with no field survive in configJson. getConfigValue and
 * isConfigValue read a setting by its server key from that text. The update overloads change one
 * key by loading the row, editing its JSON, re-parsing it into a fresh bean and saving it back by
 * uid, so the switch fields follow configJson.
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

/**
 * Fields other than serialVersionUID map to columns of user_config_list.
 */
@Table(name = "user_config_list")
public class UserConfigDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private boolean autoDownloadAudioByMobileNetwork = false;
    /**
     * Source for every by-key read and write; the boolean fields are copies taken from it when it
     * is parsed.
     */
    private String configJson = "";
    private boolean openHomeBanner = false;
    private boolean refuseCallStatus = false;
    private boolean refuseSearched = false;
    private boolean refuseStrangerMsg = false;
    private boolean showMsgInStatusBar = false;
    private boolean showMsgScreenLock = false;
    private boolean startingUp = false;
    private String uid = "";
    private boolean validateAddFriend = false;
    private boolean validateAddOrg = false;
    private boolean whetherNightNoDisturb = false;
    private boolean whetherShowUserOnlineStatus = false;
    private boolean whetherTheBell = false;
    private boolean whetherVibration = false;

    public UserConfigDef() {
    }

    /**
     * Single quotes in uid are doubled for the SQL literal: a'b gives uid = 'a''b'; a null uid
     * becomes the text null.
     */
    public static void saveDef(UserConfigDef def) {
        if (null == def) {
            return;
        }
        saveSafelyByWhere(def, "uid = '" + String.valueOf(def.getUid()).replace("'", "''") + "'");
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(UserConfigDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Never returns null; a thrown query or a null result gives an empty list.
     */
    public static List<UserConfigDef> findAllByWhere(String where) {
        List<UserConfigDef> list = null;
        try {
            list = DbHelper.findByWhere(UserConfigDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<UserConfigDef>();
    }

    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, UserConfigDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each switch arrives as an int and is true for any non-zero value, so 2 or -1 also count as
     * on. configJson here gets only the config_json key; the uid overload replaces it with the
     * whole object.
     */
    public static UserConfigDef parseObject(JSONObject obj) {
        if (null == obj) {
            return null;
        }
        UserConfigDef def = new UserConfigDef();
        def.setAutoDownloadAudioByMobileNetwork(JsonUtils.optIntZero(obj, "auto_download_audio_by_mobile_network") != 0);
        def.setConfigJson(JsonUtils.optStringEmpty(obj, "config_json"));
        def.setOpenHomeBanner(JsonUtils.optIntZero(obj, "open_home_banner") != 0);
        def.setRefuseCallStatus(JsonUtils.optIntZero(obj, "refuse_call_status") != 0);
        def.setRefuseSearched(JsonUtils.optIntZero(obj, "refuse_searched") != 0);
        def.setRefuseStrangerMsg(JsonUtils.optIntZero(obj, "refuse_stranger_msg") != 0);
        def.setShowMsgInStatusBar(JsonUtils.optIntZero(obj, "show_msg_in_status_bar") != 0);
        def.setShowMsgScreenLock(JsonUtils.optIntZero(obj, "show_msg_screen_lock") != 0);
        def.setStartingUp(JsonUtils.optIntZero(obj, "starting_up") != 0);
        def.setUid(JsonUtils.optStringEmpty(obj, "uid"));
        def.setValidateAddFriend(JsonUtils.optIntZero(obj, "validate_add_friend") != 0);
        def.setValidateAddOrg(JsonUtils.optIntZero(obj, "validate_add_org") != 0);
        def.setWhetherNightNoDisturb(JsonUtils.optIntZero(obj, "whether_night_no_disturb") != 0);
        def.setWhetherShowUserOnlineStatus(JsonUtils.optIntZero(obj, "whether_show_user_online_status") != 0);
        def.setWhetherTheBell(JsonUtils.optIntZero(obj, "whether_the_bell") != 0);
        def.setWhetherVibration(JsonUtils.optIntZero(obj, "whether_vibration") != 0);
        return def;
    }

    public static void saveSafelyByWhere(UserConfigDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, UserConfigDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, UserConfigDef.class);
    }

    /**
     * With no row for the uid, or a failed query, returns a new bean whose configJson is empty.
     */
    public static UserConfigDef getDbConfigDef(String uid) {
        List<UserConfigDef> list = findAllByWhere("uid = " + DefSql.quote(uid) + " LIMIT 1");
        return list.size() > 0 ? list.get(0) : new UserConfigDef();
    }

    /** The user's config from the server object, with the raw object kept for keys not mapped to a field. */
    public static UserConfigDef parseObject(String uid, JSONObject obj) {
        UserConfigDef def = parseObject(obj);
        if (null == def) {
            return null;
        }
        def.setUid(uid);
        // Replaces the config_json value copied above with the full object text, which
        // getConfigValue, isConfigValue and put all read.
        def.setConfigJson(obj.toString());
        return def;
    }

    /** An int setting by its server key ("current_app_face_type"); 0 when not set. */
    public static int getConfigValue(String uid, String configKey) {
        // A null parse result, which the check allows for, gives 0.
        JSONObject obj = JsonUtils.parseJsonObject(getDbConfigDef(uid).getConfigJson());
        return null != obj ? JsonUtils.optIntZero(obj, configKey) : 0;
    }

    /** A switch setting by its server key ("whether_vibration"): 1 or true is on. */
    public static boolean isConfigValue(String uid, String configKey) {
        JSONObject obj = JsonUtils.parseJsonObject(getDbConfigDef(uid).getConfigJson());
        // optBoolean accepts only true or the string "true", so the int test is what catches 1; a
        // key holding 0 or false reads as off.
        return null != obj && (JsonUtils.optIntZero(obj, configKey) != 0 || obj.optBoolean(configKey, false));
    }

    public static void update(String uid, String configKey, int value) {
        put(uid, configKey, value);
    }

    public static void update(String uid, String configKey, boolean value) {
        // Booleans are stored as 1 or 0, the int form parseObject turns into the switch fields.
        put(uid, configKey, value ? 1 : 0);
    }

    /**
     * Read-modify-write on one row: load it, change one key in its JSON, rebuild the bean through
     * parseObject(uid, obj) so the switch fields match, then replace the row selected by uid.
     */
    private static void put(String uid, String configKey, int value) {
        UserConfigDef def = getDbConfigDef(uid);
        JSONObject obj = JsonUtils.parseJsonObject(def.getConfigJson());
        // A missing row or unparseable text starts from an empty object, so the saved config then
        // holds only this key.
        if (null == obj) {
            obj = new JSONObject();
        }
        try {
            // For this int overload the failure case is a null configKey; it is printed and the
            // row is saved without the change.
            obj.put(configKey, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The rebuilt bean has id 0; the where clause, not the id, picks the row to replace.
        UserConfigDef updated = parseObject(uid, obj);
        saveSafelyByWhere(updated, "uid = " + DefSql.quote(uid));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isAutoDownloadAudioByMobileNetwork() {
        return autoDownloadAudioByMobileNetwork;
    }

    public void setAutoDownloadAudioByMobileNetwork(boolean autoDownloadAudioByMobileNetwork) {
        this.autoDownloadAudioByMobileNetwork = autoDownloadAudioByMobileNetwork;
    }

    /**
     * Empty on a bean from getDbConfigDef when the user has no row.
     */
    public String getConfigJson() {
        return configJson;
    }

    public void setConfigJson(String configJson) {
        this.configJson = configJson;
    }

    public boolean isOpenHomeBanner() {
        return openHomeBanner;
    }

    public void setOpenHomeBanner(boolean openHomeBanner) {
        this.openHomeBanner = openHomeBanner;
    }

    public boolean isRefuseCallStatus() {
        return refuseCallStatus;
    }

    public void setRefuseCallStatus(boolean refuseCallStatus) {
        this.refuseCallStatus = refuseCallStatus;
    }

    public boolean isRefuseSearched() {
        return refuseSearched;
    }

    public void setRefuseSearched(boolean refuseSearched) {
        this.refuseSearched = refuseSearched;
    }

    public boolean isRefuseStrangerMsg() {
        return refuseStrangerMsg;
    }

    public void setRefuseStrangerMsg(boolean refuseStrangerMsg) {
        this.refuseStrangerMsg = refuseStrangerMsg;
    }

    public boolean isShowMsgInStatusBar() {
        return showMsgInStatusBar;
    }

    public void setShowMsgInStatusBar(boolean showMsgInStatusBar) {
        this.showMsgInStatusBar = showMsgInStatusBar;
    }

    public boolean isShowMsgScreenLock() {
        return showMsgScreenLock;
    }

    public void setShowMsgScreenLock(boolean showMsgScreenLock) {
        this.showMsgScreenLock = showMsgScreenLock;
    }

    public boolean isStartingUp() {
        return startingUp;
    }

    public void setStartingUp(boolean startingUp) {
        this.startingUp = startingUp;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isValidateAddFriend() {
        return validateAddFriend;
    }

    public void setValidateAddFriend(boolean validateAddFriend) {
        this.validateAddFriend = validateAddFriend;
    }

    public boolean isValidateAddOrg() {
        return validateAddOrg;
    }

    public void setValidateAddOrg(boolean validateAddOrg) {
        this.validateAddOrg = validateAddOrg;
    }

    public boolean isWhetherNightNoDisturb() {
        return whetherNightNoDisturb;
    }

    public void setWhetherNightNoDisturb(boolean whetherNightNoDisturb) {
        this.whetherNightNoDisturb = whetherNightNoDisturb;
    }

    public boolean isWhetherShowUserOnlineStatus() {
        return whetherShowUserOnlineStatus;
    }

    public void setWhetherShowUserOnlineStatus(boolean whetherShowUserOnlineStatus) {
        this.whetherShowUserOnlineStatus = whetherShowUserOnlineStatus;
    }

    public boolean isWhetherTheBell() {
        return whetherTheBell;
    }

    public void setWhetherTheBell(boolean whetherTheBell) {
        this.whetherTheBell = whetherTheBell;
    }

    public boolean isWhetherVibration() {
        return whetherVibration;
    }

    public void setWhetherVibration(boolean whetherVibration) {
        this.whetherVibration = whetherVibration;
    }

}
