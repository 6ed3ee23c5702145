/*
 * Turns live-video comment JSON into comment objects. parseArray and parseFlowerArray walk a JSON
 * array and hand each entry to parseObject. parseObject fills every field except id through
 * setters and turns integer flags into booleans. Both list parsers take the same steps, return a
 * fresh list that is never null, and drop entries for which parseObject gives null. Instances are
 * Serializable value holders with no shared state.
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

public class VideoLiveCommentDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * parseObject does not read id, so it stays 0 unless setId is called.
     */
    private int id = 0;
    private String commentId = "";
    private String desc = "";
    /**
     * essence, flower, myPraise, needVerify and top arrive as integers and are stored as booleans
     * by parseObject.
     */
    private boolean essence = false;
    private int euCount = 0;
    private boolean flower = false;
    private boolean myPraise = false;
    private String name = "";
    private boolean needVerify = false;
    private String originUrl = "";
    private String text = "";
    private String thumbUrl = "";
    private boolean top = false;
    private int type = 0;
    private String uid = "";
    private int verifyStatus = 0;
    private String verifyStatusDes = "";

    public VideoLiveCommentDef() {
    }

    /**
     * A null array returns the empty list at once. Otherwise the result keeps the array's order,
     * minus any entries that are not JSON objects.
     */
    public static List<VideoLiveCommentDef> parseArray(JSONArray dataArr) {
        List<VideoLiveCommentDef> list = new ArrayList<>();
        if (null == dataArr) {
            return list;
        }
        for (int i = 0; i < dataArr.length(); i++) {
            // optJSONObject gives null for a non-object entry, parseObject then returns null, and
            // the null check keeps that entry out of the list.
            VideoLiveCommentDef def = parseObject(dataArr.optJSONObject(i));
            if (null != def) {
                list.add(def);
            }
        }
        return list;
    }

    /**
     * Walks the array exactly as parseArray does: a null array gives an empty list, and non-object
     * entries are dropped.
     */
    public static List<VideoLiveCommentDef> parseFlowerArray(JSONArray optJsonArrayNull) {
        List<VideoLiveCommentDef> list = new ArrayList<>();
        if (null == optJsonArrayNull) {
            return list;
        }
        for (int i = 0; i < optJsonArrayNull.length(); i++) {
            VideoLiveCommentDef def = parseObject(optJsonArrayNull.optJSONObject(i));
            if (null != def) {
                list.add(def);
            }
        }
        return list;
    }

    /**
     * Returns null for a null object. Otherwise every setter below runs in turn and the filled
     * instance is returned.
     */
    public static VideoLiveCommentDef parseObject(JSONObject obj) {
        if (null == obj) {
            return null;
        }
        VideoLiveCommentDef def = new VideoLiveCommentDef();
        def.setCommentId(JsonUtils.optStringEmpty(obj, "comment_id"));
        def.setDesc(JsonUtils.optStringEmpty(obj, "desc"));
        // Any non-zero integer counts as true, so essence 1 or 2 both give true and 0 gives false.
        // The same test is used for flower, my_praise, need_verify and top.
        def.setEssence(JsonUtils.optIntZero(obj, "essence") != 0);
        // eu_count is kept as an integer count, not turned into a flag.
        def.setEuCount(JsonUtils.optIntZero(obj, "eu_count"));
        def.setFlower(JsonUtils.optIntZero(obj, "flower") != 0);
        def.setMyPraise(JsonUtils.optIntZero(obj, "my_praise") != 0);
        def.setName(JsonUtils.optStringEmpty(obj, "name"));
        def.setNeedVerify(JsonUtils.optIntZero(obj, "need_verify") != 0);
        def.setOriginUrl(JsonUtils.optStringEmpty(obj, "origin_url"));
        def.setText(JsonUtils.optStringEmpty(obj, "text"));
        def.setThumbUrl(JsonUtils.optStringEmpty(obj, "thumb_url"));
        def.setTop(JsonUtils.optIntZero(obj, "top") != 0);
        def.setType(JsonUtils.optIntZero(obj, "type"));
        def.setUid(JsonUtils.optStringEmpty(obj, "uid"));
        // verify_status keeps its raw integer, while verify_status_des carries its text
        // separately. Neither is checked against the other.
        def.setVerifyStatus(JsonUtils.optIntZero(obj, "verify_status"));
        def.setVerifyStatusDes(JsonUtils.optStringEmpty(obj, "verify_status_des"));
        return def;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isEssence() {
        return essence;
    }

    public void setEssence(boolean essence) {
        this.essence = essence;
    }

    public int getEuCount() {
        return euCount;
    }

    public void setEuCount(int euCount) {
        this.euCount = euCount;
    }

    public boolean isFlower() {
        return flower;
    }

    public void setFlower(boolean flower) {
        this.flower = flower;
    }

    public boolean isMyPraise() {
        return myPraise;
    }

    public void setMyPraise(boolean myPraise) {
        this.myPraise = myPraise;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isNeedVerify() {
        return needVerify;
    }

    public void setNeedVerify(boolean needVerify) {
        this.needVerify = needVerify;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public String getVerifyStatusDes() {
        return verifyStatusDes;
    }

    public void setVerifyStatusDes(String verifyStatusDes) {
        this.verifyStatusDes = verifyStatusDes;
    }

}
