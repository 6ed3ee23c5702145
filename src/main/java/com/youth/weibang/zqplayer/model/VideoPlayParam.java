/*
 * Carries everything a player screen is configured with for one video. That covers flags for
 * collected, praised, flower sent and danmaku open; integer visibility settings for each control;
 * colours, title and ticket text; and lists of ads, key frames, marquee lines and URL definitions.
 * It is a plain bean with public fields and getter and setter pairs, and nothing here validates,
 * parses or derives values. Strings start empty and numbers at zero, while the four lists start
 * null, so readers must handle a null list as well as an empty one.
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

public class VideoPlayParam implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Null until set. Holds VideoAdDef entries whose aliased url and link fields carry each ad's
     * content and target.
     */
    public List<VideoAdDef> ads;
    /**
     * The visibility fields are raw ints held as given, zero by default; this class does not
     * interpret them.
     */
    public int collectVisibility = 0;
    public boolean collected = false;
    public int commentVisibility = 0;
    public boolean danmakuOpen = false;
    public int danmakuVisibility = 0;
    public int faceVisibility = 0;
    public boolean flowerSent = false;
    public int flowerVisibility = 0;
    public String id = "";
    /**
     * Null until set, like nodes, ads and urlDefs.
     */
    public List<MarqueeAdItem> marqueeItems;
    /**
     * Null until set. Each VideoNodeDef keeps seconds and milliseconds side by side.
     */
    public List<VideoNodeDef> nodes;
    public boolean praised = false;
    /**
     * Colours are kept as raw strings with no format check.
     */
    public String pressedColor = "";
    public int priseVisibility = 0;
    public int replayVisibility = 0;
    public int shareVisibility = 0;
    public String themeColor = "";
    public String ticketText = "";
    public int ticketVisibility = 0;
    public String title = "";
    public String typeName = "";
    public List<VideoUrlDef> urlDefs;

    public VideoPlayParam() {
    }

    public List<VideoAdDef> getAds() {
        // Returns the stored list itself, so changes made through it show in this object.
        return ads;
    }

    public void setAds(List<VideoAdDef> ads) {
        // Stores the caller's list reference, not a copy, so later changes to that list are seen
        // here.
        this.ads = ads;
    }

    public int getCollectVisibility() {
        return collectVisibility;
    }

    public void setCollectVisibility(int collectVisibility) {
        this.collectVisibility = collectVisibility;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public int getCommentVisibility() {
        return commentVisibility;
    }

    public void setCommentVisibility(int commentVisibility) {
        this.commentVisibility = commentVisibility;
    }

    public boolean isDanmakuOpen() {
        return danmakuOpen;
    }

    public void setDanmakuOpen(boolean danmakuOpen) {
        this.danmakuOpen = danmakuOpen;
    }

    public int getDanmakuVisibility() {
        return danmakuVisibility;
    }

    public void setDanmakuVisibility(int danmakuVisibility) {
        this.danmakuVisibility = danmakuVisibility;
    }

    public int getFaceVisibility() {
        return faceVisibility;
    }

    public void setFaceVisibility(int faceVisibility) {
        this.faceVisibility = faceVisibility;
    }

    public boolean isFlowerSent() {
        return flowerSent;
    }

    public void setFlowerSent(boolean flowerSent) {
        this.flowerSent = flowerSent;
    }

    public int getFlowerVisibility() {
        return flowerVisibility;
    }

    public void setFlowerVisibility(int flowerVisibility) {
        this.flowerVisibility = flowerVisibility;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<MarqueeAdItem> getMarqueeItems() {
        // Shares the list reference in the same way as getAds.
        return marqueeItems;
    }

    public void setMarqueeItems(List<MarqueeAdItem> marqueeItems) {
        this.marqueeItems = marqueeItems;
    }

    public List<VideoNodeDef> getNodes() {
        // Returns the stored list, or null if it was never set.
        return nodes;
    }

    public void setNodes(List<VideoNodeDef> nodes) {
        this.nodes = nodes;
    }

    public boolean isPraised() {
        return praised;
    }

    public void setPraised(boolean praised) {
        this.praised = praised;
    }

    public String getPressedColor() {
        return pressedColor;
    }

    public void setPressedColor(String pressedColor) {
        this.pressedColor = pressedColor;
    }

    public int getPriseVisibility() {
        return priseVisibility;
    }

    public void setPriseVisibility(int priseVisibility) {
        this.priseVisibility = priseVisibility;
    }

    public int getReplayVisibility() {
        return replayVisibility;
    }

    public void setReplayVisibility(int replayVisibility) {
        this.replayVisibility = replayVisibility;
    }

    public int getShareVisibility() {
        return shareVisibility;
    }

    public void setShareVisibility(int shareVisibility) {
        this.shareVisibility = shareVisibility;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    public String getTicketText() {
        return ticketText;
    }

    public void setTicketText(String ticketText) {
        this.ticketText = ticketText;
    }

    public int getTicketVisibility() {
        return ticketVisibility;
    }

    public void setTicketVisibility(int ticketVisibility) {
        this.ticketVisibility = ticketVisibility;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<VideoUrlDef> getUrlDefs() {
        // Returns the stored list, or null if it was never set. The VideoUrlDef entries are held
        // as given.
        return urlDefs;
    }

    public void setUrlDefs(List<VideoUrlDef> urlDefs) {
        // Keeps the reference given, as setAds does.
        this.urlDefs = urlDefs;
    }

}
