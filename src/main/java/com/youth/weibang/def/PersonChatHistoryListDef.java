/*
 * Stores one-to-one chat messages in the person_chat_history_list table and reads them back.
 * Records arrive in two ways: parseObject turns server JSON into records, and the new*Def
 * factories build outgoing messages through newSendingDef. Static helpers turn message ids, guids
 * or the two user ids of a session into SQL where or update strings and pass them to DbHelper.
 * Most helpers print and swallow database exceptions and hand back an empty list or null; the
 * update(String) overload lets them through. A record is saved in place of the row that shares its
 * msgId, or its msgGuid through saveByGuid.
 */
package com.youth.weibang.def;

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

/**
 * The SQL strings in this class use the field names below as column names, so renaming a field
 * means editing those strings too.
 */
@Table(name = "person_chat_history_list")
public class PersonChatHistoryListDef implements Serializable, BaseChatMessage {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Row id; parseObject and the factories never set it, so their records keep 0.
     */
    private int id = 0;
    private String cardMsgJson = "";
    private String enterId = "";
    private String enterName = "";
    /**
     * setEnter writes an EnterType ordinal here, while parseObject copies the raw enter_type int
     * from JSON.
     */
    private int enterType = 0;
    /**
     * The sending user; newSendingDef puts the sender here and the peer in toUId, and the session
     * queries accept a user on either side.
     */
    private String fromUId = "";
    private String groupId = "";
    private String httpFileUrl = "";
    private String iMContent = "";
    private String localFilePath = "";
    /**
     * Guid set when the message is created locally; saveByGuid, updateByGuid and deleteByGuid key
     * on it, and deleteDefs falls back to it.
     */
    private String msgGuid = "";
    /**
     * Message id read from msg_id; save, saveDef, deleteByMsgId, the revoke update and deleteDefs
     * key on it.
     */
    private String msgId = "";
    private boolean msgReaded = false;
    /**
     * Starts false for every outgoing message; updateByGuid and resetMsgSendSucceed are the
     * setters that write it in SQL.
     */
    private boolean msgSendSucceed = false;
    /**
     * getDbLastDef and the paging queries sort on this value, newest first.
     */
    private long msgTime = 0;
    /**
     * Holds a MessageType code: setMsgType(MessageType) stores getCode(), and null stores 0.
     */
    private int msgType = 0;
    private String orgId = "";
    private String pMLocalPath = "";
    private String pMOriginalUrl = "";
    private String pMThumbnailUrl = "";
    /**
     * Written as 1 or 0 by the revoke update; parseObject sets it from any nonzero revoke value.
     */
    private boolean revoke = false;
    private String revokeText = "";
    private String sessionDesc = "";
    private boolean shareMsg = false;
    private boolean startAnima = false;
    private String title = "";
    private String toUId = "";
    /**
     * The session queries test this alongside fromUId on the sending side, so a row matches when
     * either holds the user id.
     */
    private String uid = "";
    private String vMLocalPath = "";
    private String vMLocalUrl = "";
    private boolean vmReaded = false;
    private int voiceLength = 0;

    public PersonChatHistoryListDef() {
    }

    /**
     * Doubles each single quote before quoting, so the guid O'K becomes 'O''K' in the SQL literal;
     * msgType is quoted the same way.
     */
    public static void deleteByGuid(String msgGuid, int msgType) {
        deleteByWhere("msgGuid = '" + String.valueOf(msgGuid).replace("'", "''") + "'" + " AND " + "msgType = '" + String.valueOf(msgType).replace("'", "''") + "'");
    }

    public static void deleteByMsgId(String msgId, int msgType) {
        deleteByWhere("msgId = '" + String.valueOf(msgId).replace("'", "''") + "'" + " AND " + "msgType = '" + String.valueOf(msgType).replace("'", "''") + "'");
    }

