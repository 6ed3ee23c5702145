/*
 * Represents one chat message of a label discussion group, both as a BaseChatMessage and as a row
 * of the "label_discussion_group_chat_list" table. Messages from the server come in through
 * parseArray and parseObject and are stored keyed on msgId with save(def). Locally sent messages
 * start from newPosInstance, which builds an unsent record known only by msgGuid. They are later
 * stored or updated by that guid through save(def, msgGuid) and the three-argument update.
 * getDbLastDef reads the newest stored message of a group by msgTime. Most DbHelper calls here
 * catch and print exceptions rather than throw.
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

@Table(name = "label_discussion_group_chat_list")
public class LabelDiscussionGroupChatsDef implements Serializable, BaseChatMessage {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Row id. It is not set by parseObject or newSendingDef, so it stays 0 on those objects.
     */
    private int id = 0;
    /**
     * An int here, read from audio_length with optIntZero.
     */
    private int audioLength = 0;
    private String audioUrl = "";
    private String avatarThumbnailUrl = "";
    private String descColor = "";
    private String descText = "";
    /**
     * getDbLastDef filters on this column, and newSendingDef fills it from its sessionId argument.
     */
    private String discussionGroupId = "";
    private String fileName = "";
    /**
     * isAudioReaded, msgReaded and msgSendSucceed are built from integer JSON flags, where any
     * nonzero value means true.
     */
    private boolean isAudioReaded = false;
    private String localAudioPath = "";
    private String localAudioUrl = "";
    private String localPicPath = "";
    /**
     * msgGuid is set by newSendingDef and is the match key of save(def, msgGuid) and the
     * three-argument update, while msgId is the key of save(def).
     */
    private String msgGuid = "";
    private String msgId = "";
    private boolean msgReaded = false;
    private boolean msgSendSucceed = false;
    /**
     * getDbLastDef sorts on this value, newest first.
     */
    private long msgTime = 0;
    /**
     * Holds a MessageType code when set by newSendingDef, or the msg_type number from JSON.
     */
    private int msgType = 0;
    private String nickname = "";
    private String originalImgUrl = "";
    private String sessionDesc = "";
    private String textContent = "";
    private String thumbnailImgUrl = "";
    private String uid = "";
    private String videoUrl = "";

    public LabelDiscussionGroupChatsDef() {
    }

    /**
     * The where text is used verbatim, so any values in it must already be quoted and escaped by
     * the caller.
     */
    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(LabelDiscussionGroupChatsDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Never returns null: a null result or a caught exception becomes a new empty list.
     */
    public static List<LabelDiscussionGroupChatsDef> findAllBySql(String sql) {
        List<LabelDiscussionGroupChatsDef> list = null;
        try {
            list = DbHelper.findAllBySqlAuto(LabelDiscussionGroupChatsDef.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<LabelDiscussionGroupChatsDef>();
    }

    /**
     * Same contract as findAllBySql; getDbLastDef relies on it never returning null.
     */
    public static List<LabelDiscussionGroupChatsDef> findAllByWhere(String where) {
        List<LabelDiscussionGroupChatsDef> list = null;
        try {
            list = DbHelper.findByWhere(LabelDiscussionGroupChatsDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<LabelDiscussionGroupChatsDef>();
    }

    public static LabelDiscussionGroupChatsDef getDbLastDef(String tagDiscussId) {
        // A null or empty id returns null without running a query.
        if (TextUtils.isEmpty(tagDiscussId)) {
            return null;
        }
        // ORDER BY and LIMIT are appended after the where condition, so only the row with the
        // largest msgTime comes back. With times 100 and 250 stored for the group, the 250 row is
        // returned. When msgTime values tie, the database picks the row.
        List<LabelDiscussionGroupChatsDef> list = findAllByWhere("discussionGroupId = '" + String.valueOf(tagDiscussId).replace("'", "''") + "'" + " ORDER BY msgTime DESC LIMIT 1");
        // An empty list, including one produced by a caught query error, becomes null.
        return list.size() > 0 ? list.get(0) : null;
    }

    public static String getUpdateSQL(ContentValues values) {
        // The literal table name must match the @Table value above, or the statement would target
        // a different table.
        return DefSql.getUpdateSQL("label_discussion_group_chat_list", values);
    }

    public static List<LabelDiscussionGroupChatsDef> parseArray(JSONArray dataArray) {
        List<LabelDiscussionGroupChatsDef> list = new ArrayList<>();
        // A null array gives an empty list, not null.
        if (null == dataArray) {
            return list;
        }
        for (int i = 0; i < dataArray.length(); i++) {
            // optJSONObject returns null for an element that is not an object, and such entries
            // are skipped. For [ {..}, "x", {..} ] the result holds two messages.
            LabelDiscussionGroupChatsDef def = parseObject(dataArray.optJSONObject(i));
            if (null != def) {
                list.add(def);
            }
        }
        return list;
    }

    public static LabelDiscussionGroupChatsDef parseObject(JSONObject optJsonObject) {
        // A null object yields null, which is how parseArray filters entries.
        if (null == optJsonObject) {
            return null;
        }
        LabelDiscussionGroupChatsDef def = new LabelDiscussionGroupChatsDef();
        def.setAudioLength(JsonUtils.optIntZero(optJsonObject, "audio_length"));
        def.setAudioUrl(JsonUtils.optStringEmpty(optJsonObject, "audio_url"));
        def.setAvatarThumbnailUrl(JsonUtils.optStringEmpty(optJsonObject, "avatar_thumbnail_url"));
        def.setDescColor(JsonUtils.optStringEmpty(optJsonObject, "desc_color"));
        def.setDescText(JsonUtils.optStringEmpty(optJsonObject, "desc_text"));
        def.setDiscussionGroupId(JsonUtils.optStringEmpty(optJsonObject, "discussion_group_id"));
        def.setFileName(JsonUtils.optStringEmpty(optJsonObject, "file_name"));
        // The setter name differs from the JSON key, but it fills the isAudioReaded field; nonzero
        // means true.
        def.setAudioReaded(JsonUtils.optIntZero(optJsonObject, "is_audio_readed") != 0);
        def.setLocalAudioPath(JsonUtils.optStringEmpty(optJsonObject, "local_audio_path"));
        def.setLocalAudioUrl(JsonUtils.optStringEmpty(optJsonObject, "local_audio_url"));
        def.setLocalPicPath(JsonUtils.optStringEmpty(optJsonObject, "local_pic_path"));
        def.setMsgGuid(JsonUtils.optStringEmpty(optJsonObject, "msg_guid"));
        def.setMsgId(JsonUtils.optStringEmpty(optJsonObject, "msg_id"));
        def.setMsgReaded(JsonUtils.optIntZero(optJsonObject, "msg_readed") != 0);
        def.setMsgSendSucceed(JsonUtils.optIntZero(optJsonObject, "msg_send_succeed") != 0);
        // msg_time is read as a long, so it is the value getDbLastDef orders by.
        def.setMsgTime(JsonUtils.optLongZero(optJsonObject, "msg_time"));
        def.setMsgType(JsonUtils.optIntZero(optJsonObject, "msg_type"));
        def.setNickname(JsonUtils.optStringEmpty(optJsonObject, "nickname"));
        def.setOriginalImgUrl(JsonUtils.optStringEmpty(optJsonObject, "original_img_url"));
        def.setSessionDesc(JsonUtils.optStringEmpty(optJsonObject, "session_desc"));
        def.setTextContent(JsonUtils.optStringEmpty(optJsonObject, "text_content"));
        def.setThumbnailImgUrl(JsonUtils.optStringEmpty(optJsonObject, "thumbnail_img_url"));
        def.setUid(JsonUtils.optStringEmpty(optJsonObject, "uid"));
        def.setVideoUrl(JsonUtils.optStringEmpty(optJsonObject, "video_url"));
        return def;
    }

    public static void save(LabelDiscussionGroupChatsDef def) {
        if (null == def) {
            return;
        }
        // Keyed on msgId with quotes doubled, so msg id 9'1 gives msgId = '9''1'. A null id
        // becomes the text null through String.valueOf.
        saveSafelyByWhere(def, "msgId = '" + String.valueOf(def.getMsgId()).replace("'", "''") + "'");
    }

    public static void saveSafelyByWhere(LabelDiscussionGroupChatsDef def, String where) {
        try {
            // Errors are printed and swallowed, so the caller gets no sign that the write failed.
            DbHelper.replaceByWhere(def, where, LabelDiscussionGroupChatsDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update(String sql) {
        // This call is not wrapped, so exceptions from updateByKeyAuto reach the caller.
        DbHelper.updateByKeyAuto(sql, LabelDiscussionGroupChatsDef.class);
    }

    public static DbModel findDbModelBySQL(String sql) {
        try {
            // Returns null when the query throws, so callers must check for null.
            return DbHelper.findModelBySql(sql, LabelDiscussionGroupChatsDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Sets the type and send state of the record sent with this guid (sendSucceed 0 = failed, 1 = sent). */
    public static void update(String msgGuid, int msgType, int sendSucceed) {
        // Worked example: guid g'1, type 5 and sendSucceed 1 give UPDATE
        // label_discussion_group_chat_list SET msgType = 5, msgSendSucceed = 1 WHERE msgGuid =
        // 'g''1'. Only the guid is quoted and escaped, while the two ints are concatenated
        // directly. Any exception from update(String) reaches the caller.
        update("UPDATE label_discussion_group_chat_list SET msgType = " + msgType + ", msgSendSucceed = " + sendSucceed + " WHERE " + "msgGuid = '" + String.valueOf(msgGuid).replace("'", "''") + "'");
    }

    /** Stores the record in place of the one with the same guid. */
    public static void save(LabelDiscussionGroupChatsDef def, String msgGuid) {
        if (null == def) {
            return;
        }
        // Matches on the guid argument, not on the record's own msgGuid, so the two can differ.
        // Quotes are doubled as in the other where clauses.
        saveSafelyByWhere(def, "msgGuid = '" + String.valueOf(msgGuid).replace("'", "''") + "'");
    }

    public static LabelDiscussionGroupChatsDef newPosInstance(String sender, String sessionId, String msgGuid, long msgTime) {
        // Builds a sending record typed MSG_SEND_TAG_GROUP_POS. Content fields such as text or
        // image URLs stay at their initial values until the caller sets them.
        return newSendingDef(sender, sessionId, msgGuid, msgTime, MessageType.MSG_SEND_TAG_GROUP_POS);
    }

    /** A message being sent by sender in the session: unsent until the server confirms it. */
    private static LabelDiscussionGroupChatsDef newSendingDef(String sender, String sessionId, String msgGuid, long msgTime, MessageType type) {
        // Only the sender, group id, guid, time, type and the two flags are set. msgId stays
        // empty, and every other field keeps its initial value.
        LabelDiscussionGroupChatsDef def = new LabelDiscussionGroupChatsDef();
        def.setUid(sender);
        def.setDiscussionGroupId(sessionId);
        def.setMsgGuid(msgGuid);
        def.setMsgTime(msgTime);
        // Stores type.getCode() rather than the enum's ordinal, so the stored number follows the
        // codes MessageType defines.
        def.setMsgType(type.getCode());
        // Starts false. The three-argument update later changes the stored row, not this object.
        def.setMsgSendSucceed(false);
        // Marked read at creation, unlike parsed messages, whose read flag comes from msg_readed.
        def.setMsgReaded(true);
        return def;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAudioLength() {
        return audioLength;
    }

    public void setAudioLength(int audioLength) {
        this.audioLength = audioLength;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getAvatarThumbnailUrl() {
        return avatarThumbnailUrl;
    }

    public void setAvatarThumbnailUrl(String avatarThumbnailUrl) {
        this.avatarThumbnailUrl = avatarThumbnailUrl;
    }

    public String getDescColor() {
        return descColor;
    }

    public void setDescColor(String descColor) {
        this.descColor = descColor;
    }

    public String getDescText() {
        return descText;
    }

    public void setDescText(String descText) {
        this.descText = descText;
    }

    public String getDiscussionGroupId() {
        return discussionGroupId;
    }

    public void setDiscussionGroupId(String discussionGroupId) {
        this.discussionGroupId = discussionGroupId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isAudioReaded() {
        return isAudioReaded;
    }

    /**
     * Named setAudioReaded while the field is isAudioReaded; parseObject uses it for the
     * is_audio_readed key.
     */
    public void setAudioReaded(boolean isAudioReaded) {
        this.isAudioReaded = isAudioReaded;
    }

    public String getLocalAudioPath() {
        return localAudioPath;
    }

    public void setLocalAudioPath(String localAudioPath) {
        this.localAudioPath = localAudioPath;
    }

    public String getLocalAudioUrl() {
        return localAudioUrl;
    }

    public void setLocalAudioUrl(String localAudioUrl) {
        this.localAudioUrl = localAudioUrl;
    }

    public String getLocalPicPath() {
        return localPicPath;
    }

    public void setLocalPicPath(String localPicPath) {
        this.localPicPath = localPicPath;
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

    /**
     * False on an object from newSendingDef until the caller sets it. Updating the table by guid
     * does not change objects already in memory.
     */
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

    /**
     * Receives either a MessageType code from newSendingDef or the raw msg_type value from JSON.
     */
    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOriginalImgUrl() {
        return originalImgUrl;
    }

    public void setOriginalImgUrl(String originalImgUrl) {
        this.originalImgUrl = originalImgUrl;
    }

    public String getSessionDesc() {
        return sessionDesc;
    }

    public void setSessionDesc(String sessionDesc) {
        this.sessionDesc = sessionDesc;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getThumbnailImgUrl() {
        return thumbnailImgUrl;
    }

    public void setThumbnailImgUrl(String thumbnailImgUrl) {
        this.thumbnailImgUrl = thumbnailImgUrl;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

}
