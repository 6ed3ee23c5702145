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

@Table(name = "user_config_list")
public class UserConfigDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private boolean autoDownloadAudioByMobileNetwork = false;
    private boolean openHomeBanner = false;
    private boolean refuseCallStatus = false;
    private boolean refuseSearched = false;
    private boolean refuseStrangerMsg = false;
    private boolean showMsgInStatusBar = false;
    private boolean showMsgScreenLock = false;
    private boolean startingUp = false;
    private boolean validateAddFriend = false;
    private boolean validateAddOrg = false;
    private boolean whetherNightNoDisturb = false;
    private boolean whetherShowUserOnlineStatus = false;
    private boolean whetherTheBell = false;
    private boolean whetherVibration = false;

    public UserConfigDef() {
    }

    public static int getConfigValue(String currentUid, String current_app_face_type) {
        return 0;
    }

    public static UserConfigDef getDbConfigDef(String currentUid) {
        return null;
    }

    public static boolean isConfigValue(String currentUid, String whether_show_user_online_status) {
        return false;
    }

    public static UserConfigDef parseObject(String currentUid, JSONObject userConfigInfoObj) {
        return null;
    }

    public static void saveDef(UserConfigDef def) {
        if (null == def) {
            return;
        }
        DbHelper.saveObject(def);
    }

    public static void update(String configName, String configKey, boolean configValue) {

    }

    public static void update(String uid, String configKey, int configVal) {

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
