/*
 * Maps one item of a score sheet to rows of the afinal table score_item_list and wraps DbHelper
 * calls for reading, replacing, deleting and updating those rows. Items are grouped by scoreId and
 * sequenced by scoreSeq; getDbScoreItemDefs reads one group back through findAllByWhere with that
 * ordering in the condition. Every helper except update catches and prints exceptions, so failures
 * there show up only as an empty list, a null model or a silent no-op.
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

@Table(name = "score_item_list")
public class ScoreItemDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private boolean doscore = false;
    private int myScoreNumber = 0;
    private String picDesc = "";
    private String picFileName = "";
    private String picOrigUrl = "";
    private String picThumUrl = "";
    private String resId = "";
    private String scoreItemBgColor = "";
    private String scoreId = "";
    private String scoreItemId = "";
    private int scoreSeq = 0;
    private int scoreType = 0;
    private String textContent = "";
    /**
     * Stored as a double, unlike the int counts beside it, so fractional values survive.
     */
    private double totalAverageScore = 0;
    private int totalScoreCount = 0;
    private int totalScoreUserCount = 0;

    public ScoreItemDef() {
    }

    public static List<ScoreItemDef> getDbScoreItemDefs(String scoreId) {
        // The ORDER BY clause travels inside the condition text passed to findAllByWhere, asking
        // for ascending scoreSeq; scoreId goes through DefSql.quote before it is joined into that
        // text.
        return findAllByWhere("scoreId = " + DefSql.quote(scoreId) + " ORDER BY scoreSeq");
    }

    public static void deleteByWhere(String where) {
        try {
            // Any failure is printed and dropped, so callers cannot tell whether rows were
            // removed.
            DbHelper.deleteByWhere(ScoreItemDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Never returns null: a null result or an exception both become a new empty list, so callers
     * can iterate directly.
     */
    public static List<ScoreItemDef> findAllByWhere(String where) {
        List<ScoreItemDef> list = null;
        try {
            list = DbHelper.findByWhere(ScoreItemDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<ScoreItemDef>();
    }

    /**
     * Returns null when DbHelper throws, so callers must null-check.
     */
    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, ScoreItemDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Hands def and the caller's condition to DbHelper.replaceByWhere; exceptions are printed and
     * swallowed, so a failed save gives the caller no sign.
     */
    public static void saveSafelyByWhere(ScoreItemDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, ScoreItemDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other helpers there is no try/catch, so any exception from
     * DbHelper.updateByKeyAuto reaches the caller.
     */
    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, ScoreItemDef.class);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isDoscore() {
        return doscore;
    }

    public void setDoscore(boolean doscore) {
        this.doscore = doscore;
    }

    public int getMyScoreNumber() {
        return myScoreNumber;
    }

    public void setMyScoreNumber(int myScoreNumber) {
        this.myScoreNumber = myScoreNumber;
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

    public String getPicOrigUrl() {
        return picOrigUrl;
    }

    public void setPicOrigUrl(String picOrigUrl) {
        this.picOrigUrl = picOrigUrl;
    }

    public String getPicThumUrl() {
        return picThumUrl;
    }

    public void setPicThumUrl(String picThumUrl) {
        this.picThumUrl = picThumUrl;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getScoreItemBgColor() {
        return scoreItemBgColor;
    }

    public void setScoreItemBgColor(String scoreItemBgColor) {
        this.scoreItemBgColor = scoreItemBgColor;
    }

    public String getScoreId() {
        return scoreId;
    }

    public void setScoreId(String scoreId) {
        this.scoreId = scoreId;
    }

    public String getScoreItemId() {
        return scoreItemId;
    }

    public void setScoreItemId(String scoreItemId) {
        this.scoreItemId = scoreItemId;
    }

    public int getScoreSeq() {
        return scoreSeq;
    }

    public void setScoreSeq(int scoreSeq) {
        this.scoreSeq = scoreSeq;
    }

    public int getScoreType() {
        return scoreType;
    }

    public void setScoreType(int scoreType) {
        this.scoreType = scoreType;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public double getTotalAverageScore() {
        return totalAverageScore;
    }

    public void setTotalAverageScore(double totalAverageScore) {
        this.totalAverageScore = totalAverageScore;
    }

    public int getTotalScoreCount() {
        return totalScoreCount;
    }

    public void setTotalScoreCount(int totalScoreCount) {
        this.totalScoreCount = totalScoreCount;
    }

    public int getTotalScoreUserCount() {
        return totalScoreUserCount;
    }

    public void setTotalScoreUserCount(int totalScoreUserCount) {
        this.totalScoreUserCount = totalScoreUserCount;
    }

}
