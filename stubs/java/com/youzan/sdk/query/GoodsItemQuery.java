// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): GoodsItemQuery, the open API query for the detail of a goods item; its answer goes to onSuccess(GoodsDetailModel).
package com.youzan.sdk.query;

import com.youzan.sdk.model.goods.GoodsDetailModel;
import com.youzan.sdk.loader.http.Query;

import org.json.JSONObject;

public abstract class GoodsItemQuery extends Query {

    @Override
    protected String getMethod() {
        return "youzan.item.get";
    }

    @Override
    protected Object parse(JSONObject response) {
        return new GoodsDetailModel(response.optJSONObject("item") != null ? response.optJSONObject("item") : response);
    }

    @Override
    protected void onSuccess(Object result) {
        onSuccess((GoodsDetailModel) result);
    }

    protected void onSuccess(GoodsDetailModel goodsDetailModel) {
    }
}
