/*
 * Builds the SKU selection panel: a header on top, a scroll area with the SKU tree, divider,
 * quantity and message views, and a two-button bar below it. bind stores the goods detail,
 * SkuTable, activity and extra info and rebuilds the scroll content. The SKU tree then reports
 * each selection change through updateSelection, which refreshes the matched SKU, the header
 * prices and the quantity. OrderPresenter, created first in init, reads order details back through
 * the getters and drives the buttons through updateButtonState, bindTextView and onRetry. Most
 * getters and reset use fields that only bind sets, so bind must run before them.
 */
package com.youzan.sdk.hybrid.internal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.youzan.sdk.model.goods.GoodsDetailModel;
import com.youzan.sdk.model.goods.GoodsMessageModel;

import java.util.Collections;
import java.util.List;

public class SkuPanelView extends RelativeLayout implements View.OnClickListener, OrderContract.OrderDetail, OrderDataSource, SkuSelectionListener {

    private LinearLayout panelContainer;

    private SkuHeaderView header;

    private SkuScrollView scrollView;

    private SkuTreeView skuView;

    private SkuMessageView messageView;

    private SkuQuantityView quantityView;

    private LinearLayout buttonBar;

    private TextView addCartButton;

    private TextView buyNextButton;

    private SkuExtraInfo extraInfo;

    private SkuTable skuTable;

    private SkuActivityInfo activityInfo;

    /**
     * Names of dimensions that still have no chosen value; an empty array means the selection is
     * complete.
     */
    private String[] unselectedDimens;

    private String selectedDesc;

    /**
     * Set by bind; it only takes effect in button state 3.
     */
    private boolean hideCart = false;

    private GoodsDetailModel goodsDetail;

    /**
     * Non-null only after updateSelection received no unselected dimensions; read by getPrice and
     * getMatchSkuItem.
     */
    @Nullable
    private SkuItem matchedSku;

    /**
     * Also handed to the header; onConfirm and onCheckout call it with a null view, and onBuy
     * calls it with this panel.
     */
    private View.OnClickListener closeListener;

    private HybridContracts.EventDispatcher dispatcher;

    private OrderContract.OrderViewListener presenter;

    private View divider;

    private Class<? extends Activity> activityHolder;

    /**
     * True from bindTextView until onRetry; while it is set, updateButtonState leaves the buttons
     * untouched.
     */
    private boolean requesting = false;

    public SkuPanelView(Context context) {
        super(context);
        init(context);
    }

    public SkuPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * initViews must run before layoutViews, which uses the view instances and the ids given to
     * header and scrollView.
     */
    private void init(Context context) {
        initPresenter(context);
        initViews(context);
        layoutViews(context);
        initExtras(context);
    }

    private void initPresenter(Context context) {
        presenter = new OrderPresenter(this);
    }

    private void initExtras(Context context) {
    }

    private void initViews(Context context) {
        final int margin16 = DimensUtil.DensityUtil.dp2px(16);
        final int margin8 = DimensUtil.DensityUtil.dp2px(8);

        scrollView = new SkuScrollView(context);
        // The header and scroll view need ids because RelativeLayout rules place the scroll view
        // and the button bar below them.
        scrollView.setId(DimensUtil.ViewIdGenerator.generateViewId());

        panelContainer = new LinearLayout(context);
        panelContainer.setId(DimensUtil.ViewIdGenerator.generateViewId());
        panelContainer.setOrientation(LinearLayout.VERTICAL);
        panelContainer.setPadding(margin8, 0, margin8, margin16);

        header = new SkuHeaderView(context);
        header.setId(DimensUtil.ViewIdGenerator.generateViewId());

        skuView = new SkuTreeView(context);
        // Each selection change in the tree calls back into updateSelection.
        skuView.setSelectionListener(this);

        messageView = new SkuMessageView(context);

        divider = new View(context);
        divider.setBackgroundColor(0xffe5e5e5);

        quantityView = new SkuQuantityView(context);

        buttonBar = new LinearLayout(context);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);

        // Both buttons start without text; their labels, backgrounds and visibility come later
        // from updateButtonState, onRetry and bindTextView.
        addCartButton = new TextView(context);
        addCartButton.setClickable(true);
        addCartButton.setEnabled(true);
        addCartButton.setTextSize(18.0F);
        addCartButton.setMaxEms(5);
        addCartButton.setGravity(Gravity.CENTER);
        addCartButton.setSingleLine();
        addCartButton.setTextColor(Color.WHITE);
        addCartButton.setOnClickListener(this);

