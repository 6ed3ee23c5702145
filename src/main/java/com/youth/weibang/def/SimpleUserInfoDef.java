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

@Table(name = "simple_user_info_list")
public class SimpleUserInfoDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String avatarUrl = "";
    private String displayUserName = "";
    private String enterId = "";
    private String enterName = "";
    private int enterType = 0;
    private String groupId = "";
    private String groupName = "";
    private boolean noDisturb = false;
    private boolean orgUser = false;
    private String pinYin = "";
    private int sessionType = 0;
    private String uid = "";
    private int userClassify = 0;

    public SimpleUserInfoDef() {
    }

    public static void convert(ForwardHistoryDef forwardHistoryDef) {

    }

    public static SimpleUserInfoDef newGroupDef(String arg0, String arg1, int arg2, String arg3, String arg4) {
        SimpleUserInfoDef def = new SimpleUserInfoDef();
        return def;
    }

    public static SimpleUserInfoDef newSearchDef(String arg0, String arg1, String arg2, String arg3, int arg4, String arg5, String arg6, boolean arg7, String arg8, boolean arg9, String arg10, String arg11, int arg12) {
        SimpleUserInfoDef def = new SimpleUserInfoDef();
        return def;
    }

    public static SimpleUserInfoDef newUserDef(String arg0, String arg1, String arg2, String arg3, String arg4, String arg5, boolean arg6, int arg7) {
        SimpleUserInfoDef def = new SimpleUserInfoDef();
        return def;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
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

    public boolean isNoDisturb() {
        return noDisturb;
    }

    public void setNoDisturb(boolean noDisturb) {
        this.noDisturb = noDisturb;
    }

    public boolean isOrgUser() {
        return orgUser;
    }

    public void setOrgUser(boolean orgUser) {
        this.orgUser = orgUser;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public int getSessionType() {
        return sessionType;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getUserClassify() {
        return userClassify;
    }

    public void setUserClassify(int userClassify) {
        this.userClassify = userClassify;
    }

    public enum UserClassify {
        CATEGORY(0),
        ORG_USER(1),
        GROUP_USER(2),
        CATEGORY_USER(3),
        ORG(4),
        GROUP(5);

        private int value;

        UserClassify(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

}
