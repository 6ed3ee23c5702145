// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): TradeBillModel, a bill made from cart goods, with its checkout address.
package com.youzan.sdk.model.trade;

import org.json.JSONObject;

public class TradeBillModel {
    private String url;

    public TradeBillModel() {
    }

    public TradeBillModel(JSONObject json) {
        if (json == null) {
            return;
        }
        url = json.optString("url", null);
    }

    public String getUrl() {
        return url;
    }
}
