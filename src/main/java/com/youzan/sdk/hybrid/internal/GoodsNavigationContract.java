/*
 * Links the navigation bar, which reports its shop id and shows a cart count, to a presenter that
 * refreshes it.
 */
package com.youzan.sdk.hybrid.internal;

public interface GoodsNavigationContract {

  interface NavigationView extends BaseView {

    String UPDATE_CART_COUNT_EVENT = "updateCartCount";

    String getKdtId();

    void setCartCount(int count);
  }

  interface NavigationPresenter extends BasePresenter {

    void refreshNavigation();
  }
}
