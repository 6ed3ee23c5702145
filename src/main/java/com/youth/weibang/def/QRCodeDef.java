/*
 * Holds a QR code's content together with its expiry times and descriptions, as read from a JSON
 * object by parse. Given null, parse returns a default instance with empty strings, zero times and
 * not expired. Otherwise it copies each field from its snake_case key through the JsonUtils
 * helpers. The remaining members are plain accessors.
 */
package com.youth.weibang.def;

import com.youth.weibang.util.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class QRCodeDef implements Serializable {

    private static final long serialVersionUID = 1L;

    private String qrCode;
    private long expiredTime;
    private long defExpiredTime;
    private long maxExpiredDuration;
    private String expiredDesc;
    private String funcDesc;

    /**
     * Set only from the is_expired flag or the setter; nothing here compares expiredTime with the
     * current time.
     */
    private boolean isExpired;

    public QRCodeDef() {
        this.qrCode = "";
        this.expiredTime = 0;
        this.defExpiredTime = 0;
        this.maxExpiredDuration = 0;
        this.expiredDesc = "";
        this.funcDesc = "";

        this.isExpired = false;
    }

    public static QRCodeDef parse(JSONObject obj) {
        QRCodeDef def = new QRCodeDef();
        if (obj == null) {
            return def;
        }

        def.setQrCode(JsonUtils.optStringEmpty(obj, "qr_code"));
        def.setExpiredDesc(JsonUtils.optStringEmpty(obj, "expired_desc"));
        def.setFuncDesc(JsonUtils.optStringEmpty(obj, "func_desc"));
        def.setExpiredTime(JsonUtils.optLongZero(obj, "expired_time"));
        // The key is default_expired_time, while the field is named defExpiredTime.
        def.setDefExpiredTime(JsonUtils.optLongZero(obj, "default_expired_time"));
        def.setMaxExpiredDuration(JsonUtils.optLongZero(obj, "max_expired_duration"));
        // 0 gives false and any other integer, for example 1, gives true.
        def.setExpired(JsonUtils.optIntZero(obj, "is_expired") != 0);
        return def;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public long getDefExpiredTime() {
        return defExpiredTime;
    }

    public void setDefExpiredTime(long defExpiredTime) {
        this.defExpiredTime = defExpiredTime;
    }

    public long getMaxExpiredDuration() {
        return maxExpiredDuration;
    }

    public void setMaxExpiredDuration(long maxExpiredDuration) {
        this.maxExpiredDuration = maxExpiredDuration;
    }

    public String getExpiredDesc() {
        return expiredDesc;
    }

    public void setExpiredDesc(String expiredDesc) {
        this.expiredDesc = expiredDesc;
    }

    public String getFuncDesc() {
        return funcDesc;
    }

    public void setFuncDesc(String funcDesc) {
        this.funcDesc = funcDesc;
    }

    public boolean isExpired() {
        return isExpired;
    }

    public void setExpired(boolean expired) {
        isExpired = expired;
    }
}
