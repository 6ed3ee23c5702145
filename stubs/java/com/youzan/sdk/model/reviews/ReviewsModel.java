// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): ReviewsModel, a page of reviews.
package com.youzan.sdk.model.reviews;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReviewsModel {
    private List<ReviewItemModel> items;

    public ReviewsModel() {
    }

    public ReviewsModel(JSONObject json) {
        if (json == null) {
            return;
        }
        JSONArray itemsArray = json.optJSONArray("items");
        if (itemsArray != null) {
            items = new ArrayList<>();
            for (int i = 0; i < itemsArray.length(); i++) {
                items.add(new ReviewItemModel(itemsArray.optJSONObject(i)));
            }
        }
    }

    public List<ReviewItemModel> getItems() {
        return items;
    }

    private PaginatorModel paginator;

    public PaginatorModel getPaginator() {
        return paginator;
    }

    public static ReviewsModel from(JSONObject json) {
        ReviewsModel model = new ReviewsModel(json);
        model.paginator = new PaginatorModel(json == null ? null : json.optJSONObject("paginator"));
        return model;
    }
}
