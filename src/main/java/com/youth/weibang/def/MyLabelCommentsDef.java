/*
 * Stores comments made on a user's labels in the my_label_comment_list table, with text, audio,
 * image and video fields plus label and author details. The static methods are thin DbHelper
 * wrappers that catch and print exceptions. The list finders therefore never return null,
 * findDbModelBySQL returns null on error, and update lets errors through. save keys each row on
 * commentId, so saving the same comment again replaces its row instead of adding another.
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
 * Binds the class to my_label_comment_list, so every non-transient field below is a column.
 */
@Table(name = "my_label_comment_list")
public class MyLabelCommentsDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private boolean anonymous = false;
    /**
     * The audio length is held as a string, not a number, so callers must parse it before doing
     * any arithmetic.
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
    private String labelId = "";
    private String labelName = "";
    private int labelType = 0;
    private String labelselfAssessment = "";
    /**
     * Kept beside audioUrl so a locally stored copy of the audio can be recorded separately from
     * the remote address.
     */
    private String localAudioUrl = "";
    private String nickname = "";
    private String originalImgUrl = "";
    private String textContent = "";
    private String uid = "";
    private String userLabelId = "";
    private String videoUrl = "";

    public MyLabelCommentsDef() {
    }

    /**
     * Exceptions are printed and dropped, so a failed delete looks like success.
     */
    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(MyLabelCommentsDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes full SQL, unlike findAllByWhere, which takes only a where clause. Both turn an
     * exception or a null into an empty list.
     */
    public static List<MyLabelCommentsDef> findAllBySql(String sql) {
        List<MyLabelCommentsDef> list = null;
        try {
            list = DbHelper.findAllBySqlAuto(MyLabelCommentsDef.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<MyLabelCommentsDef>();
    }

    /**
     * A null def is ignored.
     */
    public static void save(MyLabelCommentsDef def) {
        if (null == def) {
            return;
        }
        // Single quotes are doubled so the id stays inside the SQL string literal: the id it's
        // becomes commentId = 'it''s'. A null commentId would go through String.valueOf and be
        // written as the text null.
        saveSafelyByWhere(def, "commentId = '" + String.valueOf(def.getCommentId()).replace("'", "''") + "'");
    }

    /**
     * The same never-null contract as findAllBySql, but DbHelper builds the SELECT from the where
     * string.
     */
    public static List<MyLabelCommentsDef> findAllByWhere(String where) {
        List<MyLabelCommentsDef> list = null;
        try {
            list = DbHelper.findByWhere(MyLabelCommentsDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<MyLabelCommentsDef>();
    }

    /**
     * Returns null when DbHelper throws, so check the result before use.
     */
    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, MyLabelCommentsDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces whatever row matches the where clause with def. Failures are printed only, so the
     * caller gets no error.
     */
    public static void saveSafelyByWhere(MyLabelCommentsDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, MyLabelCommentsDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not wrapped in try/catch, so any DbHelper exception propagates.
     */
    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, MyLabelCommentsDef.class);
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

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public int getLabelType() {
        return labelType;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public String getLabelselfAssessment() {
        return labelselfAssessment;
    }

    public void setLabelselfAssessment(String labelselfAssessment) {
        this.labelselfAssessment = labelselfAssessment;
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

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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
