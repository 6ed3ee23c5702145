// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): ShopBasicQuery, the open API query for the basic data of a shop; its answer goes to onSuccess(ShopBasicModel).
package com.youzan.sdk.query;

import com.youzan.sdk.model.shop.ShopBasicModel;
import com.youzan.sdk.loader.http.Query;

import org.json.JSONObject;

public abstract class ShopBasicQuery extends Query {

    @Override
    protected String getMethod() {
        return "youzan.shop.basic.get";
    }

    @Override
    protected Object parse(JSONObject response) {
        return new ShopBasicModel(response);
    }

    @Override
    protected void onSuccess(Object result) {
        onSuccess((ShopBasicModel) result);
    }

    protected void onSuccess(ShopBasicModel shopBasicModel) {
    }
}
