// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): OrderDataSource, the SKU panel as a source of the order being made.
package com.youzan.sdk.hybrid.internal;

import android.net.Uri;

import com.youzan.sdk.model.goods.GoodsDetailModel;

interface OrderDataSource {
    SkuItem getMatchSkuItem();

    String getSelectedDesc();

    String[] getUnselectedDimen();

    void reset();

    void setDispatcher(HybridContracts.EventDispatcher dispatcher);

    /** 1 buy only, 2 add to cart only, 3 both. */
    void updateButtonState(int state);

    void bind(GoodsDetailModel detail, SkuTable table, SkuActivityInfo info, SkuExtraInfo extra, boolean shouldHideCart);

    boolean handleActivityResult(int requestCode, Uri uri);
}
