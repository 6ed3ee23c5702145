/*
 * Holds one marquee ad line as its text, colour and link. Each is a public string field defaulting
 * to empty, with plain getters and setters and no parsing or checks.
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

public class MarqueeAdItem implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * The colour is kept as the raw string given; nothing here checks its format.
     */
    public String color = "";
    public String link = "";
    public String text = "";

    public MarqueeAdItem() {
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
