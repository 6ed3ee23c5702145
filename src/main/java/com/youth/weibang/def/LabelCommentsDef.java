/*
 * Represents one comment record tied to a userLabelId. It can carry text, audio, image, video and
 * file fields plus display data, and it moves between server JSON, the "label_comment_list" table
 * and Java objects. parseObject copies each JSON key into its field. The two-argument overload
 * then overwrites labelType with the ordinal of a LabelsDef.LabelType. save stores a comment keyed
 * on commentId via saveSafelyByWhere. The finders, delete and update pass caller-supplied SQL or
 * where text to DbHelper, and most of them catch and print any exception.
 */
package com.youth.weibang.def;

import android.text.TextUtils;
import com.youth.weibang.def.LabelsDef.LabelType;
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

@Table(name = "label_comment_list")
public class LabelCommentsDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Row id. Neither parseObject overload sets it, so parsed comments keep 0.
     */
    private int id = 0;
    /**
     * anonymous and status are booleans built from integer JSON values, where any nonzero number
     * means true.
     */
    private boolean anonymous = false;
    /**
     * Kept as a string: audio_length is copied with optStringEmpty and never parsed into a number
     * here.
     */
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
    /**
     * Stays an int copied from is_volunteer rather than being turned into a boolean, so any value
     * the server sends is kept as is.
     */
    private int isVolunteer = 0;
    /**
     * Holds either the label_type number from JSON or, after the two-argument parseObject, a
     * LabelType ordinal.
     */
    private int labelType = 0;
    private String localAudioUrl = "";
    private String nickname = "";
    private String originalImgUrl = "";
    private boolean status = false;
    private String textContent = "";
    private String userLabelId = "";
    private String videoUrl = "";

    public LabelCommentsDef() {
    }

    /**
     * The where text is used verbatim, so values inside it must already be quoted and escaped.
     */
    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(LabelCommentsDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Never returns null: a null result or a caught exception yields a new empty list.
     */
    public static List<LabelCommentsDef> findAllBySql(String sql) {
        List<LabelCommentsDef> list = null;
        try {
            list = DbHelper.findAllBySqlAuto(LabelCommentsDef.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<LabelCommentsDef>();
    }

    public static void save(LabelCommentsDef def) {
        if (null == def) {
            return;
        }
        // Keyed on commentId with quotes doubled, so comment id 12'3 becomes commentId = '12''3'.
        // A null id turns into the text null through String.valueOf.
        saveSafelyByWhere(def, "commentId = '" + String.valueOf(def.getCommentId()).replace("'", "''") + "'");
    }

    /**
     * Same empty-list-on-failure contract as findAllBySql.
     */
    public static List<LabelCommentsDef> findAllByWhere(String where) {
        List<LabelCommentsDef> list = null;
        try {
            list = DbHelper.findByWhere(LabelCommentsDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<LabelCommentsDef>();
    }

    /**
     * Returns null when the query throws, so callers must null-check.
     */
    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, LabelCommentsDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static LabelCommentsDef parseObject(JSONObject obj) {
        // A null object yields null, which the two-argument overload relies on.
        if (null == obj) {
            return null;
        }
        LabelCommentsDef def = new LabelCommentsDef();
        // anonymous values 1 and 5 both give true; only 0 gives false.
        def.setAnonymous(JsonUtils.optIntZero(obj, "anonymous") != 0);
        def.setAudioLength(JsonUtils.optStringEmpty(obj, "audio_length"));
        def.setAudioUrl(JsonUtils.optStringEmpty(obj, "audio_url"));
        def.setAvatarThumbnailUrl(JsonUtils.optStringEmpty(obj, "avatar_thumbnail_url"));
        def.setBreviaryImgUrl(JsonUtils.optStringEmpty(obj, "breviary_img_url"));
        def.setCommentId(JsonUtils.optStringEmpty(obj, "comment_id"));
        // comment_time and file_size are read as longs so large values are kept whole.
        def.setCommentTime(JsonUtils.optLongZero(obj, "comment_time"));
        def.setCommentType(JsonUtils.optIntZero(obj, "comment_type"));
        def.setDescColor(JsonUtils.optStringEmpty(obj, "desc_color"));
        def.setDescText(JsonUtils.optStringEmpty(obj, "desc_text"));
        def.setFileName(JsonUtils.optStringEmpty(obj, "file_name"));
        def.setFileSize(JsonUtils.optLongZero(obj, "file_size"));
        def.setIsVolunteer(JsonUtils.optIntZero(obj, "is_volunteer"));
        // This JSON value may be replaced right after by the two-argument overload.
        def.setLabelType(JsonUtils.optIntZero(obj, "label_type"));
        def.setLocalAudioUrl(JsonUtils.optStringEmpty(obj, "local_audio_url"));
        def.setNickname(JsonUtils.optStringEmpty(obj, "nickname"));
        def.setOriginalImgUrl(JsonUtils.optStringEmpty(obj, "original_img_url"));
        // status follows the same nonzero-is-true rule as anonymous.
        def.setStatus(JsonUtils.optIntZero(obj, "status") != 0);
        def.setTextContent(JsonUtils.optStringEmpty(obj, "text_content"));
        def.setUserLabelId(JsonUtils.optStringEmpty(obj, "user_label_id"));
        def.setVideoUrl(JsonUtils.optStringEmpty(obj, "video_url"));
        return def;
    }

    /**
     * Errors are printed and swallowed, so the caller cannot tell whether the row was written.
     */
    public static void saveSafelyByWhere(LabelCommentsDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, LabelCommentsDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This call is not wrapped, so exceptions from updateByKeyAuto reach the caller.
     */
    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, LabelCommentsDef.class);
    }

    /** parseObject(JSONObject), with the label type the comment was read under. */
    public static LabelCommentsDef parseObject(JSONObject obj, LabelsDef.LabelType labelType) {
        // The one-argument parse runs first, so a null object still yields null and the label type
        // is applied only to a built instance.
        LabelCommentsDef def = parseObject(obj);
        if (null != def && null != labelType) {
            // ordinal() ties the stored number to the declaration order of LabelType, so
            // reordering or inserting constants changes what is written and how stored rows read
            // back. A null labelType keeps the label_type value from JSON.
            def.setLabelType(labelType.ordinal());
        }
        return def;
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

    /**
     * Returns the raw int, so callers decide how to treat values other than 0 and 1.
     */
    public int getIsVolunteer() {
        return isVolunteer;
    }

    public void setIsVolunteer(int isVolunteer) {
        this.isVolunteer = isVolunteer;
    }

    /**
     * What this number means depends on which parseObject built the object: the JSON label_type
     * number or a LabelType ordinal.
     */
    public int getLabelType() {
        return labelType;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public String getLocalAudioUrl() {
        return localAudioUrl;
    }

    public void setLocalAudioUrl(String localAudioUrl) {
        this.localAudioUrl = localAudioUrl;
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

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getUserLabelId() {
        return userLabelId;
    }

    public void setUserLabelId(String userLabelId) {
        this.userLabelId = userLabelId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

}
