/*
 * Describes one video key frame in two forms at once: nodeTime in seconds with desc, and time in
 * milliseconds with title. newDef fills both from the same input, and parseObject passes the
 * node_time and desc keys into newDef. After that the setters change one field each, so the two
 * forms can drift apart.
 */
package com.youth.weibang.zqplayer.model;

import android.text.TextUtils;
import com.youth.weibang.def.DefSql;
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

public class VideoNodeDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    public String desc = "";
    public int nodeTime = 0;
    public int time = 0;
    public String title = "";
    /**
     * Not filled by newDef or parseObject; stays empty until set.
     */
    public String asString = "";

    public VideoNodeDef() {
    }

    /** A key frame nodeTime seconds in, as the editor keeps it (nodeTime, desc) and the player reads it (time in ms, title). */
    public static VideoNodeDef newDef(int nodeTime, String desc) {
        VideoNodeDef def = new VideoNodeDef();
        def.setNodeTime(nodeTime);
        def.setDesc(desc);
        // For example, 90 seconds becomes 90000 ms. The int multiplication wraps for nodeTime
        // above 2147483.
        def.setTime(nodeTime * 1000);
        def.setTitle(desc);
        return def;
    }

    /** A key frame as a notice's parameters keep it (video_nodes). */
    public static VideoNodeDef parseObject(JSONObject json) {
        if (null == json) {
            // A null object gives null.
            return null;
        }
        return newDef(JsonUtils.optIntZero(json, "node_time"), JsonUtils.optStringEmpty(json, "desc"));
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getNodeTime() {
        return nodeTime;
    }

    public void setNodeTime(int nodeTime) {
        // Does not update time; call setTime as well to keep the two in step.
        this.nodeTime = nodeTime;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAsString() {
        return asString;
    }

    public void setAsString(String asString) {
        this.asString = asString;
    }

}
