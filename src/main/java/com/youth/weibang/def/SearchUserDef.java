/*
 * Plain Serializable holder for one user search result: display name, avatar address, enter and
 * classify fields, a pinYin string and int codes for session type and user classify. It has no
 * table annotation, no parsing and no database helpers, so callers fill it through the setters.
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

public class SearchUserDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Nothing in this class assigns id, so it stays 0 unless setId is called.
     */
    private int id = 0;
    private String avatarThumbnailUrl = "";
    private String classifyName = "";
    private String displayName = "";
    private String enterId = "";
    private String enterName = "";
    private int enterType = 0;
    private boolean orgUser = false;
    private String originClassifyId = "";
    private String pinYin = "";
    /**
     * A bare int with no conversion here; any meaning comes from the caller that sets it.
     */
    private int sessionType = 0;
    private String stringKey = "";
    private String uid = "";
    private int userClassify = 0;

    public SearchUserDef() {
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

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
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

    public boolean isOrgUser() {
        return orgUser;
    }

    public void setOrgUser(boolean orgUser) {
        this.orgUser = orgUser;
    }

    public String getOriginClassifyId() {
        return originClassifyId;
    }

    public void setOriginClassifyId(String originClassifyId) {
        this.originClassifyId = originClassifyId;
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

    public String getStringKey() {
        return stringKey;
    }

    public void setStringKey(String stringKey) {
        this.stringKey = stringKey;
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

    /**
     * Codes 0 to 5 in declaration order, so getValue() equals ordinal(). There is no reverse
     * lookup in this enum, so match a stored int by comparing getValue() across values().
     */
    public enum UserOriginClassify {
        CATEGORY(0),
        ORG(1),
        GROUP(2),
        CATEGORY_USER(3),
        ORG_USER(4),
        GROUP_USER(5);

        private int value;

        UserOriginClassify(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

}
