/*
 * Issues the cart's network requests and turns their results into calls on the view callback given
 * to the constructor. start reads the shop id from that view and loads the cart. loadCart,
 * deleteGoods and pay each build an anonymous query. Its onSuccess forwards the parsed result to
 * the view, and its onFailure passes the exception to view.onError. Delete and pay serialize the
 * chosen goods with buildGoodsJson and send them with the shop id.
 */
package com.youzan.sdk.hybrid.internal;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.youzan.sdk.loader.http.Http;
import com.youzan.sdk.model.trade.TradeBillModel;
import com.youzan.sdk.model.trade.TradeCartFormatModel;
import com.youzan.sdk.model.trade.TradeCartGoodsModel;
import com.youzan.sdk.query.TradeBillGoodsQuery;
import com.youzan.sdk.query.TradeCartDeleteQuery;
import com.youzan.sdk.query.TradeCartListQuery;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车请求接口
 */
final class CartRequester implements CartContract.CartRequestApi {
    /**
     * Receives every result and error, and also supplies the shop id and the Context each request
     * is attached to.
     */
    private final CartContract.CartViewCallback view;

    /**
     * Constructor
     *
     * @param cartView Callback
     */
    public CartRequester(CartContract.CartViewCallback cartView) {
        this.view = cartView;
    }

    @Override
    public void start() {
        final String kdtIdString = view.getKdtId();
        // A null or empty id means there is no shop to query, so nothing is requested and the view
        // gets no callback.
        if (!TextUtils.isEmpty(kdtIdString)) {
            loadCart(kdtIdString);
        }
    }

    @Override
    public void loadCart(String kdtId) {
        final TradeCartListQuery query = new TradeCartListQuery() {
            protected void onCartLoaded(@NonNull TradeCartFormatModel cartFormatModel) {
                int viewState;
                final List<TradeCartGoodsModel> goods = cartFormatModel.getGoodsList();
                final List<TradeCartGoodsModel> unavailableGoods = cartFormatModel.getUnavailableGoodsList();
                final String title = cartFormatModel.getTitle();
                final String shopUrl = cartFormatModel.getShopUrl();
                final String kdtIdString = cartFormatModel.getKdtId();

                // Shop info goes out first, then the lists, then the view state, with onReady
                // last, so the view has the whole cart before it reacts.
                view.showShopInfo(kdtIdString, title, shopUrl);

                // Null or empty lists are not passed on, so the matching adapter keeps whatever it
                // already held.
                if (goods != null && !goods.isEmpty()) {
                    view.setValidGoods(goods);
                }
                if (unavailableGoods != null && !unavailableGoods.isEmpty()) {
                    view.setInvalidGoods(unavailableGoods);
                }

                // State code comes from which lists have goods: both gives 4, only available gives
                // 2, only unavailable gives 3, neither gives 1. For example, 5 available and 0
                // unavailable items yields 2.
                if (goods != null && !goods.isEmpty()) {
                    if (unavailableGoods != null && !unavailableGoods.isEmpty()) {
                        viewState = 4;
                    } else {
                        viewState = 2;
                    }
                } else {
                    if (unavailableGoods != null && !unavailableGoods.isEmpty()) {
                        viewState = 3;
                    } else {
                        viewState = 1;
                    }
                }
                view.setViewState(viewState);
                view.onReady();
            }

            @Override
            protected void onSuccess(@NonNull TradeCartFormatModel data) {
                onCartLoaded(data);
            }

            @Override
            protected void onFailure(@NonNull Exception exception) {
                view.onError(exception);
            }
        };
        Http.attach(view.getContext()).put("kdt_id", kdtId).with(query);
    }

    @Override
    public void deleteGoods(String kdtId, final List<TradeCartGoodsModel> goods) {
        final TradeCartDeleteQuery query = new TradeCartDeleteQuery() {
            protected void onDeleted(@NonNull Boolean isSuccess) {
                // The view drops exactly the list that was sent, so rows leave the screen only
                // after the server answers.
                view.removeGoods(goods);
            }

            @Override
            protected void onSuccess(@NonNull Boolean data) {
                onDeleted(data);
            }

            @Override
            protected void onFailure(@NonNull Exception exception) {
                view.onError(exception);
            }
        };
        Http.attach(view.getContext())
                .put("kdt_id", kdtId)
                .put("goods_list", buildGoodsJson(goods))
                .with(query);
    }

    @Override
    public void pay(String kdtId, final List<TradeCartGoodsModel> goods) {
        final TradeBillGoodsQuery query = new TradeBillGoodsQuery() {
            protected void onBillCreated(@NonNull TradeBillModel billModel) {
                view.openUrl(billModel.getUrl());
            }

            @Override
            protected void onSuccess(@NonNull TradeBillModel data) {
                onBillCreated(data);
            }

            @Override
            protected void onFailure(@NonNull Exception exception) {
                view.onError(exception);
            }
        };

        // The bill request marks the order as coming from the cart, with order type 0. On success
        // the view opens the returned bill URL.
        Http.attach(view.getContext())
                .put("source", "cart")
                .put("order_type", 0)
                .put("kdt_id", kdtId)
                .put("order_from", "cart")
                .put("goods_list", buildGoodsJson(goods))
                .with(query);
    }

    private String buildGoodsJson(List<TradeCartGoodsModel> goods) {
        // Null or empty input yields an empty string rather than "[]".
        if (goods == null || goods.isEmpty()) {
            return "";
        }
        JSONArray jsonArray = new JSONArray();
        try {
            // Null entries are skipped, so the array can be shorter than the list; [a, null, b]
            // gives two objects.
            for (TradeCartGoodsModel model : goods) {
                if (model == null) {
                    continue;
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("goods_id", model.getGoodsId());
                jsonObject.put("sku_id", model.getSkuId());
                jsonObject.put("num", model.getNum());
                jsonObject.put("price", model.getPayPrice());
                jsonObject.put("item_message", model.getMessages());
                // activity_alias is added only when non-empty, so items without one carry five
                // keys.
                if (!TextUtils.isEmpty(model.getActivityAlias())) {
                    jsonObject.put("activity_alias", model.getActivityAlias());
                }
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return jsonArray.toString();
    }
}
