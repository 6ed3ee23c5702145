/*
 * Models a vote, stored as a row of the vote_list table with its title, content, top picture,
 * select limits and close time. getDbVoteListDef looks up one vote by id through findAllByWhere.
 * The other static helpers pass where clauses or SQL to DbHelper, printing and swallowing most
 * failures. The public voteItemList can hold the vote's VoteItemDef options, but nothing here
 * loads or saves it. Three nested enums name int codes, and only VoteType maps an int back to a
 * constant.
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

@Table(name = "vote_list")
public class VoteListDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private int anoVoteUserCount = 0;
    private int anonymousType = 0;
    private boolean closed = false;
    private boolean isMultiSelect = false;
    private int maxMultiSelect = 0;
    private int maxVoteCount = 0;
    private int minMultiSelect = 0;
    private boolean multiSelect = false;
    private int nanoVoteUserCount = 0;
    /**
     * oneVoteMinTimespace and voteCloseTime are longs, and this class does not fix their units.
     */
    private long oneVoteMinTimespace = 0;
    private long voteCloseTime = 0;
    private String voteContent = "";
    private String voteId = "";
    /**
     * This field is public and has no default, so it is null until setVoteItemList or a direct
     * assignment fills it.
     */
    public List<VoteItemDef> voteItemList;
    private int voteResultVisibleType = 0;
    private String voteTitle = "";
    private String voteTopPicFilename = "";
    private String voteTopPicSid = "";
    private String voteTopPicUrl = "";
    private int voteType = 0;

    public VoteListDef() {
    }

    public static List<VoteListDef> findAllByWhere(String where) {
        List<VoteListDef> list = null;
        try {
            list = DbHelper.findByWhere(VoteListDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns an empty list, never null, when the query fails or finds nothing, so callers
        // such as getDbVoteListDef can call size() directly.
        return list != null ? list : new ArrayList<VoteListDef>();
    }

    public static VoteListDef getDbVoteListDef(String noticeBoardId) {
        // A null or empty id returns null without touching the database.
        if (TextUtils.isEmpty(noticeBoardId)) {
            return null;
        }
        // Single quotes are doubled so the id stays inside the SQL literal, and LIMIT 1 is
        // appended to the where text. For example, id a'b gives the clause voteId = 'a''b' LIMIT
        // 1. If several rows share an id, only the first one returned is used.
        List<VoteListDef> list = findAllByWhere("voteId = '" + String.valueOf(noticeBoardId).replace("'", "''") + "'" + " LIMIT 1");
        // Null, not an empty object, means no vote is stored under that id.
        return list.size() > 0 ? list.get(0) : null;
    }

    public static void deleteByWhere(String where) {
        try {
            // Any exception from DbHelper is printed and dropped, so the caller cannot tell a
            // failed delete from a successful one.
            DbHelper.deleteByWhere(VoteListDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null if DbHelper throws.
     */
    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, VoteListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces the row through DbHelper.replaceByWhere with the given where clause; an exception
     * is printed and not passed on.
     */
    public static void saveSafelyByWhere(VoteListDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, VoteListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the helpers above, this one has no catch, so an exception from
     * DbHelper.updateByKeyAuto reaches the caller.
     */
    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, VoteListDef.class);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAnoVoteUserCount() {
        return anoVoteUserCount;
    }

    public void setAnoVoteUserCount(int anoVoteUserCount) {
        this.anoVoteUserCount = anoVoteUserCount;
    }

    public int getAnonymousType() {
        return anonymousType;
    }

    public void setAnonymousType(int anonymousType) {
        this.anonymousType = anonymousType;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    /**
     * Writes the same isMultiSelect field as setMultiSelect below, so both names set the flag that
     * isMultiSelect() returns.
     */
    public void setIsMultiSelect(boolean isMultiSelect) {
        this.isMultiSelect = isMultiSelect;
    }

    public boolean isMultiSelect() {
        return isMultiSelect;
    }

    public void setMultiSelect(boolean isMultiSelect) {
        this.isMultiSelect = isMultiSelect;
    }

    public int getMaxMultiSelect() {
        return maxMultiSelect;
    }

    public void setMaxMultiSelect(int maxMultiSelect) {
        this.maxMultiSelect = maxMultiSelect;
    }

    public int getMaxVoteCount() {
        return maxVoteCount;
    }

    public void setMaxVoteCount(int maxVoteCount) {
        this.maxVoteCount = maxVoteCount;
    }

    public int getMinMultiSelect() {
        return minMultiSelect;
    }

    public void setMinMultiSelect(int minMultiSelect) {
        this.minMultiSelect = minMultiSelect;
    }

    public int getNanoVoteUserCount() {
        return nanoVoteUserCount;
    }

    public void setNanoVoteUserCount(int nanoVoteUserCount) {
        this.nanoVoteUserCount = nanoVoteUserCount;
    }

    public long getOneVoteMinTimespace() {
        return oneVoteMinTimespace;
    }

    public void setOneVoteMinTimespace(long oneVoteMinTimespace) {
        this.oneVoteMinTimespace = oneVoteMinTimespace;
    }

    public long getVoteCloseTime() {
        return voteCloseTime;
    }

    public void setVoteCloseTime(long voteCloseTime) {
        this.voteCloseTime = voteCloseTime;
    }

    public String getVoteContent() {
        return voteContent;
    }

    public void setVoteContent(String voteContent) {
        this.voteContent = voteContent;
    }

    public String getVoteId() {
        return voteId;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    public List<VoteItemDef> getVoteItemList() {
        return voteItemList;
    }

    public void setVoteItemList(List<VoteItemDef> voteItemList) {
        this.voteItemList = voteItemList;
    }

    public int getVoteResultVisibleType() {
        return voteResultVisibleType;
    }

    public void setVoteResultVisibleType(int voteResultVisibleType) {
        this.voteResultVisibleType = voteResultVisibleType;
    }

    public String getVoteTitle() {
        return voteTitle;
    }

    public void setVoteTitle(String voteTitle) {
        this.voteTitle = voteTitle;
    }

    public String getVoteTopPicFilename() {
        return voteTopPicFilename;
    }

    public void setVoteTopPicFilename(String voteTopPicFilename) {
        this.voteTopPicFilename = voteTopPicFilename;
    }

    public String getVoteTopPicSid() {
        return voteTopPicSid;
    }

    public void setVoteTopPicSid(String voteTopPicSid) {
        this.voteTopPicSid = voteTopPicSid;
    }

    public String getVoteTopPicUrl() {
        return voteTopPicUrl;
    }

    public void setVoteTopPicUrl(String voteTopPicUrl) {
        this.voteTopPicUrl = voteTopPicUrl;
    }

    public int getVoteType() {
        return voteType;
    }

    public void setVoteType(int voteType) {
        this.voteType = voteType;
    }

    /**
     * No lookup from an int back to a constant is defined here, unlike VoteType.getType, so
     * callers compare getValue() with the stored int.
     */
    public enum AnonymousType {
        NO_ANONYMOUS(0),
        SELECT_ANONYMOUS(1),
        ALL_ANONYMOUS(2);

        private int value;

        AnonymousType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

    /**
     * Same shape as AnonymousType: three constants with fixed ints 0 to 2 and no reverse lookup.
     */
    public enum VoteResultType {
        VISIBLE(0),
        VOTED_VISIBLE(1),
        INVISIBLE(2);

        private int value;

        VoteResultType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

    public enum VoteType {
        VOTE_TEXT(0),
        VOTE_PIC(1);

        private int value;

        VoteType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The constant with this value; VOTE_TEXT when none has it. */
        public static VoteType getType(int value) {
            // Scans both constants in order: getType(1) returns VOTE_PIC, while getType(7) matches
            // neither and reaches the fallback after the loop.
            for (VoteType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return VOTE_TEXT;
        }

    }

}
