/*
 * Persists rows in the signup_list table, saved under signupId and also looked up by relId, and
 * turns a row into a snake_case JSON object. Reads go through findAllByWhere, which never returns
 * null, and the two lookups return the first match or null. Writes go through the signupId-keyed
 * saveSafelyByWhere, which delegates to the where-based replace. Every DbHelper wrapper except
 * update catches and prints its exceptions.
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

@Table(name = "signup_list")
public class SignupListDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private boolean close = false;
    private long closeTime = 0;
    private String content = "";
    private String contentColor = "";
    private int femaleCountLimit = 0;
    /**
     * Written by two setters, setIsMySignup and setMySignup, which have the same effect.
     */
    private boolean isMySignup = false;
    private int maleCountLimit = 0;
    private String relId = "";
    private int resultVisibleType = 0;
    private int signinUserCount = 0;
    private String signupId = "";
    private String title = "";
    private String topImgFileName = "";
    private String topImgId = "";
    private String topImgUrl = "";
    private int userCount = 0;
    private int userCountLimit = 0;

    public SignupListDef() {
    }

    /**
     * Never returns null: a thrown or null result becomes a new empty list, which the lookups
     * below rely on when they call size().
     */
    public static List<SignupListDef> findAllByWhere(String where) {
        List<SignupListDef> list = null;
        try {
            list = DbHelper.findByWhere(SignupListDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<SignupListDef>();
    }

    /**
     * A null def yields an empty JSONObject rather than null. Keys are the snake_case forms of the
     * field names (topImgUrl becomes top_img_url), and the row id is not written. If a put throws,
     * the object is returned with only the keys added before it.
     */
    public static JSONObject getJSONObject(SignupListDef def) {
        JSONObject obj = new JSONObject();
        if (null == def) {
            return obj;
        }
        try {
            obj.put("close", def.isClose());
            obj.put("close_time", def.getCloseTime());
            obj.put("content", def.getContent());
            obj.put("content_color", def.getContentColor());
            obj.put("female_count_limit", def.getFemaleCountLimit());
            obj.put("is_my_signup", def.isMySignup());
            obj.put("male_count_limit", def.getMaleCountLimit());
            obj.put("rel_id", def.getRelId());
            obj.put("result_visible_type", def.getResultVisibleType());
            obj.put("signin_user_count", def.getSigninUserCount());
            obj.put("signup_id", def.getSignupId());
            obj.put("title", def.getTitle());
            obj.put("top_img_file_name", def.getTopImgFileName());
            obj.put("top_img_id", def.getTopImgId());
            obj.put("top_img_url", def.getTopImgUrl());
            obj.put("user_count", def.getUserCount());
            obj.put("user_count_limit", def.getUserCountLimit());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(SignupListDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the query throws.
     */
    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, SignupListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Failures are printed and swallowed, so a caller cannot tell whether the row was written.
     */
    public static void saveSafelyByWhere(SignupListDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, SignupListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exceptions from DbHelper are not caught here and reach the caller.
     */
    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, SignupListDef.class);
    }

    /** The stored one that belongs to the notice (relId is the notice id), or null. */
    public static SignupListDef getDbSignupListDefByRelId(String relId) {
        // LIMIT 1 is part of the where text, and relId is quoted by DefSql.quote before it is
        // concatenated in.
        List<SignupListDef> list = findAllByWhere("relId = " + DefSql.quote(relId) + " LIMIT 1");
        return list.size() > 0 ? list.get(0) : null;
    }

    public static SignupListDef getDbSignupListDefBySigId(String signupId) {
        // Same lookup keyed on signupId; returns null when no row matches.
        List<SignupListDef> list = findAllByWhere("signupId = " + DefSql.quote(signupId) + " LIMIT 1");
        return list.size() > 0 ? list.get(0) : null;
    }

    /** Keeps one row per signupId. */
    public static void saveSafelyByWhere(SignupListDef def) {
        // A null def is ignored.
        if (null == def) {
            return;
        }
        // The key is the def's own signupId, so it must be set before saving.
        saveSafelyByWhere(def, "signupId = " + DefSql.quote(def.getSignupId()));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isClose() {
        return close;
    }

    public void setClose(boolean close) {
        this.close = close;
    }

    public long getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(long closeTime) {
        this.closeTime = closeTime;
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

    public int getFemaleCountLimit() {
        return femaleCountLimit;
    }

    public void setFemaleCountLimit(int femaleCountLimit) {
        this.femaleCountLimit = femaleCountLimit;
    }

    public void setIsMySignup(boolean isMySignup) {
        this.isMySignup = isMySignup;
    }

    public boolean isMySignup() {
        return isMySignup;
    }

    public void setMySignup(boolean isMySignup) {
        this.isMySignup = isMySignup;
    }

    public int getMaleCountLimit() {
        return maleCountLimit;
    }

    public void setMaleCountLimit(int maleCountLimit) {
        this.maleCountLimit = maleCountLimit;
    }

    public String getRelId() {
        return relId;
    }

    public void setRelId(String relId) {
        this.relId = relId;
    }

    public int getResultVisibleType() {
        return resultVisibleType;
    }

    public void setResultVisibleType(int resultVisibleType) {
        this.resultVisibleType = resultVisibleType;
    }

    public int getSigninUserCount() {
        return signinUserCount;
    }

    public void setSigninUserCount(int signinUserCount) {
        this.signinUserCount = signinUserCount;
    }

    public String getSignupId() {
        return signupId;
    }

    public void setSignupId(String signupId) {
        this.signupId = signupId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopImgFileName() {
        return topImgFileName;
    }

    public void setTopImgFileName(String topImgFileName) {
        this.topImgFileName = topImgFileName;
    }

    public String getTopImgId() {
        return topImgId;
    }

    public void setTopImgId(String topImgId) {
        this.topImgId = topImgId;
    }

    public String getTopImgUrl() {
        return topImgUrl;
    }

    public void setTopImgUrl(String topImgUrl) {
        this.topImgUrl = topImgUrl;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public int getUserCountLimit() {
        return userCountLimit;
    }

    public void setUserCountLimit(int userCountLimit) {
        this.userCountLimit = userCountLimit;
    }

    /**
     * For each constant, getValue returns the same number as ordinal(), 0 to 2.
     */
    public enum ResultVibType {
        VISIBLE(0),
        AFTER_VISIBLE(1),
        GONE(2);

        private int value;

        ResultVibType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

}
