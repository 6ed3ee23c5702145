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

public class VideoAdDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    public int adType = 0;
    public String address = "";
    public String advUrl = "";
    public String content = "";
    public String cornerAdPic = "";
    public String cornerAdText = "";
    public String link = "";
    public AdPosition position;
    public String toAddress = "";
    public String url = "";

    public VideoAdDef() {
    }

    public AdPosition getAdPosition() {
        return position;
    }

    public void setAdPosition(AdPosition adPosition) {
        this.position = adPosition;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAdvUrl() {
        return advUrl;
    }

    public void setAdvUrl(String advUrl) {
        this.advUrl = advUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCornerAdPic() {
        return cornerAdPic;
    }

    public void setCornerAdPic(String cornerAdPic) {
        this.cornerAdPic = cornerAdPic;
    }

    public String getCornerAdText() {
        return cornerAdText;
    }

    public void setCornerAdText(String cornerAdText) {
        this.cornerAdText = cornerAdText;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public AdPosition getPosition() {
        return position;
    }

    public void setPosition(AdPosition position) {
        this.position = position;
    }

    public String getToAddress() {
        return toAddress;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public enum AdPosition {
        VIDEO(0),
        BOTTOM(1),
        PAUSE(2);

        private int value;

        AdPosition(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

}
