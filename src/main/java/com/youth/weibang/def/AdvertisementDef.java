/*
 * Holds one advertisement entry, with a title, subtitle, index picture, detail url and publish
 * time, as a plain serializable object with getters and setters. It has no table annotation and no
 * database or JSON helpers, so whatever code fills it must set each field itself. ADValidType has
 * a single constant, ALL, with value 0.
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

public class AdvertisementDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String indexPicture = "";
    /**
     * Stored as a long and defaulting to 0; no code here sets its unit.
     */
    private long publishTime = 0;
    private String subTitle = "";
    private String title = "";
    private String urlDetail = "";

    public AdvertisementDef() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIndexPicture() {
        return indexPicture;
    }

    public void setIndexPicture(String indexPicture) {
        this.indexPicture = indexPicture;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrlDetail() {
        return urlDetail;
    }

    public void setUrlDetail(String urlDetail) {
        this.urlDetail = urlDetail;
    }

    /**
     * Only ALL exists, so getValue can return only 0.
     */
    public enum ADValidType {
        ALL(0);

        private int value;

        ADValidType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

}
