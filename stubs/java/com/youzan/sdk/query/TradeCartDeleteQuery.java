// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): TradeCartDeleteQuery, the open API query for deleting goods from the cart; its answer goes to onSuccess(Boolean).
package com.youzan.sdk.query;

import com.youzan.sdk.loader.http.Query;

import org.json.JSONObject;

public abstract class TradeCartDeleteQuery extends Query {

    @Override
    protected String getMethod() {
        return "youzan.trade.cart.delete";
    }

    @Override
    protected Object parse(JSONObject response) {
        return response.optBoolean("is_success", true);
    }

    @Override
    protected void onSuccess(Object result) {
        onSuccess((Boolean) result);
    }

    protected void onSuccess(Boolean success) {
    }
}
