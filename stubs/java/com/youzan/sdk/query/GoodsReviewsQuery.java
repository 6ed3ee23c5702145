// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): GoodsReviewsQuery, the open API query for a page of the reviews of a goods item; its answer goes to onSuccess(ReviewsModel).
package com.youzan.sdk.query;

import com.youzan.sdk.model.reviews.ReviewsModel;
import com.youzan.sdk.loader.http.Query;

import org.json.JSONObject;

public abstract class GoodsReviewsQuery extends Query {

    @Override
    protected String getMethod() {
        return "youzan.item.reviews.get";
    }

    @Override
    protected Object parse(JSONObject response) {
        return ReviewsModel.from(response);
    }

    @Override
    protected void onSuccess(Object result) {
        onSuccess((ReviewsModel) result);
    }

    protected void onSuccess(ReviewsModel reviewsModel) {
    }
}
