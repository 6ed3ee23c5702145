// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): GoodsPromotionQuery, the open API query for the promotions of a goods item; its answer goes to onSuccess(PromotionModel).
package com.youzan.sdk.query;

import com.youzan.sdk.model.ump.PromotionModel;
import com.youzan.sdk.loader.http.Query;

import org.json.JSONObject;

public abstract class GoodsPromotionQuery extends Query {

    @Override
    protected String getMethod() {
        return "youzan.ump.promotion.get";
    }

    @Override
    protected Object parse(JSONObject response) {
        return PromotionModel.from(response);
    }

    @Override
    protected void onSuccess(Object result) {
        onSuccess((PromotionModel) result);
    }

    protected void onSuccess(PromotionModel promotionModel) {
    }
}
