/*
 * Describes one video ad: its type, the ad content address in url, the tap target in link, and
 * where it shows. parseObject builds one from a JSON object. Many getter and setter pairs are
 * aliases over just these two strings, so setting one alias changes what all its siblings return.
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

public class VideoAdDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    public int adType = 0;
    /** The ad itself (the start ad's video address, the corner ad's picture), as the player reads it. */
    public String url = "";
    /** Where a tap on the ad leads. */
    public String link = "";
    /**
     * Stays null unless it is set, or parsed from a JSON object that has a position key.
     */
    public AdPosition position;

    public VideoAdDef() {
    }

    /** A video ad as a notice's parameters keep it (video_addefs). */
    public static VideoAdDef parseObject(JSONObject json) {
        // A null object gives null rather than an empty def.
        if (null == json) {
            return null;
        }
        VideoAdDef def = new VideoAdDef();
        def.setAdType(JsonUtils.optIntZero(json, "ad_type"));
        def.setUrl(JsonUtils.optStringEmpty(json, "url"));
        def.setLink(JsonUtils.optStringEmpty(json, "link"));
        if (json.has("position")) {
            // Maps the integer by declaration order through values(), not through getValue. The
            // two agree here, so 2 gives PAUSE. Any index outside 0 to 2 throws
            // ArrayIndexOutOfBoundsException.
            def.setPosition(AdPosition.values()[JsonUtils.optIntZero(json, "position")]);
        }
        return def;
    }

    /**
     * Reads the same field as getPosition.
     */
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

    /**
     * getAddress, getContent, getCornerAdPic and getUrl all read url. Calling any of their setters
     * overwrites the value for the rest.
     */
    public String getAddress() {
        return url;
    }

    public void setAddress(String address) {
        this.url = address;
    }

    /**
     * getAdvUrl, getCornerAdText, getLink and getToAddress all read link, so cornerAdText and
     * toAddress share the tap target.
     */
    public String getAdvUrl() {
        return link;
    }

    public void setAdvUrl(String advUrl) {
        this.link = advUrl;
    }

    public String getContent() {
        return url;
    }

    public void setContent(String content) {
        this.url = content;
    }

    public String getCornerAdPic() {
        return url;
    }

    public void setCornerAdPic(String cornerAdPic) {
        this.url = cornerAdPic;
    }

    public String getCornerAdText() {
        return link;
    }

    public void setCornerAdText(String cornerAdText) {
        this.link = cornerAdText;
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
        return link;
    }

    public void setToAddress(String toAddress) {
        this.link = toAddress;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Declared in the same order as their values, which parseObject depends on.
     */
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
