/*
 * Holds one QR-code or link action: a type tag in actionType plus the ids, URLs, confirm-dialog
 * texts, input settings and URL detail that the action may need. Instances come from three places:
 * the no-argument constructor, the newInsDef factories, which always tag the result OPEN_URL, and
 * parseObject, which maps snake_case JSON keys onto the fields through the JsonUtils helpers. The
 * string overload of parseObject passes its parsed object to the JSONObject overload. Both
 * overloads return a default instance rather than null for empty input. Everything else is plain
 * getters and setters that store what they are given without checks.
 */
package com.youth.weibang.def;

import android.content.ContentValues;
import android.text.TextUtils;

import com.example.weibang.swaggerclient.model.UrlDetail;
import com.youth.weibang.api3.ShareUrlUtil;
import com.youth.weibang.util.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class QRActionDef implements Serializable {

    /**
     * Fixed at 1L, so the serialized form stays tied to this value rather than to one the runtime
     * computes from the class layout.
     */
    private static final long serialVersionUID = 1L;


    /** 打开指定链接 */
    public static final String OPEN_URL = "OpenUrl";

    /** 添加好友 */
    public static final String ADD_FRIEND = "AddFriend";

    /** 申请加入机构 */
    public static final String APPLY_JOIN_ORG = "ApplyJoinOrg";

    /** 申请加入群 */
    public static final String APPLY_JOIN_QUN = "ApplyJoinQun";

    /** 进入机构详情 */
    public static final String ENTER_ORG_DETAIL = "EnterOrgDetail";

    /** 进入群详情 */
    public static final String ENTER_QUN_DETAIL = "EnterQunDetail";

    /** 进入用户详情 */
    public static final String ENTER_USER_DETAIL = "EnterUserDetail";

    /** 移除系统消息 */
    public static final String REMOVE_SYSTEM_MSG = "RemoveSystemMsg";

    /** 移除系统消息按钮 */
    public static final String RemoveSystemMsgButton = "RemoveSystemMsgButton";

    /**
     * Like the other constants here, this is a plain string tag. Inside this class only OPEN_URL
     * is ever used, and each factory method writes it into actionType.
     */
    public static final String ENTER_SIGN_BY_SINGUP_NOTICE = "EnterSignBySingupNotice";

    public static final String BUILD_JOIN_ORG_SMS_CONTENT = "BuildJoinOrgSmsContent";

    public static final String JS_URL = "JsUrl";

    public static final String UID_JS_URL = "UidJsUrl";

    public static final String BROWSER_DEFAULT_URL = "BrowserDefaultUrl";

    public static final String MOBILE_JS_URL = "MobileJsUrl";

    public static final String WB_BRIDAGE_URL = "WBBridageUrl";

    public static final String NO_JS_URL = "NoJsUrl";

    public static final String BROWSER_MOBILE_URL = "BrowserMobileUrl";

    public static final String BROWSER_UID_URL = "BrowserUidUrl";

    /** 打开第三方应用 */
    public static final String OPEN_THIRD_APPLICATION = "OpenThirdApplication";

    public static final String ENTER_VIDEO_DETAIL = "EnterVideoDetail";

    /** 支付宝付款 */
    public static final String ALIPAY_PAYMENT = "AlipayPayment";

    /** 生成二维码 */
    public static final String BUILD_QR_CODE = "BuildQRCode";

    /** 什么也不做 */
    public static final String DO_NOTHING = "DoNothing";

    /** 确认后跳转 */
    public static final String CONFIRM_AND_JUMP = "ConfirmAndJump";

    public static final String SIGNUP_MANAGER_REPLACE_USER_SIGNIN_SELECT = "SignupManagerReplaceUserSigninSelect";

    public static final String SIGNUP_MANAGER_REPLACE_USER_SIGNIN_LOSE = "SignupManagerReplaceUserSigninLose";

    public static final String SIGNUP_MANAGER_REPLACE_USER_SIGNIN_SUCCESS = "SignupManagerReplaceUserSigninSuccess";

    /** 联系人转发通用卡片消息 */
    public static final String OpenContactsTransferCardMsg = "OpenContactsTransferCardMsg";

    /** 联系人转分享多媒体消息 */
    public static final String OpenContactsTransferShareMediaMsg = "OpenContactsTransferShareMediaMsg";

    /** 联系人转发通标准分享消息 */
    public static final String OpenContactsTransferStandardShareMsg = "OpenContactsTransferStandardShareMsg";

    private String uid;
    private String orgId;
    private String qid;
    private String noticeId;
    private String channelId;
    private String shareId;
    private String url;
    private String urlTitle;
    private String urlType;
    /**
     * Holds one of the tag constants above when built by a factory. parseObject copies whatever
     * string action_type carries, so it can hold a value that none of the constants match.
     */
    private String actionType;
    private String joinOrgSmsNo;
    private String joinOrgSmsContent;

    private String phone;

    private String sid;
    private String spid;

    private String actId;
    private String actName;

    private String outUrl;
    private String qrCode;
    private String qrCodeAvatar;
    private String expiredDesc;
    private String funcDesc;

    private String confirmTitle;
    private String confirmText;
    private String confirmOkText;
    private String confirmCancelText;
    /**
     * Only the setter and parseObject change this from the constructor's false.
     */
    private boolean confirmFix;

    private String jumpKey;

    /**
     * parseObject fills urlDetail and urlDetailJson from the same url_detail key, one as the
     * parsed object and one as the raw string. The factories and setters set them separately, so
     * nothing keeps the two in step.
     */
    private UrlDetail urlDetail;
    private String urlDetailJson;

    /**
     * Only the UrlDetail factory and setExtraValues set this. parseObject never touches it, so
     * parsed instances keep null.
     */
    private ContentValues extraValues;

    private String entryAction;

    private String appId;

    /**
     * Boxed rather than primitive, so setHasInputText can store null. The constructor and
     * parseObject both store a non-null value.
     */
    private Boolean hasInputText;
    private String currencyId;
    private String currencyType;
    private String inputHintText;

    private String signInfo;

    /**
     * Every String field starts as the empty string and only urlDetail and extraValues start as
     * null, so a freshly built instance can be read without null checks. Setters store whatever
     * they are given, including null.
     */
    public QRActionDef() {
        this.uid = "";
        this.orgId = "";
        this.qid = "";
        this.noticeId = "";
        this.channelId = "";
        this.shareId = "";
        this.url = "";
        this.urlTitle = "";
        this.actionType = "";
        this.urlType = "";
        this.joinOrgSmsNo = "";
        this.joinOrgSmsContent = "";
        this.phone = "";
        this.sid = "";
        this.spid = "";
        this.actId = "";
        this.actName = "";

        this.outUrl = "";

        this.qrCode = "";
        this.qrCodeAvatar = "";
        this.expiredDesc = "";
        this.funcDesc = "";

        this.confirmTitle = "";
        this.confirmText = "";
        this.confirmOkText = "";
        this.confirmCancelText = "";
        this.confirmFix = false;

        this.jumpKey = "";
        this.urlDetail = null;
        this.urlDetailJson = "";

        this.extraValues = null;

        this.entryAction = "";
        this.appId = "";

        this.hasInputText = false;
        this.currencyId = "";
        this.currencyType = "";
        this.inputHintText = "";

        this.signInfo = "";
    }

    /**
     * Shorthand for the six-argument factory, with entryAction and appId left empty.
     */
    public static QRActionDef newInsDef(String urlTitle,
                                        String urlType,
                                        String url,
                                        String outUrl) {

        return newInsDef(urlTitle, urlType, url, outUrl, "", "");
    }

    /**
     * Builds an action from plain URL fields. Every other field keeps its constructor default, so,
     * for example, uid stays empty and urlDetail stays null.
     */
    public static QRActionDef newInsDef(String urlTitle,
                                        String urlType,
                                        String url,
                                        String outUrl,
                                        String entryAction,
                                        String appId) {

        QRActionDef def = new QRActionDef();
        def.setUrlTitle(urlTitle);
        def.setUrlType(urlType);
        def.setUrl(url);
        def.setOutUrl(outUrl);
        // Fixed whatever the arguments are, so a caller that wants another action type must call
        // setActionType afterwards.
        def.setActionType(OPEN_URL);

        def.setEntryAction(entryAction);
        def.setAppId(appId);

        return def;
    }

    /**
     * Builds an OPEN_URL action around a UrlDetail object instead of plain strings. Here url,
     * urlTitle and urlType stay empty, so code handling this form has to read getUrlDetail and
     * getExtraValues.
     */
    public static QRActionDef newInsDef(UrlDetail urlDetail,
                                        ContentValues extraValues) {

        QRActionDef def = new QRActionDef();
        def.setUrlDetail(urlDetail);
        def.setExtraValues(extraValues);
        def.setActionType(OPEN_URL);
        return def;
    }


    /**
     * Null or empty text returns a default instance without parsing. Otherwise the text becomes a
     * JSONObject and goes to the overload below, which also returns a default instance if that
     * step yields null.
     */
    public static QRActionDef parseObject(String data) {
        if (!TextUtils.isEmpty(data)) {
            return parseObject(JsonUtils.parseJsonObject(data));
        }

        return new QRActionDef();
    }

    /**
     * Starts from a default instance and overwrites each field from its snake_case key.
     * entryAction, appId and extraValues have no key here, so they always keep their constructor
     * defaults.
     */
    public static QRActionDef parseObject(JSONObject obj) {
        if (obj == null) { return new QRActionDef(); }

        QRActionDef def = new QRActionDef();
        def.setUid(JsonUtils.optStringEmpty(obj, "uid"));
        def.setOrgId(JsonUtils.optStringEmpty(obj, "org_id"));
        def.setQid(JsonUtils.optStringEmpty(obj, "qid"));
        def.setNoticeId(JsonUtils.optStringEmpty(obj, "notice_id"));
        def.setChannelId(JsonUtils.optStringEmpty(obj, "channel_id"));
        def.setUrl(JsonUtils.optStringEmpty(obj, "url"));
        def.setActionType(JsonUtils.optStringEmpty(obj, "action_type"));
        def.setUrlType(JsonUtils.optStringEmpty(obj, "url_type"));
        def.setJoinOrgSmsNo(JsonUtils.optStringEmpty(obj, "join_org_sms_no"));
        def.setJoinOrgSmsContent(JsonUtils.optStringEmpty(obj, "join_org_sms_content"));
        def.setPhone(JsonUtils.optStringEmpty(obj, "phone"));

        def.setShareId(JsonUtils.optStringEmpty(obj, "share_id"));
        def.setUrlTitle(JsonUtils.optStringEmpty(obj, "url_title"));

        def.setSid(JsonUtils.optStringEmpty(obj, "sid"));
        def.setSpid(JsonUtils.optStringEmpty(obj, "spid"));
        def.setActId(JsonUtils.optStringEmpty(obj, "act_id"));
        def.setActName(JsonUtils.optStringEmpty(obj, "act_name"));

        // 外部链接
        def.setOutUrl(JsonUtils.optStringEmpty(obj, "out_url"));

        // 二维码的内容，头像，过期描述与功能描述
        def.setQrCode(JsonUtils.optStringEmpty(obj, "qr_code"));
        def.setQrCodeAvatar(JsonUtils.optStringEmpty(obj, "qr_code_avatar"));
        def.setExpiredDesc(JsonUtils.optStringEmpty(obj, "expired_desc"));
        def.setFuncDesc(JsonUtils.optStringEmpty(obj, "func_desc"));

        // 确认
        def.setConfirmTitle(JsonUtils.optStringEmpty(obj, "confirm_title"));
        def.setConfirmText(JsonUtils.optStringEmpty(obj, "confirm_text"));
        def.setConfirmOkText(JsonUtils.optStringEmpty(obj, "confirm_ok_text"));
        def.setConfirmCancelText(JsonUtils.optStringEmpty(obj, "confirm_cancel_text"));
        // An integer flag: 0 gives false and any other value, such as 1 or 2, gives true. The same
        // rule turns has_input_text into hasInputText below.
        def.setConfirmFix(JsonUtils.optIntZero(obj, "confirm_fix") != 0);

        // 跳转 key
        def.setJumpKey(JsonUtils.optStringEmpty(obj, "jump_key"));

        // 是否有输入框
        def.setHasInputText(JsonUtils.optIntZero(obj, "has_input_text") != 0);
        def.setCurrencyId(JsonUtils.optStringEmpty(obj, "currency_id"));
        def.setCurrencyType(JsonUtils.optStringEmpty(obj, "currency_type"));
        def.setInputHintText(JsonUtils.optStringEmpty(obj, "input_hint_text"));

        // The JSON key is sign, while the field and its accessors are named signInfo.
        def.setSignInfo(JsonUtils.optStringEmpty(obj, "sign"));

        // urlDetail 信息
        def.setUrlDetailJson(JsonUtils.optStringEmpty(obj, "url_detail"));
        // Reads url_detail a second time, this time as a JSONObject. Whatever optJsonObjectNull
        // returns is handed straight to urlDetailFromJson, so the value of urlDetail when the key
        // is missing depends on those two helpers.
        def.setUrlDetail(ShareUrlUtil.urlDetailFromJson(JsonUtils.optJsonObjectNull(obj, "url_detail")));

        return def;
    }

    public String getActId() {
        return actId;
    }

    public String getActName() {
        return actName;
    }

    public String getActionType() {
        return actionType;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getConfirmCancelText() {
        return confirmCancelText;
    }

    public String getConfirmOkText() {
        return confirmOkText;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public String getConfirmTitle() {
        return confirmTitle;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public String getEntryAction() {
        return entryAction;
    }

    public String getExpiredDesc() {
        return expiredDesc;
    }

    /**
     * Null unless the UrlDetail factory or setExtraValues stored a value.
     */
    public ContentValues getExtraValues() {
        return extraValues;
    }

    public String getFuncDesc() {
        return funcDesc;
    }

    /**
     * Returns the boxed value, so a null stored through setHasInputText comes back as null here.
     */
    public Boolean getHasInputText() {
        return hasInputText;
    }

    public String getInputHintText() {
        return inputHintText;
    }

    public String getJoinOrgSmsContent() {
        return joinOrgSmsContent;
    }

    public String getJoinOrgSmsNo() {
        return joinOrgSmsNo;
    }

    public String getJumpKey() {
        return jumpKey;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOutUrl() {
        return outUrl;
    }

    public String getPhone() {
        return phone;
    }

    public String getQid() {
        return qid;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getQrCodeAvatar() {
        return qrCodeAvatar;
    }

    public String getShareId() {
        return shareId;
    }

    public String getSid() {
        return sid;
    }

    public String getSignInfo() {
        return signInfo;
    }

    public String getSpid() {
        return spid;
    }

    public String getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Null on a constructor-built or plain-URL instance. It is filled only by the UrlDetail
     * factory, by parseObject, or by the setter.
     */
    public UrlDetail getUrlDetail() {
        return urlDetail;
    }

    public String getUrlDetailJson() {
        return urlDetailJson;
    }

    public String getUrlTitle() {
        return urlTitle;
    }

    public String getUrlType() {
        return urlType;
    }

    public boolean isConfirmFix() {
        return confirmFix;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setConfirmCancelText(String confirmCancelText) {
        this.confirmCancelText = confirmCancelText;
    }

    public void setConfirmFix(boolean confirmFix) {
        this.confirmFix = confirmFix;
    }

    public void setConfirmOkText(String confirmOkText) {
        this.confirmOkText = confirmOkText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setConfirmTitle(String confirmTitle) {
        this.confirmTitle = confirmTitle;
    }

    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public void setEntryAction(String entryAction) {
        this.entryAction = entryAction;
    }

    public void setExpiredDesc(String expiredDesc) {
        this.expiredDesc = expiredDesc;
    }

    public void setExtraValues(ContentValues extraValues) {
        this.extraValues = extraValues;
    }

    public void setFuncDesc(String funcDesc) {
        this.funcDesc = funcDesc;
    }

    public void setHasInputText(Boolean hasInputText) {
        this.hasInputText = hasInputText;
    }

    public void setInputHintText(String inputHintText) {
        this.inputHintText = inputHintText;
    }

    public void setJoinOrgSmsContent(String joinOrgSmsContent) {
        this.joinOrgSmsContent = joinOrgSmsContent;
    }

    public void setJoinOrgSmsNo(String joinOrgSmsNo) {
        this.joinOrgSmsNo = joinOrgSmsNo;
    }

    public void setJumpKey(String jumpKey) {
        this.jumpKey = jumpKey;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOutUrl(String outUrl) {
        this.outUrl = outUrl;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setQrCodeAvatar(String qrCodeAvatar) {
        this.qrCodeAvatar = qrCodeAvatar;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSignInfo(String signInfo) {
        this.signInfo = signInfo;
    }

    public void setSpid(String spid) {
        this.spid = spid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlDetail(UrlDetail urlDetail) {
        this.urlDetail = urlDetail;
    }

    public void setUrlDetailJson(String urlDetailJson) {
        this.urlDetailJson = urlDetailJson;
    }

    public void setUrlTitle(String urlTitle) {
        this.urlTitle = urlTitle;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }
}
