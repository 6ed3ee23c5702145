/*
 * Stores notification messages in a local table and moves them between ContentValues, this object
 * and table rows. newInstance copies a sender's ContentValues into the fields, appendNotifyItem
 * inserts or replaces by msgId, and the update methods change read or verify state in place
 * through SQL handed to update. updateNotifyItemVerify builds the column values and passes them to
 * updateNotifyValues, which adds the msgId under the key w_msgId before DefSql.getUpdateSQL builds
 * the statement. The values field keeps the source ContentValues with the object, and the nested
 * enums pair names with integer values, such as NOTIFY_ORG_RELATIONSHIP with 5.
 */
package com.youth.weibang.def;

import android.content.ContentValues;
import android.text.TextUtils;
import com.youth.weibang.event.DbHelper;
import com.youth.weibang.util.ContentValuesUtils;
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

@Table(name = "notification_msg_list")
public class NotificationMsgListDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String actionJson = "";
    private String calledId = "";
    private String callingId = "";
    private String describe = "";
    private int funcType = 0;
    private String msgId = "";
    private long nofityTime = 0;
    private String notifyId = "";
    private String notifyTitle = "";
    private int notifyType = 0;
    /**
     * setAllNotifyListToReaded sets this for every row at once by writing 1 into the column.
     */
    private boolean readed = false;
    /**
     * updateNotifyItemVerify writes this as 1 or 0, and both updateVerify and
     * updateOrgRelationShipNotifyItem clear it.
     */
    private boolean validation = false;
    private String verifyDesc = "";
    /**
     * Holds the ContentValues the object was built from; newInstance keeps this reference even
     * when it is null.
     */
    private ContentValues values;

    public NotificationMsgListDef() {
    }

    public static List<NotificationMsgListDef> getDbNotificationMsgList() {
        // Reads through findAllByWhere, so the result is never null and is empty when the query
        // fails.
        return findAllByWhere("");
    }

    /** A notification from the values its sender puts (notifyId, msgId, notifyTitle, nofityTime, ...). */
    public static NotificationMsgListDef newInstance(ContentValues values) {
        NotificationMsgListDef def = new NotificationMsgListDef();
        def.setValues(values);
        // A null input still yields an object with every field at its default, and getValues then
        // returns null.
        if (values == null) {
            return def;
        }
        def.setNotifyId(ContentValuesUtils.getString(values, "notifyId"));
        def.setMsgId(ContentValuesUtils.getString(values, "msgId"));
        def.setNotifyTitle(ContentValuesUtils.getString(values, "notifyTitle"));
        // getAsLong is called twice: a missing or unconvertible key gives null, which is mapped to
        // 0 so that no null is unboxed into the long setter.
        def.setNofityTime(values.getAsLong("nofityTime") == null ? 0 : values.getAsLong("nofityTime"));
        def.setValidation(ContentValuesUtils.getBoolean(values, "validation"));
        def.setNotifyType(ContentValuesUtils.getIntegerOrZero(values, "notifyType"));
        def.setFuncType(ContentValuesUtils.getIntegerOrZero(values, "funcType"));
        def.setDescribe(ContentValuesUtils.getString(values, "describe"));
        def.setVerifyDesc(ContentValuesUtils.getString(values, "verifyDesc"));
        def.setCallingId(ContentValuesUtils.getString(values, "callingId"));
        def.setCalledId(ContentValuesUtils.getString(values, "calledId"));
        def.setActionJson(ContentValuesUtils.getString(values, "actionJson"));
        return def;
    }

    public static void deleteByWhere(String where) {
        try {
            // Exceptions are printed and swallowed, so a failed delete looks the same as one that
            // matched nothing.
            DbHelper.deleteByWhere(NotificationMsgListDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<NotificationMsgListDef> findAllByWhere(String where) {
        List<NotificationMsgListDef> list = null;
        try {
            list = DbHelper.findByWhere(NotificationMsgListDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A thrown query and a null result both become a new empty list.
        return list != null ? list : new ArrayList<NotificationMsgListDef>();
    }

    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, NotificationMsgListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            // Returns null when the query throws.
            return null;
        }
    }

    public static void saveSafelyByWhere(NotificationMsgListDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, NotificationMsgListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update(String sql) {
        // Has no try/catch, so DbHelper exceptions reach the caller.
        DbHelper.updateByKeyAuto(sql, NotificationMsgListDef.class);
    }

    /** Adds the notification, replacing an earlier one with the same msgId. */
    public static void appendNotifyItem(NotificationMsgListDef def) {
        if (null == def) {
            return;
        }
        // Without a msgId there is no key to match, so the object goes straight to
        // DbHelper.saveObject with no condition and outside any try/catch. With a msgId,
        // replaceByWhere targets rows whose msgId equals it.
        if (TextUtils.isEmpty(def.getMsgId())) {
            DbHelper.saveObject(def);
        } else {
            saveSafelyByWhere(def, "msgId = " + DefSql.quote(def.getMsgId()));
        }
    }

    public static void clearNotificationMsgList() {
        // Empties the whole table through DbHelper.clearTable, read and unread rows alike.
        DbHelper.clearTable(NotificationMsgListDef.class);
    }

    public static void deleteDef(String msgId) {
        deleteByWhere("msgId = " + DefSql.quote(msgId));
    }

    public static void setAllNotifyListToReaded() {
        // No WHERE clause, so every stored row's readed column becomes 1 in one statement.
        update("UPDATE notification_msg_list SET readed = 1");
    }

    /** Stores the notification's verify state and text. */
    public static void updateNotifyItemVerify(NotificationMsgListDef def) {
        if (null == def) {
            return;
        }
        ContentValues values = new ContentValues();
        // The boolean is stored as 1 or 0, the same encoding that updateVerify and
        // setAllNotifyListToReaded write in their SQL.
        values.put("validation", def.isValidation() ? 1 : 0);
        values.put("verifyDesc", def.getVerifyDesc());
        updateNotifyValues(def, values);
    }

    /** Writes values to the stored notification with the def's msgId. */
    public static void updateNotifyValues(NotificationMsgListDef def, ContentValues values) {
        // A null def, null values or an empty set of values each make this a no-op, so no
        // statement is built with nothing to set.
        if (null == def || null == values || values.size() == 0) {
            return;
        }
        // Works on a copy so the caller's ContentValues does not gain the w_msgId key; for
        // example, {validation=1, verifyDesc=ok} becomes {validation=1, verifyDesc=ok, w_msgId=the
        // def's msgId} before it reaches getUpdateSQL.
        ContentValues v = new ContentValues(values);
        v.put("w_msgId", def.getMsgId());
        update(DefSql.getUpdateSQL("notification_msg_list", v));
    }

    /** Marks the answered org relationship notification handled (no more 验证) and stores it. */
    public static void updateOrgRelationShipNotifyItem(NotificationMsgListDef def) {
        // def must not be null, because it is dereferenced before appendNotifyItem's null check.
        // The object is changed in memory first, then saved or replaced by msgId with all its
        // fields.
        def.setValidation(false);
        appendNotifyItem(def);
    }

    /** Marks the notification as handled (verified). */
    public static void updateVerify(String msgId) {
        // Changes only the validation column of rows with this msgId, so verifyDesc keeps its
        // stored text, unlike updateNotifyItemVerify, which rewrites both.
        update("UPDATE notification_msg_list SET validation = 0 WHERE msgId = " + DefSql.quote(msgId));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getActionJson() {
        return actionJson;
    }

    public void setActionJson(String actionJson) {
        this.actionJson = actionJson;
    }

    public String getCalledId() {
        return calledId;
    }

    public void setCalledId(String calledId) {
        this.calledId = calledId;
    }

    public String getCallingId() {
        return callingId;
    }

    public void setCallingId(String callingId) {
        this.callingId = callingId;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getFuncType() {
        return funcType;
    }

    public void setFuncType(int funcType) {
        this.funcType = funcType;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public long getNofityTime() {
        return nofityTime;
    }

    public void setNofityTime(long nofityTime) {
        this.nofityTime = nofityTime;
    }

    public String getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(String notifyId) {
        this.notifyId = notifyId;
    }

    public String getNotifyTitle() {
        return notifyTitle;
    }

    public void setNotifyTitle(String notifyTitle) {
        this.notifyTitle = notifyTitle;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

    public boolean isReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    public boolean isValidation() {
        return validation;
    }

    public void setValidation(boolean validation) {
        this.validation = validation;
    }

    public String getVerifyDesc() {
        return verifyDesc;
    }

    public void setVerifyDesc(String verifyDesc) {
        this.verifyDesc = verifyDesc;
    }

    public ContentValues getValues() {
        return values;
    }

    public void setValues(ContentValues values) {
        this.values = values;
    }

    /**
     * Pairs each function kind with its int value, 0 or 1.
     */
    public enum NotifyFuncType {
        INVITE_NOTIFY(0),
        APPLY_NOTIFY(1);

        private int value;

        NotifyFuncType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

    /**
     * Values run from 0 to 8 in declaration order, but getType matches on value, not on ordinal.
     */
    public enum NotifyType {
        NOTIFY_FRIEND(0),
        NOTIFY_ACTION(1),
        NOTIFY_THIRD_SYSTEM(2),
        NOTIFY_SYSTEM_TEXT_MSG(3),
        NOTIFY_GROUP(4),
        NOTIFY_ORG_RELATIONSHIP(5),
        NOTIFY_MAP_ATTENTION(6),
        NOTIFY_SIGNUP(7),
        NOTIFY_ORG(8);

        private int value;

        NotifyType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The constant with this value; NOTIFY_FRIEND when none has it. */
        public static NotifyType getType(int value) {
            // Linear scan over values(), at most nine comparisons; for example, 5 returns
            // NOTIFY_ORG_RELATIONSHIP, while 42 falls through to the default and so cannot be told
            // apart from a real 0.
            for (NotifyType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return NOTIFY_FRIEND;
        }

    }

}
