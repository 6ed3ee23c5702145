/*
 * Stores the chat messages of each session, keyed by actionId, in the local
 * action_chat_history_list table, and converts them from server JSON. An outgoing message is built
 * by one of the new...Def factories through newSendingDef and saved while its only key is a guid.
 * It is later marked sent or replaced through the guid-keyed update and saveByGuid. Incoming
 * messages are parsed by parseObject or parseArray and saved by msgId. Reads go through
 * findAllByWhere, which returns an empty list rather than null.
 */
package com.youth.weibang.def;

import android.content.ContentValues;
import android.text.TextUtils;
import com.youth.weibang.api2.PomeloMessageHub.MessageType;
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

@Table(name = "action_chat_history_list")
public class ActionChatHistoryListDef implements Serializable, BaseChatMessage {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String actionId = "";
    private String cardMsgJson = "";
    private String coverUrl = "";
    private String desc = "";
    private String descColor = "";
    private String fromUId = "";
    private String groupId = "";
    private String msgGuid = "";
    private String msgId = "";
    /**
     * Both flags start false; newSendingDef sets msgReaded to true and msgSendSucceed to false on
     * messages built for sending.
     */
    private boolean msgReaded = false;
    private boolean msgSendSucceed = false;
    /**
     * msgTime orders the history: the paged queries sort on it, newest first.
     */
    private long msgTime = 0;
    private int msgType = 0;
    private String orgId = "";
    private String originalUrl = "";
    private String pMLocalPath = "";
    private String pMOriginalUrl = "";
    private String pMThumbnailUrl = "";
    private String path = "";
    /**
     * When revoke is set through update(msgId, msgType, isRevoked, revokeText), revokeText is
     * written in the same statement.
     */
    private boolean revoke = false;
    private String revokeText = "";
    private String sessionDesc = "";
    /**
     * shareMsg stays an int, unlike the other flags, so the raw value of share_msg is kept.
     */
    private int shareMsg = 0;
    private String text = "";
    private String timeLong = "";
    private String uid = "";
    private String vMLocalPath = "";
    private String vMLocalUrl = "";
    private String videoUrl = "";
    private boolean vmReaded = false;
    private long voiceLength = 0;
    private String voicePath = "";

    public ActionChatHistoryListDef() {
    }

    public static void deleteByActionId(String actionId) {
        // String.valueOf turns a null id into the text null. Each single quote is doubled, so a'b
        // is written as 'a''b' and the value stays one SQL string literal.
        deleteByWhere("actionId = '" + String.valueOf(actionId).replace("'", "''") + "'");
    }

    public static void deleteByGuid(String actionId, String msgGuid, int msgType) {
        // Matches session, guid and type together. Here msgType is written as a quoted literal,
        // while the lookups further down write it bare.
        deleteByWhere("actionId = '" + String.valueOf(actionId).replace("'", "''") + "'" + " AND " + "msgGuid = '" + String.valueOf(msgGuid).replace("'", "''") + "'" + " AND " + "msgType = '" + String.valueOf(msgType).replace("'", "''") + "'");
    }