    /**
     * Failures are printed and swallowed, so callers cannot tell whether the delete ran.
     */
    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(PersonChatHistoryListDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Never returns null: a failed or empty query gives a new empty list.
     */
    public static List<PersonChatHistoryListDef> findAllBySql(String sql) {
        List<PersonChatHistoryListDef> list = null;
        try {
            list = DbHelper.findAllBySqlAuto(PersonChatHistoryListDef.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to a new list so callers can call size() without a null check.
        return list != null ? list : new ArrayList<PersonChatHistoryListDef>();
    }

    public static List<PersonChatHistoryListDef> findAllByWhere(String where) {
        List<PersonChatHistoryListDef> list = null;
        try {
            list = DbHelper.findByWhere(PersonChatHistoryListDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<PersonChatHistoryListDef>();
    }

    public static PersonChatHistoryListDef getDbLastDef(String uid) {
        // An empty or null uid returns null before any query is built.
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        // ORDER BY and LIMIT ride inside the where text, so only the newest row with uid as sender
        // or receiver is kept.
        List<PersonChatHistoryListDef> list = findAllByWhere("(fromUId = " + DefSql.quote(uid) + " OR toUId = " + DefSql.quote(uid) + ") ORDER BY msgTime DESC LIMIT 1");
        return list.size() > 0 ? list.get(0) : null;
    }

    public static List<PersonChatHistoryListDef> getFirstPersonHistoryDefs(String name, String peerId, int size) {
        // The first page is simply offset 0 of getHistoryDefsByPage, with name standing for the
        // local user.
        return getHistoryDefsByPage(name, peerId, 0, size);
    }

    public static List<PersonChatHistoryListDef> parseArray(JSONArray optJsonArrayNull) {
        List<PersonChatHistoryListDef> list = new ArrayList<>();
        // A null array yields an empty list rather than null.
        if (null == optJsonArrayNull) {
            return list;
        }
        for (int i = 0; i < optJsonArrayNull.length(); i++) {
            // optJSONObject yields null for entries that are not objects; parseObject then returns
            // null, and the check below drops them.
            PersonChatHistoryListDef def = parseObject(optJsonArrayNull.optJSONObject(i));
            if (null != def) {
                list.add(def);
            }
        }
        return list;
    }

    public static PersonChatHistoryListDef parseObject(JSONObject message_chat) {
        // A null object gives null, which parseArray filters out.
        if (null == message_chat) {
            return null;
        }
        // Every field is filled from its snake_case JSON key; id is not read, so it stays 0.
        PersonChatHistoryListDef def = new PersonChatHistoryListDef();
        def.setCardMsgJson(JsonUtils.optStringEmpty(message_chat, "card_msg_json"));
        def.setEnterId(JsonUtils.optStringEmpty(message_chat, "enter_id"));
        def.setEnterName(JsonUtils.optStringEmpty(message_chat, "enter_name"));
        def.setEnterType(JsonUtils.optIntZero(message_chat, "enter_type"));
        def.setFromUId(JsonUtils.optStringEmpty(message_chat, "from_uid"));
        def.setGroupId(JsonUtils.optStringEmpty(message_chat, "group_id"));
        def.setHttpFileUrl(JsonUtils.optStringEmpty(message_chat, "http_file_url"));
        def.setIMContent(JsonUtils.optStringEmpty(message_chat, "i_mcontent"));
        def.setLocalFilePath(JsonUtils.optStringEmpty(message_chat, "local_file_path"));
        def.setMsgGuid(JsonUtils.optStringEmpty(message_chat, "msg_guid"));
        def.setMsgId(JsonUtils.optStringEmpty(message_chat, "msg_id"));
        // Flags arrive as ints and any nonzero value turns them on: 2 gives true, 0 gives false.
        def.setMsgReaded(JsonUtils.optIntZero(message_chat, "msg_readed") != 0);
        def.setMsgSendSucceed(JsonUtils.optIntZero(message_chat, "msg_send_succeed") != 0);
        def.setMsgTime(JsonUtils.optLongZero(message_chat, "msg_time"));
        def.setMsgType(JsonUtils.optIntZero(message_chat, "msg_type"));
        def.setOrgId(JsonUtils.optStringEmpty(message_chat, "org_id"));
        def.setPMLocalPath(JsonUtils.optStringEmpty(message_chat, "p_mlocal_path"));
        def.setPMOriginalUrl(JsonUtils.optStringEmpty(message_chat, "p_moriginal_url"));
        def.setPMThumbnailUrl(JsonUtils.optStringEmpty(message_chat, "p_mthumbnail_url"));
        def.setRevoke(JsonUtils.optIntZero(message_chat, "revoke") != 0);
        def.setRevokeText(JsonUtils.optStringEmpty(message_chat, "revoke_text"));
        def.setSessionDesc(JsonUtils.optStringEmpty(message_chat, "session_desc"));
        def.setShareMsg(JsonUtils.optIntZero(message_chat, "share_msg") != 0);
        def.setStartAnima(JsonUtils.optIntZero(message_chat, "start_anima") != 0);
        def.setTitle(JsonUtils.optStringEmpty(message_chat, "title"));
        def.setToUId(JsonUtils.optStringEmpty(message_chat, "to_uid"));
        def.setUid(JsonUtils.optStringEmpty(message_chat, "uid"));
        def.setVMLocalPath(JsonUtils.optStringEmpty(message_chat, "v_mlocal_path"));
        def.setVMLocalUrl(JsonUtils.optStringEmpty(message_chat, "v_mlocal_url"));
        def.setVmReaded(JsonUtils.optIntZero(message_chat, "vm_readed") != 0);
        def.setVoiceLength(JsonUtils.optIntZero(message_chat, "voice_length"));
        // The raw object also goes to PosMsgDef.saveOfMsg, so each parse passes the message there
        // even if the caller discards the result.
        PosMsgDef.saveOfMsg(message_chat);
        return def;
    }

    /**
     * Null is ignored; otherwise the record is written in place of the row with the same msgId.
     */
    public static void save(PersonChatHistoryListDef def) {
        if (null == def) {
            return;
        }
        saveSafelyByWhere(def, "msgId = '" + String.valueOf(def.getMsgId()).replace("'", "''") + "'");
    }

    /**
     * Does the same as save: null is skipped and msgId is the key.
     */
    public static void saveDef(PersonChatHistoryListDef def) {
        if (null == def) {
            return;
        }
        saveSafelyByWhere(def, "msgId = '" + String.valueOf(def.getMsgId()).replace("'", "''") + "'");
    }

    public static void saveDefs(List<PersonChatHistoryListDef> personChatHistoryListDefs) {
        // A null list is ignored, and null elements are skipped by save's own check.
        if (null == personChatHistoryListDefs) {
            return;
        }
        for (PersonChatHistoryListDef def : personChatHistoryListDefs) {
            save(def);
        }
    }

    /**
     * Writes the record through DbHelper.replaceByWhere with the given where text; exceptions are
     * printed and dropped.
     */
    public static void saveSafelyByWhere(PersonChatHistoryListDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, PersonChatHistoryListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other helpers there is no try/catch, so a database exception reaches the caller.
     */
    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, PersonChatHistoryListDef.class);
    }

    public static DbModel findDbModelBySQL(String sql) {
        // Returns null when the query throws.
        try {
            return DbHelper.findModelBySql(sql, PersonChatHistoryListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The record with this msgId and message type, or null. */
    public static PersonChatHistoryListDef getDbPersonChatHistoryListDef(String msgId, int msgType) {
        // msgType goes in as a bare number and LIMIT 1 keeps at most one row.
        List<PersonChatHistoryListDef> list = findAllByWhere("msgId = '" + String.valueOf(msgId).replace("'", "''") + "'" + " AND msgType = " + msgType + " LIMIT 1");
        return list.size() > 0 ? list.get(0) : null;
    }

    /** Marks a recalled (or restored) message; a recalled one shows revokeText instead. */
    public static void update(String msgId, int msgType, boolean isRevoked, String revokeText) {
        // revoke becomes 1 or 0 and revokeText has its quotes doubled, so "it's" is stored from
        // the literal 'it''s'.
        update("UPDATE person_chat_history_list SET revoke = " + (isRevoked ? 1 : 0) + ", revokeText = '" + String.valueOf(revokeText).replace("'", "''")
                + "' WHERE " + "msgId = '" + String.valueOf(msgId).replace("'", "''") + "'" + " AND msgType = " + msgType);
    }

    /** Sets the type and send state of the record sent with this guid (sendSucceed 0 = failed, 1 = sent). */
    public static void updateByGuid(String msgGuid, int msgType, int sendSucceed) {
        // Matches on guid alone, so any row with that guid gets the new type and send state
        // whatever its old type was.
        update("UPDATE person_chat_history_list SET msgType = " + msgType + ", msgSendSucceed = " + sendSucceed + " WHERE " + "msgGuid = '" + String.valueOf(msgGuid).replace("'", "''") + "'");
    }

    /** Stores the record in place of the one with the same guid. */
    public static void saveByGuid(PersonChatHistoryListDef def, String msgGuid) {
        if (null == def) {
            return;
        }
        // The key is the msgGuid argument, not def's own guid, so the stored row can be swapped
        // for a record with a different guid.
        saveSafelyByWhere(def, "msgGuid = '" + String.valueOf(msgGuid).replace("'", "''") + "'");
    }

    /** Deletes the given records, each by its msgId (or guid when it has no msgId yet). */
    public static void deleteDefs(List<PersonChatHistoryListDef> defs) {
        if (null == defs) {
            return;
        }
        for (PersonChatHistoryListDef def : defs) {
            // msgId wins when present; a record with neither msgId nor msgGuid is skipped.
            if (!TextUtils.isEmpty(def.getMsgId())) {
                deleteByWhere("msgId = '" + String.valueOf(def.getMsgId()).replace("'", "''") + "'");
            } else if (!TextUtils.isEmpty(def.getMsgGuid())) {
                deleteByWhere("msgGuid = '" + String.valueOf(def.getMsgGuid()).replace("'", "''") + "'");
            }
        }
    }

    /** One page of the chat between myUid and sessionId's records, newest first. */
    public static List<PersonChatHistoryListDef> getHistoryDefsByPage(String myUid, String sessionId, int offset, int size) {
        // Matches both directions: me as uid or fromUId sending to sessionId, or sessionId sending
        // to me. With offset 20 and size 20 it returns the 21st to 40th newest rows.
        return findAllByWhere("(((uid = " + DefSql.quote(myUid) + " OR fromUId = " + DefSql.quote(myUid) + ") AND toUId = " + DefSql.quote(sessionId) + ") OR ((uid = " + DefSql.quote(sessionId) + " OR fromUId = " + DefSql.quote(sessionId) + ") AND toUId = " + DefSql.quote(myUid) + "))" + " ORDER BY msgTime DESC LIMIT " + size + " OFFSET " + offset);
    }

    /** Clears the sending state of the records of the chat between myUid and sessionId, so none stays marked as failed. */
    public static void resetMsgSendSucceed(String myUid, String sessionId) {
        // Uses the same two-way session condition as the paging query and writes 1 to every
        // matching row.
        update("UPDATE person_chat_history_list SET msgSendSucceed = 1 WHERE " + "(((uid = " + DefSql.quote(myUid) + " OR fromUId = " + DefSql.quote(myUid) + ") AND toUId = " + DefSql.quote(sessionId) + ") OR ((uid = " + DefSql.quote(sessionId) + " OR fromUId = " + DefSql.quote(sessionId) + ") AND toUId = " + DefSql.quote(myUid) + "))");
    }

    /** Deletes every record of the session. */
    public static void deleteAll(String myUid, String sessionId) {
        // Same two-way condition as the paging query, so both sent and received messages are
        // removed.
        deleteByWhere("(((uid = " + DefSql.quote(myUid) + " OR fromUId = " + DefSql.quote(myUid) + ") AND toUId = " + DefSql.quote(sessionId) + ") OR ((uid = " + DefSql.quote(sessionId) + " OR fromUId = " + DefSql.quote(sessionId) + ") AND toUId = " + DefSql.quote(myUid) + "))");
    }

    /** msgType is stored as its wire code. */
    public void setMsgType(MessageType msgType) {
        // A null type stores 0.
        this.msgType = msgType != null ? msgType.getCode() : 0;
    }

    public static PersonChatHistoryListDef newTextDef(String sender, String sessionId, String msgGuid, String content, long msgTime, String enterId, String enterName, EnterType enterType) {
        // Text goes in iMContent, the other content fields keep their defaults.
        PersonChatHistoryListDef def = newSendingDef(sender, sessionId, msgGuid, msgTime, MessageType.MSG_USER_TEXT);
        def.setIMContent(content);
        def.setEnter(enterId, enterName, enterType);
        return def;
    }

    public static PersonChatHistoryListDef newImgDef(String sender, String sessionId, String msgGuid, String imgUrl, long msgTime, String enterId, String enterName, EnterType enterType) {
        // The one URL serves as both original and thumbnail.
        PersonChatHistoryListDef def = newSendingDef(sender, sessionId, msgGuid, msgTime, MessageType.MSG_SEND_O2O_IMG);
        def.setPMOriginalUrl(imgUrl);
        def.setPMThumbnailUrl(imgUrl);
        def.setEnter(enterId, enterName, enterType);
        return def;
    }

    public static PersonChatHistoryListDef newPicDef(String sender, String sessionId, String msgGuid, String localPath, String fileType, String desc, long msgTime, String enterId, String enterName, EnterType enterType) {
        // The picture is kept by local path with desc as the session text; the fileType argument
        // is not stored.
        PersonChatHistoryListDef def = newSendingDef(sender, sessionId, msgGuid, msgTime, MessageType.MSG_USER_PICTURE);
        def.setPMLocalPath(localPath);
        def.setSessionDesc(desc);
        def.setEnter(enterId, enterName, enterType);
        return def;
    }

    public static PersonChatHistoryListDef newFileDef(String sender, String sessionId, String msgGuid, String fileMd5, String fileName, long fileSize, String enterId, String fileType, long msgTime, String enterName, String localPath, EnterType enterType) {
        // The local path and the file name (as title) are stored; the md5, size and type arguments
        // are not.
        PersonChatHistoryListDef def = newSendingDef(sender, sessionId, msgGuid, msgTime, MessageType.MSG_USER_FILE);
        def.setLocalFilePath(localPath);
        def.setTitle(fileName);
        def.setEnter(enterId, enterName, enterType);
        return def;
    }

    public static PersonChatHistoryListDef newVideoDef(String sender, String sessionId, String msgGuid, String videoUrl, String coverUrl, String videoDesc, long msgTime, String enterId, String enterName, EnterType enterType) {
        PersonChatHistoryListDef def = newSendingDef(sender, sessionId, msgGuid, msgTime, MessageType.MSG_USER_VIDEO);
        // The video URL goes in httpFileUrl and the cover in the thumbnail URL.
        def.setHttpFileUrl(videoUrl);
        def.setPMThumbnailUrl(coverUrl);
        def.setSessionDesc(videoDesc);
        def.setEnter(enterId, enterName, enterType);
        return def;
    }

    public static PersonChatHistoryListDef newVoiceDef(String sender, String sessionId, String msgGuid, String localPath, String voiceBase64, String fileName, int length, long msgTime, long fileSize, String desc, String enterId, EnterType enterType) {
        // The base64 data and file size are not stored; only the local path, length, name and
        // description are.
        PersonChatHistoryListDef def = newSendingDef(sender, sessionId, msgGuid, msgTime, MessageType.MSG_USER_AUDIO);
        def.setVMLocalPath(localPath);
        def.setVoiceLength(length);
        def.setTitle(fileName);
        def.setSessionDesc(desc);
        // A null enterName leaves the field at its empty default.
        def.setEnter(enterId, null, enterType);
        return def;
    }

    public static PersonChatHistoryListDef newPosInstance(String sender, String sessionId, String msgGuid, long msgTime, String placeName, String placeDesc, EnterType enterType) {
        PersonChatHistoryListDef def = newSendingDef(sender, sessionId, msgGuid, msgTime, MessageType.MSG_SEND_O2O_POS);
        def.setTitle(placeName);
        def.setSessionDesc(placeDesc);
        // Both nulls leave enterId and enterName at their defaults; only the type is set.
        def.setEnter(null, null, enterType);
        return def;
    }

    /** A message being sent by sender in the session: unsent until the server confirms it. */
    private static PersonChatHistoryListDef newSendingDef(String sender, String sessionId, String msgGuid, long msgTime, MessageType type) {
        PersonChatHistoryListDef def = new PersonChatHistoryListDef();
        def.setFromUId(sender);
        def.setToUId(sessionId);
        def.setMsgGuid(msgGuid);
        def.setMsgTime(msgTime);
        // type must not be null here; every factory passes a MessageType constant.
        def.setMsgType(type.getCode());
        def.setMsgSendSucceed(false);
        // Outgoing messages start as read, since the sender wrote them.
        def.setMsgReaded(true);
        return def;
    }

    /** Where the chat was entered from (kept when given). */
    private void setEnter(String enterId, String enterName, EnterType enterType) {
        // Null arguments leave the current value in place instead of writing null.
        if (null != enterId) {
            this.enterId = enterId;
        }
        if (null != enterName) {
            this.enterName = enterName;
        }
        // Stores the ordinal; for each constant the ordinal equals its value (0 to 16), so
        // reordering the constants would change what gets stored.
        this.enterType = null != enterType ? enterType.ordinal() : 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCardMsgJson() {
        return cardMsgJson;
    }

    public void setCardMsgJson(String cardMsgJson) {
        this.cardMsgJson = cardMsgJson;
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

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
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

    public boolean isShareMsg() {
        return shareMsg;
    }

    public void setShareMsg(boolean shareMsg) {
        this.shareMsg = shareMsg;
    }

    public boolean isStartAnima() {
        return startAnima;
    }

    public void setStartAnima(boolean startAnima) {
        this.startAnima = startAnima;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getToUId() {
        return toUId;
    }

    public void setToUId(String toUId) {
        this.toUId = toUId;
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

    /**
     * Each constant's value matches its position in the list.
     */
    public enum EnterType {
        NONE(0),
        ENTER_ACTION(1),
        ENTER_GROUP(2),
        ENTER_ORG(3),
        ENTER_PERSON(4),
        ENTER_YOUTH_MAP(5),
        ENTER_VOLUNTEER_MAP(6),
        ENTER_HOBBIES_MAP(7),
        ENTER_TUTOR_MAP(8),
        ENTER_FRIEND_MAP(9),
        ENTER_NOTICE_COMMENT(10),
        ENTER_INDUSTRY_MAP(11),
        ENTER_ATTENTION_MAP(12),
        ENTER_MAP_SERVICE_POINT(13),
        ENTER_YOUTH_ORG(14),
        ENTER_SIGNUP(15),
        ENTER_CALL_PHONE(16);

        private int value;

        EnterType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The constant with this value; NONE when none has it. */
        public static EnterType getType(int value) {
            // Linear scan over the constants: getType(5) gives ENTER_YOUTH_MAP, and getType(42)
            // finds nothing and returns NONE.
            for (EnterType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return NONE;
        }

    }

}
