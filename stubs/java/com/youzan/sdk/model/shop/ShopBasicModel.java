// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): ShopBasicModel, a shop's name, logo, address and id.
package com.youzan.sdk.model.shop;

import org.json.JSONObject;

public class ShopBasicModel {
    private int certType;
    private String name;
    private String logo;
    private String url;
    private String sid;

    public ShopBasicModel(int certType, String name, String logo, String url, String sid) {
        this.certType = certType;
        this.name = name;
        this.logo = logo;
        this.url = url;
        this.sid = sid;
    }

    public ShopBasicModel(JSONObject json) {
        this(json.optInt("cert_type"), json.optString("name", null), json.optString("logo", null),
                json.optString("url", null), json.optString("sid", json.optString("kdt_id", null)));
    }

    public int getCertType() {
        return certType;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getUrl() {
        return url;
    }

    public String getSid() {
        return sid;
    }
}
