/*
 * Holds the comment settings of a video, read from one JSON object by parseObject. Some keys are
 * read as integers and others as boolean flags, and the fields keep those types. If a server key
 * switches between the two forms, both the reader call here and the field type must change
 * together. Instances carry no shared state and are Serializable so they can be passed whole.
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

public class VideoSettingDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * parseObject never sets id, so it stays 0 unless setId is called.
     */
    private int id = 0;
    /**
     * anonymousStatus and commentStatus stay raw integers, and this class gives no meaning to
     * their values.
     */
    private int anonymousStatus = 0;
    private boolean commentClose = false;
    private int commentCountForSingle = 0;
    private boolean commentNotDisplay = false;
    private int commentStatus = 0;
    private boolean needVerify = false;
    private boolean showNicknameOfTheOrgRemark = false;

    public VideoSettingDef() {
    }

    /** The video comment setting as a notice's parameters keep it (video_setting_def). */
    public static VideoSettingDef parseObject(JSONObject obj) {
        // A null object yields null rather than a default setting. A caller that needs defaults
        // has to build one with the no-arg constructor, which leaves every flag false and every
        // integer 0.
        if (null == obj) {
            return null;
        }
        VideoSettingDef def = new VideoSettingDef();
        def.setAnonymousStatus(JsonUtils.optIntZero(obj, "anonymous_status"));
        // comment_close, comment_not_display, need_verify and show_nickname_of_the_org_remark go
        // through optBooleanFlag, unlike the integer keys read around them.
        def.setCommentClose(JsonUtils.optBooleanFlag(obj, "comment_close"));
        // comment_count_for_single is kept as an integer count, not a flag.
        def.setCommentCountForSingle(JsonUtils.optIntZero(obj, "comment_count_for_single"));
        def.setCommentNotDisplay(JsonUtils.optBooleanFlag(obj, "comment_not_display"));
        def.setCommentStatus(JsonUtils.optIntZero(obj, "comment_status"));
        def.setNeedVerify(JsonUtils.optBooleanFlag(obj, "need_verify"));
        def.setShowNicknameOfTheOrgRemark(JsonUtils.optBooleanFlag(obj, "show_nickname_of_the_org_remark"));
        return def;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAnonymousStatus() {
        return anonymousStatus;
    }

    public void setAnonymousStatus(int anonymousStatus) {
        this.anonymousStatus = anonymousStatus;
    }

    public boolean isCommentClose() {
        return commentClose;
    }

    public void setCommentClose(boolean commentClose) {
        this.commentClose = commentClose;
    }

    public int getCommentCountForSingle() {
        return commentCountForSingle;
    }

    public void setCommentCountForSingle(int commentCountForSingle) {
        this.commentCountForSingle = commentCountForSingle;
    }

    public boolean isCommentNotDisplay() {
        return commentNotDisplay;
    }

    public void setCommentNotDisplay(boolean commentNotDisplay) {
        this.commentNotDisplay = commentNotDisplay;
    }

    public int getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
    }

    public boolean isNeedVerify() {
        return needVerify;
    }

    public void setNeedVerify(boolean needVerify) {
        this.needVerify = needVerify;
    }

    public boolean isShowNicknameOfTheOrgRemark() {
        return showNicknameOfTheOrgRemark;
    }

    public void setShowNicknameOfTheOrgRemark(boolean showNicknameOfTheOrgRemark) {
        this.showNicknameOfTheOrgRemark = showNicknameOfTheOrgRemark;
    }

}
