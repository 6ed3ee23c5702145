// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): GoodsSkuModel, one SKU of a goods item.
package com.youzan.sdk.model.goods;

import org.json.JSONObject;

public class GoodsSkuModel {
    private String skuId;
    private double price;
    private int quantity;
    private String propertiesName;

    public GoodsSkuModel() {
    }

    public GoodsSkuModel(JSONObject json) {
        if (json == null) {
            return;
        }
        skuId = json.optString("sku_id", null);
        price = json.optDouble("price", 0);
        quantity = json.optInt("quantity");
        propertiesName = json.optString("properties_name", null);
    }

    public String getSkuId() {
        return skuId;
    }

    public double getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getPropertiesName() {
        return propertiesName;
    }
}
