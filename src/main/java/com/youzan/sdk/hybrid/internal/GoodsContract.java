/*
 * Pairs the goods page view with its loader: the loader reads the alias and refresh time from the
 * view, then reports back through showGoodsDetail, openWebUrl or onError, plus onPageReady.
 */
package com.youzan.sdk.hybrid.internal;

import com.youzan.sdk.model.goods.GoodsDetailModel;
import com.youzan.sdk.model.shop.ShopBasicModel;
import com.youzan.sdk.model.shop.ShopStatusModel;
import com.youzan.sdk.model.ump.PromotionModel;

interface GoodsContract {

    interface GoodsView extends BaseView {
        String getAlias();

        void openWebUrl(String str);

        void onError(String err);

        /**
         * Receives all loaded results at once, with the promotion info already built from the
         * promotion model and the goods detail URL.
         */
        void showGoodsDetail(GoodsDetailModel detailModel, PromotionModel promotionModel, ShopStatusModel shopStatusModel, ShopBasicModel shopBasicModel, PromotionInfo promotion);

        long getRefreshTime();
    }

    interface Loader extends BasePresenter {
        void cancel();

        void refresh();

        void setUrl(String url);
    }
}
