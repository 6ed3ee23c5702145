/*
 * Carries the title and url of one marquee ad. NoticeParamDef keeps a list of these as
 * advertisements, filled by parseObject from a notice's JSON or built directly through newInsDef.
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

public class NoticeMarqueeDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String title = "";
    private String url = "";
    /**
     * asString is changed only through its setter; neither newInsDef nor parseObject touches it.
     */
    private String asString = "";

    public NoticeMarqueeDef() {
    }

    /**
     * newInsDef leaves id at 0 and asString empty.
     */
    public static NoticeMarqueeDef newInsDef(String title, String url) {
        NoticeMarqueeDef def = new NoticeMarqueeDef();
        def.setTitle(title);
        def.setUrl(url);
        return def;
    }

    /** A marquee ad as a notice's parameters keep it (advertisements). */
    public static NoticeMarqueeDef parseObject(JSONObject obj) {
        // A null object gives null, so NoticeParamDef.parseList skips entries of the
        // advertisements array that are not JSON objects.
        if (null == obj) {
            return null;
        }
        return newInsDef(JsonUtils.optStringEmpty(obj, "title"), JsonUtils.optStringEmpty(obj, "url"));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAsString() {
        return asString;
    }

    public void setAsString(String asString) {
        this.asString = asString;
    }

}
