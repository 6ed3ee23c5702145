// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): TradeBillGoodsQuery, the open API query for making a bill of cart goods; its answer goes to onSuccess(TradeBillModel).
package com.youzan.sdk.query;

import com.youzan.sdk.model.trade.TradeBillModel;
import com.youzan.sdk.loader.http.Query;

import org.json.JSONObject;

public abstract class TradeBillGoodsQuery extends Query {

    @Override
    protected String getMethod() {
        return "youzan.trade.bill.goods";
    }

    @Override
    protected Object parse(JSONObject response) {
        return new TradeBillModel(response);
    }

    @Override
    protected void onSuccess(Object result) {
        onSuccess((TradeBillModel) result);
    }

    protected void onSuccess(TradeBillModel tradeBillModel) {
    }
}
