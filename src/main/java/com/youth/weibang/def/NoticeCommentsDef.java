/*
 * Turns notice comments from server JSON into objects and enriches each one with author data taken
 * from lookup maps. parseObject(obj) reads the flat fields. The map-taking overload then fills the
 * author user and org, display name and avatar fallbacks, and an org remark override, and finally
 * recurses into the "replys" array. parseArray applies that overload to every element and drops
 * the nulls. The user, org and reply references are public fields assigned straight from the maps
 * and parsers.
 */
package com.youth.weibang.def;

import android.text.TextUtils;
import com.youth.weibang.event.DbHelper;
import com.youth.weibang.util.JsonUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;
import net.tsz.afinal.db.sqlite.DbModel;
import org.json.JSONArray;
import org.json.JSONObject;
import timber.log.Timber;

public class NoticeCommentsDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private int allReplyNumber = 0;
    private boolean anonymous = false;
    private String audioLength = "";
    private String audioUrl = "";
    private String avatarThumbnailUrl = "";
    private String breviaryImgUrl = "";
    private String commentId = "";
    /**
     * A boxed Long, unlike the other numbers, so it is null on a fresh instance until parseObject
     * or setCommentTime sets it.
     */
    private Long commentTime;
    private int commentType = 0;
    private String descColor = "";
    private String descText = "";
    private String displayName = "";
    private String displayOrgName = "";
    private boolean essence = false;
    private String fileName = "";
    private boolean flower = false;
    private int importantReplyNumber = 0;
    private boolean isPraise = false;
    private String localAudioUrl = "";
    private String myOrgId = "";
    /**
     * Assigned the very object found in orgMap, so changes made through either reference are
     * visible to both.
     */
    public OrgListDef myOrgInfoDef;
    /**
     * Assigned the very object found in userMap, so it is shared with that map in the same way.
     */
    public UserInfoDef myUserInfoDef;
    private String myuid = "";
    private String optOrgUserId = "";
    private String originalImgUrl = "";
    private boolean praise = false;
    private int praiseCount = 0;
    /**
     * Stays null unless parsing finds a replys array, so callers must null-check before iterating.
     */
    public List<NoticeCommentsDef> replyCommentDefs;
    private String resourceUrl = "";
    private boolean smsReply = false;
    private String textContent = "";
    private boolean top = false;
    private String userOrgNoticeId = "";
    private String videoUrl = "";

    public NoticeCommentsDef() {
    }

    /**
     * Returns null only for a null obj. Every other key falls back to 0, false or "" when absent.
     */
    public static NoticeCommentsDef parseObject(JSONObject obj) {
        if (null == obj) {
            return null;
        }
        NoticeCommentsDef def = new NoticeCommentsDef();
        def.setAllReplyNumber(JsonUtils.optIntZero(obj, "all_reply_number"));
        // All boolean flags come as ints from the server, and any non-zero value counts as true.
        def.setAnonymous(JsonUtils.optIntZero(obj, "anonymous") != 0);
        def.setAudioLength(JsonUtils.optStringEmpty(obj, "audio_length"));
        def.setAudioUrl(JsonUtils.optStringEmpty(obj, "audio_url"));
        def.setAvatarThumbnailUrl(JsonUtils.optStringEmpty(obj, "avatar_thumbnail_url"));
        def.setBreviaryImgUrl(JsonUtils.optStringEmpty(obj, "breviary_img_url"));
        def.setCommentId(JsonUtils.optStringEmpty(obj, "comment_id"));
        def.setCommentTime(JsonUtils.optLongZero(obj, "comment_time"));
        def.setCommentType(JsonUtils.optIntZero(obj, "comment_type"));
        def.setDescColor(JsonUtils.optStringEmpty(obj, "desc_color"));
        def.setDescText(JsonUtils.optStringEmpty(obj, "desc_text"));
        def.setDisplayName(JsonUtils.optStringEmpty(obj, "display_name"));
        def.setDisplayOrgName(JsonUtils.optStringEmpty(obj, "display_org_name"));
        def.setEssence(JsonUtils.optIntZero(obj, "essence") != 0);
        def.setFileName(JsonUtils.optStringEmpty(obj, "file_name"));
        def.setFlower(JsonUtils.optIntZero(obj, "flower") != 0);
        def.setImportantReplyNumber(JsonUtils.optIntZero(obj, "important_reply_number"));
        def.setIsPraise(JsonUtils.optIntZero(obj, "is_praise") != 0);
        def.setLocalAudioUrl(JsonUtils.optStringEmpty(obj, "local_audio_url"));
        def.setMyOrgId(JsonUtils.optStringEmpty(obj, "my_org_id"));
        def.setMyuid(JsonUtils.optStringEmpty(obj, "myuid"));
        def.setOptOrgUserId(JsonUtils.optStringEmpty(obj, "opt_org_user_id"));
        def.setOriginalImgUrl(JsonUtils.optStringEmpty(obj, "original_img_url"));
        // Written straight to the field because both setPraise and setIsPraise store into
        // isPraise, not into praise.
        def.praise = JsonUtils.optIntZero(obj, "praise") != 0;
        def.setPraiseCount(JsonUtils.optIntZero(obj, "praise_count"));
        def.setResourceUrl(JsonUtils.optStringEmpty(obj, "resource_url"));
        def.setSmsReply(JsonUtils.optIntZero(obj, "sms_reply") != 0);
        def.setTextContent(JsonUtils.optStringEmpty(obj, "text_content"));
        def.setTop(JsonUtils.optIntZero(obj, "top") != 0);
        def.setUserOrgNoticeId(JsonUtils.optStringEmpty(obj, "user_org_notice_id"));
        def.setVideoUrl(JsonUtils.optStringEmpty(obj, "video_url"));
        return def;
    }

    /**
     * A comment with its author: the user, org and org-member maps (keyed by uid, org id and
     * "orgId_uid") fill myUserInfoDef, myOrgInfoDef and the display names; replies come from
     * "replys".
     */
    public static NoticeCommentsDef parseObject(JSONObject obj, Map<String, UserInfoDef> userMap, Map<String, OrgListDef> orgMap,
                                                Map<String, OrgUserListDefRelational> orgUserMap) {
        // Any non-null obj yields a def, so the null return happens only for a null obj.
        NoticeCommentsDef def = parseObject(obj);
        if (null == def) {
            return null;
        }
        // containsKey is checked first, and the user value is still null-checked because a map may
        // hold null values.
        if (null != userMap && userMap.containsKey(def.getMyuid())) {
            UserInfoDef user = userMap.get(def.getMyuid());
            def.myUserInfoDef = user;
            // The server's display_name and avatar win, and the user's nickname or avatar is used
            // only when the JSON value is empty.
            if (TextUtils.isEmpty(def.getDisplayName()) && null != user) {
                def.setDisplayName(user.getNickname());
            }
            if (TextUtils.isEmpty(def.getAvatarThumbnailUrl()) && null != user) {
                def.setAvatarThumbnailUrl(user.getAvatarThumbnailUrl());
            }
        }
        // The same lookup pattern for the org, but only the org name is used as a fallback.
        if (null != orgMap && orgMap.containsKey(def.getMyOrgId())) {
            OrgListDef org = orgMap.get(def.getMyOrgId());
            def.myOrgInfoDef = org;
            if (TextUtils.isEmpty(def.getDisplayOrgName()) && null != org) {
                def.setDisplayOrgName(org.getOrgName());
            }
        }
        if (null != orgUserMap) {
            // The key joins org id and uid with an underscore: my_org_id o1 and myuid u1 look up
            // o1_u1.
            OrgUserListDefRelational orgUser = orgUserMap.get(def.getMyOrgId() + "_" + def.getMyuid());
            // Runs after the user fallback, so a non-empty org remark always replaces the display
            // name, even one sent by the server. With display_name "", nickname A and remark B,
            // the result is B.
            if (null != orgUser && !TextUtils.isEmpty(orgUser.getOrgRemark())) {
                def.setDisplayName(orgUser.getOrgRemark());
            }
        }
        JSONArray replys = JsonUtils.optJsonArrayNull(obj, "replys");
        if (null != replys) {
            // Replies are parsed with the same maps, so they are enriched the same way, and their
            // own replys nest to any depth.
            def.replyCommentDefs = parseArray(replys, userMap, orgMap, orgUserMap);
        }
        return def;
    }

    /**
     * A null array gives an empty list. Non-object elements give null from optJSONObject and are
     * skipped.
     */
    public static List<NoticeCommentsDef> parseArray(JSONArray array, Map<String, UserInfoDef> userMap, Map<String, OrgListDef> orgMap,
                                                     Map<String, OrgUserListDefRelational> orgUserMap) {
        List<NoticeCommentsDef> list = new ArrayList<>();
        if (null == array) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            NoticeCommentsDef def = parseObject(array.optJSONObject(i), userMap, orgMap, orgUserMap);
            if (null != def) {
                list.add(def);
            }
        }
        return list;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAllReplyNumber() {
        return allReplyNumber;
    }

    public void setAllReplyNumber(int allReplyNumber) {
        this.allReplyNumber = allReplyNumber;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public String getAudioLength() {
        return audioLength;
    }

    public void setAudioLength(String audioLength) {
        this.audioLength = audioLength;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getAvatarThumbnailUrl() {
        return avatarThumbnailUrl;
    }

    public void setAvatarThumbnailUrl(String avatarThumbnailUrl) {
        this.avatarThumbnailUrl = avatarThumbnailUrl;
    }

    public String getBreviaryImgUrl() {
        return breviaryImgUrl;
    }

    public void setBreviaryImgUrl(String breviaryImgUrl) {
        this.breviaryImgUrl = breviaryImgUrl;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public Long getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(Long commentTime) {
        this.commentTime = commentTime;
    }

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public String getDescColor() {
        return descColor;
    }

    public void setDescColor(String descColor) {
        this.descColor = descColor;
    }

    public String getDescText() {
        return descText;
    }

    public void setDescText(String descText) {
        this.descText = descText;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayOrgName() {
        return displayOrgName;
    }

    public void setDisplayOrgName(String displayOrgName) {
        this.displayOrgName = displayOrgName;
    }

    public boolean isEssence() {
        return essence;
    }

    public void setEssence(boolean essence) {
        this.essence = essence;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isFlower() {
        return flower;
    }

    public void setFlower(boolean flower) {
        this.flower = flower;
    }

    public int getImportantReplyNumber() {
        return importantReplyNumber;
    }

    public void setImportantReplyNumber(int importantReplyNumber) {
        this.importantReplyNumber = importantReplyNumber;
    }

    /**
     * Writes the same isPraise field as setPraise. The two setters can be used interchangeably.
     */
    public void setIsPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }

    /**
     * Reads isPraise, set from the JSON key is_praise, not the separate praise field.
     */
    public boolean isPraise() {
        return isPraise;
    }

    public void setPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }

    public String getLocalAudioUrl() {
        return localAudioUrl;
    }

    public void setLocalAudioUrl(String localAudioUrl) {
        this.localAudioUrl = localAudioUrl;
    }

    public String getMyOrgId() {
        return myOrgId;
    }

    public void setMyOrgId(String myOrgId) {
        this.myOrgId = myOrgId;
    }

    public OrgListDef getMyOrgInfoDef() {
        return myOrgInfoDef;
    }

    public void setMyOrgInfoDef(OrgListDef myOrgInfoDef) {
        this.myOrgInfoDef = myOrgInfoDef;
    }

    public UserInfoDef getMyUserInfoDef() {
        return myUserInfoDef;
    }

    public void setMyUserInfoDef(UserInfoDef myUserInfoDef) {
        this.myUserInfoDef = myUserInfoDef;
    }

    public String getMyuid() {
        return myuid;
    }

    public void setMyuid(String myuid) {
        this.myuid = myuid;
    }

    public String getOptOrgUserId() {
        return optOrgUserId;
    }

    public void setOptOrgUserId(String optOrgUserId) {
        this.optOrgUserId = optOrgUserId;
    }

    public String getOriginalImgUrl() {
        return originalImgUrl;
    }

    public void setOriginalImgUrl(String originalImgUrl) {
        this.originalImgUrl = originalImgUrl;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public List<NoticeCommentsDef> getReplyCommentDefs() {
        return replyCommentDefs;
    }

    public void setReplyCommentDefs(List<NoticeCommentsDef> replyCommentDefs) {
        this.replyCommentDefs = replyCommentDefs;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public boolean isSmsReply() {
        return smsReply;
    }

    public void setSmsReply(boolean smsReply) {
        this.smsReply = smsReply;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public String getUserOrgNoticeId() {
        return userOrgNoticeId;
    }

    public void setUserOrgNoticeId(String userOrgNoticeId) {
        this.userOrgNoticeId = userOrgNoticeId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * A single constant with value 0. getValue is the only accessor, and there is no reverse
     * lookup from an int.
     */
    public enum VerifyType {
        VERIFY_REFUSE(0);

        private int value;

        VerifyType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

}
