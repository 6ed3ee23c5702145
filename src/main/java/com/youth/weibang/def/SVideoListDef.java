/*
 * Holds one push item: channel, organisation, category, title, summary, top image and several
 * URLs, plus a push time and a push type. Items are read from server JSON through parseArray and
 * parseObject. The kind is kept as a raw int in pushType and mapped to the nested PushType enum by
 * getType. The class has no table annotation or database helpers, and parseObject never fills
 * shareMediaInfo, so it stays null until a caller sets it.
 */
package com.youth.weibang.def;

import android.text.TextUtils;
import com.example.weibang.swaggerclient.model.ShareMediaInfo;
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

public class SVideoListDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String categoryId = "";
    private String channelName = "";
    /**
     * Set from new_msg_mark as any non-zero number, so 1 or 2 both give true and 0 gives false.
     */
    private boolean newMsgMark = false;
    private String orgId = "";
    private String outUrl = "";
    private String pushId = "";
    private long pushTime = 0;
    /**
     * Raw value of PushType; convert with PushType.getType, which maps the default 0 and any
     * unknown number to VIDEO.
     */
    private int pushType = 0;
    /**
     * Not read by parseObject; null until setShareMediaInfo is called.
     */
    private ShareMediaInfo shareMediaInfo;
    private String shareUrl = "";
    private String simpleContent = "";
    private String targetUrl = "";
    private String title = "";
    private String topImgUrl = "";

    public SVideoListDef() {
    }

    public static List<SVideoListDef> parseArray(JSONArray jsonList) {
        List<SVideoListDef> list = new ArrayList<>();
        if (null == jsonList) {
            return list;
        }
        for (int i = 0; i < jsonList.length(); i++) {
            // Entries that are not JSON objects come back null from optJSONObject and are skipped,
            // so the result can be shorter than jsonList but never holds null.
            SVideoListDef def = parseObject(jsonList.optJSONObject(i));
            if (null != def) {
                list.add(def);
            }
        }
        return list;
    }

    public static SVideoListDef parseObject(JSONObject obj) {
        if (null == obj) {
            return null;
        }
        // The row id is not in the JSON and stays 0.
        SVideoListDef def = new SVideoListDef();
        def.setCategoryId(JsonUtils.optStringEmpty(obj, "category_id"));
        def.setChannelName(JsonUtils.optStringEmpty(obj, "channel_name"));
        def.setNewMsgMark(JsonUtils.optIntZero(obj, "new_msg_mark") != 0);
        def.setOrgId(JsonUtils.optStringEmpty(obj, "org_id"));
        def.setOutUrl(JsonUtils.optStringEmpty(obj, "out_url"));
        def.setPushId(JsonUtils.optStringEmpty(obj, "push_id"));
        def.setPushTime(JsonUtils.optLongZero(obj, "push_time"));
        // Stored unchecked: a number outside 0 to 4 is kept as is and only becomes VIDEO when
        // passed through getType.
        def.setPushType(JsonUtils.optIntZero(obj, "push_type"));
        def.setShareUrl(JsonUtils.optStringEmpty(obj, "share_url"));
        def.setSimpleContent(JsonUtils.optStringEmpty(obj, "simple_content"));
        def.setTargetUrl(JsonUtils.optStringEmpty(obj, "target_url"));
        def.setTitle(JsonUtils.optStringEmpty(obj, "title"));
        def.setTopImgUrl(JsonUtils.optStringEmpty(obj, "top_img_url"));
        return def;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public boolean isNewMsgMark() {
        return newMsgMark;
    }

    public void setNewMsgMark(boolean newMsgMark) {
        this.newMsgMark = newMsgMark;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOutUrl() {
        return outUrl;
    }

    public void setOutUrl(String outUrl) {
        this.outUrl = outUrl;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public long getPushTime() {
        return pushTime;
    }

    public void setPushTime(long pushTime) {
        this.pushTime = pushTime;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public ShareMediaInfo getShareMediaInfo() {
        return shareMediaInfo;
    }

    public void setShareMediaInfo(ShareMediaInfo shareMediaInfo) {
        this.shareMediaInfo = shareMediaInfo;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getSimpleContent() {
        return simpleContent;
    }

    public void setSimpleContent(String simpleContent) {
        this.simpleContent = simpleContent;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopImgUrl() {
        return topImgUrl;
    }

    public void setTopImgUrl(String topImgUrl) {
        this.topImgUrl = topImgUrl;
    }

    public enum PushType {
        VIDEO(0),
        WEB_NORMAL_URL(1),
        WEB_JS_URL(2),
        NOTICE_SHARE(3),
        SHARE_MEDIA(4);

        /**
         * The number carried in pushType for this constant. It equals the ordinal for these five
         * constants, but getType compares this field, not ordinal().
         */
        private int value;

        PushType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The constant with this value; VIDEO when none has it. */
        public static PushType getType(int value) {
            // Linear scan over the five constants: getType(3) returns NOTICE_SHARE, while
            // getType(7) or getType(-1) finds no match and falls through.
            for (PushType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return VIDEO;
        }

    }

}
