/*
 * Maps one conversation session to a row of the afinal table session_list_def1_list and wraps
 * DbHelper for reading, deleting, replacing and updating rows. Updates address a session by
 * sessionId together with its type, which is compared with a SessionType ordinal.
 * getSessionListByType reads one type newest first, and setSessionUnreadCount goes through
 * updateSessionValues, which builds the SQL with DefSql and runs it via update.
 */
package com.youth.weibang.def;

import android.content.ContentValues;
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

@Table(name = "session_list_def1_list")
public class SessionListDef1 implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String avatarThumUrl = "";
    private String enterId = "";
    private String enterName = "";
    private int enterType = 0;
    private String extraId = "";
    private int isBlackMsg = 0;
    private String lastMsg = "";
    private String sessionId = "";
    private long time = 0;
    private String title = "";
    /**
     * Compared against SessionType ordinals by getSessionListByType and updateSessionValues.
     */
    private int type = 0;
    private int unreadCount = 0;

    public SessionListDef1() {
    }

    /**
     * The argument is a whole condition and may carry ORDER BY text; on an exception or a null
     * result an empty list comes back, never null.
     */
    public static List<SessionListDef1> findAllByWhere(String dESC) {
        List<SessionListDef1> list = null;
        try {
            list = DbHelper.findByWhere(SessionListDef1.class, dESC);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<SessionListDef1>();
    }

    /**
     * Delegates to DbHelper.isTableExist with no exception handling.
     */
    public static boolean isTableExist() {
        return DbHelper.isTableExist(SessionListDef1.class);
    }

    public static void deleteByWhere(String arg0) {
        try {
            // Failures are printed and swallowed, so the caller cannot tell whether rows went.
            DbHelper.deleteByWhere(SessionListDef1.class, arg0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when DbHelper throws.
     */
    public static DbModel findDbModelBySQL(String arg0) {
        try {
            return DbHelper.findModelBySql(arg0, SessionListDef1.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveSafelyByWhere(SessionListDef1 def, String arg1) {
        try {
            // Errors from replaceByWhere are only printed.
            DbHelper.replaceByWhere(def, arg1, SessionListDef1.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No try/catch, so exceptions from DbHelper.updateByKeyAuto propagate, reaching callers of
     * updateSessionValues and setSessionUnreadCount too.
     */
    public static void update(String arg0) {
        DbHelper.updateByKeyAuto(arg0, SessionListDef1.class);
    }

    /** The sessions of one kind, newest first. */
    public static List<SessionListDef1> getSessionListByType(SessionType type) {
        // Filters on type.ordinal(); since SessionType values equal their ordinals this matches
        // getValue(). A null type falls back to 0, the ordinal of SESSION_ACTION.
        return findAllByWhere("type = " + (type != null ? type.ordinal() : 0) + " ORDER BY time DESC");
    }

    /**
     * Puts count under the column key unreadCount, e.g. count 3 for a SESSION_PERSON session sends
     * unreadCount 3 with w_type 1 to updateSessionValues.
     */
    public static void setSessionUnreadCount(String sessionId, SessionType type, int count) {
        ContentValues values = new ContentValues();
        values.put("unreadCount", count);
        updateSessionValues(sessionId, type, values);
    }

    /** Writes values to the session's row. */
    public static void updateSessionValues(String sessionId, SessionType type, ContentValues values) {
        // Null or empty values make the call a no-op, so no update SQL is built with nothing to
        // set.
        if (null == values || values.size() == 0) {
            return;
        }
        // Works on a copy so the caller's ContentValues does not gain the w_ keys.
        ContentValues v = new ContentValues(values);
        // The w_-prefixed keys carry the session id and type ordinal alongside the columns to set,
        // and DefSql.getUpdateSQL turns the whole set into SQL text; a null type becomes 0.
        v.put("w_sessionId", sessionId);
        v.put("w_type", type != null ? type.ordinal() : 0);
        update(DefSql.getUpdateSQL("session_list_def1_list", v));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAvatarThumUrl() {
        return avatarThumUrl;
    }

    public void setAvatarThumUrl(String avatarThumUrl) {
        this.avatarThumUrl = avatarThumUrl;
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

    public String getExtraId() {
        return extraId;
    }

    public void setExtraId(String extraId) {
        this.extraId = extraId;
    }

    public int getIsBlackMsg() {
        return isBlackMsg;
    }

    public void setIsBlackMsg(int isBlackMsg) {
        this.isBlackMsg = isBlackMsg;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * Values 0 to 8 in declaration order, so getValue() equals ordinal(); getSessionListByType and
     * updateSessionValues use ordinal(), so reordering constants would change which stored type
     * value each one matches.
     */
    public enum SessionType {
        SESSION_ACTION(0),
        SESSION_PERSON(1),
        SESSION_ORG(2),
        SESSION_GROUP(3),
        SESSION_ORG_NEWS(4),
        SESSION_ORG_NOTICE_BOARD(5),
        SESSION_NOTIFY(6),
        SESSION_DISCUSS_GROUP(7),
        SESSION_NONE(8);

        private int value;

        SessionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The constant with this value; SESSION_ACTION when none has it. */
        public static SessionType getType(int value) {
            // Linear scan over all constants, e.g. getType(3) returns SESSION_GROUP, while
            // SESSION_NONE is returned only for 8 itself.
            for (SessionType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return SESSION_ACTION;
        }

    }

}
