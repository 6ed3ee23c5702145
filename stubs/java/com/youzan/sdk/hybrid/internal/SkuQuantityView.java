// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): SkuQuantityView, the "how many" row: minus, count and plus, within the stock and the buy quota.
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.widget.TextView;

class SkuQuantityView extends SkuBaseItemView {
    private final TextView minus;
    private final TextView count;
    private final TextView plus;
    private final TextView stock;
    private int quantity = 1;
    private int skuQuantity;
    private int goodsQuantity;
    private int quotaCount;

    SkuQuantityView(Context context) {
        super(context);
        TextView name = new TextView(context);
        name.setText("购买数量");
        addContentView(name);
        stock = new TextView(context);
        addView(stock);
        minus = new TextView(context);
        minus.setText(" - ");
        minus.setOnClickListener(v -> change(-1));
        addView(minus);
        count = new TextView(context);
        addView(count);
        plus = new TextView(context);
        plus.setText(" + ");
        plus.setOnClickListener(v -> change(1));
        addView(plus);
        refresh();
    }

    private int max() {
        int max = skuQuantity > 0 ? skuQuantity : goodsQuantity;
        return quotaCount > 0 ? Math.min(max, quotaCount) : max;
    }

    private void change(int delta) {
        quantity = Math.max(1, Math.min(Math.max(1, max()), quantity + delta));
        refresh();
    }

    /** The count chosen. */
    int getSkuQuantity() {
        return quantity;
    }

    /** The stock of the chosen SKU. */
    void setSkuQuantity(int stockCount) {
        skuQuantity = stockCount;
    }

    void setGoodsQuantity(int stockCount) {
        goodsQuantity = stockCount;
    }

    void setQuotaCount(int quota) {
        quotaCount = quota;
    }

    void reset() {
        quantity = 1;
        skuQuantity = 0;
        refresh();
    }

    void refresh() {
        int max = max();
        if (max > 0 && quantity > max) {
            quantity = max;
        }
        count.setText(String.valueOf(quantity));
        stock.setText("剩余" + (skuQuantity > 0 ? skuQuantity : goodsQuantity) + "件");
        minus.setEnabled(quantity > 1);
        plus.setEnabled(quantity < max);
    }
}
