// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): TradeCartListQuery, the open API query for the shopping cart of a shop; its answer goes to onSuccess(TradeCartFormatModel).
package com.youzan.sdk.query;

import com.youzan.sdk.model.trade.TradeCartFormatModel;
import com.youzan.sdk.loader.http.Query;

import org.json.JSONObject;

public abstract class TradeCartListQuery extends Query {

    @Override
    protected String getMethod() {
        return "youzan.trade.cart.list";
    }

    @Override
    protected Object parse(JSONObject response) {
        return new TradeCartFormatModel(response);
    }

    @Override
    protected void onSuccess(Object result) {
        onSuccess((TradeCartFormatModel) result);
    }

    protected void onSuccess(TradeCartFormatModel tradeCartFormatModel) {
    }
}
