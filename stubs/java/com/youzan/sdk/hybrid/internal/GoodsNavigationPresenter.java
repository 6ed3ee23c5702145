// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): GoodsNavigationPresenter, which counts the goods in the shop's cart for the navigation bar.
package com.youzan.sdk.hybrid.internal;

import android.text.TextUtils;

import com.youzan.sdk.loader.http.Http;
import com.youzan.sdk.model.trade.TradeCartFormatModel;
import com.youzan.sdk.model.trade.TradeCartGoodsModel;
import com.youzan.sdk.query.TradeCartListQuery;

final class GoodsNavigationPresenter implements GoodsNavigationContract.NavigationPresenter {
    private final GoodsNavigationContract.NavigationView view;

    GoodsNavigationPresenter(GoodsNavigationContract.NavigationView view) {
        this.view = view;
    }

    @Override
    public void start() {
        view.refreshTexts();
        refreshNavigation();
    }

    @Override
    public void refreshNavigation() {
        final String kdtId = view.getKdtId();
        if (TextUtils.isEmpty(kdtId)) {
            return;
        }
        Http.attach(view.getContext()).put("kdt_id", kdtId).with(new TradeCartListQuery() {
            @Override
            protected void onSuccess(TradeCartFormatModel cart) {
                int count = 0;
                if (cart.getGoodsList() != null) {
                    for (TradeCartGoodsModel goods : cart.getGoodsList()) {
                        count += goods.getNum();
                    }
                }
                view.setCartCount(count);
                if (view instanceof GoodsNavigationBar) {
                    ((GoodsNavigationBar) view).setCartCount(String.valueOf(count));
                }
            }

            @Override
            protected void onFailure(Exception exception) {
                view.setCartCount(0);
            }
        });
    }
}
