/*
 * Reads and writes an organisation's chat history rows in the org_chat_history_list table, and
 * builds those rows from server JSON. Lookups, deletes and updates are keyed by orgId (the session
 * id) plus msgId or msgGuid, and sometimes msgType. String values are quoted by doubling single
 * quotes and spliced into WHERE or UPDATE text. The queries funnel into small wrappers over
 * DbHelper; the find, delete and save wrappers print and drop any exception, so callers see an
 * empty list or nothing instead of an error. parseObject also passes each raw message to
 * PosMsgDef.saveOfMsg as a side effect.
 */
package com.youth.weibang.def;

import android.text.TextUtils;
import com.youth.weibang.chat.msg.BaseChatMessage;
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
 * The table name is also written literally in the UPDATE strings of update(msgId, msgType,
 * isRevoked, revokeText) and resetMsgSendSucceed, so a rename must change those strings too.
 */
@Table(name = "org_chat_history_list")
public class OrgChatHistoryListDef implements Serializable, BaseChatMessage {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String actionId = "";
    private String cardMsgJson = "";
    private String fromUId = "";
    private String httpFileUrl = "";
    private String iMContent = "";
    private String msgGuid = "";
    private String msgId = "";
    /**
     * Parsed from msg_send_succeed with any nonzero value meaning true; resetMsgSendSucceed sets
     * it to 1 for a whole session.
     */
    private boolean msgSendSucceed = false;
    private long msgTime = 0;
    private int msgType = 0;
    private String orgId = "";
    private String pMOriginalUrl = "";
    private String pMThumbnailUrl = "";
    /**
     * Stored as 1 or 0 together with revokeText by update(msgId, msgType, isRevoked, revokeText).
     */
    private boolean revoke = false;
    private String revokeText = "";
    private String sessionDesc = "";
    private String title = "";
    private String uid = "";
    private String vMLocalUrl = "";
    private boolean vmReaded = false;
    private int voiceLength = 0;

    public OrgChatHistoryListDef() {
    }

    /**
     * Each value goes through String.valueOf and has every ' doubled, so a guid a'b becomes 'a''b'
     * and stays one SQL literal. A null argument becomes the text null and matches only a stored
     * "null".
     */
    public static void deleteByGuid(String sessionId, String msgGuid) {
        deleteByWhere("orgId = '" + String.valueOf(sessionId).replace("'", "''") + "'" + " AND " + "msgGuid = '" + String.valueOf(msgGuid).replace("'", "''") + "'");
    }

    /**
     * msgType is quoted here like the strings, giving msgType = '3' for type 3, while the
     * getDbOrgChatHistoryListDef lookups splice it unquoted.
     */
    public static void deleteByGuid(String sessionId, String msgGuid, int msgType) {
        deleteByWhere("orgId = '" + String.valueOf(sessionId).replace("'", "''") + "'" + " AND " + "msgGuid = '" + String.valueOf(msgGuid).replace("'", "''") + "'" + " AND " + "msgType = '" + String.valueOf(msgType).replace("'", "''") + "'");
    }

    /**
     * Same quoting as deleteByGuid, matched on msgId instead of msgGuid within the session.
     */
    public static void deleteByMsgId(String targetId, String msgId) {
        deleteByWhere("orgId = '" + String.valueOf(targetId).replace("'", "''") + "'" + " AND " + "msgId = '" + String.valueOf(msgId).replace("'", "''") + "'");
    }

    public static void deleteByMsgId(String id, String msgId, int msgType) {
        deleteByWhere("orgId = '" + String.valueOf(id).replace("'", "''") + "'" + " AND " + "msgId = '" + String.valueOf(msgId).replace("'", "''") + "'" + " AND " + "msgType = '" + String.valueOf(msgType).replace("'", "''") + "'");
    }

    /**
     * Removes every stored message of one session.
     */
    public static void deleteByOrgId(String id) {
        deleteByWhere("orgId = '" + String.valueOf(id).replace("'", "''") + "'");
    }

    public static List<OrgChatHistoryListDef> findAllByWhere(String optId, long l) {
        return new ArrayList<>();
    }

