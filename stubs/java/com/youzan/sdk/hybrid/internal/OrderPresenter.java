// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): OrderPresenter, what the SKU panel's buttons do: applyHighlight buys now (opens the order page),
// applyStyle adds the chosen SKU to the cart through the open API.
package com.youzan.sdk.hybrid.internal;

import android.net.Uri;
import android.widget.TextView;

import com.youzan.sdk.loader.http.Http;
import com.youzan.sdk.loader.http.Query;

import org.json.JSONObject;

final class OrderPresenter implements OrderContract.OrderViewListener {
    private final OrderContract.OrderDetail view;

    OrderPresenter(OrderContract.OrderDetail view) {
        this.view = view;
    }

    @Override
    public void start() {
    }

    @Override
    public void applyHighlight(TextView textView) {
        if (!view.isAvailable()) {
            return;
        }
        SkuItem sku = view.getSkuItem();
        Uri.Builder order = Uri.parse("https://h5.youzan.com/v2/trade/buy").buildUpon()
                .appendQueryParameter("kdt_id", view.getKdtId())
                .appendQueryParameter("goods_id", view.getGoodsId())
                .appendQueryParameter("num", String.valueOf(view.getQuantity()));
        if (sku != null) {
            order.appendQueryParameter("sku_id", sku.skuId);
        }
        if (view.getActivityAlias() != null) {
            order.appendQueryParameter("activity_alias", view.getActivityAlias());
        }
        HybridConfig.openUrl(view.getContext(), order.build().toString(), true);
        view.onBuy();
    }

    @Override
    public void applyStyle(TextView textView) {
        if (!view.isAvailable()) {
            return;
        }
        view.bindTextView(textView);
        SkuItem sku = view.getSkuItem();
        Http.attach(view.getContext(), true)
                .put("kdt_id", view.getKdtId())
                .put("goods_id", view.getGoodsId())
                .put("sku_id", sku == null ? "" : sku.skuId)
                .put("num", view.getQuantity())
                .put("price", view.getPrice())
                .put("item_message", view.getMessage())
                .put("activity_id", view.getActivityId(), view.getActivityId() != null)
                .put("activity_type", view.getActivityType())
                .with(new Query() {
                    @Override
                    protected String getMethod() {
                        return "youzan.trade.cart.add";
                    }

                    @Override
                    protected Object parse(JSONObject response) {
                        return response;
                    }

                    @Override
                    protected void onSuccess(Object result) {
                        view.onRetry();
                        view.onCheckout();
                    }

                    @Override
                    protected void onFailure(Exception exception) {
                        view.showMessage(exception.getMessage());
                        view.onRetry();
                    }
                });
    }
}
