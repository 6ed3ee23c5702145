package com.youth.weibang.def;

import android.content.ContentValues;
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

@Table(name = "group_chat_history_list")
public class GroupChatHistoryListDef implements Serializable, BaseChatMessage {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String cardMsgJson = "";
    private String desc = "";
    private String descColor = "";
    private String fromUId = "";
    private String groupId = "";
    private String httpFileUrl = "";
    private String localFilePath = "";
    private String msgGuid = "";
    private String msgId = "";
    private boolean msgReaded = false;
    private boolean msgSendSucceed = false;
    private long msgTime = 0;
    private int msgType = 0;
    private String originalUrl = "";
    private String pMLocalPath = "";
    private String pMOriginalUrl = "";
    private String pMThumbnailUrl = "";
    private boolean revoke = false;
    private String revokeText = "";
    private String senderUid = "";
    private String sessionDesc = "";
    private boolean shareMsg = false;
    private String textContent = "";
    private String toUId = "";
    private String uid = "";
    private String vMLocalPath = "";
    private String videoUrl = "";
    private String sender = "";
    private String orgId = "";
    private String fileKey = "";
    private String msgText = "";

    public GroupChatHistoryListDef() {
    }

    public static void deleteAll(String orgId) {

    }

    public static void deleteByGuid(String groupId, String msgGuid, int msgType) {
        deleteByWhere("groupId = '" + String.valueOf(groupId).replace("'", "''") + "'" + " AND " + "msgGuid = '" + String.valueOf(msgGuid).replace("'", "''") + "'" + " AND " + "msgType = '" + String.valueOf(msgType).replace("'", "''") + "'");
    }

    public static void deleteByMsgId(String id, String msgId, int msgType) {
        deleteByWhere("msgId = '" + String.valueOf(id).replace("'", "''") + "'" + " AND " + "msgId = '" + String.valueOf(msgId).replace("'", "''") + "'" + " AND " + "msgType = '" + String.valueOf(msgType).replace("'", "''") + "'");
    }

    public static void deleteDefs(List<GroupChatHistoryListDef> dbDefs) {

    }

    public static List<GroupChatHistoryListDef> findAllByWhere(String sqlWhere) {
        List<GroupChatHistoryListDef> list = null;
        try {
            list = DbHelper.findByWhere(GroupChatHistoryListDef.class, sqlWhere);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<GroupChatHistoryListDef>();
    }

    public static GroupChatHistoryListDef getDbGroupChatHistoryListDef(String enterId, String msgId, int msgType) {
        return null;
    }

    public static GroupChatHistoryListDef getDbGroupChatHistoryListDef(String msgId, int msgType) {
        return null;
    }

    public static GroupChatHistoryListDef getDbLastChatDef(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }
        List<GroupChatHistoryListDef> list = findAllByWhere("msgId = '" + String.valueOf(groupId).replace("'", "''") + "'" + " LIMIT 1");
        return list.size() > 0 ? list.get(0) : null;
    }

    public static List<GroupChatHistoryListDef> getFirstHistoryDefs(String groupId, int size) {
        return findAllByWhere("groupId = '" + String.valueOf(groupId).replace("'", "''") + "'");
    }

    public static List<GroupChatHistoryListDef> getHistoryDefsByPage(String groupId, int pageSize, int arg2) {
        return new ArrayList<>();
    }

    public static String getUpdateValues(ContentValues values) {
        return "";
    }

    public static String getUpdateValues(ContentValues v, String aND) {
        return "";
    }

    public static boolean isExistInGroupChatListByMsgGuid(String groupId, String msgGuid) {
        return false;
    }

    public static boolean isExistInGroupChatListByMsgId(String groupId, String msgId) {
        return false;
    }

    public static GroupChatHistoryListDef newFileDef(String arg0, String arg1, String arg2, String arg3, String arg4, long arg5, String arg6, String arg7, long arg8) {
        GroupChatHistoryListDef def = new GroupChatHistoryListDef();
        return def;
    }

    public static GroupChatHistoryListDef newImgDef(String sender, String orgId, String msgGuid, String filePath, long nextMsgTime) {
        GroupChatHistoryListDef def = new GroupChatHistoryListDef();
        def.setSender(sender);
        def.setOrgId(orgId);
        def.setMsgGuid(msgGuid);
        def.setLocalFilePath(filePath);
        def.setMsgTime(nextMsgTime);
        return def;
    }

    public static GroupChatHistoryListDef newPicDef(String sender, String orgId, String msgGuid, String filePath, String fileKey, String fileDesc, long nextMsgTime) {
        GroupChatHistoryListDef def = new GroupChatHistoryListDef();
        def.setSender(sender);
        def.setOrgId(orgId);
        def.setMsgGuid(msgGuid);
        def.setLocalFilePath(filePath);
        def.setFileKey(fileKey);
        def.setDesc(fileDesc);
        def.setMsgTime(nextMsgTime);
        return def;
    }

