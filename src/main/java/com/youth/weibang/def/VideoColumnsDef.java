/*
 * Models one video column, with its apply, channel and notice ids, channel name, tags, text, type
 * and verify status. The objects come from two places. parseArray builds them from a server JSON
 * array through setters, and newHotDef builds a single hot-channel entry without any JSON. Both
 * return plain objects that the class itself never stores. No state is shared between instances,
 * and they are Serializable so they can be passed whole.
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

public class VideoColumnsDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Neither parseArray nor newHotDef fills id, so it stays 0 unless setId is called.
     */
    private int id = 0;
    private String applyId = "";
    private String channelId = "";
    private String channelName = "";
    private long createTime = 0;
    private String myUid = "";
    private String noticeId = "";
    private String tags = "";
    private String text = "";
    private int type = 0;
    private int verifyStatus = 0;

    public VideoColumnsDef() {
    }

    /**
     * Builds the fixed hot column with type 3 and a fixed channel name. Passing verified true
     * gives verifyStatus 1, and false gives 0. Every other field keeps its default, so channelId
     * stays empty.
     */
    public static VideoColumnsDef newHotDef(boolean verified) {
        VideoColumnsDef def = new VideoColumnsDef();
        def.setType(3);
        def.setChannelName("热门");
        def.setVerifyStatus(verified ? 1 : 0);
        return def;
    }

    /**
     * Returns a new list on every call, never null. A null array gives an empty list because the
     * loop guard checks it before length() is read.
     */
    public static List<VideoColumnsDef> parseArray(JSONArray array) {
        List<VideoColumnsDef> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            // optJSONObject yields null for an entry that is not an object, so such entries are
            // skipped and the result can be shorter than the array. For example, three entries
            // with one string among them give two defs, in array order.
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                VideoColumnsDef def = new VideoColumnsDef();
                // Each snake_case JSON key maps to one camelCase setter, so a renamed server key
                // must be changed here as well.
                def.setApplyId(JsonUtils.optStringEmpty(item, "apply_id"));
                def.setChannelId(JsonUtils.optStringEmpty(item, "channel_id"));
                def.setChannelName(JsonUtils.optStringEmpty(item, "channel_name"));
                def.setCreateTime(JsonUtils.optLongZero(item, "create_time"));
                def.setMyUid(JsonUtils.optStringEmpty(item, "my_uid"));
                def.setNoticeId(JsonUtils.optStringEmpty(item, "notice_id"));
                def.setTags(JsonUtils.optStringEmpty(item, "tags"));
                def.setText(JsonUtils.optStringEmpty(item, "text"));
                def.setType(JsonUtils.optIntZero(item, "type"));
                def.setVerifyStatus(JsonUtils.optIntZero(item, "verify_status"));
                list.add(def);
            }
        }
        return list;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getMyUid() {
        return myUid;
    }

    public void setMyUid(String myUid) {
        this.myUid = myUid;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

}
