// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): TradeCartGoodsModel, one line of a shopping cart (prices in fen).
package com.youzan.sdk.model.trade;

import org.json.JSONObject;

public class TradeCartGoodsModel {
    private String goodsId;
    private String skuId;
    private String alias;
    private String title;
    private String thumbUrl;
    private String skuDesc;
    private int num;
    private long payPrice;
    private String messages;
    private String activityAlias;
    private String errorMsg;
    private int limitNum;
    private int stockNum;

    public TradeCartGoodsModel() {
    }

    public TradeCartGoodsModel(JSONObject json) {
        if (json == null) {
            return;
        }
        goodsId = json.optString("goods_id", null);
        skuId = json.optString("sku_id", null);
        alias = json.optString("alias", null);
        title = json.optString("title", null);
        thumbUrl = json.optString("thumb_url", null);
        skuDesc = json.optString("sku_desc", null);
        num = json.optInt("num");
        payPrice = json.optLong("pay_price");
        messages = json.optString("messages", null);
        activityAlias = json.optString("activity_alias", null);
        errorMsg = json.optString("error_msg", null);
        limitNum = json.optInt("limit_num");
        stockNum = json.optInt("stock_num");
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getAlias() {
        return alias;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getSkuDesc() {
        return skuDesc;
    }

    public int getNum() {
        return num;
    }

    public long getPayPrice() {
        return payPrice;
    }

    public String getMessages() {
        return messages;
    }

    public String getActivityAlias() {
        return activityAlias;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getLimitNum() {
        return limitNum;
    }

    public int getStockNum() {
        return stockNum;
    }

    private boolean selected = true;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
