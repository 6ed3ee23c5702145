/*
 * Plain serializable bean for one member of a labelled discussion group, with uid, nickname and
 * avatar thumbnail URL, plus the group and industry ids and the label ids and names. It carries no
 * parsing or database helpers, so callers fill it through the setters.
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

public class LabelDiscussionGroupUserListDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * id starts at 0 and every string field at an empty string, so getters return null only after
     * a setter was passed null.
     */
    private int id = 0;
    /**
     * allLabelNames and labelIds are single strings that nothing here splits or joins, so any list
     * format inside them is up to whoever sets them.
     */
    private String allLabelNames = "";
    private String avatarThumbnailUrl = "";
    private String discussionGroupId = "";
    private String industryId = "";
    private String labelIds = "";
    private String nickname = "";
    private String uid = "";

    public LabelDiscussionGroupUserListDef() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAllLabelNames() {
        return allLabelNames;
    }

    public void setAllLabelNames(String allLabelNames) {
        this.allLabelNames = allLabelNames;
    }

    public String getAvatarThumbnailUrl() {
        return avatarThumbnailUrl;
    }

    public void setAvatarThumbnailUrl(String avatarThumbnailUrl) {
        this.avatarThumbnailUrl = avatarThumbnailUrl;
    }

    public String getDiscussionGroupId() {
        return discussionGroupId;
    }

    public void setDiscussionGroupId(String discussionGroupId) {
        this.discussionGroupId = discussionGroupId;
    }

    public String getIndustryId() {
        return industryId;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public String getLabelIds() {
        return labelIds;
    }

    public void setLabelIds(String labelIds) {
        this.labelIds = labelIds;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
