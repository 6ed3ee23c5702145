/*
 * Maps rows of the vote_relational_list table, each pairing a relational id with a vote id and a
 * vote title, and wraps the DbHelper calls on it. Callers pass raw SQL conditions or statements.
 * The static helpers differ mainly in what they give back when DbHelper throws: an empty list,
 * null, or nothing at all.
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

@Table(name = "vote_relational_list")
public class VoteRelationalDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    /**
     * String fields start as empty strings, so a row built in code holds null only if a setter is
     * given null.
     */
    private String relationalId = "";
    private String voteId = "";
    private String voteTitle = "";

    public VoteRelationalDef() {
    }

    /**
     * Always returns a list. An exception or a null result from DbHelper yields a new empty
     * ArrayList, so callers can test size() without a null check.
     */
    public static List<VoteRelationalDef> findAllByWhere(String where) {
        List<VoteRelationalDef> list = null;
        try {
            list = DbHelper.findByWhere(VoteRelationalDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<VoteRelationalDef>();
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(VoteRelationalDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike findAllByWhere, a failure here returns null, so callers must check the result before
     * reading its columns.
     */
    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, VoteRelationalDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A failure is only printed, so the caller gets no signal whether the row was written.
     */
    public static void saveSafelyByWhere(VoteRelationalDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, VoteRelationalDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The only helper without a try/catch: exceptions from DbHelper reach the caller.
     */
    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, VoteRelationalDef.class);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRelationalId() {
        return relationalId;
    }

    public void setRelationalId(String relationalId) {
        this.relationalId = relationalId;
    }

    public String getVoteId() {
        return voteId;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    public String getVoteTitle() {
        return voteTitle;
    }

    public void setVoteTitle(String voteTitle) {
        this.voteTitle = voteTitle;
    }

}
