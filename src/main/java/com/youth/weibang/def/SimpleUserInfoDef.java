/*
 * Builds the rows of a contact picker. newGroupDef makes headings, newUserDef makes person rows,
 * convert turns a ForwardHistoryDef into a row, and newSearchDef makes a SearchUserDef from the
 * same kind of fields. A person row has sessionType set to the SESSION_PERSON ordinal and its id
 * in uid; other targets keep their id in groupId. The enter fields record the place a person was
 * reached from and are carried through each factory that builds a person row.
 */
package com.youth.weibang.def;

import android.text.TextUtils;
import com.youth.weibang.def.SessionListDef1.SessionType;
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
    /**
     * Holds a SessionListDef1.SessionType ordinal.
     */
    private int sessionType = 0;
    private String uid = "";
    /**
     * No factory in this class sets it; newSearchDef passes its userClassify to the SearchUserDef
     * instead.
     */
    private int userClassify = 0;
    private String key = "";

    public SimpleUserInfoDef() {
    }

    /** A category, org, group or activity heading of the picker. */
    public static SimpleUserInfoDef newGroupDef(String groupId, String groupName, int sessionType, String avatarUrl, String pinYin) {
        // sessionType is whatever the caller passes, and uid stays empty, which sets headings
        // apart from person rows.
        SimpleUserInfoDef def = new SimpleUserInfoDef();
        def.setGroupId(groupId);
        def.setGroupName(groupName);
        def.setSessionType(sessionType);
        def.setAvatarUrl(avatarUrl);
        def.setPinYin(pinYin);
        return def;
    }

    /** A person under the heading groupId, chatted with as entered from there (enterType). */
    public static SimpleUserInfoDef newUserDef(String uid, String displayName, String avatarUrl, String groupId, String groupName, String pinYin, boolean orgUser, int enterType) {
        SimpleUserInfoDef def = new SimpleUserInfoDef();
        def.setUid(uid);
        def.setDisplayUserName(displayName);
        def.setAvatarUrl(avatarUrl);
        def.setGroupId(groupId);
        def.setGroupName(groupName);
        def.setPinYin(pinYin);
        def.setOrgUser(orgUser);
        // Person rows always get the SESSION_PERSON ordinal, whatever heading they sit under.
        def.setSessionType(SessionListDef1.SessionType.SESSION_PERSON.ordinal());
        // The heading doubles as the entry point: enterId and enterName equal groupId and
        // groupName.
        def.setEnterId(groupId);
        def.setEnterName(groupName);
        def.setEnterType(enterType);
        return def;
    }

    /** A forward target as a selectable contact. */
    public static SimpleUserInfoDef convert(ForwardHistoryDef history) {
        SimpleUserInfoDef def = new SimpleUserInfoDef();
        // A null history gives a blank def rather than null.
        if (null == history) {
            return def;
        }
        def.setDisplayUserName(history.getDisplayName());
        def.setAvatarUrl(history.getAvatarThumbnailImgUrl());
        def.setSessionType(history.getForwardType());
        // forwardType is compared to a SessionType ordinal. A person target's id goes to uid and
        // any other goes to groupId, the same split newUserDef and newGroupDef use.
        if (history.getForwardType() == SessionListDef1.SessionType.SESSION_PERSON.ordinal()) {
            def.setUid(history.getForwardPId());
        } else {
            def.setGroupId(history.getForwardPId());
        }
        def.setEnterId(history.getEnterId());
        def.setEnterName(history.getEnterName());
        def.setEnterType(history.getEnterType());
        return def;
    }

    /** A search result built from a selectable contact, keyed by stringKey. */
    public static SearchUserDef newSearchDef(String stringKey, String uid, String avatarUrl, String displayName, int userClassify, String classifyName,
                                             String originClassifyId, boolean orgUser, String pinYin, int sessionType, String enterId, String enterName, int enterType) {
        // Returns a SearchUserDef, not this class; each argument is copied across unchanged.
        SearchUserDef def = new SearchUserDef();
        def.setStringKey(stringKey);
        def.setUid(uid);
        def.setAvatarThumbnailUrl(avatarUrl);
        def.setDisplayName(displayName);
        def.setUserClassify(userClassify);
        def.setClassifyName(classifyName);
        def.setOriginClassifyId(originClassifyId);
        def.setOrgUser(orgUser);
        def.setPinYin(pinYin);
        def.setSessionType(sessionType);
        def.setEnterId(enterId);
        def.setEnterName(enterName);
        def.setEnterType(enterType);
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

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * For each constant, getValue equals ordinal(), 0 to 5.
     */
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
