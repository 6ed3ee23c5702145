/*
 * Holds the content of one message that led to a ban, and turns it into and back from JSON.
 * parseDef writes msg_type, text_content, ourl, file_name, voice_size, send_time, is_anonymous and
 * an optional pos. parseObject reads the same keys back, so a key renamed in one method must be
 * renamed in the other. Each of the three newInsDef factories fills one source object: a
 * ChatMessage, a MsgManageDef with a target id, or a NoticeCommentsDef with an org id. The content
 * fields keep their defaults until their setters are called.
 */
package com.youth.weibang.def;

import android.text.TextUtils;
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

public class BtpMsgDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private boolean anonymous = false;
    /**
     * String fields start as "" so parseDef writes an empty value for unset content; if a setter
     * is given null, org.json's put drops that key instead.
     */
    private String fileName = "";
    private int msgType = 0;
    private String ourl = "";
    /**
     * Null means the message has no location; parseDef then leaves out "pos", and parseObject
     * leaves this null when "pos" is absent.
     */
    private PosMsgDef posMsgDef;
    private long sendTime = 0;
    private String textContent = "";
    private String voiceSize = "";
    /**
     * The message, msgManageDef and comment sources are set only by the factories and are never
     * written by parseDef.
     */
    private ChatMessage message;
    private MsgManageDef msgManageDef;
    private String targetId = "";
    private NoticeCommentsDef comment;
    private String orgId = "";

    public BtpMsgDef() {
    }

    public static BtpMsgDef newInsDef(ChatMessage message) {
        BtpMsgDef def = new BtpMsgDef();
        def.setMessage(message);
        return def;
    }

    public static BtpMsgDef newInsDef(MsgManageDef msgManageDef, String targetId) {
        BtpMsgDef def = new BtpMsgDef();
        def.setMsgManageDef(msgManageDef);
        def.setTargetId(targetId);
        return def;
    }

    public static BtpMsgDef newInsDef(NoticeCommentsDef comment, String orgId) {
        BtpMsgDef def = new BtpMsgDef();
        def.setComment(comment);
        def.setOrgId(orgId);
        return def;
    }

    /** The message that led to a ban, as the request sends it (btp_content). */
    public static JSONObject parseDef(BtpMsgDef def) {
        // The object starts empty, so a null def gives {} rather than null.
        JSONObject obj = new JSONObject();
        if (null == def) {
            return obj;
        }
        // If a put throws, the keys already written stay in obj, and the partly filled object is
        // still returned.
        try {
            obj.put("msg_type", def.getMsgType());
            obj.put("text_content", def.getTextContent());
            obj.put("ourl", def.getOurl());
            obj.put("file_name", def.getFileName());
            obj.put("voice_size", def.getVoiceSize());
            obj.put("send_time", def.getSendTime());
            // Anonymity goes out as the int 1 or 0, which is the form parseObject tests for.
            obj.put("is_anonymous", def.isAnonymous() ? 1 : 0);
            if (null != def.getPosMsgDef()) {
                obj.put("pos", DefSql.toJson(def.getPosMsgDef()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /** The message that led to a ban, as parseDef sends it (btp_content); an empty one when it is absent. */
    public static BtpMsgDef parseObject(JSONObject obj) {
        BtpMsgDef def = new BtpMsgDef();
        def.setMsgType(JsonUtils.optIntZero(obj, "msg_type"));
        def.setTextContent(JsonUtils.optStringEmpty(obj, "text_content"));
        def.setOurl(JsonUtils.optStringEmpty(obj, "ourl"));
        def.setFileName(JsonUtils.optStringEmpty(obj, "file_name"));
        def.setVoiceSize(JsonUtils.optStringEmpty(obj, "voice_size"));
        def.setSendTime(JsonUtils.optLongZero(obj, "send_time"));
        // Only exactly 1 counts as anonymous; for example, 2 reads as false.
        def.setAnonymous(JsonUtils.optIntZero(obj, "is_anonymous") == 1);
        // The nested location is rebuilt field by field; a missing latitude or longitude becomes
        // 0.
        JSONObject pos = JsonUtils.optJsonObjectNull(obj, "pos");
        if (null != pos) {
            PosMsgDef posDef = new PosMsgDef();
            posDef.setAddressTitle(JsonUtils.optStringEmpty(pos, "address_title"));
            posDef.setAddress(JsonUtils.optStringEmpty(pos, "address"));
            posDef.setLatitude(JsonUtils.optDouble(pos, "latitude", 0));
            posDef.setLongitude(JsonUtils.optDouble(pos, "longitude", 0));
            def.setPosMsgDef(posDef);
        }
        return def;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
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

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getVoiceSize() {
        return voiceSize;
    }

    public void setVoiceSize(String voiceSize) {
        this.voiceSize = voiceSize;
    }

    public ChatMessage getMessage() {
        return message;
    }

    public void setMessage(ChatMessage message) {
        this.message = message;
    }

    public MsgManageDef getMsgManageDef() {
        return msgManageDef;
    }

    public void setMsgManageDef(MsgManageDef msgManageDef) {
        this.msgManageDef = msgManageDef;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public NoticeCommentsDef getComment() {
        return comment;
    }

    public void setComment(NoticeCommentsDef comment) {
        this.comment = comment;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

}
