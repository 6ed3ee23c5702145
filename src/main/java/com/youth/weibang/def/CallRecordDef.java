/*
 * Stores the call history in table call_record_list through DbHelper. Its static helpers find,
 * replace, delete and update rows with SQL condition text passed in by the caller.
 * appendPhoneCallRecordItem adds an unread phone call, setDbAllCallRecordToReaded marks every row
 * read, and getDbCallRecordDefs reads rows newest first. The nested enums are stored as plain
 * ints: callType comes from an ordinal, and the other codes are raw ints matching the enum values.
 */
package com.youth.weibang.def;

import android.text.TextUtils;
import com.youth.weibang.def.PersonChatHistoryListDef.EnterType;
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

@Table(name = "call_record_list")
public class CallRecordDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private int callDuration = 0;
    private int callInOrOut = 0;
    /**
     * Call start time; getDbCallRecordDefs sorts on this column.
     */
    private long callInTime = 0;
    private int callResultType = 0;
    private int callType = 0;
    private String enterId = "";
    private String enterName = "";
    private int enterType = 0;
    /**
     * Stored as a column that setDbAllCallRecordToReaded sets to 1 for every row.
     */
    private boolean readed = false;
    private String uid = "";

    public CallRecordDef() {
    }

    /**
     * The where text goes into the SQL unchanged, so callers must escape quotes. Failures are
     * printed and swallowed, so the caller cannot tell whether anything was deleted.
     */
    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(CallRecordDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Never returns null: a failed query and a query with no matches both give an empty list.
     */
    public static List<CallRecordDef> findAllByWhere(String where) {
        List<CallRecordDef> list = null;
        try {
            list = DbHelper.findByWhere(CallRecordDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<CallRecordDef>();
    }

    /**
     * Returns null when the query throws.
     */
    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, CallRecordDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Exceptions are printed and swallowed here, as in the other helpers.
     */
    public static void saveSafelyByWhere(CallRecordDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, CallRecordDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other helpers, this has no try, so exceptions from DbHelper reach the caller.
     */
    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, CallRecordDef.class);
    }

    /** Adds a phone call with the user to the call records, unread. */
    public static void appendPhoneCallRecordItem(String uid, int callInOrOut, long callInTime, String enterId, String enterName, PersonChatHistoryListDef.EnterType enterType) {
        CallRecordDef def = new CallRecordDef();
        def.setUid(uid);
        def.setCallInOrOut(callInOrOut);
        def.setCallInTime(callInTime);
        // The ordinal is stored, not getValue(). These agree only while CALL_PHONE stays first, so
        // reordering the constants would change the stored numbers.
        def.setCallType(CallType.CALL_PHONE.ordinal());
        def.setEnterId(enterId);
        def.setEnterName(enterName);
        // A null enterType is stored as 0.
        def.setEnterType(enterType != null ? enterType.ordinal() : 0);
        def.setReaded(false);
        // The save is not wrapped in a try, so a DbHelper failure reaches the caller.
        DbHelper.saveObject(def);
    }

    public static void clearDbAllCallRecords() {
        DbHelper.clearTable(CallRecordDef.class);
    }

    public static void setDbAllCallRecordToReaded() {
        // The table name is written out here and must match the @Table name on the class.
        update("UPDATE call_record_list SET readed = 1");
    }

    /** All call records, newest first. */
    public static List<CallRecordDef> getDbCallRecordDefs() {
        // "1 = 1" matches every row and gives ORDER BY a condition to follow.
        return findAllByWhere("1 = 1 ORDER BY callInTime DESC");
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCallDuration() {
        return callDuration;
    }

    public void setCallDuration(int callDuration) {
        this.callDuration = callDuration;
    }

    public int getCallInOrOut() {
        return callInOrOut;
    }

    public void setCallInOrOut(int callInOrOut) {
        this.callInOrOut = callInOrOut;
    }

    public long getCallInTime() {
        return callInTime;
    }

    public void setCallInTime(long callInTime) {
        this.callInTime = callInTime;
    }

    public int getCallResultType() {
        return callResultType;
    }

    public void setCallResultType(int callResultType) {
        this.callResultType = callResultType;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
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

    public boolean isReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Each value equals the constant's ordinal, so code that stores either form reads back the
     * same constant.
     */
    public enum CallInOrOut {
        CALL_IN(0),
        CALL_OUT(1);

        private int value;

        CallInOrOut(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

    public enum CallResultType {
        CALL_FAILED(0),
        CALL_SUCCEED(1);

        private int value;

        CallResultType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The constant with this value; CALL_FAILED when none has it. */
        public static CallResultType getType(int value) {
            // Linear search over the constants; for example, getType(1) gives CALL_SUCCEED.
            for (CallResultType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return CALL_FAILED;
        }

    }

    public enum CallType {
        CALL_PHONE(0),
        CALL_WB(1);

        private int value;

        CallType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

}
