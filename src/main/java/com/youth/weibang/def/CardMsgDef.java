/*
 * Holds a card shared in a message. newDef(cardData) keeps the raw JSON text and copies the known
 * keys into fields, parsing the nested action with QRActionDef.parseObject. newDef(cardId, type,
 * title) builds a card from three values and sets no raw data or action.
 */
package com.youth.weibang.def;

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

public class CardMsgDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private QRActionDef actionDef;
    private String cardId = "";
    private String fromDesc = "";
    private String simpleContent = "";
    private String title = "";
    private String topPicUrl = "";
    private String type = "";
    /**
     * The raw text passed to newDef(String); it stays "" for cards built from three values.
     */
    private String cardData = "";
    private String cardMsgJson = "";

    public CardMsgDef() {
    }

    /** A card as a message carries it (card_msg_json). */
    public static CardMsgDef newDef(String cardData) {
        CardMsgDef def = new CardMsgDef();
        // The raw text is kept even when it does not parse, so cardData may be set while every
        // other field is still empty.
        def.setCardData(cardData);
        JSONObject obj = JsonUtils.parseJsonObject(cardData);
        // When the text does not parse, obj is null: the fields stay "" and actionDef stays null.
        if (obj != null) {
            def.setCardId(JsonUtils.optStringEmpty(obj, "card_id"));
            def.setType(JsonUtils.optStringEmpty(obj, "card_type"));
            def.setTitle(JsonUtils.optStringEmpty(obj, "title"));
            def.setSimpleContent(JsonUtils.optStringEmpty(obj, "simple_content"));
            def.setFromDesc(JsonUtils.optStringEmpty(obj, "from_desc"));
            def.setTopPicUrl(JsonUtils.optStringEmpty(obj, "top_pic_url"));
            // A missing "action" key gives null to QRActionDef.parseObject.
            def.setActionDef(QRActionDef.parseObject(JsonUtils.optJsonObjectNull(obj, "action")));
        }
        return def;
    }

    /** A card of the object cardId, of the kind type ("UserQRCode", "ServicePoint", ...), shown as title. */
    public static CardMsgDef newDef(String cardId, String type, String title) {
        // cardData and actionDef keep their defaults, "" and null.
        CardMsgDef def = new CardMsgDef();
        def.setCardId(cardId);
        def.setType(type);
        def.setTitle(title);
        return def;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public QRActionDef getActionDef() {
        return actionDef;
    }

    public void setActionDef(QRActionDef actionDef) {
        this.actionDef = actionDef;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getFromDesc() {
        return fromDesc;
    }

    public void setFromDesc(String fromDesc) {
        this.fromDesc = fromDesc;
    }

    public String getSimpleContent() {
        return simpleContent;
    }

    public void setSimpleContent(String simpleContent) {
        this.simpleContent = simpleContent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopPicUrl() {
        return topPicUrl;
    }

    public void setTopPicUrl(String topPicUrl) {
        this.topPicUrl = topPicUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCardData() {
        return cardData;
    }

    public void setCardData(String cardData) {
        this.cardData = cardData;
    }

    public String getCardMsgJson() {
        return cardMsgJson;
    }

    public void setCardMsgJson(String cardMsgJson) {
        this.cardMsgJson = cardMsgJson;
    }

}
