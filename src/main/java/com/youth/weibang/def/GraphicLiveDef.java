/*
 * Converts graphic live messages between JSON and Java objects, with no database access of its
 * own. parseArray and parseObject read snake_case keys through JsonUtils into new objects.
 * getModifyObject writes a subset of the same fields back under the same keys, together with the
 * caller's uid, to form the body of an edit request.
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

public class GraphicLiveDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * parseObject never reads this, so it stays 0 unless a caller sets it.
     */
    private int id = 0;
    private long createTime = 0;
    private String fileName = "";
    private String msgContent = "";
    private String msgId = "";
    /**
     * Numeric type taken from msg_type and sent back unchanged by getModifyObject.
     */
    private int msgType = 0;
    private String nickName = "";
    private String noticeId = "";
    private String orgId = "";
    private String orgName = "";
    private String orgRemark = "";
    private int orgUserLevel = 0;
    private String originUrl = "";
    private String sliceId = "";
    private String sliceInfo = "";
    private String text = "";
    private String textColor = "";

    public GraphicLiveDef() {
    }

    public static List<GraphicLiveDef> parseArray(JSONArray optJsonArrayNull) {
        List<GraphicLiveDef> list = new ArrayList<>();
        // A null array gives an empty list rather than null.
        if (null == optJsonArrayNull) {
            return list;
        }
        for (int i = 0; i < optJsonArrayNull.length(); i++) {
            // optJSONObject returns null for an entry that is not an object, and parseObject then
            // returns null. Such entries are skipped, so an array holding one object and the
            // number 5 gives one item.
            GraphicLiveDef def = parseObject(optJsonArrayNull.optJSONObject(i));
            if (null != def) {
                list.add(def);
            }
        }
        return list;
    }

    public static GraphicLiveDef parseObject(JSONObject obj) {
        if (null == obj) {
            // Null in gives null out; parseArray relies on this to drop bad entries.
            return null;
        }
        GraphicLiveDef def = new GraphicLiveDef();
        // Each key fills the field with the same name in camel case, for example create_time fills
        // createTime.
        def.setCreateTime(JsonUtils.optLongZero(obj, "create_time"));
        def.setFileName(JsonUtils.optStringEmpty(obj, "file_name"));
        def.setMsgContent(JsonUtils.optStringEmpty(obj, "msg_content"));
        def.setMsgId(JsonUtils.optStringEmpty(obj, "msg_id"));
        def.setMsgType(JsonUtils.optIntZero(obj, "msg_type"));
        def.setNickName(JsonUtils.optStringEmpty(obj, "nick_name"));
        def.setNoticeId(JsonUtils.optStringEmpty(obj, "notice_id"));
        def.setOrgId(JsonUtils.optStringEmpty(obj, "org_id"));
        def.setOrgName(JsonUtils.optStringEmpty(obj, "org_name"));
        def.setOrgRemark(JsonUtils.optStringEmpty(obj, "org_remark"));
        def.setOrgUserLevel(JsonUtils.optIntZero(obj, "org_user_level"));
        def.setOriginUrl(JsonUtils.optStringEmpty(obj, "origin_url"));
        def.setSliceId(JsonUtils.optStringEmpty(obj, "slice_id"));
        def.setSliceInfo(JsonUtils.optStringEmpty(obj, "slice_info"));
        def.setText(JsonUtils.optStringEmpty(obj, "text"));
        def.setTextColor(JsonUtils.optStringEmpty(obj, "text_color"));
        return def;
    }

    /** The body of a shorthand (graphic live) edit: my_uid and the message's fields. */
    public static JSONObject getModifyObject(String myUid, GraphicLiveDef def) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid", myUid);
            // With a null def the object holds only my_uid.
            if (null != def) {
                // Only the fields an edit carries are sent; nickName, orgName, orgRemark,
                // orgUserLevel, sliceInfo and createTime are left out. A field that has been set
                // to null drops its key, because JSONObject.put removes a key when given a null
                // value.
                obj.put("notice_id", def.getNoticeId());
                obj.put("org_id", def.getOrgId());
                obj.put("msg_id", def.getMsgId());
                obj.put("slice_id", def.getSliceId());
                obj.put("msg_type", def.getMsgType());
                obj.put("text", def.getText());
                obj.put("text_color", def.getTextColor());
                obj.put("msg_content", def.getMsgContent());
                obj.put("origin_url", def.getOriginUrl());
                obj.put("file_name", def.getFileName());
            }
        } catch (Exception e) {
            // An exception stops the filling part way, and the object built so far is still
            // returned.
            e.printStackTrace();
        }
        return obj;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgRemark() {
        return orgRemark;
    }

    public void setOrgRemark(String orgRemark) {
        this.orgRemark = orgRemark;
    }

    public int getOrgUserLevel() {
        return orgUserLevel;
    }

    public void setOrgUserLevel(int orgUserLevel) {
        this.orgUserLevel = orgUserLevel;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public String getSliceId() {
        return sliceId;
    }

    public void setSliceId(String sliceId) {
        this.sliceId = sliceId;
    }

    public String getSliceInfo() {
        return sliceInfo;
    }

    public void setSliceInfo(String sliceInfo) {
        this.sliceInfo = sliceInfo;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

}
