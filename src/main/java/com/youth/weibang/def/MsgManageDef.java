/*
 * Builds message entries from server JSON and tracks a per-entry checked flag for selection in a
 * list. parseObject reads one object, and parseArray runs it over an array and stamps every result
 * with the caller's target id. setMsgManageDefAllChecked then flips the flag across a whole list.
 * Missing JSON keys fall back to 0 or the empty string through the JsonUtils opt helpers.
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

public class MsgManageDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private boolean checked = false;
    private String content = "";
    private String msgId = "";
    private int msgType = 0;
    private String targetId = "";
    private long time = 0;
    private String title = "";
    private String uid = "";

    public MsgManageDef() {
    }

    /**
     * Returns null only when obj is null. Otherwise every field is set, with absent keys
     * defaulting to 0 or "".
     */
    public static MsgManageDef parseObject(JSONObject obj) {
        if (null == obj) {
            return null;
        }
        MsgManageDef def = new MsgManageDef();
        // The server sends checked as an int: any non-zero value, such as 1 or 2, becomes true.
        def.setChecked(JsonUtils.optIntZero(obj, "checked") != 0);
        def.setContent(JsonUtils.optStringEmpty(obj, "content"));
        def.setMsgId(JsonUtils.optStringEmpty(obj, "msg_id"));
        def.setMsgType(JsonUtils.optIntZero(obj, "msg_type"));
        def.setTargetId(JsonUtils.optStringEmpty(obj, "target_id"));
        def.setTime(JsonUtils.optLongZero(obj, "time"));
        def.setTitle(JsonUtils.optStringEmpty(obj, "title"));
        def.setUid(JsonUtils.optStringEmpty(obj, "uid"));
        return def;
    }

    /** The messages of the list, each marked with the target (user or org) they belong to. */
    public static List<MsgManageDef> parseArray(JSONArray array, String targetId) {
        // The list is created before the null check, so a null array yields an empty list rather
        // than null.
        List<MsgManageDef> list = new ArrayList<>();
        if (null == array) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            // Elements that are not JSON objects come back null from optJSONObject and are skipped
            // through the null check below.
            MsgManageDef def = parseObject(array.optJSONObject(i));
            if (null != def) {
                // This overwrites the target_id already read from the JSON, so the parameter wins
                // even if it is empty.
                def.setTargetId(targetId);
                list.add(def);
            }
        }
        return list;
    }

    /**
     * A null list is ignored. The elements themselves must be non-null, or the loop throws.
     */
    public static void setMsgManageDefAllChecked(List<MsgManageDef> defs, boolean checked) {
        if (null == defs) {
            return;
        }
        for (MsgManageDef def : defs) {
            def.setChecked(checked);
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
