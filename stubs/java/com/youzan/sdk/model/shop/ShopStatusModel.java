// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): ShopStatusModel, the shop's switches.
package com.youzan.sdk.model.shop;

import org.json.JSONObject;

public class ShopStatusModel {
    private boolean setShoppingCart;
    private boolean setCustomerReviews;

    public ShopStatusModel() {
    }

    public ShopStatusModel(JSONObject json) {
        if (json == null) {
            return;
        }
        setShoppingCart = json.optBoolean("is_set_shopping_cart");
        setCustomerReviews = json.optBoolean("is_set_customer_reviews");
    }

    public boolean isSetShoppingCart() {
        return setShoppingCart;
    }

    public boolean isSetCustomerReviews() {
        return setCustomerReviews;
    }
}
