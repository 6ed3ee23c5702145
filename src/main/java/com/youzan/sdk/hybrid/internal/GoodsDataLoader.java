/*
 * Loads the data for a goods page in two stages: first the goods detail, then, once it arrives and
 * supplies the shop id, the promotion, shop status and shop basic data in parallel. Each request
 * records its outcome in its own state field and calls notifyChanged, which waits until every
 * state is settled and then either hands the results to the view or takes the failure path. A
 * failure on any request cancels the others. Shop basic data is taken from the Preference cache
 * when it matches the shop, and refreshes that cache when fetched. setUrl must be called with a
 * non-empty URL before start does anything.
 */
package com.youzan.sdk.hybrid.internal;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.youzan.sdk.Utils;
import com.youzan.sdk.YouzanLog;
import com.youzan.sdk.loader.http.Http;
import com.youzan.sdk.loader.http.interfaces.HttpCall;
import com.youzan.sdk.model.goods.GoodsDetailModel;
import com.youzan.sdk.model.shop.ShopBasicModel;
import com.youzan.sdk.model.shop.ShopStatusModel;
import com.youzan.sdk.model.ump.PromotionModel;
import com.youzan.sdk.query.GoodsItemQuery;
import com.youzan.sdk.query.GoodsPromotionQuery;
import com.youzan.sdk.query.ShopBasicQuery;
import com.youzan.sdk.query.ShopStatusQuery;
import com.youzan.sdk.tool.Preference;

final class GoodsDataLoader implements GoodsContract.Loader {
    private final GoodsContract.GoodsView view;
    private GoodsDetailModel goodsModel;
    private PromotionModel promotionModel;
    private ShopStatusModel shopStatusModel;
    private ShopBasicModel shopBasicModel;

    private HttpCall goodsCall;
    private HttpCall promotionCall;
    private HttpCall shopStatusCall;
    private HttpCall shopBasicCall;

    /**
     * Each state is 0 while its request is pending, 1 once it has loaded and 2 once it has failed;
     * refresh puts all four back to 0.
     */
    private int goodsState = 0;
    private int promotionState = 0;
    private int shopStatusState = 0;
    private int shopBasicState = 0;
    /**
     * Holds the message of the most recent failure, so with several failures the last one to
     * arrive wins.
     */
    private String errorMessage;
    /**
     * Besides enabling start, this is the fallback page opened in the web view when loading fails
     * for a reason other than an inactive token.
     */
    private String url;

    public GoodsDataLoader(GoodsContract.GoodsView view) {
        this.view = view;
    }

    /**
     * A failure takes priority: as soon as one state is 2, the remaining calls are cancelled so no
     * further results arrive. Otherwise results are delivered only when all four states are 1; any
     * 0 means a response is still outstanding, so nothing happens yet.
     */
    private void notifyChanged() {
        if (this.goodsState == 2
                || this.shopStatusState == 2
                || this.promotionState == 2
                || this.shopBasicState == 2) {
            cancel();
            this.onAnyFailed();
            return;
        }

        if (this.goodsState == 0
                || this.shopStatusState == 0
                || this.promotionState == 0
                || this.shopBasicState == 0) {
            // still waiting for some requests.
        } else if (this.goodsState == 1
                && this.shopStatusState == 1
                && this.promotionState == 1
                && this.shopBasicState == 1) {
            onAllSucceeded();
        } else {
            onAnyFailed();
        }
    }

    /**
     * This method is called when every item is completed in loading-model list.
     */
    private void onAllSucceeded() {
        deliverResult();
    }

    /**
     * This method is called when any one of them failed in loading-model list.
     */
    private void onAnyFailed() {
        // With a URL to fall back on, the page is shown as a web page instead. An inactive token
        // is reported to the view as an error instead, so it can ask for user info again, and the
        // page is marked ready without any data.
        if (this.url != null && !Utils.isTokenInactive(errorMessage)) {
            this.view.openWebUrl(this.url);
        } else {
            this.view.onError(errorMessage);
            this.view.onPageReady();
        }
    }

    /**
     * Native display is used only when the promotion info reports no promotion; otherwise the
     * promotion URL is opened. onPageReady runs in both cases, and also when goodsModel is null.
     */
    private void deliverResult() {
        if (goodsModel != null) {
            PromotionInfo p = new PromotionInfo();
            p.load(promotionModel, goodsModel.getDetailUrl());
            if (p.getNoPromotion()) {
                this.view.showGoodsDetail(goodsModel, promotionModel, shopStatusModel, shopBasicModel, p);
            } else {
                this.view.openWebUrl(p.getPromotionUrl());
            }
        }
        this.view.onPageReady();
    }

