/*
 * Persists the paging state of a chat's message history in the msg_page_info_list table. Each row
 * is keyed by chat id and page type and carries begin and end times and a message count. The
 * server parser builds rows, the where-keyed save replaces any existing row for the same key, and
 * getDbMsgPageInfoDef reads it back. The DbHelper wrappers catch and print exceptions, except
 * update.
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

/**
 * Maps this class onto msg_page_info_list through the afinal SQLite mapper.
 */
@Table(name = "msg_page_info_list")
public class MsgPageInfoDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private long beginTime = 0;
    private String chatId = "";
    private long endTime = 0;
    private int msgCount = 0;
    private int pageType = 0;
    private String actionId = "";
    private int ordinal = 0;

    public MsgPageInfoDef() {
    }

    /**
     * Sets only the action fields, count and times. chatId stays "" and pageType stays 0, so the
     * single-argument saveSafelyByWhere would key such a row on those defaults.
     */
    public static MsgPageInfoDef newInstance(String actionId, int ordinal, int msgCount, long beginTime, long endTime) {
        MsgPageInfoDef def = new MsgPageInfoDef();
        def.setActionId(actionId);
        def.setOrdinal(ordinal);
        def.setMsgCount(msgCount);
        def.setBeginTime(beginTime);
        def.setEndTime(endTime);
        return def;
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(MsgPageInfoDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The result is never null: an exception or a null from DbHelper becomes an empty list.
     */
    public static List<MsgPageInfoDef> findAllByWhere(String where) {
        List<MsgPageInfoDef> list = null;
        try {
            list = DbHelper.findByWhere(MsgPageInfoDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<MsgPageInfoDef>();
    }

    /**
     * Returns null on failure, so callers must check before reading columns.
     */
    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, MsgPageInfoDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveSafelyByWhere(MsgPageInfoDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, MsgPageInfoDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This call has no try/catch, so DbHelper exceptions reach the caller.
     */
    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, MsgPageInfoDef.class);
    }

    public static MsgPageInfoDef getDbMsgPageInfoDef(String chatId, int pageType) {
        // "LIMIT 1" is appended to the where text itself, which relies on DbHelper pasting the
        // clause verbatim after WHERE. The chat id passes through DefSql.quote, while the int
        // pageType is concatenated directly.
        List<MsgPageInfoDef> list = findAllByWhere("chatId = " + DefSql.quote(chatId) + " AND pageType = " + pageType + " LIMIT 1");
        // An empty list, whether from no match or a swallowed error, yields null rather than an
        // empty instance.
        return list.size() > 0 ? list.get(0) : null;
    }

    /** The paging state of a chat's history from the server ({"begin_time", "end_time", "msg_count"}). */
    public static MsgPageInfoDef parseObject(String chatId, int pageType, JSONObject obj) {
        // The key fields are set before the null check, so a null obj still gives a row for this
        // chat and page type with zero times and count.
        MsgPageInfoDef def = new MsgPageInfoDef();
        def.setChatId(chatId);
        def.setPageType(pageType);
        if (null != obj) {
            def.setBeginTime(JsonUtils.optLongZero(obj, "begin_time"));
            def.setEndTime(JsonUtils.optLongZero(obj, "end_time"));
            def.setMsgCount(JsonUtils.optIntZero(obj, "msg_count"));
        }
        return def;
    }

    /** Keeps one row per chat and page type. */
    public static void saveSafelyByWhere(MsgPageInfoDef def) {
        if (null == def) {
            return;
        }
        // For example, chatId c1 with pageType 2 builds the where clause chatId =
        // DefSql.quote("c1") AND pageType = 2, and replaceByWhere then overwrites the matching
        // row.
        saveSafelyByWhere(def, "chatId = " + DefSql.quote(def.getChatId()) + " AND pageType = " + def.getPageType());
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    /**
     * These ints are what pageType stores. ACTION is 0, the same as the default pageType of a
     * fresh instance.
     */
    public enum PageType {
        ACTION(0),
        O2O(1),
        GROUP(2),
        ORG(3);

        private int value;

        PageType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

}
