// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): ShopStatusQuery, the open API query for the switches of a shop; its answer goes to onSuccess(ShopStatusModel).
package com.youzan.sdk.query;

import com.youzan.sdk.model.shop.ShopStatusModel;
import com.youzan.sdk.loader.http.Query;

import org.json.JSONObject;

public abstract class ShopStatusQuery extends Query {

    @Override
    protected String getMethod() {
        return "youzan.shop.status.get";
    }

    @Override
    protected Object parse(JSONObject response) {
        return new ShopStatusModel(response);
    }

    @Override
    protected void onSuccess(Object result) {
        onSuccess((ShopStatusModel) result);
    }

    protected void onSuccess(ShopStatusModel shopStatusModel) {
    }
}
