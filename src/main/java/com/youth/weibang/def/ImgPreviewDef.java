/*
 * Carries the data for previewing one image or card: the url or card JSON, the chat message it
 * belongs to and the place the chat was entered from. Factory methods build it from a bare card,
 * from plain values, or from a chat history record, and each record kind gets a fixed previewType
 * number. A def can travel as Serializable or as Parcelable. For Parcelable, writeToParcel and
 * CREATOR must handle the same fields in the same order.
 */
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

public class ImgPreviewDef implements Serializable, Parcelable {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Not written to the parcel, so a def rebuilt from a Parcel has id 0.
     */
    private int id = 0;
    private String cardDesc = "";
    private String cardId = "";
    private String cardMsgJson = "";
    private String cardType = "";
    private String enterId = "";
    private String enterName = "";
    /**
     * Set only by the person chat factory.
     */
    private int enterType = 0;
    private String groupName = "";
    private String imgDesc = "";
    private String jsonStr = "";
    private String msgId = "";
    private int msgType = 0;
    /**
     * Set by the factories: 1 for person, 2 for group, 3 for org and 4 for action chat records,
     * and 0 when a def is built from a null record or a card.
     */
    private int previewType = 0;
    private String senderName = "";
    private int sourcePage = 0;
    private String thumbUrl = "";
    private String uri = "";
    private String url = "";

    public ImgPreviewDef() {
    }

    /** A card (scheme card JSON) to preview. */
    public static ImgPreviewDef newCardDef(String cardMsgJson) {
        // Only cardMsgJson is set; previewType stays 0 and every other field keeps its default.
        ImgPreviewDef def = new ImgPreviewDef();
        def.setCardMsgJson(cardMsgJson);
        return def;
    }

    /**
     * An image to preview: previewType tells where it comes from (0 a plain url, then the chat
     * kinds), msgId and msgType the chat record it belongs to.
     */
    public static ImgPreviewDef newInsDef(int previewType, String msgId, int msgType, String imgDesc, String url) {
        // Sets five fields; thumbUrl, the card fields and the enter fields keep their defaults for
        // the caller to fill.
        ImgPreviewDef def = new ImgPreviewDef();
        def.setPreviewType(previewType);
        def.setMsgId(msgId);
        def.setMsgType(msgType);
        def.setImgDesc(imgDesc);
        def.setUrl(url);
        return def;
    }

    public static ImgPreviewDef newInsDef(ActionChatHistoryListDef item) {
        // A null record gives an empty def with previewType 0 rather than null, so callers need no
        // null check.
        if (null == item) {
            return new ImgPreviewDef();
        }
        // Action chat records use previewType 4 and take the url from getOriginalUrl.
        ImgPreviewDef def = newInsDef(4, item.getMsgId(), item.getMsgType(), "", item.getOriginalUrl());
        def.setThumbUrl(item.getPMThumbnailUrl());
        def.setCardMsgJson(item.getCardMsgJson());
        return def;
    }

    public static ImgPreviewDef newInsDef(GroupChatHistoryListDef item) {
        if (null == item) {
            return new ImgPreviewDef();
        }
        // Group chat records use previewType 2 and also take the url from getOriginalUrl.
        ImgPreviewDef def = newInsDef(2, item.getMsgId(), item.getMsgType(), "", item.getOriginalUrl());
        def.setThumbUrl(item.getPMThumbnailUrl());
        def.setCardMsgJson(item.getCardMsgJson());
        return def;
    }

    public static ImgPreviewDef newInsDef(OrgChatHistoryListDef item) {
        if (null == item) {
            return new ImgPreviewDef();
        }
        // Org chat records use previewType 3 and take the url from getPMOriginalUrl.
        ImgPreviewDef def = newInsDef(3, item.getMsgId(), item.getMsgType(), "", item.getPMOriginalUrl());
        def.setThumbUrl(item.getPMThumbnailUrl());
        def.setCardMsgJson(item.getCardMsgJson());
        return def;
    }

    /** A person chat image, with where the chat was entered from. */
    public static ImgPreviewDef newInsDef(PersonChatHistoryListDef item, String enterId, String enterName, int enterType) {
        // Person chat records use previewType 1; a null item gives an empty def instead.
        ImgPreviewDef def = null == item ? new ImgPreviewDef() : newInsDef(1, item.getMsgId(), item.getMsgType(), "", item.getPMOriginalUrl());
        if (null != item) {
            def.setThumbUrl(item.getPMThumbnailUrl());
            def.setCardMsgJson(item.getCardMsgJson());
        }
        // These three are set even when item is null, so the enter context is kept without a
        // message.
        def.setEnterId(enterId);
        def.setEnterName(enterName);
        def.setEnterType(enterType);
        return def;
    }

    @Override
    public int describeContents() {
        // 0: the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in createFromParcel. A field added to one
        // must be added at the same place in the other, or every later read takes the wrong value;
        // for example, writing url before msgId while reading msgId first would swap them. id is
        // not written.
        dest.writeInt(previewType);
        dest.writeString(msgId);
        dest.writeInt(msgType);
        dest.writeString(imgDesc);
        dest.writeString(url);
        dest.writeString(thumbUrl);
        dest.writeString(uri);
        dest.writeString(cardMsgJson);
        dest.writeString(cardId);
        dest.writeString(cardType);
        dest.writeString(cardDesc);
        dest.writeString(enterId);
        dest.writeString(enterName);
        dest.writeInt(enterType);
        dest.writeString(groupName);
        dest.writeString(senderName);
        dest.writeString(jsonStr);
        dest.writeInt(sourcePage);
    }

    /**
     * Rebuilds a def in writeToParcel's order, assigning fields directly rather than through
     * setters. A null string written to the parcel reads back as null, not as the empty default.
     */
    public static final Creator<ImgPreviewDef> CREATOR = new Creator<ImgPreviewDef>() {
        @Override
        public ImgPreviewDef createFromParcel(Parcel in) {
            ImgPreviewDef def = new ImgPreviewDef();
            def.previewType = in.readInt();
            def.msgId = in.readString();
            def.msgType = in.readInt();
            def.imgDesc = in.readString();
            def.url = in.readString();
            def.thumbUrl = in.readString();
            def.uri = in.readString();
            def.cardMsgJson = in.readString();
            def.cardId = in.readString();
            def.cardType = in.readString();
            def.cardDesc = in.readString();
            def.enterId = in.readString();
            def.enterName = in.readString();
            def.enterType = in.readInt();
            def.groupName = in.readString();
            def.senderName = in.readString();
            def.jsonStr = in.readString();
            def.sourcePage = in.readInt();
            return def;
        }

        @Override
        public ImgPreviewDef[] newArray(int size) {
            return new ImgPreviewDef[size];
        }
    };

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

    public String getCardMsgJson() {
        return cardMsgJson;
    }

    public void setCardMsgJson(String cardMsgJson) {
        this.cardMsgJson = cardMsgJson;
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

}