    public static GroupChatHistoryListDef newPosInstance(String sender, String orgId, String msgGuid, long nextMsgTime) {
        GroupChatHistoryListDef def = new GroupChatHistoryListDef();
        def.setSender(sender);
        def.setOrgId(orgId);
        def.setMsgGuid(msgGuid);
        def.setMsgTime(nextMsgTime);
        return def;
    }

    public static GroupChatHistoryListDef newTextDef(String sender, String orgId, String msgGuid, String msgText, long nextMsgTime) {
        GroupChatHistoryListDef def = new GroupChatHistoryListDef();
        def.setSender(sender);
        def.setOrgId(orgId);
        def.setMsgGuid(msgGuid);
        def.setMsgText(msgText);
        def.setMsgTime(nextMsgTime);
        return def;
    }

    public static GroupChatHistoryListDef newVideoDef(String arg0, String arg1, String arg2, String arg3, String arg4, String arg5, long arg6) {
        GroupChatHistoryListDef def = new GroupChatHistoryListDef();
        return def;
    }

    public static GroupChatHistoryListDef newVoiceDef(String arg0, String arg1, String arg2, String arg3, String arg4, String arg5, String arg6, int arg7, long arg8) {
        GroupChatHistoryListDef def = new GroupChatHistoryListDef();
        return def;
    }

    public static List<GroupChatHistoryListDef> parseArray(JSONArray historyArr) {
        List<GroupChatHistoryListDef> list = new ArrayList<>();
        if (null == historyArr) {
            return list;
        }
        for (int i = 0; i < historyArr.length(); i++) {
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
        def.setFromUId(JsonUtils.optStringEmpty(data, "from_uid"));
        def.setGroupId(JsonUtils.optStringEmpty(data, "group_id"));
        def.setHttpFileUrl(JsonUtils.optStringEmpty(data, "http_file_url"));
        def.setLocalFilePath(JsonUtils.optStringEmpty(data, "local_file_path"));
        def.setMsgGuid(JsonUtils.optStringEmpty(data, "msg_guid"));
        def.setMsgId(JsonUtils.optStringEmpty(data, "msg_id"));
        def.setMsgReaded(JsonUtils.optIntZero(data, "msg_readed") != 0);
        def.setMsgSendSucceed(JsonUtils.optIntZero(data, "msg_send_succeed") != 0);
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
        def.setVideoUrl(JsonUtils.optStringEmpty(data, "video_url"));
        def.setSender(JsonUtils.optStringEmpty(data, "sender"));
        def.setOrgId(JsonUtils.optStringEmpty(data, "org_id"));
        def.setFileKey(JsonUtils.optStringEmpty(data, "file_key"));
        def.setMsgText(JsonUtils.optStringEmpty(data, "msg_text"));
        return def;
    }

    public static void resetMsgSendSucceed(String groupId) {

    }

    public static void save(GroupChatHistoryListDef def) {
        if (null == def) {
            return;
        }
        saveSafelyByWhere(def, "msgId = '" + String.valueOf(def.getMsgId()).replace("'", "''") + "'");
    }

    public static void saveByGuid(GroupChatHistoryListDef def, String groupId, String msgGuid) {

    }

    public static void saveByMsgId(GroupChatHistoryListDef def, String groupId, String msgId) {

    }

    public static void saveDef(GroupChatHistoryListDef def) {
        if (null == def) {
            return;
        }
        saveSafelyByWhere(def, "msgId = '" + String.valueOf(def.getMsgId()).replace("'", "''") + "'");
    }

    public static void saveDefs(List<GroupChatHistoryListDef> historyDefs) {
        if (null == historyDefs) {
            return;
        }
        for (GroupChatHistoryListDef def : historyDefs) {
            save(def);
        }
    }

    public static void update(String sql_) {
        DbHelper.updateByKeyAuto(sql_, GroupChatHistoryListDef.class);
    }

    public static void update(String id, int type, boolean revoked, String revokeText) {

    }

    public static void update(String msgGuid, int code, int arg2) {

    }

    public static void deleteByWhere(String arg0) {
        try {
            DbHelper.deleteByWhere(GroupChatHistoryListDef.class, arg0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveSafelyByWhere(GroupChatHistoryListDef def, String arg1) {
        try {
            DbHelper.replaceByWhere(def, arg1, GroupChatHistoryListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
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

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public String getMsgText() {
        return msgText;
    }

    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }

}
