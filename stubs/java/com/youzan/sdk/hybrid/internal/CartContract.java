// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): CartContract, between the shopping cart view and its requester.
package com.youzan.sdk.hybrid.internal;

import android.content.Context;

import com.youzan.sdk.model.trade.TradeCartGoodsModel;

import java.util.List;

interface CartContract {
    interface CartRequestApi extends BasePresenter {
        void loadCart(String kdtId);

        void deleteGoods(String kdtId, List<TradeCartGoodsModel> goods);

        void pay(String kdtId, List<TradeCartGoodsModel> goods);
    }

    interface CartViewCallback {
        Context getContext();

        String getKdtId();

        void showShopInfo(String kdtId, String title, String shopUrl);

        void setValidGoods(List<TradeCartGoodsModel> goods);

        void setInvalidGoods(List<TradeCartGoodsModel> goods);

        void removeGoods(List<TradeCartGoodsModel> goods);

        /** 1 empty, 2 only valid goods, 3 only invalid goods, 4 both. */
        void setViewState(int state);

        void onReady();

        void onError(Exception e);

        void openUrl(String url);
    }
}
