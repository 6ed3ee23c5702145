// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): SkuExtraInfo, the prices and labels the SKU panel shows when no SKU is chosen.
package com.youzan.sdk.hybrid.internal;

import java.util.ArrayList;
import java.util.List;

final class SkuExtraInfo {
    private final List<Double> prices;
    private final List<Double> discountPrices;
    private final boolean vip;
    private final String label;
    private final String tip;
    private final String note;

    SkuExtraInfo(List<Double> prices, List<Double> discountPrices, boolean vip, String label, String tip, String note) {
        this.prices = prices == null || prices.isEmpty() ? new ArrayList<>(java.util.Collections.singletonList(0d)) : prices;
        this.discountPrices = discountPrices;
        this.vip = vip;
        this.label = label;
        this.tip = tip;
        this.note = note;
    }

    List<Double> getPrices() {
        return prices;
    }

    List<Double> getDiscountPrices() {
        return discountPrices;
    }

    boolean isVip() {
        return vip;
    }

    String getLabel() {
        return label;
    }

    String getTip() {
        return tip;
    }

    String getNote() {
        return note;
    }
}
