/*
 * Holds one comment together with its tag industry's ids, name and self assessment, and the uid,
 * nickname and avatar kept in the opt-prefixed fields; rows go to tag_industry_my_comments_list.
 * It has no JSON parser of its own, so objects are filled through setters before save writes them
 * keyed by commentId. The static helpers wrap DbHelper: lookups return an empty list or null on
 * failure, deletes and saves print and drop exceptions, and update lets them propagate.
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
 * save's where clause names the commentId column after the field, so field names double as column
 * names.
 */
@Table(name = "tag_industry_my_comments_list")
public class TagIndustryMyCommentsDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * New objects start with id 0; only setId changes it among the methods shown.
     */
    private int id = 0;
    private boolean anonymous = false;
    private String audioLength = "";
    private String audioUrl = "";
    private String breviaryImgUrl = "";
    private String commentId = "";
    private long commentTime = 0;
    private int commentType = 0;
    private String descColor = "";
    private String descText = "";
    private String fileName = "";
    private long fileSize = 0;
    private String industryId = "";
    private boolean isAnonymous = false;
    private String localAudioUrl = "";
    private String optAvatarThumbnailUrl = "";
    private String optNickname = "";
    private String optUid = "";
    private String originalImgUrl = "";
    private String tagIndustryId = "";
    private String tagIndustryName = "";
    private String tagIndustryselfAssessment = "";
    private String textContent = "";
    private String userTagIndustryId = "";
    private String videoUrl = "";

    public TagIndustryMyCommentsDef() {
    }

    /**
     * The where text is used as given, so the caller escapes any values in it; a failed delete is
     * only printed.
     */
    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(TagIndustryMyCommentsDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null def is ignored. The id's single quotes are doubled, so a'b becomes commentId =
     * 'a''b'. A null id is turned by String.valueOf into the text null and matched as 'null'.
     */
    public static void save(TagIndustryMyCommentsDef def) {
        if (null == def) {
            return;
        }
        saveSafelyByWhere(def, "commentId = '" + String.valueOf(def.getCommentId()).replace("'", "''") + "'");
    }

    /**
     * Never returns null: an exception or a null result from DbHelper both give a new empty list.
     */
    public static List<TagIndustryMyCommentsDef> findAllByWhere(String where) {
        List<TagIndustryMyCommentsDef> list = null;
        try {
            list = DbHelper.findByWhere(TagIndustryMyCommentsDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<TagIndustryMyCommentsDef>();
    }

    /**
     * Returns null when the query throws; callers must check for it.
     */
    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, TagIndustryMyCommentsDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The where text chooses which stored row the replace targets. Exceptions are printed and
     * swallowed, so the caller gets no sign of failure.
     */
    public static void saveSafelyByWhere(TagIndustryMyCommentsDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, TagIndustryMyCommentsDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no try/catch, so exceptions from DbHelper reach the caller.
     */
    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, TagIndustryMyCommentsDef.class);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Writes the anonymous field, the one isAnonymous() returns, so it has the same effect as
     * setAnonymous.
     */
    public void setIsAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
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

    public long getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(long commentTime) {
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

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getIndustryId() {
        return industryId;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public String getLocalAudioUrl() {
        return localAudioUrl;
    }

    public void setLocalAudioUrl(String localAudioUrl) {
        this.localAudioUrl = localAudioUrl;
    }

    public String getOptAvatarThumbnailUrl() {
        return optAvatarThumbnailUrl;
    }

    public void setOptAvatarThumbnailUrl(String optAvatarThumbnailUrl) {
        this.optAvatarThumbnailUrl = optAvatarThumbnailUrl;
    }

    public String getOptNickname() {
        return optNickname;
    }

    public void setOptNickname(String optNickname) {
        this.optNickname = optNickname;
    }

    public String getOptUid() {
        return optUid;
    }

    public void setOptUid(String optUid) {
        this.optUid = optUid;
    }

    public String getOriginalImgUrl() {
        return originalImgUrl;
    }

    public void setOriginalImgUrl(String originalImgUrl) {
        this.originalImgUrl = originalImgUrl;
    }

    public String getTagIndustryId() {
        return tagIndustryId;
    }

    public void setTagIndustryId(String tagIndustryId) {
        this.tagIndustryId = tagIndustryId;
    }

    public String getTagIndustryName() {
        return tagIndustryName;
    }

    public void setTagIndustryName(String tagIndustryName) {
        this.tagIndustryName = tagIndustryName;
    }

    public String getTagIndustryselfAssessment() {
        return tagIndustryselfAssessment;
    }

    public void setTagIndustryselfAssessment(String tagIndustryselfAssessment) {
        this.tagIndustryselfAssessment = tagIndustryselfAssessment;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getUserTagIndustryId() {
        return userTagIndustryId;
    }

    public void setUserTagIndustryId(String userTagIndustryId) {
        this.userTagIndustryId = userTagIndustryId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

}
