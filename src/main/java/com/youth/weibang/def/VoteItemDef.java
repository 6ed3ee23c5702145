/*
 * Models one option of a vote, stored as a row of the vote_item_list table. Each row holds text,
 * picture, voice and video parts plus vote counters. Rows go in and out only through the static
 * helpers, which pass where clauses or SQL strings to DbHelper and turn most failures into printed
 * stack traces. No JSON parsing happens here; fields are filled by setters from elsewhere.
 * VoteListDef can hold a list of these items in its voteItemList.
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

@Table(name = "vote_item_list")
public class VoteItemDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * No code here assigns id, so it stays 0 until set.
     */
    private int id = 0;
    /**
     * The counters come in ano and nano sets, each with a vote count, a user count and a my count.
     * Nothing in this class keeps them consistent with each other.
     */
    private int anoVoteCount = 0;
    private int anoVoteUserCount = 0;
    /**
     * checked is held like any other field, and no code here sets it.
     */
    private boolean checked = false;
    private int myAnoVoteCount = 0;
    private int myNanoVoteCount = 0;
    private int nanoVoteCount = 0;
    private int nanoVoteUserCount = 0;
    private String picDesc = "";
    private String picFileName = "";
    private String picThumUrl = "";
    private String resourceId = "";
    private String textContent = "";
    private String videoDesc = "";
    private String videoUrl = "";
    private String voiceDesc = "";
    private String voiceFileName = "";
    /**
     * voiceLength is a long, unlike the int counters, and this class does not fix its unit.
     */
    private long voiceLength = 0;
    private String voteItemBgColor = "";
    /**
     * Because voteId is a column, findAllByWhere can select the items of one vote with a clause
     * such as voteId = 'v1'.
     */
    private String voteId = "";
    private String voteItemId = "";
    /**
     * findAllByWhere applies no ordering itself, so any ordering by voteItemSeq has to be written
     * into the where string passed in.
     */
    private int voteItemSeq = 0;
    private int voteType = 0;

    public VoteItemDef() {
    }

    /**
     * The where string is used as given, so quoting values is the caller's job;
     * VoteListDef.getDbVoteListDef does this by doubling single quotes. Returns an empty list,
     * never null, when the query fails or finds nothing.
     */
    public static List<VoteItemDef> findAllByWhere(String where) {
        List<VoteItemDef> list = null;
        try {
            list = DbHelper.findByWhere(VoteItemDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<VoteItemDef>();
    }

    /**
     * Exceptions are printed and swallowed, so a failed delete looks the same to the caller as a
     * successful one.
     */
    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(VoteItemDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when DbHelper throws, so callers must check the result.
     */
    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, VoteItemDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Hands the item, the where clause and the class to DbHelper.replaceByWhere. Any exception is
     * printed and dropped, so the caller gets no sign of failure.
     */
    public static void saveSafelyByWhere(VoteItemDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, VoteItemDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is the only helper without a catch, so an exception from DbHelper.updateByKeyAuto
     * propagates to the caller.
     */
    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, VoteItemDef.class);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAnoVoteCount() {
        return anoVoteCount;
    }

    public void setAnoVoteCount(int anoVoteCount) {
        this.anoVoteCount = anoVoteCount;
    }

    public int getAnoVoteUserCount() {
        return anoVoteUserCount;
    }

    public void setAnoVoteUserCount(int anoVoteUserCount) {
        this.anoVoteUserCount = anoVoteUserCount;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getMyAnoVoteCount() {
        return myAnoVoteCount;
    }

    public void setMyAnoVoteCount(int myAnoVoteCount) {
        this.myAnoVoteCount = myAnoVoteCount;
    }

    public int getMyNanoVoteCount() {
        return myNanoVoteCount;
    }

    public void setMyNanoVoteCount(int myNanoVoteCount) {
        this.myNanoVoteCount = myNanoVoteCount;
    }

    public int getNanoVoteCount() {
        return nanoVoteCount;
    }

    public void setNanoVoteCount(int nanoVoteCount) {
        this.nanoVoteCount = nanoVoteCount;
    }

    public int getNanoVoteUserCount() {
        return nanoVoteUserCount;
    }

    public void setNanoVoteUserCount(int nanoVoteUserCount) {
        this.nanoVoteUserCount = nanoVoteUserCount;
    }

    public String getPicDesc() {
        return picDesc;
    }

    public void setPicDesc(String picDesc) {
        this.picDesc = picDesc;
    }

    public String getPicFileName() {
        return picFileName;
    }

    public void setPicFileName(String picFileName) {
        this.picFileName = picFileName;
    }

    public String getPicThumUrl() {
        return picThumUrl;
    }

    public void setPicThumUrl(String picThumUrl) {
        this.picThumUrl = picThumUrl;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVoiceDesc() {
        return voiceDesc;
    }

    public void setVoiceDesc(String voiceDesc) {
        this.voiceDesc = voiceDesc;
    }

    public String getVoiceFileName() {
        return voiceFileName;
    }

    public void setVoiceFileName(String voiceFileName) {
        this.voiceFileName = voiceFileName;
    }

    public long getVoiceLength() {
        return voiceLength;
    }

    public void setVoiceLength(long voiceLength) {
        this.voiceLength = voiceLength;
    }

    public String getVoteItemBgColor() {
        return voteItemBgColor;
    }

    public void setVoteItemBgColor(String voteItemBgColor) {
        this.voteItemBgColor = voteItemBgColor;
    }

    public String getVoteId() {
        return voteId;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    public String getVoteItemId() {
        return voteItemId;
    }

    public void setVoteItemId(String voteItemId) {
        this.voteItemId = voteItemId;
    }

    public int getVoteItemSeq() {
        return voteItemSeq;
    }

    public void setVoteItemSeq(int voteItemSeq) {
        this.voteItemSeq = voteItemSeq;
    }

    public int getVoteType() {
        return voteType;
    }

    public void setVoteType(int voteType) {
        this.voteType = voteType;
    }

}
