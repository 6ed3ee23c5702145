/*
 * Holds one comment on a user's tag-industry entry. parseObject builds it from a server JSON
 * object, and it is stored as a row of tag_industry_comments_list through DbHelper. save matches
 * the stored row by commentId, while the finders and deleteByWhere take where or SQL text straight
 * from the caller. Every static helper except update catches exceptions and prints them, so a
 * failed database call comes back quietly as an empty list, a null or nothing at all. Fields start
 * as empty strings, zeros and false.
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
 * The where text built in save names the column commentId, the same as the field, so renaming a
 * field changes the column those clauses must use.
 */
@Table(name = "tag_industry_comments_list")
public class TagIndustryCommentsDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * parseObject leaves id at 0, and nothing shown here assigns it except setId.
     */
    private int id = 0;
    private boolean anonymous = false;
    private String audioLength = "";
    private String audioUrl = "";
    private String avatarThumbnailUrl = "";
    private String breviaryImgUrl = "";
    private String commentId = "";
    private long commentTime = 0;
    private int commentType = 0;
    private String descColor = "";
    private String descText = "";
    private String fileName = "";
    private long fileSize = 0;
    private String localAudioUrl = "";
    private String myuid = "";
    private String nickname = "";
    private String originalImgUrl = "";
    private String textContent = "";
    private String userTagIndustryId = "";
    private String videoUrl = "";

    public TagIndustryCommentsDef() {
    }

    /**
     * The where text goes to DbHelper unchanged, so the caller must quote and escape any values in
     * it. Exceptions are printed and dropped, and the caller cannot tell whether anything was
     * deleted.
     */
    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(TagIndustryCommentsDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads each snake_case key into the matching field and returns null only when the object
     * itself is null; id is not read.
     */
    public static TagIndustryCommentsDef parseObject(JSONObject commentJson) {
        if (null == commentJson) {
            return null;
        }
        TagIndustryCommentsDef def = new TagIndustryCommentsDef();
        // The server sends anonymous as a number: 0 gives false, and 1 or any other nonzero value
        // gives true.
        def.setAnonymous(JsonUtils.optIntZero(commentJson, "anonymous") != 0);
        def.setAudioLength(JsonUtils.optStringEmpty(commentJson, "audio_length"));
        def.setAudioUrl(JsonUtils.optStringEmpty(commentJson, "audio_url"));
        def.setAvatarThumbnailUrl(JsonUtils.optStringEmpty(commentJson, "avatar_thumbnail_url"));
        def.setBreviaryImgUrl(JsonUtils.optStringEmpty(commentJson, "breviary_img_url"));
        def.setCommentId(JsonUtils.optStringEmpty(commentJson, "comment_id"));
        // commentTime and fileSize are read as longs; the other numeric fields are read as ints.
        def.setCommentTime(JsonUtils.optLongZero(commentJson, "comment_time"));
        def.setCommentType(JsonUtils.optIntZero(commentJson, "comment_type"));
        def.setDescColor(JsonUtils.optStringEmpty(commentJson, "desc_color"));
        def.setDescText(JsonUtils.optStringEmpty(commentJson, "desc_text"));
        def.setFileName(JsonUtils.optStringEmpty(commentJson, "file_name"));
        def.setFileSize(JsonUtils.optLongZero(commentJson, "file_size"));
        def.setLocalAudioUrl(JsonUtils.optStringEmpty(commentJson, "local_audio_url"));
        def.setMyuid(JsonUtils.optStringEmpty(commentJson, "myuid"));
        def.setNickname(JsonUtils.optStringEmpty(commentJson, "nickname"));
        def.setOriginalImgUrl(JsonUtils.optStringEmpty(commentJson, "original_img_url"));
        def.setTextContent(JsonUtils.optStringEmpty(commentJson, "text_content"));
        def.setUserTagIndustryId(JsonUtils.optStringEmpty(commentJson, "user_tag_industry_id"));
        def.setVideoUrl(JsonUtils.optStringEmpty(commentJson, "video_url"));
        return def;
    }

    /**
     * A null def is ignored. Single quotes in the id are doubled before it is wrapped in quotes,
     * which is how SQL puts a quote inside a literal: the id a'b becomes commentId = 'a''b'.
     * String.valueOf turns a null id into the text null, so such a comment is matched against
     * 'null'.
     */
    public static void save(TagIndustryCommentsDef def) {
        if (null == def) {
            return;
        }
        saveSafelyByWhere(def, "commentId = '" + String.valueOf(def.getCommentId()).replace("'", "''") + "'");
    }

    /**
     * Never returns null. An exception and a null result from DbHelper both yield a new empty
     * list, so callers can iterate at once.
     */
    public static List<TagIndustryCommentsDef> findAllByWhere(String where) {
        List<TagIndustryCommentsDef> list = null;
        try {
            list = DbHelper.findByWhere(TagIndustryCommentsDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<TagIndustryCommentsDef>();
    }

    /**
     * Returns null when the query throws, so unlike findAllByWhere the caller must check the
     * result before use.
     */
    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, TagIndustryCommentsDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The where text decides which stored row the replace targets; save builds it from commentId,
     * and other callers pass their own. Failures are printed and swallowed.
     */
    public static void saveSafelyByWhere(TagIndustryCommentsDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, TagIndustryCommentsDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No try/catch here, so any exception from DbHelper.updateByKeyAuto reaches the caller, unlike
     * the other helpers.
     */
    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, TagIndustryCommentsDef.class);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getLocalAudioUrl() {
        return localAudioUrl;
    }

    public void setLocalAudioUrl(String localAudioUrl) {
        this.localAudioUrl = localAudioUrl;
    }

    public String getMyuid() {
        return myuid;
    }

    public void setMyuid(String myuid) {
        this.myuid = myuid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOriginalImgUrl() {
        return originalImgUrl;
    }

    public void setOriginalImgUrl(String originalImgUrl) {
        this.originalImgUrl = originalImgUrl;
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