    public static void deleteByMsgId(String id, String msgId, int msgType) {
        // Same as deleteByGuid but matches the server-given msgId; the first argument is the
        // session id.
        deleteByWhere("actionId = '" + String.valueOf(id).replace("'", "''") + "'" + " AND " + "msgId = '" + String.valueOf(msgId).replace("'", "''") + "'" + " AND " + "msgType = '" + String.valueOf(msgType).replace("'", "''") + "'");
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(ActionChatHistoryListDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Never returns null: a query that throws or yields null gives a new empty list. This is why
     * the lookups below can call size() on the result directly.
     */
    public static List<ActionChatHistoryListDef> findAllByWhere(String where) {
        List<ActionChatHistoryListDef> list = null;
        try {
            list = DbHelper.findByWhere(ActionChatHistoryListDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<ActionChatHistoryListDef>();
    }

    public static ActionChatHistoryListDef getDbLastActionChatDef(String actionId) {
        // An empty or null id returns null without querying.
        if (TextUtils.isEmpty(actionId)) {
            return null;
        }
        // Page 0 of size 1 under msgTime DESC is the newest message of the session.
        List<ActionChatHistoryListDef> list = getHistoryDefsByPage(actionId, 0, 1);
        return list.size() > 0 ? list.get(0) : null;
    }

    public static List<ActionChatHistoryListDef> getFirstHistoryDefs(String actionId, int size) {
        // The newest size records of the session; for example, size 20 gives the latest 20.
        return getHistoryDefsByPage(actionId, 0, size);
    }

    public static String getUpdateSQL(ContentValues v) {
        return DefSql.getUpdateSQL("action_chat_history_list", v);
    }

    public static String getWhereSQL(ContentValues c) {
        return DefSql.getWhereSQL(c);
    }

    /**
     * A null array gives an empty list. Elements that are not JSON objects come back null from
     * optJSONObject and are skipped, so the list can be shorter than the array.
     */
    public static List<ActionChatHistoryListDef> parseArray(JSONArray msgArray) {
        List<ActionChatHistoryListDef> list = new ArrayList<>();
        if (null == msgArray) {
            return list;
        }
        for (int i = 0; i < msgArray.length(); i++) {
            ActionChatHistoryListDef def = parseObject(msgArray.optJSONObject(i));
            if (null != def) {
                list.add(def);
            }
        }
        return list;
    }

    /**
     * Returns null for null input; otherwise reads each field from its snake_case key through
     * JsonUtils.
     */
    public static ActionChatHistoryListDef parseObject(JSONObject dataJson) {
        if (null == dataJson) {
            return null;
        }
        ActionChatHistoryListDef def = new ActionChatHistoryListDef();
        def.setActionId(JsonUtils.optStringEmpty(dataJson, "action_id"));
        def.setCardMsgJson(JsonUtils.optStringEmpty(dataJson, "card_msg_json"));
        def.setCoverUrl(JsonUtils.optStringEmpty(dataJson, "cover_url"));
        def.setDesc(JsonUtils.optStringEmpty(dataJson, "desc"));
        def.setDescColor(JsonUtils.optStringEmpty(dataJson, "desc_color"));
        def.setFromUId(JsonUtils.optStringEmpty(dataJson, "from_uid"));
        def.setGroupId(JsonUtils.optStringEmpty(dataJson, "group_id"));
        def.setMsgGuid(JsonUtils.optStringEmpty(dataJson, "msg_guid"));
        def.setMsgId(JsonUtils.optStringEmpty(dataJson, "msg_id"));
        // Flags arrive as ints, and any non-zero value, such as 1 or 2, is true.
        def.setMsgReaded(JsonUtils.optIntZero(dataJson, "msg_readed") != 0);
        def.setMsgSendSucceed(JsonUtils.optIntZero(dataJson, "msg_send_succeed") != 0);
        def.setMsgTime(JsonUtils.optLongZero(dataJson, "msg_time"));
        def.setMsgType(JsonUtils.optIntZero(dataJson, "msg_type"));
        def.setOrgId(JsonUtils.optStringEmpty(dataJson, "org_id"));
        def.setOriginalUrl(JsonUtils.optStringEmpty(dataJson, "original_url"));
        def.setPMLocalPath(JsonUtils.optStringEmpty(dataJson, "p_mlocal_path"));
        def.setPMOriginalUrl(JsonUtils.optStringEmpty(dataJson, "p_moriginal_url"));
        def.setPMThumbnailUrl(JsonUtils.optStringEmpty(dataJson, "p_mthumbnail_url"));
        def.setPath(JsonUtils.optStringEmpty(dataJson, "path"));
        def.setRevoke(JsonUtils.optIntZero(dataJson, "revoke") != 0);
        def.setRevokeText(JsonUtils.optStringEmpty(dataJson, "revoke_text"));
        def.setSessionDesc(JsonUtils.optStringEmpty(dataJson, "session_desc"));
        def.setShareMsg(JsonUtils.optIntZero(dataJson, "share_msg"));
        def.setText(JsonUtils.optStringEmpty(dataJson, "text"));
        def.setTimeLong(JsonUtils.optStringEmpty(dataJson, "time_long"));
        def.setUid(JsonUtils.optStringEmpty(dataJson, "uid"));
        def.setVMLocalPath(JsonUtils.optStringEmpty(dataJson, "v_mlocal_path"));
        def.setVMLocalUrl(JsonUtils.optStringEmpty(dataJson, "v_mlocal_url"));
        def.setVideoUrl(JsonUtils.optStringEmpty(dataJson, "video_url"));
        def.setVmReaded(JsonUtils.optIntZero(dataJson, "vm_readed") != 0);
        def.setVoiceLength(JsonUtils.optLongZero(dataJson, "voice_length"));
        def.setVoicePath(JsonUtils.optStringEmpty(dataJson, "voice_path"));
        return def;
    }

    public static void save(ActionChatHistoryListDef def) {
        if (null == def) {
            return;
        }
        // Matches on msgId alone, across all sessions.
        saveSafelyByWhere(def, "msgId = '" + String.valueOf(def.getMsgId()).replace("'", "''") + "'");
    }

    public static void saveDef(ActionChatHistoryListDef def) {
        if (null == def) {
            return;
        }
        // Builds the same clause as save.
        saveSafelyByWhere(def, "msgId = '" + String.valueOf(def.getMsgId()).replace("'", "''") + "'");
    }

    /**
     * Delegates to DbHelper.replaceByWhere for this class. Exceptions are printed and dropped.
     */
    public static void saveSafelyByWhere(ActionChatHistoryListDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, ActionChatHistoryListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update(String sql) {
        // Exceptions from DbHelper.updateByKeyAuto are not caught here, unlike in the other
        // helpers.
        DbHelper.updateByKeyAuto(sql, ActionChatHistoryListDef.class);
    }

    /**
     * Returns null when the query throws.
     */
    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, ActionChatHistoryListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The record with this msgId and message type, or null. */
    public static ActionChatHistoryListDef getDbActionChatHistoryListDef(String msgId, int msgType) {
        // msgType is an int and goes in unquoted. LIMIT 1 keeps the result to one row.
        List<ActionChatHistoryListDef> list = findAllByWhere("msgId = '" + String.valueOf(msgId).replace("'", "''") + "'" + " AND msgType = " + msgType + " LIMIT 1");
        return list.size() > 0 ? list.get(0) : null;
    }

    /** As getDbActionChatHistoryListDef(msgId, msgType), within one session. */
    public static ActionChatHistoryListDef getDbActionChatHistoryListDef(String sessionId, String msgId, int msgType) {
        List<ActionChatHistoryListDef> list = findAllByWhere("actionId = '" + String.valueOf(sessionId).replace("'", "''") + "'" + " AND " + "msgId = '" + String.valueOf(msgId).replace("'", "''") + "'" + " AND msgType = " + msgType + " LIMIT 1");
        return list.size() > 0 ? list.get(0) : null;
    }

    /** One page of the session's records, newest first. */
    public static List<ActionChatHistoryListDef> getHistoryDefsByPage(String sessionId, int offset, int size) {
        // offset counts records from the newest, so offset 20 with size 10 returns the 21st to
        // 30th newest.
        return findAllByWhere("actionId = '" + String.valueOf(sessionId).replace("'", "''") + "'" + " ORDER BY msgTime DESC LIMIT " + size + " OFFSET " + offset);
    }

    /** Marks a recalled (or restored) message; a recalled one shows revokeText instead. */
    public static void update(String msgId, int msgType, boolean isRevoked, String revokeText) {
        // revoke is written as 1 or 0. revokeText gets the same quote doubling as the key values.
        update("UPDATE action_chat_history_list SET revoke = " + (isRevoked ? 1 : 0) + ", revokeText = '" + String.valueOf(revokeText).replace("'", "''")
                + "' WHERE " + "msgId = '" + String.valueOf(msgId).replace("'", "''") + "'" + " AND msgType = " + msgType);
    }

    /** Sets the type and send state of the record sent with this guid (sendSucceed 0 = failed, 1 = sent). */
    public static void update(String msgGuid, int msgType, int sendSucceed) {
        // Matches by guid, the key newSendingDef sets, since msgId keeps its empty default on
        // records built there. Both the type and the send state are overwritten.
        update("UPDATE action_chat_history_list SET msgType = " + msgType + ", msgSendSucceed = " + sendSucceed + " WHERE " + "msgGuid = '" + String.valueOf(msgGuid).replace("'", "''") + "'");
    }

    /** Clears the sending state of the session's records, so none stays marked as failed. */
    public static void retMsgSendSucceed(String sessionId) {
        // Writes msgSendSucceed = 1 on every record of the session, whatever its current value.
        update("UPDATE action_chat_history_list SET msgSendSucceed = 1 WHERE " + "actionId = '" + String.valueOf(sessionId).replace("'", "''") + "'");
    }

    /** Stores the record in place of the one with the same guid. */
    public static void saveByGuid(ActionChatHistoryListDef def, String msgGuid) {
        if (null == def) {
            return;
        }
        // The guid comes from the argument, not from def, so def may carry a different guid than
        // the record it replaces.
        saveSafelyByWhere(def, "msgGuid = '" + String.valueOf(msgGuid).replace("'", "''") + "'");
    }

    /** Stores the record in place of the session's record with the same msgId. */
    public static void saveByMsgId(ActionChatHistoryListDef def, String sessionId, String msgId) {
        if (null == def) {
            return;
        }
        // Unlike save, the match is limited to one session.
        saveSafelyByWhere(def, "actionId = '" + String.valueOf(sessionId).replace("'", "''") + "'" + " AND " + "msgId = '" + String.valueOf(msgId).replace("'", "''") + "'");
    }

    public static boolean isExistInActionChatListMsgGuid(String sessionId, String msgGuid) {
        // LIMIT 1 turns the lookup into an existence test: true when at least one row of the
        // session has this guid.
        return findAllByWhere("actionId = '" + String.valueOf(sessionId).replace("'", "''") + "'" + " AND " + "msgGuid = '" + String.valueOf(msgGuid).replace("'", "''") + "'" + " LIMIT 1").size() > 0;
    }

    public static boolean isExistInActionChatListMsgId(String sessionId, String msgId) {
        // The same existence test, keyed by msgId.
        return findAllByWhere("actionId = '" + String.valueOf(sessionId).replace("'", "''") + "'" + " AND " + "msgId = '" + String.valueOf(msgId).replace("'", "''") + "'" + " LIMIT 1").size() > 0;
    }

    public static ActionChatHistoryListDef newTextDef(String sender, String sessionId, String msgGuid, String content, long msgTime) {
        // Each factory below starts from newSendingDef and adds only the fields of its message
        // kind.
        ActionChatHistoryListDef def = newSendingDef(sender, sessionId, msgGuid, msgTime, MessageType.MSG_ACTION_TEXT);
        def.setText(content);
        return def;
    }

    public static ActionChatHistoryListDef newImgDef(String sender, String sessionId, String msgGuid, String localPath, long msgTime) {
        ActionChatHistoryListDef def = newSendingDef(sender, sessionId, msgGuid, msgTime, MessageType.MSG_ACTIVITY_IMG);
        def.setPMLocalPath(localPath);
        return def;
    }

    public static ActionChatHistoryListDef newPicDef(String sender, String sessionId, String msgGuid, String localPath, String toUid, String groupId, long msgTime) {
        ActionChatHistoryListDef def = newSendingDef(sender, sessionId, msgGuid, msgTime, MessageType.MSG_ACTION_PIC);
        // The local file path goes to pMLocalPath, the same field newImgDef uses.
        def.setPMLocalPath(localPath);
        def.setGroupId(groupId);
        return def;
    }

    public static ActionChatHistoryListDef newVideoDef(String sender, String sessionId, String msgGuid, String videoUrl, String coverUrl, String timeLong, long msgTime) {
        ActionChatHistoryListDef def = newSendingDef(sender, sessionId, msgGuid, msgTime, MessageType.MSG_ACTION_VIDEO);
        def.setVideoUrl(videoUrl);
        def.setCoverUrl(coverUrl);
        def.setTimeLong(timeLong);
        return def;
    }

    public static ActionChatHistoryListDef newVoiceDef(String sender, String sessionId, String msgGuid, String localPath, long fileSize, String toUid, String groupId, long voiceLength, long msgTime) {
        ActionChatHistoryListDef def = newSendingDef(sender, sessionId, msgGuid, msgTime, MessageType.MSG_ACTION_VOICE);
        // The voice file's local path goes to voicePath and its length to voiceLength.
        def.setVoicePath(localPath);
        def.setGroupId(groupId);
        def.setVoiceLength(voiceLength);
        return def;
    }

    public static ActionChatHistoryListDef newPosInstance(String sender, String sessionId, String msgGuid, long msgTime) {
        // A position message carries only the base fields newSendingDef sets.
        return newSendingDef(sender, sessionId, msgGuid, msgTime, MessageType.MSG_ACTIVITY_POS);
    }

    /** A message being sent by sender in the session: unsent until the server confirms it. */
    private static ActionChatHistoryListDef newSendingDef(String sender, String sessionId, String msgGuid, long msgTime, MessageType type) {
        // msgId keeps its empty default, so the guid is this record's key until a server copy
        // replaces it.
        ActionChatHistoryListDef def = new ActionChatHistoryListDef();
        def.setFromUId(sender);
        def.setActionId(sessionId);
        def.setMsgGuid(msgGuid);
        def.setMsgTime(msgTime);
        // Stores the type's int code, the form the msgType field and the queries use.
        def.setMsgType(type.getCode());
        def.setMsgSendSucceed(false);
        def.setMsgReaded(true);
        return def;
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

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDescColor() {
        return descColor;
    }

    public void setDescColor(String descColor) {
        this.descColor = descColor;
    }

    public String getFromUId() {
        return fromUId;
    }

    public void setFromUId(String fromUId) {
        this.fromUId = fromUId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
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

    public boolean isMsgReaded() {
        return msgReaded;
    }

    public void setMsgReaded(boolean msgReaded) {
        this.msgReaded = msgReaded;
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

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getPMLocalPath() {
        return pMLocalPath;
    }

    public void setPMLocalPath(String pMLocalPath) {
        this.pMLocalPath = pMLocalPath;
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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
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

    public int getShareMsg() {
        return shareMsg;
    }

    public void setShareMsg(int shareMsg) {
        this.shareMsg = shareMsg;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTimeLong() {
        return timeLong;
    }

    public void setTimeLong(String timeLong) {
        this.timeLong = timeLong;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getVMLocalPath() {
        return vMLocalPath;
    }

    public void setVMLocalPath(String vMLocalPath) {
        this.vMLocalPath = vMLocalPath;
    }

    public String getVMLocalUrl() {
        return vMLocalUrl;
    }

    public void setVMLocalUrl(String vMLocalUrl) {
        this.vMLocalUrl = vMLocalUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public boolean isVmReaded() {
        return vmReaded;
    }

    public void setVmReaded(boolean vmReaded) {
        this.vmReaded = vmReaded;
    }

    public long getVoiceLength() {
        return voiceLength;
    }

    public void setVoiceLength(long voiceLength) {
        this.voiceLength = voiceLength;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

}
