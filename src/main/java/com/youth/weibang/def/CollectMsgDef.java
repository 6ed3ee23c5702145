/*
 * Builds a flat, serializable record of a chat message that is being collected. The main factory
 * copies id, type, sender, time, text, media addresses, card JSON and position data out of a
 * ChatMessage, and looks up sender and recipient names through ContactSync. Each of the four
 * history-row factories first turns its row into a ChatMessage with ChatMessage.from and reuses
 * that factory. It then keeps the row in its own field, so a record built this way has exactly one
 * of actionInfo, groupInfo, orgInfo or personInfo set. Names and avatars are copied when the
 * record is built and do not follow later contact changes.
 */
package com.youth.weibang.def;

import android.text.TextUtils;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.chat.msg.ChatMessage;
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

public class CollectMsgDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Not set by any factory; it stays 0 unless set directly.
     */
    private int id = 0;
    private String burl = "";
    private String cardMsgJson = "";
    private String dsAvatarUrl = "";
    private String dsName = "";
    private String fileName = "";
    private String msgId = "";
    private int msgType = 0;
    private String ourl = "";
    /**
     * Stays null when the record was built from a null message.
     */
    private PosMsgDef posMsgDef;
    private String recipientId = "";
    private String recipientName = "";
    private long sendTime = 0;
    private String senderUid = "";
    private String textColor = "";
    private String textContent = "";
    private long voiceSize = 0;
    /**
     * Only the field that matches the factory used is filled; the other three remain null.
     */
    private ActionChatHistoryListDef actionInfo;
    private ChatMessage msg;
    private GroupChatHistoryListDef groupInfo;
    private OrgChatHistoryListDef orgInfo;
    private PersonChatHistoryListDef personInfo;

    public CollectMsgDef() {
    }

    /**
     * When ChatMessage.from gives null, the result holds only the action row, with all copied
     * fields left at their defaults.
     */
    public static CollectMsgDef newInsDef(ActionChatHistoryListDef actionInfo) {
        CollectMsgDef def = newInsDef(ChatMessage.from(actionInfo));
        def.setActionInfo(actionInfo);
        return def;
    }

    /** The message as collect_msg sends it: its id, type, sender, time, content and chat. */
    public static CollectMsgDef newInsDef(ChatMessage msg) {
        // The message is stored before the null check, so a null input still returns a record,
        // with msg null and every other field at its default.
        CollectMsgDef def = new CollectMsgDef();
        def.setMsg(msg);
        if (msg == null) {
            return def;
        }
        def.setMsgId(msg.getMsgId());
        def.setMsgType(msg.getMsgType());
        def.setSenderUid(msg.getSenderId());
        def.setSendTime(msg.getMsgTime());
        def.setTextContent(msg.getText());
        def.setTextColor(msg.getDescColor());
        // A picture's address, else the voice's (or file's) address, which its detail plays from o_url.
        def.setOurl(TextUtils.isEmpty(msg.getOriginalUrl()) ? msg.getFileUrl() : msg.getOriginalUrl());
        // The thumbnail address goes into burl, which is kept separate from the full address in
        // ourl.
        def.setBurl(msg.getThumbnailUrl());
        def.setFileName(msg.getFileName());
        // The voice length is copied into voiceSize, a long.
        def.setVoiceSize(msg.getVoiceLength());
        def.setCardMsgJson(msg.getCardMsgJson());
        // Position details are fetched at build time by the message guid together with its type.
        def.setPosMsgDef(PosMsgDef.getDbPosMsgDefByMsgGuid(msg.getMsgGuid(), msg.getMsgType()));
        // The sender's display name and avatar are resolved now through ContactSync and stored as
        // text, so a later rename does not update this record.
        def.setDsName(ContactSync.getDisplayNameByUid(msg.getSenderId()));
        def.setDsAvatarUrl(ContactSync.getAvatarThumbnail(msg.getSenderId()));
        // The recipient is picked in a fixed order: group, then action, then organisation, then
        // the direct peer. For example, a message carrying both a group id and an org id is filed
        // under the group and gets the group's name.
        if (!TextUtils.isEmpty(msg.getGroupId())) {
            def.setRecipientId(msg.getGroupId());
            def.setRecipientName(ContactSync.getGroupName(msg.getGroupId()));
        } else if (!TextUtils.isEmpty(msg.getActionId())) {
            def.setRecipientId(msg.getActionId());
            def.setRecipientName(ContactSync.getActionTitleById(msg.getActionId()));
        } else if (!TextUtils.isEmpty(msg.getOrgId())) {
            def.setRecipientId(msg.getOrgId());
            def.setRecipientName(ContactSync.getOrgNameById(msg.getOrgId()));
        } else {
            // This branch also runs when all three ids are empty, so a one-to-one message takes
            // its recipient from toUid even if that is empty.
            def.setRecipientId(msg.getToUid());
            def.setRecipientName(ContactSync.getDisplayNameByUid(msg.getToUid()));
        }
        return def;
    }

    /**
     * The group row is kept in groupInfo after its converted message has been copied.
     */
    public static CollectMsgDef newInsDef(GroupChatHistoryListDef groupInfo) {
        CollectMsgDef def = newInsDef(ChatMessage.from(groupInfo));
        def.setGroupInfo(groupInfo);
        return def;
    }

    /**
     * The organisation row is kept in orgInfo after its converted message has been copied.
     */
    public static CollectMsgDef newInsDef(OrgChatHistoryListDef orgInfo) {
        CollectMsgDef def = newInsDef(ChatMessage.from(orgInfo));
        def.setOrgInfo(orgInfo);
        return def;
    }

    /**
     * The person row is kept in personInfo after its converted message has been copied.
     */
    public static CollectMsgDef newInsDef(PersonChatHistoryListDef personInfo) {
        CollectMsgDef def = newInsDef(ChatMessage.from(personInfo));
        def.setPersonInfo(personInfo);
        return def;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBurl() {
        return burl;
    }

    public void setBurl(String burl) {
        this.burl = burl;
    }

    public String getCardMsgJson() {
        return cardMsgJson;
    }

    public void setCardMsgJson(String cardMsgJson) {
        this.cardMsgJson = cardMsgJson;
    }

    public String getDsAvatarUrl() {
        return dsAvatarUrl;
    }

    public void setDsAvatarUrl(String dsAvatarUrl) {
        this.dsAvatarUrl = dsAvatarUrl;
    }

    public String getDsName() {
        return dsName;
    }

    public void setDsName(String dsName) {
        this.dsName = dsName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getOurl() {
        return ourl;
    }

    public void setOurl(String ourl) {
        this.ourl = ourl;
    }

    public PosMsgDef getPosMsgDef() {
        return posMsgDef;
    }

    public void setPosMsgDef(PosMsgDef posMsgDef) {
        this.posMsgDef = posMsgDef;
    }

    public String getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getSenderUid() {
        return senderUid;
    }

    public void setSenderUid(String senderUid) {
        this.senderUid = senderUid;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public long getVoiceSize() {
        return voiceSize;
    }

    public void setVoiceSize(long voiceSize) {
        this.voiceSize = voiceSize;
    }

    public ActionChatHistoryListDef getActionInfo() {
        return actionInfo;
    }

    public void setActionInfo(ActionChatHistoryListDef actionInfo) {
        this.actionInfo = actionInfo;
    }

    public ChatMessage getMsg() {
        return msg;
    }

    public void setMsg(ChatMessage msg) {
        this.msg = msg;
    }

    public GroupChatHistoryListDef getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(GroupChatHistoryListDef groupInfo) {
        this.groupInfo = groupInfo;
    }

    public OrgChatHistoryListDef getOrgInfo() {
        return orgInfo;
    }

    public void setOrgInfo(OrgChatHistoryListDef orgInfo) {
        this.orgInfo = orgInfo;
    }

    public PersonChatHistoryListDef getPersonInfo() {
        return personInfo;
    }

    public void setPersonInfo(PersonChatHistoryListDef personInfo) {
        this.personInfo = personInfo;
    }

}