    /**
     * An empty or null orgId returns null without querying. Otherwise this reads page 0 with size
     * 1, which is the row with the greatest msgTime.
     */
    public static OrgChatHistoryListDef getDbLastOrgChatHistoryListDef(String orgId) {
        if (TextUtils.isEmpty(orgId)) {
            return null;
        }
        List<OrgChatHistoryListDef> list = getHistoryDefsByPage(orgId, 0, 1);
        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * The newest size rows of the session, the same as page offset 0.
     */
    public static List<OrgChatHistoryListDef> getFirstHistoryDefs(String chatId, int size) {
        return getHistoryDefsByPage(chatId, 0, size);
    }

    /**
     * Runs a full SQL statement through DbHelper.updateByKeyAuto. Unlike the other wrappers it
     * catches nothing, so errors reach the caller.
     */
    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, OrgChatHistoryListDef.class);
    }

    /**
     * A failing delete is printed and ignored, so callers cannot tell it apart from success.
     */
    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(OrgChatHistoryListDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The where text may carry ORDER BY and LIMIT clauses after the condition, as the lookups in
     * this class append. A query error or a null result yields an empty list, so callers can test
     * size() without a null check.
     */
    public static List<OrgChatHistoryListDef> findAllByWhere(String where) {
        List<OrgChatHistoryListDef> list = null;
        try {
            list = DbHelper.findByWhere(OrgChatHistoryListDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<OrgChatHistoryListDef>();
    }

    /**
     * Returns null when the query throws.
     */
    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, OrgChatHistoryListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The row and the where text are handed to DbHelper.replaceByWhere; exceptions are printed and
     * dropped.
     */
    public static void saveSafelyByWhere(OrgChatHistoryListDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, OrgChatHistoryListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The record with this msgId and message type, or null. */
    public static OrgChatHistoryListDef getDbOrgChatHistoryListDef(String msgId, int msgType) {
        // LIMIT 1 keeps only the first match, and msgType is spliced as a bare int; no orgId
        // condition is applied.
        List<OrgChatHistoryListDef> list = findAllByWhere("msgId = '" + String.valueOf(msgId).replace("'", "''") + "'" + " AND msgType = " + msgType + " LIMIT 1");
        return list.size() > 0 ? list.get(0) : null;
    }

    /** As getDbOrgChatHistoryListDef(msgId, msgType), within one session. */
    public static OrgChatHistoryListDef getDbOrgChatHistoryListDef(String sessionId, String msgId, int msgType) {
        List<OrgChatHistoryListDef> list = findAllByWhere("orgId = '" + String.valueOf(sessionId).replace("'", "''") + "'" + " AND " + "msgId = '" + String.valueOf(msgId).replace("'", "''") + "'" + " AND msgType = " + msgType + " LIMIT 1");
        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * Boolean fields come from ints with any nonzero value meaning true, so msg_send_succeed 2
     * gives true and a missing key gives false. id is not read and stays 0. The raw object is
     * passed to PosMsgDef.saveOfMsg before returning, so parsing has that effect even if the
     * result is discarded.
     */
    public static OrgChatHistoryListDef parseObject(JSONObject data) {
        if (null == data) {
            return null;
        }
        OrgChatHistoryListDef def = new OrgChatHistoryListDef();
        def.setActionId(JsonUtils.optStringEmpty(data, "action_id"));
        def.setCardMsgJson(JsonUtils.optStringEmpty(data, "card_msg_json"));
        def.setFromUId(JsonUtils.optStringEmpty(data, "from_uid"));
        def.setHttpFileUrl(JsonUtils.optStringEmpty(data, "http_file_url"));
        def.setIMContent(JsonUtils.optStringEmpty(data, "i_mcontent"));
        def.setMsgGuid(JsonUtils.optStringEmpty(data, "msg_guid"));
        def.setMsgId(JsonUtils.optStringEmpty(data, "msg_id"));
        def.setMsgSendSucceed(JsonUtils.optIntZero(data, "msg_send_succeed") != 0);
        def.setMsgTime(JsonUtils.optLongZero(data, "msg_time"));
        def.setMsgType(JsonUtils.optIntZero(data, "msg_type"));
        def.setOrgId(JsonUtils.optStringEmpty(data, "org_id"));
        def.setPMOriginalUrl(JsonUtils.optStringEmpty(data, "p_moriginal_url"));
        def.setPMThumbnailUrl(JsonUtils.optStringEmpty(data, "p_mthumbnail_url"));
        def.setRevoke(JsonUtils.optIntZero(data, "revoke") != 0);
        def.setRevokeText(JsonUtils.optStringEmpty(data, "revoke_text"));
        def.setSessionDesc(JsonUtils.optStringEmpty(data, "session_desc"));
        def.setTitle(JsonUtils.optStringEmpty(data, "title"));
        def.setUid(JsonUtils.optStringEmpty(data, "uid"));
        def.setVMLocalUrl(JsonUtils.optStringEmpty(data, "v_mlocal_url"));
        def.setVmReaded(JsonUtils.optIntZero(data, "vm_readed") != 0);
        def.setVoiceLength(JsonUtils.optIntZero(data, "voice_length"));
        PosMsgDef.saveOfMsg(data);
        return def;
    }

    public static List<OrgChatHistoryListDef> parseArray(JSONArray array) {
        List<OrgChatHistoryListDef> list = new ArrayList<>();
        // The null check sits in the loop condition, so a null array gives an empty list.
        // Non-object entries parse to null and are skipped, and each entry that parses also runs
        // the PosMsgDef.saveOfMsg call.
        for (int i = 0; array != null && i < array.length(); i++) {
            OrgChatHistoryListDef def = parseObject(array.optJSONObject(i));
            if (def != null) {
                list.add(def);
            }
        }
        return list;
    }

    /** Stores the record in place of the one of the session with the same guid. */
    public static void saveByGuid(OrgChatHistoryListDef def, String msgGuid) {
        // The session comes from def.getOrgId(), not from a parameter, so the record must have its
        // orgId set before the call. The guid argument is used as given and need not equal def's
        // own msgGuid.
        saveSafelyByWhere(def, "orgId = '" + String.valueOf(def.getOrgId()).replace("'", "''") + "'" + " AND msgGuid = '" + String.valueOf(msgGuid).replace("'", "''") + "'");
    }

    /** One page of the session's records, newest first. */
    public static List<OrgChatHistoryListDef> getHistoryDefsByPage(String sessionId, int offset, int size) {
        // offset counts rows from the newest: offset 20 with size 20 gives the 21st to 40th most
        // recent messages. Both numbers are spliced in as ints.
        return findAllByWhere("orgId = '" + String.valueOf(sessionId).replace("'", "''") + "'" + " ORDER BY msgTime DESC LIMIT " + size + " OFFSET " + offset);
    }

    /** Marks a recalled (or restored) message; a recalled one shows revokeText instead. */
    public static void update(String msgId, int msgType, boolean isRevoked, String revokeText) {
        // Matches by msgId and msgType in every session, with no orgId condition; revokeText is
        // quoted like the ids.
        update("UPDATE org_chat_history_list SET revoke = " + (isRevoked ? 1 : 0) + ", revokeText = '" + String.valueOf(revokeText).replace("'", "''")
                + "' WHERE " + "msgId = '" + String.valueOf(msgId).replace("'", "''") + "'" + " AND msgType = " + msgType);
    }

    /** Clears the sending state of the session's records, so none stays marked as failed. */
    public static void resetMsgSendSucceed(String sessionId) {
        // Sets every row of the session to 1, whatever its current value.
        update("UPDATE org_chat_history_list SET msgSendSucceed = 1 WHERE " + "orgId = '" + String.valueOf(sessionId).replace("'", "''") + "'");
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getCardMsgJson() {
        return cardMsgJson;
    }

    public void setCardMsgJson(String cardMsgJson) {
        this.cardMsgJson = cardMsgJson;
    }

    public String getFromUId() {
        return fromUId;
    }

    public void setFromUId(String fromUId) {
        this.fromUId = fromUId;
    }

    public String getHttpFileUrl() {
        return httpFileUrl;
    }

    public void setHttpFileUrl(String httpFileUrl) {
        this.httpFileUrl = httpFileUrl;
    }

    public String getIMContent() {
        return iMContent;
    }

    public void setIMContent(String iMContent) {
        this.iMContent = iMContent;
    }

    public String getMsgGuid() {
        return msgGuid;
    }

    public void setMsgGuid(String msgGuid) {
        this.msgGuid = msgGuid;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public boolean isMsgSendSucceed() {
        return msgSendSucceed;
    }

    public void setMsgSendSucceed(boolean msgSendSucceed) {
        this.msgSendSucceed = msgSendSucceed;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getPMOriginalUrl() {
        return pMOriginalUrl;
    }

    public void setPMOriginalUrl(String pMOriginalUrl) {
        this.pMOriginalUrl = pMOriginalUrl;
    }

    public String getPMThumbnailUrl() {
        return pMThumbnailUrl;
    }

    public void setPMThumbnailUrl(String pMThumbnailUrl) {
        this.pMThumbnailUrl = pMThumbnailUrl;
    }

    public boolean isRevoke() {
        return revoke;
    }

    public void setRevoke(boolean revoke) {
        this.revoke = revoke;
    }

    public String getRevokeText() {
        return revokeText;
    }

    public void setRevokeText(String revokeText) {
        this.revokeText = revokeText;
    }

    public String getSessionDesc() {
        return sessionDesc;
    }

    public void setSessionDesc(String sessionDesc) {
        this.sessionDesc = sessionDesc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getVMLocalUrl() {
        return vMLocalUrl;
    }

    public void setVMLocalUrl(String vMLocalUrl) {
        this.vMLocalUrl = vMLocalUrl;
    }

    public int getVoiceLength() {
        return voiceLength;
    }

    public void setVoiceLength(int voiceLength) {
        this.voiceLength = voiceLength;
    }

    public boolean isVmReaded() {
        return vmReaded;
    }

    public void setVmReaded(boolean vmReaded) {
        this.vmReaded = vmReaded;
    }

}
