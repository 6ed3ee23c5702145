// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): GoodsPriceCalculator, the prices of a goods item under its promotion (through SessionManager).
package com.youzan.sdk.hybrid.internal;

import com.youzan.sdk.model.goods.GoodsDetailModel;
import com.youzan.sdk.model.ump.PromotionModel;

import java.util.List;
import java.util.Map;

final class GoodsPriceCalculator {
    private final SessionManager session = new SessionManager();
    private String promotionName;

    void calculate(GoodsDetailModel goods, PromotionModel promotion) {
        session.update(goods, promotion);
    }

    void setPromotionName(String name) {
        promotionName = name;
    }

    String getPromotionName() {
        return promotionName;
    }

    /** The promotion price of each SKU id, or null without an item promotion. */
    Map<String, Double> getPriceMap() {
        return session.getItemPriceMap();
    }

    List<Double> getPrices() {
        return session.getSkuPrices();
    }

    List<Double> getDiscountPrices() {
        return session.getItemPrices();
    }

    String getPriceText() {
        return session.getPriceText();
    }

    String getOriginPriceText() {
        return session.getOriginPriceText();
    }

    String getPostFee() {
        return session.getPostFee();
    }
}
