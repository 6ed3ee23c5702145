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

@Table(name = "person_chat_history_list")
public class PersonChatHistoryListDef implements Serializable, BaseChatMessage {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String cardMsgJson = "";
    private String enterId = "";
    private String enterName = "";
    private int enterType = 0;
    private String fromUId = "";
    private String groupId = "";
    private String httpFileUrl = "";
    private String iMContent = "";
    private String localFilePath = "";
    private String msgGuid = "";
    private String msgId = "";
    private boolean msgReaded = false;
    private boolean msgSendSucceed = false;
    private long msgTime = 0;
    private MessageType msgType;
    private String orgId = "";
    private String pMLocalPath = "";
    private String pMOriginalUrl = "";
    private String pMThumbnailUrl = "";
    private boolean revoke = false;
    private String revokeText = "";
    private String sessionDesc = "";
    private boolean shareMsg = false;
    private boolean startAnima = false;
    private String title = "";
    private String toUId = "";
    private String uid = "";
    private String vMLocalPath = "";

    public PersonChatHistoryListDef() {
    }

    public static void deleteAll(String cookie, String id) {

    }

    public static void deleteByGuid(String msgGuid, int msgType) {
        deleteByWhere("msgGuid = '" + String.valueOf(msgGuid).replace("'", "''") + "'" + " AND " + "msgType = '" + String.valueOf(msgType).replace("'", "''") + "'");
    }

    public static void deleteByMsgId(String msgId, int msgType) {
        deleteByWhere("msgId = '" + String.valueOf(msgId).replace("'", "''") + "'" + " AND " + "msgType = '" + String.valueOf(msgType).replace("'", "''") + "'");
    }

