/*
 * Holds one scheme card: source, image and link addresses, text, a show type, sharing fields and a
 * nested QRActionDef action. Cards come either from newDef, which fills only five sharing fields,
 * or from parseJson and parseSchemeObject, which both end in parseObject. parseObject reads every
 * field except id and extraImgs from snake_case JSON keys. Unlike the table-backed defs beside it,
 * the class has no @Table annotation and no database helpers of its own.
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

public class SchemeCardDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private QRActionDef actionDef;
    /**
     * Neither newDef nor parseObject fills this, so it stays null until setExtraImgs is called;
     * check for null before iterating.
     */
    private List<String> extraImgs;
    private String fromIcon = "";
    private String fromId = "";
    private String fromText = "";
    private String imgbUrl = "";
    private String imgmUrl = "";
    private String imgoUrl = "";
    private String linkUrl = "";
    private String schemeId = "";
    /**
     * Read from show_type as an int; the nested ShowType enum lists codes 0 to 6 under the same
     * name.
     */
    private int showType = 0;
    private String simpleContent = "";
    private String title = "";
    private String type = "";
    private String appId = "";
    private String system_share_pics = "";
    /**
     * A plain data field; despite its name it does not override Object.toString(), which still
     * gives the default class-and-hash form.
     */
    private String toString = "";
    private String shareUrl = "";

    public SchemeCardDef() {
    }

    /**
     * Only appId, title (taken from shareTitle), system_share_pics, toString and shareUrl are set;
     * every other string stays "", showType and id stay 0, and actionDef and extraImgs stay null.
     */
    public static SchemeCardDef newDef(String appId, String shareTitle, String system_share_pics, String toString, String shareUrl) {
        SchemeCardDef def = new SchemeCardDef();
        def.setAppId(appId);
        def.setTitle(shareTitle);
        def.setSystem_share_pics(system_share_pics);
        def.setToString(toString);
        def.setShareUrl(shareUrl);
        return def;
    }

    /**
     * Any exception while building the JSONObject or reading it, such as malformed text, is logged
     * through Timber and turned into a null return, so callers must null-check the result.
     */
    public static SchemeCardDef parseJson(String cardMsgJson) {
        try {
            return parseObject(new JSONObject(cardMsgJson));
        } catch (Exception e) {
            Timber.e(e, "parseJson parse");
            return null;
        }
    }

    /**
     * A null object gives null; otherwise each field except id and extraImgs is taken from its
     * snake_case key, e.g. {"title":"A","show_type":2} yields title "A" and showType 2, with
     * absent keys left to whatever the JsonUtils helpers return for them.
     */
    public static SchemeCardDef parseObject(JSONObject obj) {
        if (null == obj) {
            return null;
        }
        SchemeCardDef def = new SchemeCardDef();
        def.setFromIcon(JsonUtils.optStringEmpty(obj, "from_icon"));
        def.setFromId(JsonUtils.optStringEmpty(obj, "from_id"));
        def.setFromText(JsonUtils.optStringEmpty(obj, "from_text"));
        def.setImgbUrl(JsonUtils.optStringEmpty(obj, "imgb_url"));
        def.setImgmUrl(JsonUtils.optStringEmpty(obj, "imgm_url"));
        def.setImgoUrl(JsonUtils.optStringEmpty(obj, "imgo_url"));
        def.setLinkUrl(JsonUtils.optStringEmpty(obj, "link_url"));
        def.setSchemeId(JsonUtils.optStringEmpty(obj, "scheme_id"));
        def.setShowType(JsonUtils.optIntZero(obj, "show_type"));
        def.setSimpleContent(JsonUtils.optStringEmpty(obj, "simple_content"));
        def.setTitle(JsonUtils.optStringEmpty(obj, "title"));
        def.setType(JsonUtils.optStringEmpty(obj, "type"));
        def.setAppId(JsonUtils.optStringEmpty(obj, "app_id"));
        def.setSystem_share_pics(JsonUtils.optStringEmpty(obj, "system_share_pics"));
        def.setToString(JsonUtils.optStringEmpty(obj, "to_string"));
        def.setShareUrl(JsonUtils.optStringEmpty(obj, "share_url"));
        // The nested "action" object is handed to QRActionDef.parseObject, so what actionDef
        // becomes when the key is missing depends on that method.
        def.setActionDef(QRActionDef.parseObject(JsonUtils.optJsonObjectNull(obj, "action")));
        return def;
    }

    /**
     * Pure delegation to parseObject, so both give identical cards for the same input.
     */
    public static SchemeCardDef parseSchemeObject(JSONObject data) {
        return parseObject(data);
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

    public List<String> getExtraImgs() {
        return extraImgs;
    }

    public void setExtraImgs(List<String> extraImgs) {
        this.extraImgs = extraImgs;
    }

    public String getFromIcon() {
        return fromIcon;
    }

    public void setFromIcon(String fromIcon) {
        this.fromIcon = fromIcon;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getFromText() {
        return fromText;
    }

    public void setFromText(String fromText) {
        this.fromText = fromText;
    }

    public String getImgbUrl() {
        return imgbUrl;
    }

    public void setImgbUrl(String imgbUrl) {
        this.imgbUrl = imgbUrl;
    }

    public String getImgmUrl() {
        return imgmUrl;
    }

    public void setImgmUrl(String imgmUrl) {
        this.imgmUrl = imgmUrl;
    }

    public String getImgoUrl() {
        return imgoUrl;
    }

    public void setImgoUrl(String imgoUrl) {
        this.imgoUrl = imgoUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getSchemeId() {
        return schemeId;
    }

    public void setSchemeId(String schemeId) {
        this.schemeId = schemeId;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSystem_share_pics() {
        return system_share_pics;
    }

    public void setSystem_share_pics(String system_share_pics) {
        this.system_share_pics = system_share_pics;
    }

    public String getToString() {
        return toString;
    }

    public void setToString(String toString) {
        this.toString = toString;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Codes 0 to 6 follow declaration order, so each getValue() equals ordinal(); inserting a
     * constant mid-list would break that equality for the ones after it.
     */
    public enum ShowType {
        IMG_ONLY(0),
        TEXT_IMG(1),
        TEXT_DESC_IMG_LINK(2),
        TEXT_IMG_LINK(3),
        IMG_LINK(4),
        TEXT_LINK(5),
        TEXT_ONLY(6);

        private int value;

        ShowType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

}
