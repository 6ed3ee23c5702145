/*
 * Chooses which navigation-bar buttons an item shows, from its stock, listing flag, auto-listing
 * time and validity window. refresh picks one state in priority order and applies it through the
 * bar's setters. A future listing time starts a CountDownTimer that updates the hint each second
 * and calls refresh again when it ends. The timer stops itself once the host Activity is finishing
 * or changing configuration.
 */
package com.youzan.sdk.hybrid.internal;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;

import com.youzan.sdk.model.goods.GoodsDetailModel;

import java.util.Date;

final class ItemStatusController implements ItemStatusListener {

  private static final long MILLIS_PER_SECOND = 1000L;

  private final boolean inCart;
  private final int num;
  private final boolean listing;
  private final long autoListingTimeMs;
  private final long validityStartMs;
  private final long validityEndMs;
  private GoodsNavigationBar navigationBar;
  private CountDownTimer countDownTimer;

  /**
   * Times arrive in seconds and are kept in milliseconds so they compare directly with
   * Date.getTime; for example, 90 becomes 90000.
   */
  ItemStatusController(GoodsNavigationBar bar, boolean inCart, GoodsDetailModel goods) {
    navigationBar = bar;
    num = goods.getNum();
    listing = goods.isListing();
    autoListingTimeMs = goods.getAutoListingTime() * MILLIS_PER_SECOND;
    validityStartMs = goods.getItemValidityStart() * MILLIS_PER_SECOND;
    validityEndMs = goods.getItemValidityEnd() * MILLIS_PER_SECOND;
    this.inCart = inCart;
  }

  private boolean isHostGone() {
    Context context = navigationBar.getContext();
    return context instanceof Activity
        && (((Activity) context).isFinishing() || ((Activity) context).isChangingConfigurations());
  }

  /**
   * A zero on either bound means there is no window, so any time passes. Otherwise the start is
   * inclusive and the end exclusive: with bounds 100000 and 200000 ms, the time 200000 fails.
   */
  private boolean isWithinValidity(long time) {
    return (validityStartMs == 0 || validityEndMs == 0) || !(time < validityStartMs || time >= validityEndMs);
  }

  /**
   * Add-to-cart and the cart button are reset from inCart first, which also undoes a count-down's
   * hiding when onFinish calls back here. Off shelf wins over sold out, which wins over a pending
   * listing, which wins over the validity check. A zero auto-listing time gives a negative remain,
   * so no count-down starts.
   */
  public void refresh() {
    long time = new Date().getTime();
    long remain = autoListingTimeMs - time;
    navigationBar.setAddCartHidden(inCart);
    navigationBar.setGoCartHidden(inCart);

    if (!listing) {
      showOffShelf();
    } else if (num <= 0) {
      showSoldOut();
    } else if (remain > 0) {
      startCountDown(remain);
    } else if (!isWithinValidity(time)) {
      showInvalid();
    } else {
      showAvailable();
    }
  }

  @Override
  public void startCountDown(long remain) {
    if (remain <= 0) {
      return;
    }
    navigationBar.setBuyGoodsHidden(true);
    navigationBar.setAddCartHidden(true);
    navigationBar.setStatusHidden(false);
    navigationBar.setEnableStatus(false);
    navigationBar.setHintHidden(false);

    // Cancelling any earlier timer keeps a single count-down running per controller.
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    countDownTimer = new CountDownTimer(remain, 1000) {
      @Override
      public void onFinish() {
        // When the host is going away the timer is cancelled and refresh is skipped.
        if (isHostGone()) {
          cancel();
          return;
        }
        refresh();
      }

      @Override
      public void onTick(long millisUntilFinished) {
        if (isHostGone()) {
          cancel();
          return;
        }
        navigationBar.setHintDesc(
                HybridConfig.getString(
                        ItemStatusController.this.navigationBar.getContext(),
                        "yzsdk_navigation_prefix_time_left",
                        TimeFormatter.format(millisUntilFinished)));
      }
    }.start();
  }

  @Override
  public void showAvailable() {
    // Add-to-cart visibility is left as refresh set it from inCart.
    navigationBar.setStatusHidden(true);
    navigationBar.setHintHidden(true);
    navigationBar.setEnableBuyGoods(true);
    navigationBar.setBuyGoodsHidden(false);
  }

  @Override
  public void showSoldOut() {
    // Sold out, off shelf and invalid differ only in the hint text; each shows and enables the
    // status button.
    navigationBar.setAddCartHidden(true);
    navigationBar.setBuyGoodsHidden(true);
    navigationBar.setStatusHidden(false);
    navigationBar.setEnableStatus(true);
    navigationBar.setHintDesc(HybridConfig.getString(navigationBar.getContext(), "yzsdk_navigation_sold_out"));
  }

  @Override
  public void showOffShelf() {
    navigationBar.setAddCartHidden(true);
    navigationBar.setBuyGoodsHidden(true);
    navigationBar.setStatusHidden(false);
    navigationBar.setEnableStatus(true);
    navigationBar.setHintDesc(HybridConfig.getString(navigationBar.getContext(), "yzsdk_navigation_off_shelf"));
  }

  @Override
  public void showInvalid() {
    navigationBar.setAddCartHidden(true);
    navigationBar.setBuyGoodsHidden(true);
    navigationBar.setStatusHidden(false);
    navigationBar.setEnableStatus(true);
    navigationBar.setHintDesc(HybridConfig.getString(navigationBar.getContext(), "yzsdk_navigation_invalid"));
  }

}
