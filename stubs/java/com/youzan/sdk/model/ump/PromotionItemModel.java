// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): PromotionItemModel, the promotion of a goods item.
package com.youzan.sdk.model.ump;

import org.json.JSONObject;

public class PromotionItemModel {
    private String promotionName;
    private String promotionId;
    private int promotionTypeId;
    private String promotionAlias;
    private String desc;
    private String startDate;
    private String endDate;
    private String skuIdList;
    private String skuPriceList;

    public PromotionItemModel() {
    }

    public PromotionItemModel(JSONObject json) {
        if (json == null) {
            return;
        }
        promotionName = json.optString("promotion_name", null);
        promotionId = json.optString("promotion_id", null);
        promotionTypeId = json.optInt("promotion_type_id");
        promotionAlias = json.optString("promotion_alias", null);
        desc = json.optString("desc", null);
        startDate = json.optString("start_date", null);
        endDate = json.optString("end_date", null);
        skuIdList = json.optString("sku_id_list", null);
        skuPriceList = json.optString("sku_price_list", null);
    }

    public String getPromotionName() {
        return promotionName;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public int getPromotionTypeId() {
        return promotionTypeId;
    }

    public String getPromotionAlias() {
        return promotionAlias;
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

    public String getSkuIdList() {
        return skuIdList;
    }

    public String getSkuPriceList() {
        return skuPriceList;
    }
}
