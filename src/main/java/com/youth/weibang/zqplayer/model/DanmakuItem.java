/*
 * Holds one danmaku entry as plain public fields with matching getters and setters; nothing here
 * parses, checks or converts values. Every string starts empty and every number starts at zero, so
 * a fresh item holds no nulls until a setter is given one.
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

public class DanmakuItem implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Fields are public, so direct writes and the setters reach the same value.
     */
    public int code = 0;
    public String color = "";
    public int count = 0;
    public long createTime = 0;
    public String id = "";
    public boolean special = false;
    public String text = "";
    /**
     * textSize is a float stored as given; no density conversion happens here.
     */
    public float textSize = 0;
    /**
     * time and createTime are longs held as given; this class attaches no unit to them.
     */
    public long time = 0;

    public DanmakuItem() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSpecial() {
        return special;
    }

    public void setSpecial(boolean special) {
        this.special = special;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
