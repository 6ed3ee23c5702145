/*
 * Carries a user report: the sender's uid, nickname and avatar, the report text, the attached
 * images, a validation id and code, and an anonymous flag. newReportDef fills every field in one
 * call. getJSONObject then turns an instance into a JSON object with snake_case keys and hands the
 * image list to FileDef.getJSONArray. Unlike QRActionDef and QRCodeDef, this class is not
 * Serializable.
 */
package com.youth.weibang.def;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportDef {

    private String myUid;
    private String nickName;
    private String myAvatarUrl;
    private String text;
    private String validateId;
    private String validateCode;
    /**
     * An int rather than a boolean. getJSONObject writes it unchanged under is_anonymous, so
     * whatever number the caller passes is the number the JSON carries.
     */
    private int anonymous;
    /**
     * Null by default; getJSONObject passes it directly to FileDef.getJSONArray.
     */
    private List<FileDef> reportImgs;

    public ReportDef() {
        myUid = "";
        nickName = "";
        myAvatarUrl = "";
        text = "";
        validateId = "";
        validateCode = "";
        anonymous = 0;
        reportImgs = null;
    }

    /**
     * reportText is stored in the text field. The argument order differs from the field order: the
     * images come before validateId and validateCode.
     */
    public static ReportDef newReportDef(String myUid, String nickName, String myAvatarUrl, String reportText, List<FileDef> reportImgs, String validateId, String validateCode, int anonymous) {
        ReportDef def = new ReportDef();
        def.setMyUid(myUid);
        def.setNickName(nickName);
        def.setMyAvatarUrl(myAvatarUrl);
        def.setText(reportText);
        def.setReportImgs(reportImgs);
        def.setValidateId(validateId);
        def.setValidateCode(validateCode);
        def.setAnonymous(anonymous);

        return def;
    }


    /**
     * A null def gives an empty object rather than an exception. Keys are put one at a time, so if
     * put throws JSONException, the stack trace is printed and the returned object holds only the
     * keys written before the failure. A null string field is left out, because put with a null
     * value removes that key.
     */
    public static JSONObject getJSONObject(ReportDef def) {
        JSONObject obj = new JSONObject();
        if (null == def) {
            return obj;
        }

        try {
            obj.put("my_uid", def.getMyUid());
            obj.put("nickname", def.getNickName());
            obj.put("my_avatar_url", def.getMyAvatarUrl());
            obj.put("text", def.getText());
            obj.put("validate_id", def.getValidateId());
            obj.put("validate_code", def.getValidateCode());
            obj.put("is_anonymous", def.getAnonymous());
            obj.put("imgs", FileDef.getJSONArray(def.getReportImgs()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    public int getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    public String getMyAvatarUrl() {
        return myAvatarUrl;
    }

    public void setMyAvatarUrl(String myAvatarUrl) {
        this.myAvatarUrl = myAvatarUrl;
    }

    public String getMyUid() {
        return myUid;
    }

    public void setMyUid(String myUid) {
        this.myUid = myUid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public List<FileDef> getReportImgs() {
        return reportImgs;
    }

    public void setReportImgs(List<FileDef> reportImgs) {
        this.reportImgs = reportImgs;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }

    public String getValidateId() {
        return validateId;
    }

    public void setValidateId(String validateId) {
        this.validateId = validateId;
    }
}
