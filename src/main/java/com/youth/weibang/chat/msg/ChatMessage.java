/*
 * Flattens the chat history records of five session kinds into one message object. Each static
 * from() overload copies the matching record's getters into private fields and passes every string
 * through nullToEmpty or stringOrEmpty, so after from() no string field is null; a null record
 * gives a blank message with default values. Readers then use many alias getters that map onto the
 * same few fields, and some getters fall back from one field to another. After construction, only
 * the revoke state, the image URLs, the local image path and the audio read flag change, through
 * setters.
 */
package com.youth.weibang.chat.msg;

import android.text.TextUtils;

import com.youth.weibang.api2.PomeloMessageHub.MessageType;

import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.GroupChatHistoryListDef;
import com.youth.weibang.def.LabelDiscussionGroupChatsDef;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;

/**
 * One chat message as the message binders and chat screens read it, whatever session kind its
 * history record comes from. Built by the from() methods; the fields a record kind lacks stay
 * empty.
 */
public class ChatMessage implements BaseChatMessage {

    private String msgId = "";
    private String msgGuid = "";
    /**
     * Numeric type code, 0 when the record carries no type; see code().
     */
    private int msgType;
    private long msgTime;
    /** Sender of the message. */
    private String senderId = "";
    /** Receiver, for person-to-person messages. */
    private String toUid = "";
    /** The current user the record belongs to. */
    private String uid = "";
    private String orgId = "";
    private String groupId = "";
    private String actionId = "";
    private String discussionGroupId = "";
    private String referenceId = "";

    private String text = "";
    private String desc = "";
    private String descColor = "";
    private String title = "";
    private int titleType;

    private boolean revoked;
    private String revokeText = "";
    /**
     * Starts true, so a message whose from() copies no send status (org records, or a null record)
     * reads as sent.
     */
    private boolean msgSendSucceed = true;
    private boolean msgTypeSupported = true;

    /** Card, share-media or scheme JSON the message carries. */
    private String cardMsgJson = "";
    /**
     * Each from() that sets cardMsgJson copies it here as well; the label group overload sets
     * neither.
     */
    private String extraData = "";

    private String originalUrl = "";
    private String thumbnailUrl = "";
    private String imgLocalPath = "";
    private int imgWidth;
    private int imgHeight;

    private String videoUrl = "";
    private String voicePath = "";
    private int voiceLength;
    /**
     * Read state of a voice message; the chat screen can flip it later through setAudioReaded.
     */
    private boolean audioReaded;

    private String fileName = "";
    private String fileUrl = "";
    private String filePath = "";
    private long fileSize;

    public ChatMessage() {
    }

    /**
     * Applied to every copied string so that getters return "" rather than null.
     */
    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /** The card JSON of a record, whether the record keeps it as text or parsed. */
    private static String stringOrEmpty(Object o) {
        // A String comes back unchanged; any other object is stored as its toString() text.
        return o == null ? "" : o.toString();
    }

    /**
     * A null enum maps to 0, otherwise the enum's own code.
     */
    private static int code(MessageType type) {
        return type == null ? 0 : type.getCode();
    }

    /**
     * Pass-through overload, so each from() can write code(def.getMsgType()) whether the record
     * stores an enum or a plain int.
     */
    private static int code(int type) {
        return type;
    }

    /**
     * Narrowing cast: a value beyond int range wraps, for example 2147483648L becomes -2147483648.
     */
    private static int toInt(long v) {
        return (int) v;
    }

    /**
     * A null Long reads as 0.
     */
    private static int toInt(Long v) {
        return v == null ? 0 : v.intValue();
    }