    public static void deleteByWhere(String delSQL) {
        try {
            DbHelper.deleteByWhere(PersonChatHistoryListDef.class, delSQL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteDefs(List<PersonChatHistoryListDef> dbPersonChatHistoryListDefs) {

    }

    public static List<PersonChatHistoryListDef> findAllBySql(String condition) {
        List<PersonChatHistoryListDef> list = null;
        try {
            list = DbHelper.findAllBySqlAuto(PersonChatHistoryListDef.class, condition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<PersonChatHistoryListDef>();
    }

    public static List<PersonChatHistoryListDef> findAllByWhere(String sqlWhere) {
        List<PersonChatHistoryListDef> list = null;
        try {
            list = DbHelper.findByWhere(PersonChatHistoryListDef.class, sqlWhere);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<PersonChatHistoryListDef>();
    }

    public static PersonChatHistoryListDef getDbLastDef(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        List<PersonChatHistoryListDef> list = findAllByWhere("msgId = '" + String.valueOf(uid).replace("'", "''") + "'" + " LIMIT 1");
        return list.size() > 0 ? list.get(0) : null;
    }

    public static PersonChatHistoryListDef getDbPersonChatHistoryListDef(String msgId, int msgType) {
        return null;
    }

    public static List<PersonChatHistoryListDef> getFirstPersonHistoryDefs(String name, String peerId, int size) {
        return findAllByWhere("");
    }

    public static List<PersonChatHistoryListDef> getHistoryDefsByPage(String name, String peerId, int pageIndex, int arg3) {
        return new ArrayList<>();
    }

    public static PersonChatHistoryListDef newFileDef(String arg0, String arg1, String arg2, String arg3, String arg4, long arg5, String arg6, String arg7, long arg8, String arg9, String arg10, EnterType arg11) {
        PersonChatHistoryListDef def = new PersonChatHistoryListDef();
        return def;
    }

    public static PersonChatHistoryListDef newImgDef(String arg0, String arg1, String arg2, String arg3, long arg4, String arg5, String arg6, EnterType arg7) {
        PersonChatHistoryListDef def = new PersonChatHistoryListDef();
        return def;
    }

    public static PersonChatHistoryListDef newPicDef(String arg0, String arg1, String arg2, String arg3, String arg4, String arg5, long arg6, String arg7, String arg8, EnterType arg9) {
        PersonChatHistoryListDef def = new PersonChatHistoryListDef();
        return def;
    }

    public static PersonChatHistoryListDef newPosInstance(String arg0, String arg1, String arg2, long arg3, String arg4, String arg5, EnterType arg6) {
        PersonChatHistoryListDef def = new PersonChatHistoryListDef();
        return def;
    }

    public static PersonChatHistoryListDef newTextDef(String arg0, String arg1, String arg2, String arg3, long arg4, String arg5, String arg6, EnterType arg7) {
        PersonChatHistoryListDef def = new PersonChatHistoryListDef();
        return def;
    }

    public static PersonChatHistoryListDef newVideoDef(String arg0, String arg1, String arg2, String arg3, String arg4, String arg5, long arg6, String arg7, String arg8, EnterType arg9) {
        PersonChatHistoryListDef def = new PersonChatHistoryListDef();
        return def;
    }

    public static PersonChatHistoryListDef newVoiceDef(String arg0, String arg1, String arg2, String arg3, String arg4, String arg5, int arg6, long arg7, int arg8, String arg9, String arg10, EnterType arg11) {
        PersonChatHistoryListDef def = new PersonChatHistoryListDef();
        return def;
    }

    public static List<PersonChatHistoryListDef> parseArray(JSONArray msg_list) {
        List<PersonChatHistoryListDef> list = new ArrayList<>();
        if (null == msg_list) {
            return list;
        }
        for (int i = 0; i < msg_list.length(); i++) {
            PersonChatHistoryListDef def = parseObject(msg_list.optJSONObject(i));
            if (null != def) {
                list.add(def);
            }
        }
        return list;
    }

    public static PersonChatHistoryListDef parseObject(JSONObject message_chat) {
        if (null == message_chat) {
            return null;
        }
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
        def.setMsgReaded(JsonUtils.optIntZero(message_chat, "msg_readed") != 0);
        def.setMsgSendSucceed(JsonUtils.optIntZero(message_chat, "msg_send_succeed") != 0);
        def.setMsgTime(JsonUtils.optLongZero(message_chat, "msg_time"));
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
        return def;
    }

    public static void resetMsgSendSucceed(String myUid, String optUid) {

    }

    public static void save(PersonChatHistoryListDef def) {
        if (null == def) {
            return;
        }
        saveSafelyByWhere(def, "msgId = '" + String.valueOf(def.getMsgId()).replace("'", "''") + "'");
    }

    public static void saveByGuid(PersonChatHistoryListDef def, String msgGuid) {

    }

    public static void saveDef(PersonChatHistoryListDef def) {
        if (null == def) {
            return;
        }
        saveSafelyByWhere(def, "msgId = '" + String.valueOf(def.getMsgId()).replace("'", "''") + "'");
    }

    public static void saveDefs(List<PersonChatHistoryListDef> personChatHistoryListDefs) {
        if (null == personChatHistoryListDefs) {
            return;
        }
        for (PersonChatHistoryListDef def : personChatHistoryListDefs) {
            save(def);
        }
    }

    public static void saveSafelyByWhere(PersonChatHistoryListDef def, String whereSql) {
        try {
            DbHelper.replaceByWhere(def, whereSql, PersonChatHistoryListDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update(String sql_) {
        DbHelper.updateByKeyAuto(sql_, PersonChatHistoryListDef.class);
    }

    public static void update(String id, int type, boolean revoked, String revokeText) {

    }

    public static void updateByGuid(String arg0, int arg1, int arg2) {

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

    public MessageType getMsgType() {
        return msgType;
    }

    public void setMsgType(MessageType msgType) {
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

    public enum EnterType {
        ENTER_ACTION(0),
        NONE(1),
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
        ENTER_SIGNUP(15);

        private int value;

        EnterType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The constant with this value; NONE when none has it. */
        public static EnterType getType(int value) {
            for (EnterType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return NONE;
        }

    }

}
