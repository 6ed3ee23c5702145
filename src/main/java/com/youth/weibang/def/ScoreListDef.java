/*
 * Maps one score sheet to a row of the afinal table score_list, with static helpers over DbHelper
 * for lookup, replacement, deletion and update, and getJSONObject to turn a sheet back into
 * snake_case JSON. The sheet's items sit in scoreItemList; ScoreItemDef rows carry a scoreId field
 * of the same name. getDbScoreListDefByRelId finds one sheet by relId on top of findAllByWhere,
 * whose empty-list fallback lets it call size() without a null check. The nested enums list int
 * codes named like the anonymousType, resultVisbType and scoreType fields.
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

@Table(name = "score_list")
public class ScoreListDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private int anonymousType = 0;
    private boolean close = false;
    private String content = "";
    private String contentColor = "";
    private String gradeType = "";
    private int maxScoreCount = 0;
    private String relId = "";
    private int resultVisbType = 0;
    /**
     * A long, copied unchanged into score_close_time by getJSONObject.
     */
    private long scoreCloseTime = 0;
    private String scoreId = "";
    /**
     * Public as well as reachable through its getter and setter, so other code can swap or edit
     * the list without going through setScoreItemList; nothing in this class fills it.
     */
    public List<ScoreItemDef> scoreItemList;
    private int scoreType = 0;
    private String title = "";
    private String topPicFilename = "";
    private String topPicResId = "";
    private String topPicUrl = "";
    /**
     * Kept as a String, unlike the int totalUserCount, and written to JSON as that string.
     */
    private String totalScoreUserCountNoRepeat = "";
    private int totalUserCount = 0;

    public ScoreListDef() {
    }

    /**
     * Never null: on an exception or a null DbHelper result an empty list comes back.
     */
    public static List<ScoreListDef> findAllByWhere(String where) {
        List<ScoreListDef> list = null;
        try {
            list = DbHelper.findByWhere(ScoreListDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<ScoreListDef>();
    }

    /**
     * A null def yields an empty JSONObject rather than null. Keys follow snake_case names, e.g.
     * anonymousType 1 becomes "anonymous_type":1. If any put throws, the exception is printed and
     * the object is returned with only the keys added before that point.
     */
    public static JSONObject getJSONObject(ScoreListDef def) {
        JSONObject obj = new JSONObject();
        if (null == def) {
            return obj;
        }
        try {
            obj.put("anonymous_type", def.getAnonymousType());
            obj.put("close", def.isClose());
            obj.put("content", def.getContent());
            obj.put("content_color", def.getContentColor());
            obj.put("grade_type", def.getGradeType());
            obj.put("max_score_count", def.getMaxScoreCount());
            obj.put("rel_id", def.getRelId());
            obj.put("result_visb_type", def.getResultVisbType());
            obj.put("score_close_time", def.getScoreCloseTime());
            obj.put("score_id", def.getScoreId());
            obj.put("score_type", def.getScoreType());
            obj.put("title", def.getTitle());
            obj.put("top_pic_filename", def.getTopPicFilename());
            obj.put("top_pic_res_id", def.getTopPicResId());
            obj.put("top_pic_url", def.getTopPicUrl());
            obj.put("total_score_user_count_no_repeat", def.getTotalScoreUserCountNoRepeat());
            obj.put("total_user_count", def.getTotalUserCount());
            // Takes the score_item_list entry from DefSql.toJson(def); if that entry is absent,
            // opt gives null and org.json's put with a null value removes the key, so the result
            // then has no score_item_list at all.
            obj.put("score_item_list", DefSql.toJson(def).opt("score_item_list"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    public static void deleteByWhere(String where) {
        try {
            // Failures are printed and swallowed; the caller gets no signal.
            DbHelper.deleteByWhere(ScoreListDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when DbHelper throws.
     */
    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, ScoreListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Replacement goes through DbHelper.replaceByWhere with the caller's condition; errors are
     * only printed.
     */
    public static void saveSafelyByWhere(ScoreListDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, ScoreListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No try/catch here, so DbHelper exceptions propagate to the caller.
     */
    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, ScoreListDef.class);
    }

    /** The stored one that belongs to the notice (relId is the notice id), or null. */
    public static ScoreListDef getDbScoreListDefByRelId(String relId) {
        // LIMIT 1 rides in the condition text, so at most the first matching row is used; with no
        // match the empty list leads to null.
        List<ScoreListDef> list = findAllByWhere("relId = " + DefSql.quote(relId) + " LIMIT 1");
        return list.size() > 0 ? list.get(0) : null;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAnonymousType() {
        return anonymousType;
    }

    public void setAnonymousType(int anonymousType) {
        this.anonymousType = anonymousType;
    }

    public boolean isClose() {
        return close;
    }

    public void setClose(boolean close) {
        this.close = close;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentColor() {
        return contentColor;
    }

    public void setContentColor(String contentColor) {
        this.contentColor = contentColor;
    }

    public String getGradeType() {
        return gradeType;
    }

    public void setGradeType(String gradeType) {
        this.gradeType = gradeType;
    }

    public int getMaxScoreCount() {
        return maxScoreCount;
    }

    public void setMaxScoreCount(int maxScoreCount) {
        this.maxScoreCount = maxScoreCount;
    }

    public String getRelId() {
        return relId;
    }

    public void setRelId(String relId) {
        this.relId = relId;
    }

    public int getResultVisbType() {
        return resultVisbType;
    }

    public void setResultVisbType(int resultVisbType) {
        this.resultVisbType = resultVisbType;
    }

    public long getScoreCloseTime() {
        return scoreCloseTime;
    }

    public void setScoreCloseTime(long scoreCloseTime) {
        this.scoreCloseTime = scoreCloseTime;
    }

    public String getScoreId() {
        return scoreId;
    }

    public void setScoreId(String scoreId) {
        this.scoreId = scoreId;
    }

    public List<ScoreItemDef> getScoreItemList() {
        return scoreItemList;
    }

    public void setScoreItemList(List<ScoreItemDef> scoreItemList) {
        this.scoreItemList = scoreItemList;
    }

    public int getScoreType() {
        return scoreType;
    }

    public void setScoreType(int scoreType) {
        this.scoreType = scoreType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopPicFilename() {
        return topPicFilename;
    }

    public void setTopPicFilename(String topPicFilename) {
        this.topPicFilename = topPicFilename;
    }

    public String getTopPicResId() {
        return topPicResId;
    }

    public void setTopPicResId(String topPicResId) {
        this.topPicResId = topPicResId;
    }

    public String getTopPicUrl() {
        return topPicUrl;
    }

    public void setTopPicUrl(String topPicUrl) {
        this.topPicUrl = topPicUrl;
    }

    public String getTotalScoreUserCountNoRepeat() {
        return totalScoreUserCountNoRepeat;
    }

    public void setTotalScoreUserCountNoRepeat(String totalScoreUserCountNoRepeat) {
        this.totalScoreUserCountNoRepeat = totalScoreUserCountNoRepeat;
    }

    public int getTotalUserCount() {
        return totalUserCount;
    }

    public void setTotalUserCount(int totalUserCount) {
        this.totalUserCount = totalUserCount;
    }

    /**
     * Codes 0 to 2 in declaration order, so getValue() equals ordinal(); compare stored ints
     * against getValue() so reordering constants cannot change their meaning.
     */
    public enum AnonymousType {
        SELECT_ANONYMOUS(0),
        ALL_ANONYMOUS(1),
        NO_ANONYMOUS(2);

        private int value;

        AnonymousType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

    /**
     * Same pattern: VISIBLE, VOTED_VISIBLE and INVISIBLE are 0, 1 and 2, equal to their ordinals.
     */
    public enum ResultVisbType {
        VISIBLE(0),
        VOTED_VISIBLE(1),
        INVISIBLE(2);

        private int value;

        ResultVisbType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

    /**
     * PIC is 0 and TEXT is 1, again equal to the ordinals.
     */
    public enum ScoreType {
        PIC(0),
        TEXT(1);

        private int value;

        ScoreType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

}