    private void loadGoodsDetail() {
        // Optional parameters carry a condition: num_iid is tied to a nonzero refresh time and
        // alias to a non-empty alias; extend_fields is always sent.
        goodsCall = Http.attach(view.getContext(), true)
                .put("num_iid", view.getRefreshTime(), view.getRefreshTime() != 0)
                .put("alias", view.getAlias(), !TextUtils.isEmpty(view.getAlias()))
                .put("extend_fields", "sku_tree")
                .with(new GoodsItemQuery() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        goodsState = 2;
                        errorMessage = e.getMessage();
                        YouzanLog.e(errorMessage);
                        notifyChanged();
                    }

                    @Override
                    public void onSuccess(@NonNull Object result) {
                        onGoodsReceived((GoodsDetailModel) result);
                    }

                    // Goods success does not call notifyChanged itself; the three follow-up loads
                    // do. They must start here because each one reads the shop id or item id from
                    // goodsModel, which is set just before.
                    public void onGoodsReceived(@NonNull GoodsDetailModel goodsDetailModel) {
                        goodsState = 1;
                        goodsModel = goodsDetailModel;
                        loadPromotion();
                        loadShopStatus();
                        loadShopBasic();
                    }
                });
    }

    private void loadPromotion() {
        // The kdt_id and item_alias parameters are each tied to a non-empty value; item_id is
        // always sent from the goods model.
        promotionCall = Http.attach(view.getContext(), true)
                .put("kdt_id", goodsModel.getKdtId(), !TextUtils.isEmpty(goodsModel.getKdtId()))
                .put("item_id", goodsModel.getNumIid())
                .put("item_alias", view.getAlias(), !TextUtils.isEmpty(view.getAlias()))
                .with(new GoodsPromotionQuery() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        promotionState = 2;
                        errorMessage = e.getMessage();
                        YouzanLog.e(errorMessage);
                        notifyChanged();
                    }

                    @Override
                    public void onSuccess(@NonNull Object result) {
                        onPromotionReceived((PromotionModel) result);
                    }

                    public void onPromotionReceived(@NonNull PromotionModel promotion) {
                        promotionState = 1;
                        promotionModel = promotion;
                        notifyChanged();
                    }
                });
    }

    private void loadShopStatus() {
        shopStatusCall = Http.attach(view.getContext(), true)
                .put("kdt_id", goodsModel.getKdtId(), !TextUtils.isEmpty(goodsModel.getKdtId()))
                .with(new ShopStatusQuery() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        shopStatusState = 2;
                        errorMessage = e.getMessage();
                        YouzanLog.e(errorMessage);
                        notifyChanged();
                    }

                    @Override
                    public void onSuccess(@NonNull Object result) {
                        onShopStatusReceived((ShopStatusModel) result);
                    }

                    public void onShopStatusReceived(@NonNull ShopStatusModel shopStatus) {
                        shopStatusState = 1;
                        shopStatusModel = shopStatus;
                        notifyChanged();
                    }
                });
    }

    private void loadShopBasic() {
        // A cached shop that is valid for this shop id is used directly. Its state is set and
        // notifyChanged is called synchronously, which just waits if the other two requests are
        // still pending.
        if (Preference.Shop.isValid(goodsModel.getKdtId())) {
            shopBasicModel = new ShopBasicModel(
                    Preference.Shop.getShopCertType(),
                    Preference.Shop.getShopName(),
                    Preference.Shop.getShopLogo(),
                    Preference.Shop.getShopUrl(),
                    Preference.Shop.getSid());
            shopBasicState = 1;
            notifyChanged();
        } else {
            shopBasicCall = Http.attach(view.getContext(), true)
                    .put("kdt_id", goodsModel.getKdtId(), !TextUtils.isEmpty(goodsModel.getKdtId()))
                    .with(new ShopBasicQuery() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            shopBasicState = 2;
                            errorMessage = e.getMessage();
                            YouzanLog.e(errorMessage);
                            notifyChanged();
                        }

                        @Override
                        public void onSuccess(@NonNull Object result) {
                            onShopBasicReceived((ShopBasicModel) result);
                        }

                        public void onShopBasicReceived(@NonNull ShopBasicModel shopBasic) {
                            shopBasicState = 1;
                            shopBasicModel = shopBasic;
                            // The cache is cleared before the fresh fields are written, so the
                            // next load of the same shop can skip this request.
                            Preference.Shop.clear(view.getContext());
                            Preference.Shop.setShopCertType(shopBasic.getCertType());
                            Preference.Shop.setSid(shopBasic.getSid());
                            Preference.Shop.setShopLogo(shopBasic.getLogo());
                            Preference.Shop.setShopName(shopBasic.getName());
                            Preference.Shop.setShopUrl(shopBasic.getUrl());
                            notifyChanged();
                        }
                    });
        }
    }

    /**
     * Cancels each call still held and drops the reference, so repeated calls do nothing more.
     * States and loaded models are left untouched.
     */
    @Override
    public void cancel() {
        if (goodsCall != null) {
            goodsCall.cancel();
            goodsCall = null;
        }

        if (promotionCall != null) {
            promotionCall.cancel();
            promotionCall = null;
        }

        if (shopStatusCall != null) {
            shopStatusCall.cancel();
            shopStatusCall = null;
        }

        if (shopBasicCall != null) {
            shopBasicCall.cancel();
            shopBasicCall = null;
        }
    }

    @Override
    public void refresh() {
        cancel();
        goodsState = 0;
        promotionState = 0;
        shopStatusState = 0;
        shopBasicState = 0;
        start();
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void start() {
        if (!TextUtils.isEmpty(url)) {
            loadGoodsDetail();
        }
    }
}