        buyNextButton = new TextView(context);
        buyNextButton.setClickable(true);
        buyNextButton.setTypeface(Typeface.DEFAULT);
        buyNextButton.setTextSize(18.0F);
        buyNextButton.setMaxEms(5);
        buyNextButton.setGravity(Gravity.CENTER);
        buyNextButton.setSingleLine();
        buyNextButton.setTextColor(Color.WHITE);
        buyNextButton.setOnClickListener(this);
    }

    private void layoutViews(Context context) {
        final int margin4 = DimensUtil.DensityUtil.dp2px(4);
        final int height48 = DimensUtil.DensityUtil.dp2px(48);

        LayoutParams headerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerParams.addRule(ALIGN_PARENT_TOP);
        header.setLayoutParams(headerParams);

        LayoutParams scrollParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The views form a vertical chain: header at the top, scroll view below it, and the 48dp
        // button bar below the scroll view.
        scrollParams.addRule(RelativeLayout.BELOW, header.getId());
        scrollView.setLayoutParams(scrollParams);

        ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        panelContainer.setLayoutParams(containerParams);
        // Only the container goes into the scroll view here; its children are added in bind, so
        // skuView, divider and quantityView only receive layout params now.
        scrollView.addView(panelContainer);

        LinearLayout.LayoutParams skuParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        skuView.setLayoutParams(skuParams);

        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensUtil.DensityUtil.dividerHeight);
        dividerParams.setMargins(0, margin4, 0, 0);
        divider.setLayoutParams(dividerParams);

        LinearLayout.LayoutParams amountParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        quantityView.setLayoutParams(amountParams);

        LayoutParams buttonBarParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height48);
        buttonBarParams.addRule(RelativeLayout.BELOW, scrollView.getId());
        buttonBar.setLayoutParams(buttonBarParams);

        LinearLayout.LayoutParams cartParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Equal weights give each visible button half of the bar; when one is GONE, the other
        // fills the bar.
        cartParams.weight = 1.0F;
        addCartButton.setLayoutParams(cartParams);
        buttonBar.addView(addCartButton);

        LinearLayout.LayoutParams buyParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        buyParams.weight = 1.0F;
        buyNextButton.setLayoutParams(buyParams);
        buttonBar.addView(buyNextButton);

        addView(header);
        addView(scrollView);
        addView(buttonBar);
    }

    @Override
    public String getActivityAlias() {
        // The activity getters read the SkuActivityInfo passed to bind.
        return activityInfo.getActivityAlias();
    }

    @Override
    public Class<? extends Activity> getActivityHolder() {
        return activityHolder;
    }

    @Override
    public String getActivityId() {
        return activityInfo.getActivityId();
    }

    @Override
    public int getActivityType() {
        return activityInfo.getActivityType();
    }

    @Override
    public String getGoodsId() {
        return goodsDetail.getNumIid();
    }

    @Override
    public String getKdtId() {
        return goodsDetail.getKdtId();
    }

    @Nullable
    @Override
    public SkuItem getMatchSkuItem() {
        return matchedSku;
    }

    @Nullable
    @Override
    public String getMessage() {
        return messageView != null ? messageView.getMessages() : null;
    }

    @Override
    public double getPrice() {
        // With a full selection, the matched SKU's discount price is used when the table has
        // discounts, otherwise its price; without one, the goods price is used. Example: price 20
        // and discount 15 with discounts on gives 15.
        double price;
        if (matchedSku != null) {
            price = skuTable.hasDiscount() ? matchedSku.discountPrice : matchedSku.price;
        } else {
            price = goodsDetail.getPrice();
        }
        return price;
    }

    @Override
    public int getQuantity() {
        return quantityView.getSkuQuantity();
    }

    @Override
    public String getSelectedDesc() {
        return selectedDesc;
    }

    @Nullable
    @Override
    public SkuItem getSkuItem() {
        return skuView != null ? skuView.getSelectedSku() : null;
    }

    @Override
    public String[] getUnselectedDimen() {
        return unselectedDimens;
    }

    @Override
    public void onClick(View v) {
        // Only these two buttons reach the presenter; clicks from other views are ignored.
        if (v == buyNextButton) {
            presenter.applyHighlight(((TextView) v));
        } else if (v == addCartButton) {
            presenter.applyStyle(((TextView) v));
        }
    }

    @Override
    public void reset() {
        // Clears selection state and every child view; unselectedDimens goes back to all dimension
        // names, which needs skuTable to be bound already.
        if (messageView != null) {
            messageView.reset();
        }
        if (skuView != null) {
            matchedSku = null;
            selectedDesc = null;
            skuView.reset();
            unselectedDimens = skuTable.getDimensionNames();
        }
        if (quantityView != null) {
            quantityView.reset();
        }
        if (header != null) {
            header.reset();
        }
    }

    public void setActivityHolder(Class<? extends Activity> activityHolder) {
        this.activityHolder = activityHolder;
    }

    @Override
    public void setDispatcher(HybridContracts.EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        if (messageView != null) {
            messageView.setDispatcher(dispatcher);
        }
    }

    public void setOnCloseListener(OnClickListener clickListener) {
        closeListener = clickListener;
        header.setOnCloseListener(clickListener);
    }

    public void setPanelColor(int color) {
        panelContainer.setBackgroundColor(color);
        header.setHeaderBackground(new ColorDrawable(color));
    }

    @Override
    public void onConfirm() {
        // The panel is cleared before the close listener is notified with a null view.
        reset();
        if (closeListener != null) {
            closeListener.onClick(null);
        }
        if (closeListener != null) {
            closeListener.onClick(null);
        }
    }

    @Override
    public void onClose() {
        if (dispatcher != null) {
            dispatcher.dispatch("getUserInfo", "{\"need_login\":true}");
        }
    }

    @Override
    public void onRetry() {
        // Undoes bindTextView: clears requesting, re-enables both buttons and restores their
        // default labels.
        requesting = false;
        buyNextButton.setEnabled(true);
        addCartButton.setEnabled(true);
        buyNextButton.setText(HybridConfig.getString(getContext(), "yzsdk_sku_go_next"));
        addCartButton.setText(HybridConfig.getString(getContext(), "yzsdk_sku_add_cart"));
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void updateButtonState(int state) {
        // State 3 shows both buttons, with the cart hidden when hideCart is set and buy in the
        // primary style; state 2 shows only the cart in the primary style; state 1 shows only buy
        // with the go-next label. Any other state, or any call while a request is pending, changes
        // nothing.
        if (requesting) {
            return;
        }
        switch (state) {
            case 3: {
                buyNextButton.setVisibility(View.VISIBLE);
                addCartButton.setVisibility(hideCart ? View.GONE : View.VISIBLE);
                buyNextButton.setBackgroundDrawable(DimensUtil.DrawableHelper.getPrimaryButtonBackground());
                addCartButton.setBackgroundDrawable(DimensUtil.DrawableHelper.getSecondaryButtonBackground());
                buyNextButton.setText(HybridConfig.getString(getContext(), "yzsdk_sku_buy_now"));
                addCartButton.setText(HybridConfig.getString(getContext(), "yzsdk_sku_add_cart"));
                break;
            }

            case 2: {
                buyNextButton.setVisibility(GONE);
                addCartButton.setVisibility(VISIBLE);
                addCartButton.setText(HybridConfig.getString(getContext(), "yzsdk_sku_add_cart"));
                addCartButton.setBackgroundDrawable(DimensUtil.DrawableHelper.getPrimaryButtonBackground());
                break;
            }

            case 1: {
                addCartButton.setVisibility(GONE);
                buyNextButton.setVisibility(VISIBLE);
                buyNextButton.setText(HybridConfig.getString(getContext(), "yzsdk_sku_go_next"));
                buyNextButton.setBackgroundDrawable(DimensUtil.DrawableHelper.getPrimaryButtonBackground());
                break;
            }
        }
    }

    @Override
    public void updateSelection(@Nullable SkuItem matched, @NonNull String[] unselected, String selected) {
        // matched drives prices and quantity even for a partial selection, since SkuTable also
        // stores partial key combinations, but it becomes matchedSku only when nothing is
        // unselected. Example: with only a colour chosen, matched may combine SKUs priced 10 and
        // 12, so the header shows 10–12.
        matchedSku = unselected.length == 0 ? matched : null;
        unselectedDimens = unselected;
        selectedDesc = selected;

        List<Double> prices = matched != null ? matched.prices : extraInfo.getPrices();
        List<Double> discounts = matched != null ? matched.discountPrices : extraInfo.getDiscountPrices();
        // Collections.min and max throw on an empty list, so the chosen price list must hold at
        // least one price.
        double min = Collections.min(prices);
        double max = Collections.max(prices);

        if (header != null) {
            // Without discounts only the plain range is shown; otherwise the discounted range is
            // the main price and the plain range becomes the original price.
            if (!skuTable.hasDiscount() || discounts == null) {
                header.setOriginalPriceHidden(true);
                header.setPriceRange(min, max);
            } else {
                double discountMin = Collections.min(discounts);
                double discountMax = Collections.max(discounts);
                header.setPriceRange(discountMin, discountMax);
                header.setOriginalPriceRange(min, max);
            }
        }

        if (quantityView != null) {
            // For a partial selection this is the summed stock of all SKUs that match it; with no
            // match, the goods' total stock is used.
            int amount = matched != null ? matched.quantity : goodsDetail.getNum();
            quantityView.setSkuQuantity(amount);
            quantityView.refresh();
        }
    }

    @Override
    public void bind(GoodsDetailModel detail, SkuTable table, SkuActivityInfo info,
                     SkuExtraInfo extra, boolean shouldHideCart) {
        // Every argument is kept, because the getters and updateSelection read them later.
        hideCart = shouldHideCart;

        skuTable = table;
        this.extraInfo = extra;
        activityInfo = info;
        goodsDetail = detail;

        boolean isVip = extra.isVip();
        header.setVip(isVip);
        header.setLabel(extra.getLabel());
        header.setTip(extra.getTip());
        // A fixed placeholder image is used when the goods have no thumbnail.
        header.setImageUrl(TextUtils.isEmpty(detail.getPicThumbUrl())
            ? "https://img.cdn.example/public_files/2017/04/24/6334beb1c386989f9f7b5831430b93f9.png"
            : detail.getPicThumbUrl());
        header.setTitle(detail.getTitle());
        header.setNote(extra.getNote());

        // Clearing first lets bind run again without duplicating children; the order of the adds
        // sets the vertical order in the panel.
        panelContainer.removeAllViews();
        final boolean hasSkuTree = table.hasSkuTree();
        // The tree and divider appear only when the table parsed a non-empty SKU tree.
        if (hasSkuTree) {
            skuView.setSkuTable(table);
            skuView.setTagBackground(DimensUtil.DrawableHelper.getTagBackground(isVip));
            panelContainer.addView(skuView);
            panelContainer.addView(divider);
        }
        // The quantity view gets the purchase limit and the goods stock before it refreshes.
        quantityView.setQuotaCount(detail.getBuyQuota());
        quantityView.setGoodsQuantity(detail.getNum());
        quantityView.refresh();

        panelContainer.addView(quantityView);
        List<GoodsMessageModel> messages = detail.getMessages();
        // The message view is added only when the goods define at least one message.
        if (messages != null && messages.size() > 0) {
            messageView.setMessages(messages);
            panelContainer.addView(messageView);
        }
    }

    @Override
    public boolean handleActivityResult(int requestCode, Uri uri) {
        // Returns false when there is no message view or it did not handle the result.
        return messageView != null && messageView.handleActivityResult(requestCode, uri);
    }

    @Override
    public void bindTextView(TextView textView) {
        // Marks a request as pending: both buttons are disabled and the given button shows the
        // in-progress label until onRetry.
        requesting = true;
        buyNextButton.setEnabled(false);
        addCartButton.setEnabled(false);
        textView.setText(HybridConfig.getString(getContext(), "yzsdk_sku_request_in_progress"));
    }

    @Override
    public void onSkuEmpty() {

    }

    @Override
    public void onBuy() {
        // Passes this panel as the clicked view.
        closeListener.onClick(this);
    }

    @Override
    public boolean isAvailable() {
        boolean available;
        // getSkuItem and getMessage are called only so they can throw IllegalStateException; its
        // message is shown as a toast and the panel reports itself unavailable.
        try {
            getSkuItem();
            getMessage();
            available = true;
        } catch (IllegalStateException e) {
            available = false;
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return available;
    }

    @Override
    public void onCheckout() {
        // Resets the panel, dispatches an updateCartCount event with need_login set, then notifies
        // the close listener with a null view.
        reset();

        if (dispatcher != null) {
            dispatcher.dispatch("updateCartCount", "{\"need_login\":true}");
        }

        if (closeListener != null) {
            this.closeListener.onClick(null);
        }
    }

}
