/*
 * Keeps a list of the chats a message was forwarded to, stored in the forward_history_list table
 * through DbHelper. Rows are built by newForwardDef or by appendForwardHistoryItem, which saves at
 * once. appendForwardHistoryItem and deleteDef both build the same where clause from forwardPId
 * and forwardType, so a change to that pair has to be made in both. The two enum arguments are
 * stored as their ordinals. Every DbHelper call here except update catches its exception and only
 * prints it.
 */
package com.youth.weibang.def;

import android.text.TextUtils;
import com.youth.weibang.def.PersonChatHistoryListDef.EnterType;
import com.youth.weibang.def.SessionListDef1.SessionType;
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

@Table(name = "forward_history_list")
public class ForwardHistoryDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String avatarThumbnailImgUrl = "";
    private String displayName = "";
    private String enterId = "";
    private String enterName = "";
    /**
     * Ordinal of PersonChatHistoryListDef.EnterType, or 0 when none was given.
     */
    private int enterType = 0;
    private String forwardId = "";
    private String forwardPId = "";
    private long forwardTime = 0;
    /**
     * Ordinal of SessionListDef1.SessionType, or 0 when none was given. Together with forwardPId
     * it is the key that appendForwardHistoryItem saves on and deleteDef deletes by.
     */
    private int forwardType = 0;

    public ForwardHistoryDef() {
    }

    public static List<ForwardHistoryDef> listForwardDefs() {
        // Passes an empty condition to findAllByWhere, which never returns null, so the caller
        // gets an empty list when the query fails.
        return findAllByWhere("");
    }

    /**
     * Builds an unsaved row and leaves id at 0. A null et or pet stores 0, the same value as the
     * first enum constant's ordinal, so the two cases look alike once stored. Reordering either
     * enum changes what numbers already stored mean.
     */
    public static ForwardHistoryDef newForwardDef(String forwardId, String forwardPId, SessionType et, String avatarUrl, String dispalyName, long time, String orgId, String orgName, EnterType pet) {
        ForwardHistoryDef def = new ForwardHistoryDef();
        def.setForwardId(forwardId);
        def.setForwardPId(forwardPId);
        def.setForwardType(et != null ? et.ordinal() : 0);
        def.setAvatarThumbnailImgUrl(avatarUrl);
        def.setDisplayName(dispalyName);
        def.setForwardTime(time);
        def.setEnterId(orgId);
        def.setEnterName(orgName);
        def.setEnterType(pet != null ? pet.ordinal() : 0);
        return def;
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(ForwardHistoryDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<ForwardHistoryDef> findAllByWhere(String where) {
        List<ForwardHistoryDef> list = null;
        try {
            list = DbHelper.findByWhere(ForwardHistoryDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to a new empty list, so callers may iterate without a null check.
        return list != null ? list : new ArrayList<ForwardHistoryDef>();
    }

    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, ForwardHistoryDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveSafelyByWhere(ForwardHistoryDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, ForwardHistoryDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update(String sql) {
        // There is no try block here, so an exception from DbHelper reaches the caller.
        DbHelper.updateByKeyAuto(sql, ForwardHistoryDef.class);
    }

    /**
     * Records a forward to a chat, newest first: forwardPId is the person (uid) or, for a group,
     * org or action session, its id; one row is kept per target and type.
     */
    public static void appendForwardHistoryItem(String uid, String sessionId, SessionListDef1.SessionType type, String extraName,
                                                String displayName, long time, String enterId, String enterName, PersonChatHistoryListDef.EnterType enterType) {
        ForwardHistoryDef def = new ForwardHistoryDef();
        // A non-empty uid wins. For example, uid "u1" with sessionId "g1" gives forwardPId "u1",
        // while uid null or "" gives "g1".
        def.setForwardPId(!TextUtils.isEmpty(uid) ? uid : sessionId);
        def.setForwardType(type != null ? type.ordinal() : 0);
        // The same fallback applies to the name: an empty displayName uses extraName. The avatar
        // URL and forwardId keep their default "".
        def.setDisplayName(!TextUtils.isEmpty(displayName) ? displayName : extraName);
        def.setForwardTime(time);
        def.setEnterId(enterId);
        def.setEnterName(enterName);
        def.setEnterType(enterType != null ? enterType.ordinal() : 0);
        // The where clause uses the same forwardPId and forwardType pair as deleteDef. A second
        // forward to the same target with the same type therefore reaches the same row, and rows
        // for other targets or types are not touched.
        saveSafelyByWhere(def, "forwardPId = " + DefSql.quote(def.getForwardPId()) + " AND forwardType = " + def.getForwardType());
    }

    public static void deleteDef(String forwardPId, int forwardType) {
        // forwardType goes in unquoted, as a number, just as appendForwardHistoryItem writes it.
        deleteByWhere("forwardPId = " + DefSql.quote(forwardPId) + " AND forwardType = " + forwardType);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAvatarThumbnailImgUrl() {
        return avatarThumbnailImgUrl;
    }

    public void setAvatarThumbnailImgUrl(String avatarThumbnailImgUrl) {
        this.avatarThumbnailImgUrl = avatarThumbnailImgUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getEnterId() {
        return enterId;
    }

    public void setEnterId(String enterId) {
        this.enterId = enterId;
    }

    public String getEnterName() {
        return enterName;
    }

    public void setEnterName(String enterName) {
        this.enterName = enterName;
    }

    public int getEnterType() {
        return enterType;
    }

    public void setEnterType(int enterType) {
        this.enterType = enterType;
    }

    public String getForwardId() {
        return forwardId;
    }

    public void setForwardId(String forwardId) {
        this.forwardId = forwardId;
    }

    public String getForwardPId() {
        return forwardPId;
    }

    public void setForwardPId(String forwardPId) {
        this.forwardPId = forwardPId;
    }

    public long getForwardTime() {
        return forwardTime;
    }

    public void setForwardTime(long forwardTime) {
        this.forwardTime = forwardTime;
    }

    public int getForwardType() {
        return forwardType;
    }

    public void setForwardType(int forwardType) {
        this.forwardType = forwardType;
    }

}
