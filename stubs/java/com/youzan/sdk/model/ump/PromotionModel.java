// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): PromotionModel, the promotions of a goods item and its shop.
package com.youzan.sdk.model.ump;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class PromotionModel {
    private List<PromotionOrderModel> orderPromotions;

    public PromotionModel() {
    }

    public PromotionModel(JSONObject json) {
        if (json == null) {
            return;
        }
        JSONArray orderPromotionsArray = json.optJSONArray("order_promotions");
        if (orderPromotionsArray != null) {
            orderPromotions = new ArrayList<>();
            for (int i = 0; i < orderPromotionsArray.length(); i++) {
                orderPromotions.add(new PromotionOrderModel(orderPromotionsArray.optJSONObject(i)));
            }
        }
    }

    public List<PromotionOrderModel> getOrderPromotions() {
        return orderPromotions;
    }

    private PromotionItemModel itemPromotion;

    public PromotionItemModel getItemPromotion() {
        return itemPromotion;
    }

    public static PromotionModel from(JSONObject json) {
        PromotionModel model = new PromotionModel(json);
        if (json != null && json.optJSONObject("item_promotion") != null) {
            model.itemPromotion = new PromotionItemModel(json.optJSONObject("item_promotion"));
        }
        return model;
    }
}
