// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): GoodsRateCountQuery, the open API query for how many reviews of each rate a goods item has; its answer goes to onSuccess(ReviewsRateModel).
package com.youzan.sdk.query;

import com.youzan.sdk.model.reviews.ReviewsRateModel;
import com.youzan.sdk.loader.http.Query;

import org.json.JSONObject;

public abstract class GoodsRateCountQuery extends Query {

    @Override
    protected String getMethod() {
        return "youzan.item.rate.count";
    }

    @Override
    protected Object parse(JSONObject response) {
        return new ReviewsRateModel(response);
    }

    @Override
    protected void onSuccess(Object result) {
        onSuccess((ReviewsRateModel) result);
    }

    protected void onSuccess(ReviewsRateModel reviewsRateModel) {
    }
}
