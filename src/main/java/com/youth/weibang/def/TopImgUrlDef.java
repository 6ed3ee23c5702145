/*
 * Pairs a top picture url with the link it leads to. getTopImgUrlDefs builds the list from two
 * parallel lists of strings, and the class carries no table annotation or database helpers.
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

public class TopImgUrlDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String link = "";
    private String url = "";

    public TopImgUrlDef() {
    }

    /** Pairs each picture url with the link at the same place ("" when there is none). */
    public static List<TopImgUrlDef> getTopImgUrlDefs(List<String> urls, List<String> links) {
        List<TopImgUrlDef> list = new ArrayList<>();
        // A null urls list gives an empty list, while a null links list only leaves every link
        // empty.
        if (null == urls) {
            return list;
        }
        for (int i = 0; i < urls.size(); i++) {
            TopImgUrlDef def = new TopImgUrlDef();
            def.setUrl(urls.get(i));
            // Links are matched by index and extra links are ignored. For urls [a, b, c] with
            // links [x], the pairs are (a, x), (b, "") and (c, "").
            def.setLink(null != links && i < links.size() ? links.get(i) : "");
            list.add(def);
        }
        return list;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
