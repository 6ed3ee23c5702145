package com.youth.weibang.def;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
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

@Table(name = "img_preview_list")
public class ImgPreviewDef implements Serializable, Parcelable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String cardDesc = "";
    private String cardId = "";
    private String cardType = "";
    private String enterId = "";
    private String enterName = "";
    private int enterType = 0;
    private String groupName = "";
    private String imgDesc = "";
    private String jsonStr = "";
    private String msgId = "";
    private int msgType = 0;
    private int previewType = 0;
    private String senderName = "";
    private int sourcePage = 0;
    private String thumbUrl = "";
    private String uri = "";
    private String url = "";
    private String cardMsgJson = "";
    private ActionChatHistoryListDef item;
    private OrgChatHistoryListDef orgDef;
    private PersonChatHistoryListDef chatDef;
    private int ordinal = 0;
    private String pic = "";

    public ImgPreviewDef() {
    }

    public static ImgPreviewDef newCardDef(String cardMsgJson) {
        ImgPreviewDef def = new ImgPreviewDef();
        def.setCardMsgJson(cardMsgJson);
        return def;
    }

    public static ImgPreviewDef newInsDef(ActionChatHistoryListDef item) {
        ImgPreviewDef def = new ImgPreviewDef();
        def.setItem(item);
        return def;
    }

    public static ImgPreviewDef newInsDef(GroupChatHistoryListDef item) {
        ImgPreviewDef def = new ImgPreviewDef();
        return def;
    }

    public static ImgPreviewDef newInsDef(OrgChatHistoryListDef orgDef) {
        ImgPreviewDef def = new ImgPreviewDef();
        def.setOrgDef(orgDef);
        return def;
    }

    public static ImgPreviewDef newInsDef(PersonChatHistoryListDef chatDef, String enterId, String enterName, int ordinal) {
        ImgPreviewDef def = new ImgPreviewDef();
        def.setChatDef(chatDef);
        def.setEnterId(enterId);
        def.setEnterName(enterName);
        def.setOrdinal(ordinal);
        return def;
    }

    public static ImgPreviewDef newInsDef(int arg0, String msgId, int msgType, String arg3, String pic) {
        ImgPreviewDef def = new ImgPreviewDef();
        def.setMsgId(msgId);
        def.setMsgType(msgType);
        def.setPic(pic);
        return def;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCardDesc() {
        return cardDesc;
    }

    public void setCardDesc(String cardDesc) {
        this.cardDesc = cardDesc;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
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

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getImgDesc() {
        return imgDesc;
    }

    public void setImgDesc(String imgDesc) {
        this.imgDesc = imgDesc;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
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

    public int getPreviewType() {
        return previewType;
    }

    public void setPreviewType(int previewType) {
        this.previewType = previewType;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public int getSourcePage() {
        return sourcePage;
    }

    public void setSourcePage(int sourcePage) {
        this.sourcePage = sourcePage;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCardMsgJson() {
        return cardMsgJson;
    }

    public void setCardMsgJson(String cardMsgJson) {
        this.cardMsgJson = cardMsgJson;
    }

    public ActionChatHistoryListDef getItem() {
        return item;
    }

    public void setItem(ActionChatHistoryListDef item) {
        this.item = item;
    }

    public OrgChatHistoryListDef getOrgDef() {
        return orgDef;
    }

    public void setOrgDef(OrgChatHistoryListDef orgDef) {
        this.orgDef = orgDef;
    }

    public PersonChatHistoryListDef getChatDef() {
        return chatDef;
    }

    public void setChatDef(PersonChatHistoryListDef chatDef) {
        this.chatDef = chatDef;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

}
