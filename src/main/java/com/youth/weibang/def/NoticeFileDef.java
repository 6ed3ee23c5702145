/*
 * Describes one file attached to a notice, as it appears in the notice_files array of notice
 * parameter JSON. NoticeParamDef.parseObject builds the list of these through parseObject here.
 * NoticeParamDef.getJSONObject writes back only name, url and uuid, so uri does not go out.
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

public class NoticeFileDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * id is neither read nor written by parseObject or by NoticeParamDef's JSON code.
     */
    private int id = 0;
    private String name = "";
    private String uri = "";
    private String url = "";
    private String uuid = "";

    public NoticeFileDef() {
    }

    /**
     * A null object gives null, which lets NoticeParamDef.parseList drop array entries that are
     * not objects. Each of the four fields is read by its own key.
     */
    public static NoticeFileDef parseObject(JSONObject obj) {
        if (null == obj) {
            return null;
        }
        NoticeFileDef def = new NoticeFileDef();
        def.setName(JsonUtils.optStringEmpty(obj, "name"));
        def.setUri(JsonUtils.optStringEmpty(obj, "uri"));
        def.setUrl(JsonUtils.optStringEmpty(obj, "url"));
        def.setUuid(JsonUtils.optStringEmpty(obj, "uuid"));
        return def;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

}
