// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): PromotionOrderModel, an order promotion of a shop.
package com.youzan.sdk.model.ump;

import org.json.JSONObject;

public class PromotionOrderModel {
    private String promotionName;
    private int promotionTypeId;
    private String desc;
    private String startDate;
    private String endDate;

    public PromotionOrderModel() {
    }

    public PromotionOrderModel(JSONObject json) {
        if (json == null) {
            return;
        }
        promotionName = json.optString("promotion_name", null);
        promotionTypeId = json.optInt("promotion_type_id");
        desc = json.optString("desc", null);
        startDate = json.optString("start_date", null);
        endDate = json.optString("end_date", null);
    }

    public String getPromotionName() {
        return promotionName;
    }

    public int getPromotionTypeId() {
        return promotionTypeId;
    }

    public String getDesc() {
        return desc;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
