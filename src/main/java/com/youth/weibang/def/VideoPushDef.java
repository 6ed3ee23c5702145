/*
 * Holds a channel id and channel name parsed from one JSON object. parseObject is the only parser;
 * it fills those two fields and leaves id at 0.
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

public class VideoPushDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * parseObject never sets id.
     */
    private int id = 0;
    private String channelId = "";
    private String channelName = "";

    public VideoPushDef() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    /**
     * A null object returns null, so callers must check the result before use. Otherwise
     * channel_id and channel_name are passed to their setters.
     */
    public static VideoPushDef parseObject(JSONObject obj) {
        if (null == obj) {
            return null;
        }
        VideoPushDef def = new VideoPushDef();
        def.setChannelId(JsonUtils.optStringEmpty(obj, "channel_id"));
        def.setChannelName(JsonUtils.optStringEmpty(obj, "channel_name"));
        return def;
    }

}