    /**
     * Trims before parsing: " 12 " gives 12, while null, "" and "12s" all give 0.
     */
    private static int toInt(String v) {
        try {
            return TextUtils.isEmpty(v) ? 0 : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Org records give no receiver, group, local paths or send status, so those fields keep their
     * defaults.
     */
    public static ChatMessage from(OrgChatHistoryListDef def) {
        ChatMessage msg = new ChatMessage();
        if (def == null) {
            return msg;
        }
        msg.msgId = nullToEmpty(def.getMsgId());
        msg.msgGuid = nullToEmpty(def.getMsgGuid());
        msg.msgType = code(def.getMsgType());
        msg.msgTime = def.getMsgTime();
        msg.senderId = nullToEmpty(def.getFromUId());
        msg.uid = nullToEmpty(def.getUid());
        msg.orgId = nullToEmpty(def.getOrgId());
        msg.actionId = nullToEmpty(def.getActionId());
        msg.title = nullToEmpty(def.getTitle());
        msg.revoked = def.isRevoke();
        msg.revokeText = nullToEmpty(def.getRevokeText());
        msg.cardMsgJson = stringOrEmpty(def.getCardMsgJson());
        // extraData mirrors the card JSON for readers that use the extra data name.
        msg.extraData = msg.cardMsgJson;
        msg.originalUrl = nullToEmpty(def.getPMOriginalUrl());
        msg.thumbnailUrl = nullToEmpty(def.getPMThumbnailUrl());
        msg.text = nullToEmpty(def.getIMContent());
        msg.desc = nullToEmpty(def.getSessionDesc());
        msg.voiceLength = def.getVoiceLength();
        // Prefers the HTTP file URL and falls back to the local URL when the HTTP one is null or
        // empty: an HTTP URL of "" and a local URL of "x" give "x".
        msg.fileUrl = nullToEmpty(TextUtils.isEmpty(def.getHttpFileUrl()) ? def.getVMLocalUrl() : def.getHttpFileUrl());
        // File messages reuse the record's title as their file name.
        msg.fileName = nullToEmpty(def.getTitle());
        return msg;
    }

    /**
     * Person records fill the widest set of fields, including the receiver, local paths, send
     * status and read flag.
     */
    public static ChatMessage from(PersonChatHistoryListDef def) {
        ChatMessage msg = new ChatMessage();
        if (def == null) {
            return msg;
        }
        msg.msgId = nullToEmpty(def.getMsgId());
        msg.msgGuid = nullToEmpty(def.getMsgGuid());
        msg.msgType = code(def.getMsgType());
        msg.msgTime = def.getMsgTime();
        msg.senderId = nullToEmpty(def.getFromUId());
        // toUid is what getSessionId returns when the current user is the sender.
        msg.toUid = nullToEmpty(def.getToUId());
        msg.uid = nullToEmpty(def.getUid());
        msg.orgId = nullToEmpty(def.getOrgId());
        msg.groupId = nullToEmpty(def.getGroupId());
        msg.title = nullToEmpty(def.getTitle());
        msg.revoked = def.isRevoke();
        msg.revokeText = nullToEmpty(def.getRevokeText());
        msg.cardMsgJson = stringOrEmpty(def.getCardMsgJson());
        msg.extraData = msg.cardMsgJson;
        // Same HTTP-first, local-URL fallback as for org records.
        msg.fileUrl = nullToEmpty(TextUtils.isEmpty(def.getHttpFileUrl()) ? def.getVMLocalUrl() : def.getHttpFileUrl());
        msg.fileName = nullToEmpty(def.getTitle());
        msg.filePath = nullToEmpty(def.getLocalFilePath());
        msg.text = nullToEmpty(def.getIMContent());
        msg.originalUrl = nullToEmpty(def.getPMOriginalUrl());
        msg.thumbnailUrl = nullToEmpty(def.getPMThumbnailUrl());
        msg.imgLocalPath = nullToEmpty(def.getPMLocalPath());
        msg.voicePath = nullToEmpty(def.getVMLocalPath());
        msg.voiceLength = def.getVoiceLength();
        msg.msgSendSucceed = def.isMsgSendSucceed();
        msg.audioReaded = def.isMsgReaded();
        msg.desc = nullToEmpty(def.getSessionDesc());
        return msg;
    }

    /**
     * Group records name their text, description and image fields differently, and only these give
     * a file name from msgText rather than the title.
     */
    public static ChatMessage from(GroupChatHistoryListDef def) {
        ChatMessage msg = new ChatMessage();
        if (def == null) {
            return msg;
        }
        msg.msgId = nullToEmpty(def.getMsgId());
        msg.msgGuid = nullToEmpty(def.getMsgGuid());
        msg.msgType = code(def.getMsgType());
        msg.msgTime = def.getMsgTime();
        // The sender comes from senderUid; when that is null or empty, fromUId is used instead.
        msg.senderId = nullToEmpty(def.getSenderUid());
        if (TextUtils.isEmpty(msg.senderId)) {
            msg.senderId = nullToEmpty(def.getFromUId());
        }
        msg.toUid = nullToEmpty(def.getToUId());
        msg.uid = nullToEmpty(def.getUid());
        msg.groupId = nullToEmpty(def.getGroupId());
        msg.text = nullToEmpty(def.getTextContent());
        msg.desc = nullToEmpty(def.getDesc());
        msg.descColor = nullToEmpty(def.getDescColor());
        msg.revoked = def.isRevoke();
        msg.revokeText = nullToEmpty(def.getRevokeText());
        msg.cardMsgJson = stringOrEmpty(def.getCardMsgJson());
        msg.extraData = msg.cardMsgJson;
        msg.originalUrl = nullToEmpty(def.getOriginalUrl());
        msg.videoUrl = nullToEmpty(def.getVideoUrl());
        // Same HTTP-first, local-URL fallback as for org records.
        msg.fileUrl = nullToEmpty(TextUtils.isEmpty(def.getHttpFileUrl()) ? def.getVMLocalUrl() : def.getHttpFileUrl());
        msg.fileName = nullToEmpty(def.getMsgText());
        msg.filePath = nullToEmpty(def.getLocalFilePath());
        msg.voicePath = nullToEmpty(def.getVMLocalPath());
        msg.thumbnailUrl = nullToEmpty(def.getPMThumbnailUrl());
        msg.msgSendSucceed = def.isMsgSendSucceed();
        msg.audioReaded = def.isMsgReaded();
        msg.voiceLength = def.getVoiceLength();
        return msg;
    }

    /**
     * Action records give no file URL or file name; the voice path comes from getVoicePath rather
     * than a local-path getter.
     */
    public static ChatMessage from(ActionChatHistoryListDef def) {
        ChatMessage msg = new ChatMessage();
        if (def == null) {
            return msg;
        }
        msg.msgId = nullToEmpty(def.getMsgId());
        msg.msgGuid = nullToEmpty(def.getMsgGuid());
        msg.msgType = code(def.getMsgType());
        msg.msgTime = def.getMsgTime();
        msg.senderId = nullToEmpty(def.getFromUId());
        msg.uid = nullToEmpty(def.getUid());
        msg.orgId = nullToEmpty(def.getOrgId());
        msg.actionId = nullToEmpty(def.getActionId());
        msg.text = nullToEmpty(def.getText());
        msg.desc = nullToEmpty(def.getDesc());
        msg.descColor = nullToEmpty(def.getDescColor());
        msg.revoked = def.isRevoke();
        msg.revokeText = nullToEmpty(def.getRevokeText());
        msg.cardMsgJson = stringOrEmpty(def.getCardMsgJson());
        msg.extraData = msg.cardMsgJson;
        msg.originalUrl = nullToEmpty(def.getOriginalUrl());
        msg.imgLocalPath = nullToEmpty(def.getPMLocalPath());
        msg.videoUrl = nullToEmpty(def.getVideoUrl());
        msg.voicePath = nullToEmpty(def.getVoicePath());
        // Goes through toInt, so the overload matching the record's voice length type (long, Long
        // or String) does the conversion.
        msg.voiceLength = toInt(def.getVoiceLength());
        msg.thumbnailUrl = nullToEmpty(def.getPMThumbnailUrl());
        msg.msgSendSucceed = def.isMsgSendSucceed();
        msg.audioReaded = def.isMsgReaded();
        return msg;
    }

    /**
     * Label discussion group records have no receiver, org, group or revoke data, and their audio
     * fields fill the file and voice fields.
     */
    public static ChatMessage from(LabelDiscussionGroupChatsDef def) {
        ChatMessage msg = new ChatMessage();
        if (def == null) {
            return msg;
        }
        msg.msgId = nullToEmpty(def.getMsgId());
        msg.msgGuid = nullToEmpty(def.getMsgGuid());
        msg.msgType = code(def.getMsgType());
        msg.msgTime = def.getMsgTime();
        // senderId and uid both come from the record's uid, so for these messages the two are
        // equal.
        msg.senderId = nullToEmpty(def.getUid());
        msg.uid = nullToEmpty(def.getUid());
        msg.discussionGroupId = nullToEmpty(def.getDiscussionGroupId());
        msg.text = nullToEmpty(def.getTextContent());
        msg.desc = nullToEmpty(def.getDescText());
        msg.descColor = nullToEmpty(def.getDescColor());
        msg.msgSendSucceed = def.isMsgSendSucceed();
        msg.originalUrl = nullToEmpty(def.getOriginalImgUrl());
        msg.thumbnailUrl = nullToEmpty(def.getThumbnailImgUrl());
        msg.videoUrl = nullToEmpty(def.getVideoUrl());
        // The file URL holds the audio URL here.
        msg.fileUrl = nullToEmpty(def.getAudioUrl());
        msg.imgLocalPath = nullToEmpty(def.getLocalPicPath());
        // Uses the file name, or the local audio URL when the file name is null or empty.
        msg.fileName = nullToEmpty(TextUtils.isEmpty(def.getFileName()) ? def.getLocalAudioUrl() : def.getFileName());
        msg.voicePath = nullToEmpty(def.getLocalAudioPath());
        // toInt turns a null, empty or non-numeric length into 0.
        msg.voiceLength = toInt(def.getAudioLength());
        msg.audioReaded = def.isAudioReaded();
        return msg;
    }

    /**
     * A revoked message shows its revoke text, so its content views are left unbound.
     */
    public boolean isContentHidden() {
        // Same flag as isRevoked, so setRevoke also changes this result.
        return revoked;
    }

    /**
     * A revoked message has no menu.
     */
    public boolean canShowMenu() {
        // The inverse of isContentHidden; both follow setRevoke.
        return !revoked;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getMsgGuid() {
        return msgGuid;
    }

    public int getMsgType() {
        return msgType;
    }

    public long getMsgTime() {
        return msgTime;
    }

    /**
     * Same value as getMsgTime.
     */
    public long getTime() {
        return msgTime;
    }

    public String getSenderId() {
        return senderId;
    }

    /**
     * getSenderId, getSenderUid and getFromUid all return the one sender field.
     */
    public String getSenderUid() {
        return senderId;
    }

    public String getFromUid() {
        return senderId;
    }

    public String getToUid() {
        return toUid;
    }

    public String getUid() {
        return uid;
    }

    /**
     * The other party of a person-to-person session.
     */
    public String getSessionId() {
        // Compares the current user with the sender: with uid "a", a sender of "a" and toUid "b"
        // gives "b", and a sender of "b" also gives "b".
        return TextUtils.equals(uid, senderId) ? toUid : senderId;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getActionId() {
        return actionId;
    }

    public String getDiscussionGroupId() {
        return discussionGroupId;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public String getText() {
        return text;
    }

    /**
     * Alias of getText.
     */
    public String getTextContent() {
        return text;
    }

    public String getContent() {
        // Falls back to the card JSON when there is no text, so a card message still gives a
        // content string.
        return TextUtils.isEmpty(text) ? cardMsgJson : text;
    }

    public String getDesc() {
        return desc;
    }

    public String getDescText() {
        // Alias of getDesc.
        return desc;
    }

    public String getDescColor() {
        return descColor;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleType() {
        return titleType;
    }

    public boolean isRevoked() {
        return revoked;
    }

    /**
     * Changes isContentHidden and canShowMenu along with isRevoked.
     */
    public void setRevoke(boolean revoked) {
        this.revoked = revoked;
    }

    public String getRevokeText() {
        return revokeText;
    }

    public void setRevokeText(String revokeText) {
        // Stores the value as given; unlike from(), a null passed here is kept.
        this.revokeText = revokeText;
    }

    public boolean isMsgSendSucceed() {
        return msgSendSucceed;
    }

    /**
     * False for a message this version cannot show; the text binder then offers an upgrade.
     */
    public boolean isMsgTypeSupported() {
        return msgTypeSupported;
    }

    public String getCardMsgJson() {
        return cardMsgJson;
    }

    /**
     * getCardMsgJson, getCardData and getShareMediaJson all read the one card JSON field.
     */
    public String getCardData() {
        return cardMsgJson;
    }

    public String getShareMediaJson() {
        return cardMsgJson;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    /**
     * The getters from here to getUrl, together with setPMOriginalUrl and setImageUrl, all share
     * the one original URL field.
     */
    public String getOriginalImgUrl() {
        return originalUrl;
    }

    public String getPMOriginalUrl() {
        return originalUrl;
    }

    /**
     * Also changes getMediaUrl and the fallback of getThumbnailUrl, since both read the original
     * URL.
     */
    public void setPMOriginalUrl(String url) {
        this.originalUrl = url;
    }

    public String getPicUrl() {
        return originalUrl;
    }

    public String getUrl() {
        return originalUrl;
    }

    /**
     * The picture or GIF of a picture message, the video of a video message.
     */
    public String getMediaUrl() {
        // A picture message keeps its URL in originalUrl; when that is empty, the video URL is
        // used.
        return TextUtils.isEmpty(originalUrl) ? videoUrl : originalUrl;
    }

    public void setImageUrl(String url) {
        this.originalUrl = url;
    }

    public String getThumbnailUrl() {
        // When no thumbnail was recorded, the original image URL stands in for it.
        return TextUtils.isEmpty(thumbnailUrl) ? originalUrl : thumbnailUrl;
    }

    public String getThumbUrl() {
        // Same result as getThumbnailUrl, fallback included.
        return getThumbnailUrl();
    }

    public void setPMThumbnailUrl(String url) {
        // Setting an empty value here makes getThumbnailUrl fall back to the original URL again.
        this.thumbnailUrl = url;
    }

    public String getImgLocalPath() {
        // The getters down to getPath and setLocalImagePath all share the one local image path.
        return imgLocalPath;
    }

    public String getLocalPicPath() {
        return imgLocalPath;
    }

    public String getPicPath() {
        return imgLocalPath;
    }

    public String getPath() {
        return imgLocalPath;
    }

    public void setLocalImagePath(String path) {
        this.imgLocalPath = path;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public int getVoiceLength() {
        return voiceLength;
    }

    public boolean isAudioReaded() {
        return audioReaded;
    }

    public void setAudioReaded(boolean audioReaded) {
        // The only setter for the read state; it changes what isAudioReaded returns.
        this.audioReaded = audioReaded;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        // For label group messages this holds the audio URL, and for other kinds the HTTP or local
        // file URL.
        return fileUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }
}
