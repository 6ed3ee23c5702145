/*
 * Stores group chat messages in group_chat_history_list and builds them from server JSON or as the
 * sender's own outgoing messages. A row can be found by msgGuid, which the new...Def builders set,
 * or by msgId, which comes with parsed JSON. Most save, update, delete and lookup methods come in
 * variants keyed on one of these ids, some also limited to one groupId. Every where clause built
 * here quotes its string values with single quotes doubled. Reads go through findAllByWhere, which
 * never returns null, and most writes print their exceptions and drop them.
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

@Table(name = "group_chat_history_list")
public class GroupChatHistoryListDef implements Serializable, BaseChatMessage {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String cardMsgJson = "";
    private String desc = "";
    private String descColor = "";
    private String fileKey = "";
    private String fromUId = "";
    private String groupId = "";
    private String httpFileUrl = "";
    private String localFilePath = "";
    /**
     * Set by newSendingDef, which leaves msgId empty. Until a msgId is stored, the guid-keyed
     * methods are the only way to reach such a row.
     */
    private String msgGuid = "";
    private String msgId = "";
    private boolean msgReaded = false;
    /**
     * False for a message built by newSendingDef. It changes only through update(msgGuid, msgType,
     * sendSucceed), resetMsgSendSucceed, or a whole-row save.
     */
    private boolean msgSendSucceed = false;
    private String msgText = "";
    private long msgTime = 0;
    /**
     * For built messages this holds MessageType.getCode(); for parsed ones it holds msg_type.
     */
    private int msgType = 0;
    private String originalUrl = "";
    private String pMLocalPath = "";
    private String pMOriginalUrl = "";
    private String pMThumbnailUrl = "";
    /**
     * Set together with revokeText by update(msgId, msgType, isRevoked, revokeText).
     */
    private boolean revoke = false;
    private String revokeText = "";
    private String senderUid = "";
    private String sessionDesc = "";
    private boolean shareMsg = false;
    private String textContent = "";
    private String toUId = "";
    private String uid = "";
    private String vMLocalPath = "";
    private String vMLocalUrl = "";
    private String videoUrl = "";
    private boolean vmReaded = false;
    private int voiceLength = 0;

    public GroupChatHistoryListDef() {
    }

    public static void deleteByGuid(String groupId, String msgGuid, int msgType) {
        // A row is deleted only when all three values match. msgType goes through the same quoting
        // as the strings, so 5 becomes '5'.
        deleteByWhere("groupId = '" + String.valueOf(groupId).replace("'", "''") + "'" + " AND " + "msgGuid = '" + String.valueOf(msgGuid).replace("'", "''") + "'" + " AND " + "msgType = '" + String.valueOf(msgType).replace("'", "''") + "'");
    }

    public static void deleteByMsgId(String id, String msgId, int msgType) {
        // The same as deleteByGuid, but keyed on msgId instead of the guid.
        deleteByWhere("groupId = '" + String.valueOf(id).replace("'", "''") + "'" + " AND " + "msgId = '" + String.valueOf(msgId).replace("'", "''") + "'" + " AND " + "msgType = '" + String.valueOf(msgType).replace("'", "''") + "'");
    }

    public static List<GroupChatHistoryListDef> findAllByWhere(String where) {
        List<GroupChatHistoryListDef> list = null;
        try {
            list = DbHelper.findByWhere(GroupChatHistoryListDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<GroupChatHistoryListDef>();
    }

    public static GroupChatHistoryListDef getDbLastChatDef(String groupId) {
        // A null or empty id returns null without running a query.
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }
        // Page 0 of size 1 under msgTime DESC is the row with the largest msgTime.
        List<GroupChatHistoryListDef> list = getHistoryDefsByPage(groupId, 0, 1);
        return list.size() > 0 ? list.get(0) : null;
    }

    public static List<GroupChatHistoryListDef> getFirstHistoryDefs(String groupId, int size) {
        // The first page, holding the size newest rows.
        return getHistoryDefsByPage(groupId, 0, size);
    }

    public static String getUpdateValues(ContentValues values) {
        return DefSql.getUpdateSQL("group_chat_history_list", values);
    }

    public static String getUpdateValues(ContentValues v, String keyword) {
        if (null != v && !TextUtils.isEmpty(keyword)) {
            // put changes the caller's ContentValues, so the keyword entry stays in it after this
            // returns. A null v or an empty keyword adds nothing.
            v.put("keyword", keyword);
        }
        return DefSql.getUpdateSQL("group_chat_history_list", v);
    }

    public static List<GroupChatHistoryListDef> parseArray(JSONArray historyArr) {
        List<GroupChatHistoryListDef> list = new ArrayList<>();
        if (null == historyArr) {
            return list;
        }
        for (int i = 0; i < historyArr.length(); i++) {
            // Entries that are not JSON objects come back null from optJSONObject and then from
            // parseObject, and are left out of the list.
            GroupChatHistoryListDef def = parseObject(historyArr.optJSONObject(i));
            if (null != def) {
                list.add(def);
            }
        }
        return list;
    }

    public static GroupChatHistoryListDef parseObject(JSONObject data) {
        if (null == data) {
            return null;
        }
        GroupChatHistoryListDef def = new GroupChatHistoryListDef();
        def.setCardMsgJson(JsonUtils.optStringEmpty(data, "card_msg_json"));
        def.setDesc(JsonUtils.optStringEmpty(data, "desc"));
        def.setDescColor(JsonUtils.optStringEmpty(data, "desc_color"));
        def.setFileKey(JsonUtils.optStringEmpty(data, "file_key"));
        def.setFromUId(JsonUtils.optStringEmpty(data, "from_uid"));
        def.setGroupId(JsonUtils.optStringEmpty(data, "group_id"));
        def.setHttpFileUrl(JsonUtils.optStringEmpty(data, "http_file_url"));
        def.setLocalFilePath(JsonUtils.optStringEmpty(data, "local_file_path"));
        def.setMsgGuid(JsonUtils.optStringEmpty(data, "msg_guid"));
        def.setMsgId(JsonUtils.optStringEmpty(data, "msg_id"));
        // Flags arrive as numbers: any nonzero value, such as 2, gives true, and 0 gives false.
        // The same rule applies to msg_send_succeed, revoke, share_msg and vm_readed.
        def.setMsgReaded(JsonUtils.optIntZero(data, "msg_readed") != 0);
        def.setMsgSendSucceed(JsonUtils.optIntZero(data, "msg_send_succeed") != 0);
        def.setMsgText(JsonUtils.optStringEmpty(data, "msg_text"));
        def.setMsgTime(JsonUtils.optLongZero(data, "msg_time"));
        def.setMsgType(JsonUtils.optIntZero(data, "msg_type"));
        def.setOriginalUrl(JsonUtils.optStringEmpty(data, "original_url"));
        def.setPMLocalPath(JsonUtils.optStringEmpty(data, "p_mlocal_path"));
        def.setPMOriginalUrl(JsonUtils.optStringEmpty(data, "p_moriginal_url"));
        def.setPMThumbnailUrl(JsonUtils.optStringEmpty(data, "p_mthumbnail_url"));
        def.setRevoke(JsonUtils.optIntZero(data, "revoke") != 0);
        def.setRevokeText(JsonUtils.optStringEmpty(data, "revoke_text"));
        def.setSenderUid(JsonUtils.optStringEmpty(data, "sender_uid"));
        def.setSessionDesc(JsonUtils.optStringEmpty(data, "session_desc"));
        def.setShareMsg(JsonUtils.optIntZero(data, "share_msg") != 0);
        def.setTextContent(JsonUtils.optStringEmpty(data, "text_content"));
        def.setToUId(JsonUtils.optStringEmpty(data, "to_uid"));
        def.setUid(JsonUtils.optStringEmpty(data, "uid"));
        def.setVMLocalPath(JsonUtils.optStringEmpty(data, "v_mlocal_path"));
        def.setVMLocalUrl(JsonUtils.optStringEmpty(data, "v_mlocal_url"));
        def.setVideoUrl(JsonUtils.optStringEmpty(data, "video_url"));
        def.setVmReaded(JsonUtils.optIntZero(data, "vm_readed") != 0);
        def.setVoiceLength(JsonUtils.optIntZero(data, "voice_length"));
        // Parsing also passes the raw object to PosMsgDef.saveOfMsg, after every field is set and
        // before the def is returned, so parseObject is not free of side effects.
        PosMsgDef.saveOfMsg(data);
        return def;
    }

    public static void save(GroupChatHistoryListDef def) {
        if (null == def) {
            return;
        }
        // Keyed on msgId alone, across all groups. A def whose msgId is null is matched on the
        // text 'null' through String.valueOf.
        saveSafelyByWhere(def, "msgId = '" + String.valueOf(def.getMsgId()).replace("'", "''") + "'");
    }

    public static void saveDef(GroupChatHistoryListDef def) {
        if (null == def) {
            return;
        }
        // Uses the same condition as save.
        saveSafelyByWhere(def, "msgId = '" + String.valueOf(def.getMsgId()).replace("'", "''") + "'");
    }

    public static void saveDefs(List<GroupChatHistoryListDef> historyDefs) {
        if (null == historyDefs) {
            return;
        }
        // Null entries are skipped by the null check in save.
        for (GroupChatHistoryListDef def : historyDefs) {
            save(def);
        }
    }

    public static void update(String sql) {
        DbHelper.updateByKeyAuto(sql, GroupChatHistoryListDef.class);
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(GroupChatHistoryListDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, GroupChatHistoryListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveSafelyByWhere(GroupChatHistoryListDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, GroupChatHistoryListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The record with this msgId and message type, or null. */
    public static GroupChatHistoryListDef getDbGroupChatHistoryListDef(String msgId, int msgType) {
        // msgType goes in unquoted as a number. LIMIT 1 is part of the condition text, so at most
        // one row comes back.
        List<GroupChatHistoryListDef> list = findAllByWhere("msgId = '" + String.valueOf(msgId).replace("'", "''") + "'" + " AND msgType = " + msgType + " LIMIT 1");
        return list.size() > 0 ? list.get(0) : null;
    }

    /** As getDbGroupChatHistoryListDef(msgId, msgType), within one session. */
    public static GroupChatHistoryListDef getDbGroupChatHistoryListDef(String sessionId, String msgId, int msgType) {
        // Adds groupId to the condition, so a msgId is matched only within that group.
        List<GroupChatHistoryListDef> list = findAllByWhere("groupId = '" + String.valueOf(sessionId).replace("'", "''") + "'" + " AND " + "msgId = '" + String.valueOf(msgId).replace("'", "''") + "'" + " AND msgType = " + msgType + " LIMIT 1");
        return list.size() > 0 ? list.get(0) : null;
    }

    /** One page of the session's records, newest first. */
    public static List<GroupChatHistoryListDef> getHistoryDefsByPage(String sessionId, int offset, int size) {
        // Offset and size count rows. For example, offset 20 with size 10 gives the 21st to 30th
        // newest rows by msgTime.
        return findAllByWhere("groupId = '" + String.valueOf(sessionId).replace("'", "''") + "'" + " ORDER BY msgTime DESC LIMIT " + size + " OFFSET " + offset);
    }

    /** Marks a recalled (or restored) message; a recalled one shows revokeText instead. */
    public static void update(String msgId, int msgType, boolean isRevoked, String revokeText) {
        // revoke is written as 1 or 0. A null revokeText is stored as the text 'null', because
        // String.valueOf runs before quoting.
        update("UPDATE group_chat_history_list SET revoke = " + (isRevoked ? 1 : 0) + ", revokeText = '" + String.valueOf(revokeText).replace("'", "''")
                + "' WHERE " + "msgId = '" + String.valueOf(msgId).replace("'", "''") + "'" + " AND msgType = " + msgType);
    }

    /** Sets the type and send state of the record sent with this guid (sendSucceed 0 = failed, 1 = sent). */
    public static void update(String msgGuid, int msgType, int sendSucceed) {
        // Matches on the guid alone, in any group, and rewrites msgType as well as the send flag.
        update("UPDATE group_chat_history_list SET msgType = " + msgType + ", msgSendSucceed = " + sendSucceed + " WHERE " + "msgGuid = '" + String.valueOf(msgGuid).replace("'", "''") + "'");
    }

    /** Clears the sending state of the session's records, so none stays marked as failed. */
    public static void resetMsgSendSucceed(String sessionId) {
        // Sets the flag to 1 on every row of the group, whatever its current value.
        update("UPDATE group_chat_history_list SET msgSendSucceed = 1 WHERE " + "groupId = '" + String.valueOf(sessionId).replace("'", "''") + "'");
    }

    /** Stores the record in place of the one with the same guid. */
    public static void saveByGuid(GroupChatHistoryListDef def, String msgGuid) {
        if (null == def) {
            return;
        }
        // Matches on the guid alone, across all groups; the overload below narrows it to one
        // group.
        saveSafelyByWhere(def, "msgGuid = '" + String.valueOf(msgGuid).replace("'", "''") + "'");
    }

    /** Stores the record in place of the session's record with the same guid. */
    public static void saveByGuid(GroupChatHistoryListDef def, String sessionId, String msgGuid) {
        if (null == def) {
            return;
        }
        saveSafelyByWhere(def, "groupId = '" + String.valueOf(sessionId).replace("'", "''") + "'" + " AND " + "msgGuid = '" + String.valueOf(msgGuid).replace("'", "''") + "'");
    }

    /** Stores the record in place of the session's record with the same msgId. */
    public static void saveByMsgId(GroupChatHistoryListDef def, String sessionId, String msgId) {
        if (null == def) {
            return;
        }
        // A null def returns above; otherwise the def's own msgId is not used, only the msgId
        // passed in.
        saveSafelyByWhere(def, "groupId = '" + String.valueOf(sessionId).replace("'", "''") + "'" + " AND " + "msgId = '" + String.valueOf(msgId).replace("'", "''") + "'");
    }

    public static boolean isExistInGroupChatListByMsgGuid(String sessionId, String msgGuid) {
        // LIMIT 1 keeps the lookup to a single row; true means at least one row of that group has
        // the guid.
        return findAllByWhere("groupId = '" + String.valueOf(sessionId).replace("'", "''") + "'" + " AND " + "msgGuid = '" + String.valueOf(msgGuid).replace("'", "''") + "'" + " LIMIT 1").size() > 0;
    }

    public static boolean isExistInGroupChatListByMsgId(String sessionId, String msgId) {
        return findAllByWhere("groupId = '" + String.valueOf(sessionId).replace("'", "''") + "'" + " AND " + "msgId = '" + String.valueOf(msgId).replace("'", "''") + "'" + " LIMIT 1").size() > 0;
    }

    /** Deletes every record of the session. */
    public static void deleteAll(String sessionId) {
        // Matches on groupId alone, so every message type in the group is removed.
        deleteByWhere("groupId = '" + String.valueOf(sessionId).replace("'", "''") + "'");
    }

    /** Deletes the given records, each by its msgId (or guid when it has no msgId yet). */
    public static void deleteDefs(List<GroupChatHistoryListDef> defs) {
        if (null == defs) {
            return;
        }
        for (GroupChatHistoryListDef def : defs) {
            // msgId wins when both ids are present, and a def with neither is skipped. Neither
            // delete is limited to the def's group.
            if (!TextUtils.isEmpty(def.getMsgId())) {
                deleteByWhere("msgId = '" + String.valueOf(def.getMsgId()).replace("'", "''") + "'");
            } else if (!TextUtils.isEmpty(def.getMsgGuid())) {
                deleteByWhere("msgGuid = '" + String.valueOf(def.getMsgGuid()).replace("'", "''") + "'");
            }
        }
    }

    public static GroupChatHistoryListDef newTextDef(String sender, String sessionId, String msgGuid, String content, long msgTime) {
        // The text goes to textContent; the file and voice builders use msgText for a file name
        // instead.
        GroupChatHistoryListDef def = newSendingDef(sender, sessionId, msgGuid, msgTime, MessageType.MSG_QUN_TEXT);
        def.setTextContent(content);
        return def;
    }

    public static GroupChatHistoryListDef newImgDef(String sender, String sessionId, String msgGuid, String localPath, long msgTime) {
        // Uses MSG_SEND_QUN_IMG, while newPicDef uses MSG_QUN_PICTURE. Both keep the local path in
        // pMLocalPath.
        GroupChatHistoryListDef def = newSendingDef(sender, sessionId, msgGuid, msgTime, MessageType.MSG_SEND_QUN_IMG);
        def.setPMLocalPath(localPath);
        return def;
    }

    public static GroupChatHistoryListDef newPicDef(String sender, String sessionId, String msgGuid, String localPath, String fileKey, String desc, long msgTime) {
        GroupChatHistoryListDef def = newSendingDef(sender, sessionId, msgGuid, msgTime, MessageType.MSG_QUN_PICTURE);
        def.setPMLocalPath(localPath);
        def.setFileKey(fileKey);
        def.setDesc(desc);
        return def;
    }

    public static GroupChatHistoryListDef newFileDef(String sender, String sessionId, String msgGuid, String localPath, String originFileName, long fileSize, String fileName, String desc, long msgTime) {
        // Only localPath, fileName and desc are stored, with fileName kept in msgText.
        GroupChatHistoryListDef def = newSendingDef(sender, sessionId, msgGuid, msgTime, MessageType.MSG_QUN_FILE);
        def.setLocalFilePath(localPath);
        def.setMsgText(fileName);
        def.setDesc(desc);
        return def;
    }

    public static GroupChatHistoryListDef newVideoDef(String sender, String sessionId, String msgGuid, String videoUrl, String coverUrl, String desc, long msgTime) {
        // The cover URL is kept in pMThumbnailUrl, next to the video URL.
        GroupChatHistoryListDef def = newSendingDef(sender, sessionId, msgGuid, msgTime, MessageType.MSG_QUN_VIDEO);
        def.setVideoUrl(videoUrl);
        def.setPMThumbnailUrl(coverUrl);
        def.setDesc(desc);
        return def;
    }

    public static GroupChatHistoryListDef newVoiceDef(String sender, String sessionId, String msgGuid, String localPath, String fileName, String fileKey, String desc, int length, long msgTime) {
        // length goes into voiceLength as given, fileName into msgText and fileKey into fileKey.
        GroupChatHistoryListDef def = newSendingDef(sender, sessionId, msgGuid, msgTime, MessageType.MSG_QUN_AUDIO);
        def.setVMLocalPath(localPath);
        def.setVoiceLength(length);
        def.setMsgText(fileName);
        def.setFileKey(fileKey);
        def.setDesc(desc);
        return def;
    }

    public static GroupChatHistoryListDef newPosInstance(String sender, String sessionId, String msgGuid, long msgTime) {
        // A position message gets only the common fields that newSendingDef fills.
        return newSendingDef(sender, sessionId, msgGuid, msgTime, MessageType.MSG_SEND_QUN_POS);
    }

    /** A message being sent by sender in the session: unsent until the server confirms it. */
    private static GroupChatHistoryListDef newSendingDef(String sender, String sessionId, String msgGuid, long msgTime, MessageType type) {
        GroupChatHistoryListDef def = new GroupChatHistoryListDef();
        def.setFromUId(sender);
        def.setGroupId(sessionId);
        def.setMsgGuid(msgGuid);
        def.setMsgTime(msgTime);
        // type must not be null; every shown caller passes a fixed constant.
        def.setMsgType(type.getCode());
        // An outgoing message starts unsent and already read by its sender. msgId stays empty, so
        // only the guid-keyed methods can find this row until a msgId is stored.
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

    public String getCardMsgJson() {
        return cardMsgJson;
    }

    public void setCardMsgJson(String cardMsgJson) {
        this.cardMsgJson = cardMsgJson;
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

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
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

    public String getMsgText() {
        return msgText;
    }

    public void setMsgText(String msgText) {
        this.msgText = msgText;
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

    public String getSenderUid() {
        return senderUid;
    }

    public void setSenderUid(String senderUid) {
        this.senderUid = senderUid;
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

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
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

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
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
