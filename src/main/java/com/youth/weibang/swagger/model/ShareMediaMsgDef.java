/*
 * Plain serializable holder for a shared media message: an id, a title, a short text, a picture
 * URL, a type and source description, and a UrlDetail. It has no logic; each getter returns
 * whatever the matching setter last stored.
 */
package com.youth.weibang.swagger.model;

import android.text.TextUtils;
import com.example.weibang.swaggerclient.model.UrlDetail;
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

public class ShareMediaMsgDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * The String fields start as "" so getters return empty text rather than null until a setter
     * stores something else, null included.
     */
    private String fromDesc = "";
    private String id = "";
    private String simpleContent = "";
    private String title = "";
    private String topPicUrl = "";
    private String typeDesc = "";
    /**
     * The only field with no default, so getUrlDetail returns null until setUrlDetail is called.
     */
    private UrlDetail urlDetail;

    public ShareMediaMsgDef() {
    }

    public String getFromDesc() {
        return fromDesc;
    }

    public void setFromDesc(String fromDesc) {
        this.fromDesc = fromDesc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSimpleContent() {
        return simpleContent;
    }

    public void setSimpleContent(String simpleContent) {
        this.simpleContent = simpleContent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopPicUrl() {
        return topPicUrl;
    }

    public void setTopPicUrl(String topPicUrl) {
        this.topPicUrl = topPicUrl;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public UrlDetail getUrlDetail() {
        return urlDetail;
    }

    public void setUrlDetail(UrlDetail urlDetail) {
        this.urlDetail = urlDetail;
    }

}
