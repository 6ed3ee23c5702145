/*
 * Builds the bottom bar of a goods page: a hint strip that starts hidden, sitting above a 48dp
 * row. The row holds a shop button, a cart button with a count badge, and add-to-cart, buy and
 * status buttons. Every button click lands in onClick, which passes it to a listener set from
 * outside; the status button reuses the shop listener. bind gives the goods to an
 * ItemStatusController, which shows, hides and enables buttons through this bar's setters, then
 * stores the shop id and starts the presenter. Each subscribed cart-count event asks the presenter
 * to refresh, and the count comes back through setCartCount.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.sdk.model.goods.GoodsDetailModel;
import com.youzan.sdk.web.bridge.Event;

public class GoodsNavigationBar extends LinearLayout
        implements View.OnClickListener, GoodsNavigationContract.NavigationView, Event {

  /**
   * Fixed width of the shop and cart buttons; the weighted action buttons share whatever width is
   * left after these two.
   */
  private static final int SIDE_BUTTON_WIDTH_DP = 60;
  private static final int PADDING_DP = 8;
  private static final int MARGIN_DP = 3;

  /**
   * Created in init before any view exists; both refreshCart and bind go through it.
   */
  private GoodsNavigationPresenter presenter;


  /**
   * Null until bind runs; bind sets it just before presenter.start, and getKdtId hands it back.
   */
  private String kdtId;
  /**
   * Replaced on every bind; it changes the visibility and enabled state of the buttons only
   * through this bar's public setters.
   */
  private ItemStatusController itemStatusController;

  private TextView hintView;
  private TextView statusView;
  private TextView addCartView;
  private TextView buyGoodsView;
  private TextView goShopView;

  /**
   * Supplied by the host and allowed to stay null, in which case onClick drops that click.
   */
  private View.OnClickListener shopClickListener;
  private View.OnClickListener goCartClickListener;
  private View.OnClickListener addCartClickListener;
  private View.OnClickListener buyGoodsClickListener;

  /**
   * Holds goCartView and, after the first positive count, the badge drawn over it, so hiding the
   * container hides both.
   */
  private FrameLayout goCartContainer;
  private TextView cartCountBadge;
  private TextView goCartView;


  private Drawable goShopIcon;
  private Drawable goCartIcon;

  public GoodsNavigationBar(Context context) {
    super(context);
    init(context);
    initViews(context);
    // The status button starts hidden; ItemStatusController shows it for off-shelf, sold-out,
    // invalid or counting-down goods.
    setStatusHidden(true);
  }

  public GoodsNavigationBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
    initViews(context);
    setStatusHidden(true);
  }

  private void init(Context context) {
    presenter = new GoodsNavigationPresenter(this);
  }

  /**
   * Builds an 8dp square red badge pinned to the top-right corner, 3dp down and 15dp in from the
   * right; it is not attached here but by setCartCount(int) when a positive count first arrives.
   */
  private TextView createCartBadge(Context ctx) {
    int size = DimensUtil.DensityUtil.dpToPx(PADDING_DP);
    int mTop = DimensUtil.DensityUtil.dpToPx(MARGIN_DP);
    int mRight = DimensUtil.DensityUtil.dpToPx(15);

    TextView t = new TextView(ctx);
    t.setBackgroundDrawable(DimensUtil.DrawableHelper.createShape(0xffff4444));
    t.setGravity(Gravity.CENTER);
    t.setSingleLine();
    t.setTextColor(0xffffffff);
    t.setEllipsize(TextUtils.TruncateAt.END);
    t.setTextSize(10);
    t.setPadding(0, 0, 0, 0);
    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
    lp.setMargins(0, mTop, mRight, 0);
    lp.gravity = Gravity.RIGHT | Gravity.TOP;
    t.setLayoutParams(lp);
    return t;
  }

  private TextView createActionButton(Context ctx) {
    TextView result = new TextView(ctx);
    result.setSingleLine();
    result.setClickable(true);
    result.setTextColor(0xffffffff);
    result.setGravity(Gravity.CENTER);
    result.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    return result;
  }

  private TextView createSideButton(Context ctx) {
    // PADDING_DP - 2 gives 6dp of padding on every side.
    int padding = DimensUtil.DensityUtil.dpToPx(PADDING_DP - 2);
    TextView result = new TextView(ctx);
    result.setPadding(padding, padding, padding, padding);
    result.setBackgroundDrawable(DimensUtil.DrawableHelper.createHintBackground());
    result.setSingleLine();
    result.setTextColor(0xff999999);
    result.setGravity(Gravity.CENTER_HORIZONTAL);
    result.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
    return result;
  }

  private void initViews(Context context) {
    setOrientation(VERTICAL);
    hintView = createHintView(context);
    // The hint strip is added first so it sits above the divider and the button row; it stays GONE
    // until setHintDesc or setHintHidden(false).
    android.widget.LinearLayout.LayoutParams lp =
            new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);

    addView(hintView, lp);

    hintView.setVisibility(GONE);
    int sideWidth = DimensUtil.DensityUtil.dpToPx(SIDE_BUTTON_WIDTH_DP);
    View topDivider =
            DimensUtil.DrawableHelper.createDivider(this, 0xffcdcdcd, 0.5f, true);
    View shopCartDivider =
            DimensUtil.DrawableHelper.createDivider(this, 0xffcdcdcd, 0.5f, false);
    addView(topDivider);

    // The row is exactly 48dp tall, and every button in it fills that height.
    LinearLayout container = new LinearLayout(context);
    container.setOrientation(HORIZONTAL);
    container.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            DimensUtil.DensityUtil.dpToPx(48)));

    addView(container);

    goShopView = createSideButton(context);
    goShopView.setOnClickListener(this);
    LinearLayout.LayoutParams goShopViewParam
            = new LinearLayout.LayoutParams(sideWidth, ViewGroup.LayoutParams.MATCH_PARENT);
    goShopView.setLayoutParams(goShopViewParam);
    container.addView(goShopView);
    // Each divider view may be added only once; shopCartDivider lies between the shop and cart buttons.
    container.addView(shopCartDivider);

    // The cart button sits inside a frame so the badge can overlap its top-right corner.
    goCartContainer = new FrameLayout(context);
    cartCountBadge = createCartBadge(context);
    goCartView = createSideButton(context);
    goCartView.setOnClickListener(this);
    LinearLayout.LayoutParams goCartViewParam =
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
    goCartContainer.addView(goCartView, goCartViewParam);
    LinearLayout.LayoutParams goCartContainerParam =
            new LinearLayout.LayoutParams(sideWidth, ViewGroup.LayoutParams.MATCH_PARENT);
    container.addView(goCartContainer, goCartContainerParam);

    addCartView = createActionButton(context);
    addCartView.setOnClickListener(this);
    addCartView.setBackgroundDrawable(DimensUtil.DrawableHelper.createTextButtonBackground());
    LinearLayout.LayoutParams addCartViewParam
            = new LinearLayout
            .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    // All three action buttons use MATCH_PARENT width with weight 1. In a LinearLayout this gives
    // each visible one an equal share of the width left after the side buttons: with n visible,
    // each gets (row width minus fixed parts) / n. A GONE button takes no share.
    addCartViewParam.weight = 1f;
    addCartView.setLayoutParams(addCartViewParam);
    container.addView(addCartView);

    buyGoodsView = createActionButton(context);
    buyGoodsView.setOnClickListener(this);
    buyGoodsView.setBackgroundDrawable(DimensUtil.DrawableHelper.createBuyBackground());
    LinearLayout.LayoutParams buyGoodsViewParam
            = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    buyGoodsViewParam.weight = 1f;
    buyGoodsView.setLayoutParams(buyGoodsViewParam);
    container.addView(buyGoodsView);

    // Added last, so when add-to-cart and buy are hidden it fills their place at the right end of
    // the row.
    statusView = createActionButton(context);
    statusView.setOnClickListener(this);
    statusView.setBackgroundDrawable(DimensUtil.DrawableHelper.createTextButtonBackground());
    LinearLayout.LayoutParams statusViewParam
            = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    statusViewParam.weight = 1f;
    statusView.setLayoutParams(statusViewParam);
    container.addView(statusView);
  }

  private TextView createHintView(Context context) {
    int padding = DimensUtil.DensityUtil.dpToPx(PADDING_DP);
    TextView hintView = new TextView(context);
    hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    hintView.setGravity(Gravity.CENTER);
    hintView.setPadding(0, padding, 0, padding);
    hintView.setTextColor(0xffff6600);
    hintView.setBackgroundColor(0xfffff7cc);
    return hintView;
  }

  /**
   * Event callback paired with subscribe; it ignores both arguments and asks the presenter to
   * fetch the cart again.
   */
  @Override
  public void call(View view, String param) {
    refreshCart();
  }

  public TextView getAddCartView() {
    return addCartView;
  }

  public TextView getBuyGoodsView() {
    return buyGoodsView;
  }

  public TextView getGoCartView() {
    return goCartView;
  }

  public TextView getGoShopTv() {
    return goShopView;
  }

  @Override
  public String getKdtId() {
    return kdtId;
  }

  public TextView getStatusView() {
    return statusView;
  }

  /**
   * Views are matched by identity. The status button shares the shop listener; it is only enabled
   * in the can-switch state, and a disabled view does not fire clicks.
   */
  @Override
  public void onClick(View v) {
    if (v == goShopView || v == statusView) {
      if (shopClickListener == null) {
        return;
      }
      shopClickListener.onClick(v);
    } else if (v == goCartView) {
      if (goCartClickListener == null) {
        return;
      }
      goCartClickListener.onClick(v);
    } else if (v == addCartView) {
      if (addCartClickListener == null) {
        return;
      }
      addCartClickListener.onClick(v);
    } else if (v == buyGoodsView) {
      if (buyGoodsClickListener == null) {
        return;
      }
      buyGoodsClickListener.onClick(v);
    }
  }

  public void setAddCartDesc(String addCartDesc) {
    addCartView.setText(addCartDesc);
  }

  public void setBuyGoodsDesc(String buyGoodsDesc) {
    buyGoodsView.setText(buyGoodsDesc);
  }

  /**
   * Only toggles the badge; its text comes from setCartCount(String). The getParent check stops
   * the badge being added a second time, because adding a view that already has a parent throws. A
   * zero or negative count hides the badge with GONE.
   */
  @Override
  public void setCartCount(int count) {
    if (count > 0) {
      cartCountBadge.setVisibility(VISIBLE);
      if (cartCountBadge.getParent() == null) {
        goCartContainer.addView(cartCountBadge);
      }
    } else {
      cartCountBadge.setVisibility(GONE);
    }
  }

  public void setCartCount(String count) {
    cartCountBadge.setText(count);
  }

  public void setEnableAddCart(boolean enableAddCart) {
    addCartView.setEnabled(enableAddCart);
  }

  public void setEnableBuyGoods(boolean enableBuyGoods) {
    buyGoodsView.setEnabled(enableBuyGoods);
  }

  public void setEnableGoCart(boolean enableGoCart) {
    goCartView.setEnabled(enableGoCart);
  }

  public void setEnableGoShop(boolean enableGoShop) {
    goShopView.setEnabled(enableGoShop);
  }

  /**
   * 设置不可购买时显示的按钮
   *
   * @param canSwitch 是否可跳转到他店
   */
  public void setEnableStatus(boolean canSwitch) {
    // Picks one of two string keys. With canSwitch false the button is also disabled, so the
    // count-down state never reaches the shop listener.
    statusView.setText(HybridConfig.getString(getContext(),
            canSwitch ? "yzsdk_navigation_see_others" : "yzsdk_navigation_sold_oncoming"));
    statusView.setEnabled(canSwitch);
  }

  public void setGoCartDesc(String goCartDesc) {
    goCartView.setText(goCartDesc);
  }

  /**
   * A null icon leaves any earlier icon in place. Bounds must be set because setCompoundDrawables
   * uses them as given: the icon is 18dp square and drawn above the text, with PADDING_DP / 4 =
   * 2dp between them by integer division.
   */
  public void setGoCartIcon(Drawable icon) {
    if (icon != null) {
      int size = DimensUtil.DensityUtil.dpToPx(18);
      int padding = DimensUtil.DensityUtil.dpToPx(PADDING_DP / 4);
      icon.setBounds(0, 0, size, size);
      goCartView.setCompoundDrawables(null, icon, null, null);
      goCartView.setCompoundDrawablePadding(padding);
    }
  }

  public void setGoShopDesc(String goShopDesc) {
    goShopView.setText(goShopDesc);
  }

  /**
   * Uses the same sizing and placement as setGoCartIcon, applied to the shop button.
   */
  public void setGoShopIcon(Drawable icon) {
    if (icon != null) {
      int size = DimensUtil.DensityUtil.dpToPx(18);
      int padding = DimensUtil.DensityUtil.dpToPx(PADDING_DP / 4);
      icon.setBounds(0, 0, size, size);
      goShopView.setCompoundDrawables(null, icon, null, null);
      goShopView.setCompoundDrawablePadding(padding);
    }
  }

  /**
   * Setting any text also shows the strip; only setHintHidden(true) hides it again.
   */
  public void setHintDesc(String hintDesc) {
    hintView.setText(hintDesc);
    hintView.setVisibility(VISIBLE);
  }

  public void setOnClickAddCart(View.OnClickListener onClickAddCart) {
    addCartClickListener = onClickAddCart;
  }

  public void setOnClickBuyGoods(
          View.OnClickListener onClickBuyGoods) {
    buyGoodsClickListener = onClickBuyGoods;
  }

  public void setOnClickGoCart(View.OnClickListener onClickGoCart) {
    goCartClickListener = onClickGoCart;
  }

  public void setOnClickGoShop(View.OnClickListener onClickGoShop) {
    shopClickListener = onClickGoShop;
  }

  @Override
  public String subscribe() {
    return UPDATE_CART_COUNT_EVENT;
  }

  public void setGoShopHidden(boolean hidden) {
    goShopView.setVisibility(hidden ? GONE : VISIBLE);
  }

  public void setGoCartHidden(boolean hidden) {
    goCartContainer.setVisibility(hidden ? GONE : VISIBLE);
  }

  public void setStatusHidden(boolean hidden) {
    statusView.setVisibility(hidden ? GONE : VISIBLE);
  }

  public void setHintHidden(boolean hidden) {
    hintView.setVisibility(hidden ? GONE : VISIBLE);
  }

  /**
   * Also reached through call whenever the cart-count event fires.
   */
  public void refreshCart() {
    presenter.refreshNavigation();
  }

  /**
   * Uses INVISIBLE rather than GONE, so the badge keeps its space. It only changes visibility and
   * does not attach the badge, so before the first positive setCartCount it has no visible effect.
   */
  public void setCartCountInvisible(boolean goCartHidden) {
    cartCountBadge.setVisibility(goCartHidden ? INVISIBLE : VISIBLE);
  }

  /**
   * The order matters. The controller sets the button states at once and may start a count-down.
   * kdtId is stored next, and only then does presenter.start run, so any getKdtId call made from
   * start sees the new id.
   */
  public void bind(String kdtId, GoodsDetailModel item, boolean inCart) {
    itemStatusController = new ItemStatusController(this, inCart, item);
    itemStatusController.refresh();
    this.kdtId = kdtId;
    presenter.start();
  }

  public void setAddCartHidden(boolean hidden) {
    addCartView.setVisibility(hidden ? GONE : VISIBLE);
  }

  public void setBuyGoodsHidden(boolean hidden) {
    buyGoodsView.setVisibility(hidden ? GONE : VISIBLE);
  }

  /**
   * Fills the four button labels and two icons from HybridConfig by key; the icon setters skip a
   * null drawable.
   */
  @Override
  public void refreshTexts() {
    final Context context = getContext();

    setGoShopDesc(HybridConfig.getString(context, "yzsdk_navigation_shop"));
    setBuyGoodsDesc(HybridConfig.getString(context, "yzsdk_navigation_buy_now"));
    setGoCartDesc(HybridConfig.getString(context, "yzsdk_navigation_cart"));
    setAddCartDesc(HybridConfig.getString(context, "yzsdk_navigation_add_cart"));

    setGoShopIcon(HybridConfig.getDrawable(context, "yzsdk_icon_shop"));
    setGoCartIcon(HybridConfig.getDrawable(context, "yzsdk_icon_cart"));
  }
}
