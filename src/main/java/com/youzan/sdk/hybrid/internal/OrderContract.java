/*
 * Package-private contract between an order view and its listener. OrderDetail, a BaseView,
 * exposes the activity, goods, kdt id, quantity, price and SkuItem an order is built from, plus
 * buy, checkout, retry, close and confirm callbacks and a message slot; OrderViewListener, a
 * BasePresenter, styles or highlights a given TextView.
 */
package com.youzan.sdk.hybrid.internal;

import android.app.Activity;
import android.widget.TextView;

interface OrderContract {

    interface OrderDetail extends BaseView {

        /**
         * @return 活动ID
         */
        String getActivityId();

        /**
         * @return 活动类型
         */
        int getActivityType();

        /**
         * @return 商品ID
         */
        String getGoodsId();

        String getKdtId();

        int getQuantity();

        double getPrice();

        void bindTextView(TextView sourceView);

        void onBuy();

        boolean isAvailable();

        /**
         * @return Activity别名
         */
        String getActivityAlias();


        void onCheckout();

        void showMessage(String message);

        String getMessage();

        Class<? extends Activity> getActivityHolder();

        void onRetry();

        void onClose();

        void onConfirm();

        SkuItem getSkuItem();

    }

    interface OrderViewListener extends BasePresenter {
        void applyStyle(TextView textView);
        void applyHighlight(TextView textView);
    }
}
