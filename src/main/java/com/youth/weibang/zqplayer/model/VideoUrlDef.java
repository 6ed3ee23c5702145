/*
 * Describes one video source for the player: a display name, a URL, an int type and two flags,
 * isDefault and finishOnBack, each read and written through a plain getter and setter pair. Name
 * and URL start as empty strings and the flags as false, so a new instance holds no nulls until a
 * setter is given one.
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

public class VideoUrlDef implements Serializable {

    /**
     * Fixed at 1 so serialized instances stay readable while the field set is unchanged.
     */
    @Transient
    private static final long serialVersionUID = 1L;

    public boolean finishOnBack = false;
    public boolean isDefault = false;
    public String name = "";
    public int type = 0;
    public String url = "";

    public VideoUrlDef() {
    }

    public boolean isFinishOnBack() {
        return finishOnBack;
    }

    public void setFinishOnBack(boolean finishOnBack) {
        this.finishOnBack = finishOnBack;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
