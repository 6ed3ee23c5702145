/*
 * Native goods detail page: it builds a fixed view tree, with a bottom navigation bar under a
 * content switcher that holds a scrolling SKU form and a comment view, and fills it from
 * GoodsDataLoader. loadUrl parses the page URL for the goods alias and starts the loader, which
 * reads the alias back through getAlias. The loader then calls showGoodsDetail to bind every part
 * or openWebUrl to fall back to a web page, and finally onPageReady, which wires the listeners and
 * dispatches "webReady". Touches are swallowed until pageReady is set, and named events and the
 * SKU dialog's callbacks are routed through ViewEventDispatcher and this class.
 */
package com.youzan.sdk.hybrid.internal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.youzan.sdk.Utils;
import com.youzan.sdk.YouzanToken;
import com.youzan.sdk.model.goods.GoodsDetailModel;
import com.youzan.sdk.model.goods.GoodsShareModel;
import com.youzan.sdk.model.shop.ShopBasicModel;
import com.youzan.sdk.model.shop.ShopStatusModel;
import com.youzan.sdk.model.ump.PromotionModel;
import com.youzan.sdk.tool.Preference;
import com.youzan.sdk.web.bridge.Event;
import com.youzan.sdk.web.plugin.YouzanClient;

final class GoodsDetailLayout extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener,
        HybridContracts.EventDispatcher, HybridClient, PopupMenu.OnItemClickListener,
        WebBridge.Callbacks, ContentSwitcher.SwitchListener, GoodsContract.GoodsView {

    /**
     * Static and rewritten by every instance in initData. Its order must match the positions
     * handled in onShareItemClick: 0 copies the title, 1 copies the URL and 2 shares.
     */
    public static String[] menuItems;
    private ContentSwitcher contentSwitcher;
    private ScrollView scrollView;
    private GoodsNavigationBar bottomBar;
    private SkuForm skuForm;
    private CommentView commentView;

    private SkuDialog skuDialog;
    private HybridContracts.HybridViewCallback hybridCallback;

    private ShareUrlHandler dataStore;
    private ViewEventDispatcher dispatcher;
    private GoodsDataLoader dataLoader;

    /**
     * Set by showGoodsDetail or openWebUrl; until then dispatchTouchEvent drops all touches.
     */
    private boolean pageReady = false;
    /**
     * Ensures that reviews are requested only on the first switch to the review tab.
     */
    private boolean loadReview = false;
    private String title = "";
    private long refreshTime = 0;
    private String alias;
    private GoodsShareModel shareModel;
    private PopupMenu popupMenu;
    private GoodsDetailModel goodsModel;
    private String dividerDown;
    private String dividerUp;

    public GoodsDetailLayout(Context context) {
        super(context);
        init(context);
    }

    public GoodsDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * initData must run first because createViews gives the popup menu the menuItems it builds,
     * and layoutViews relies on the view ids generated in createViews.
     */
    private void init(Context context) {
        initData(context);
        createViews(context);
        layoutViews(context);
    }

    private void initData(Context context) {
        menuItems = new String[]{
                HybridConfig.getString(context, "yzsdk_popup_copy_goods_title"),
                HybridConfig.getString(context, "yzsdk_popup_copy_goods_url"),
                HybridConfig.getString(context, "yzsdk_popup_share")};
        dividerDown = HybridConfig.getString(context, "yzsdk_basic_pull_down");
        dividerUp = HybridConfig.getString(context, "yzsdk_basic_pull_up");

        dispatcher = new ViewEventDispatcher(this);
        dataStore = new ShareUrlHandler();
        dataLoader = new GoodsDataLoader(this);
    }

    private void createViews(Context context) {
        bottomBar = new GoodsNavigationBar(context);
        bottomBar.setId(DimensUtil.Ids.generate());
        bottomBar.setBackgroundColor(Color.WHITE);

        contentSwitcher = new ContentSwitcher(context);
        contentSwitcher.setId(DimensUtil.Ids.generate());

        scrollView = new ScrollView(context);
        scrollView.setId(DimensUtil.Ids.generate());
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        skuForm = new SkuForm(context);
        skuForm.setId(DimensUtil.Ids.generate());
        skuForm.setOnSkuFormListener(this);

        commentView = new CommentView(context);
        commentView.setId(DimensUtil.Ids.generate());

        skuDialog = new SkuDialog(getContext());

        popupMenu = new PopupMenu(context);
        popupMenu.setData(menuItems);
    }

    private void layoutViews(Context context) {

        LayoutParams fillParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The content area sits above the bottom bar, which needs the id generated for it in
        // createViews.
        fillParams.addRule(RelativeLayout.ABOVE, bottomBar.getId());

        LayoutParams cartParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        cartParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomBar.setLayoutParams(cartParams);

        ViewGroup.LayoutParams matchParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(matchParams);

        ViewGroup.LayoutParams verticalParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        skuForm.setLayoutParams(verticalParams);

        // The switcher's first child is the scrolling SKU form and its second is the comment view.
        scrollView.addView(skuForm);

        contentSwitcher.setLayoutParams(fillParams);
        contentSwitcher.addView(scrollView);
        contentSwitcher.addView(commentView);

        addView(bottomBar);
        addView(contentSwitcher);
    }

    /**
     * Built on first use from the current goods model and then reused, so it needs showGoodsDetail
     * to have run first.
     */
    private GoodsShareModel getShareModel() {

        if (shareModel == null) {
            shareModel = new GoodsShareModel();
            shareModel.setDesc(goodsModel.getTitle());
            shareModel.setImgUrl(goodsModel.getPicUrl());
            shareModel.setTitle(goodsModel.getTitle());
            shareModel.setLink(goodsModel.getShareUrl());
            shareModel.setTimeLineTitle(goodsModel.getTitle());
        }
        return shareModel;
    }

    /**
     * Runs from onPageReady, so buttons, the popup menu and the SKU dialog do not respond before
     * loading finishes.
     */
    private void bindListeners() {
        contentSwitcher.setOnSwitchListener(this);
        bottomBar.setOnClickAddCart(this);
        bottomBar.setOnClickBuyGoods(this);
        bottomBar.setOnClickGoShop(this);
        bottomBar.setOnClickGoCart(this);
        subscribe(bottomBar);
        popupMenu.setOnItemClickListener(this);
        skuDialog.setListener(this);
        skuDialog.setDispatcher(this);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Reports true when any child can scroll in the direction, using the platform check on API
        // 14 and later and the support-library check on older versions.
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (child.canScrollVertically(direction)) return true;
            } else {
                if (ViewCompat.canScrollVertically(child, direction)) return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatch(String eventName, String params) {
        return dispatcher.dispatch(eventName, params);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Short-circuits before the normal dispatch, so no child sees any touch until the page is
        // ready.
        return pageReady && super.dispatchTouchEvent(ev);
    }

    @Override
    public String getAlias() {
        return alias;
    }

    @Override
    public int getPageType() {
        return 17;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getUrl() {
        // Returns the cached shop URL from preferences, not the URL given to loadUrl.
        return Preference.Shop.getShopUrl();
    }

    @Override
    public void loadUrl(String url) {
        // The alias must be stored before the loader starts, because the goods request reads it
        // through getAlias.
        dataStore.parse(url);
        alias = dataStore.getData().getString("goods.alias");
        dataLoader.setUrl(url);
        dataLoader.start();
    }

    @Override
    public void onClick(View v) {
        // Add-cart, buy and the SKU selection row each open the SKU dialog with their own action
        // code; cart and shop open web pages from the cached shop id and URL.
        if (v == bottomBar.getAddCartView()) {
            skuDialog.setAction(2);
        } else if (v == bottomBar.getBuyGoodsView()) {
            skuDialog.setAction(1);
        } else if (v == skuForm.getSelectionForm()) {
            skuDialog.setAction(3);
        } else if (v == bottomBar.getGoCartView()) { // cart clicked, open cart right away.
            HybridConfig.openUrl(getContext(),
                    "https://h5.store.example/v2/cart/" + Preference.Shop.getSid(),
                    true);
        } else if (v == bottomBar.getGoShopTv() || v == bottomBar.getStatusView()) { // open the shop page.
            HybridConfig.openUrl(getContext(), Preference.Shop.getShopUrl(), true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The dialog is dismissed and released only when it is showing at detach.
        if (skuDialog != null && skuDialog.isShowing()) {
            skuDialog.dismiss();
            skuDialog = null;
        }
    }

    @Override
    public void onError(String err) {
        // inactive token: ask for the user info again.
        if (Utils.isTokenInactive(err)) {
            if (dispatcher != null) {
                dispatcher.dispatch("getUserInfo", null);
            }
            return;
        }
        Toast.makeText(getContext(), err, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onLongClick(View v) {
        if (v == skuForm.getGoodsTitleView()) {
            popupMenu.show(v);
            return true;
        }
        return false;
    }

    @Override
    public boolean pageCanGoBack() {
        return false;
    }

    @Override
    public boolean pageGoBack() {
        return false;
    }

    @Override
    public boolean receiveFile(int tag, Intent intent) {
        // Passes the intent's data URI on to the SKU dialog through handleFile.
        return handleFile(tag, intent.getData());
    }

    @Override
    public void reload() {
        // only reload goods data instead of refreshing the page.
        dataLoader.start();
    }

    @Override
    public void sharePage() {
        dispatch("returnShareData", getShareModel().toJson());
    }

    @Override
    public YouzanClient subscribe(Event subscriber) {
        if (dispatcher != null) {
            dispatcher.add(subscriber);
        }
        return this;
    }

    @Override
    public void sync(YouzanToken token) {
        // A token update restarts loading only when the page has not shown yet.
        if (!pageReady) { // if page is not ready, start loading data.
            dataLoader.start();
        }
    }

    @Override
    public void updateDividingDesc(boolean goToReviewTab) {
        // The divider text reads as pull-up text on the review tab and pull-down text otherwise.
        skuForm.setDividingDesc(goToReviewTab ? dividerUp : dividerDown);

        // when load review first time in goods detail page, we are going to start loading reviews.
        if (!loadReview && goToReviewTab) {
            loadReview = true;
            commentView.showReviews();
        }
    }

    // called back by skuDialog.
    @Override
    public void onSkuDialogClick(Dialog dialog, int action) {
        // Events from other dialogs are ignored. When the action is -1 or dimensions remain
        // unselected, the form shows the unselected dimensions, so with "color" still open it
        // shows "color". Otherwise, action -2 shows the selected description and any other action
        // leaves the form as it is.
        if (dialog == skuDialog) {
            skuDialog.getMatchSkuItem();
            String[] digest = skuDialog.getUnselectedDimen();

            if (action != -1 && (digest == null || digest.length <= 0)) {
                if (action == -2) {
                    skuForm.setSkuFormData(skuDialog.getSelectedDesc());
                }
            } else {
                skuForm.setSkuFormData(digest);
            }
        }
    }

    @Override
    public void onShareItemClick(View v, int position, String text) {
        switch (position) {
            case 0: // goods name copy.
                // Copying relies on goodsModel, which is set only in showGoodsDetail.
                Utils.copyText(getContext(), goodsModel.getTitle());
                break;
            case 1: // goods url copy.
                Utils.copyText(getContext(), goodsModel.getShareUrl());
                break;
            case 2: // goods share.
                sharePage();
                break;
        }
    }

    @Override
    public void bindCallback(HybridContracts.HybridViewCallback callback) {
        this.hybridCallback = callback;
        // The callback gets this layout as its delegate; openWebUrl does nothing until one is
        // bound.
        this.hybridCallback.setDelegate(this);
    }

    @Override
    public void showGoodsDetail(GoodsDetailModel goods, PromotionModel promotion, ShopStatusModel shopStatusModel, ShopBasicModel shopBasicModel, PromotionInfo promotionInfo) {
        this.goodsModel = goods;
        this.title = goodsModel.getTitle();
        // calculate price and promotion info.
        GoodsPriceCalculator calculator = new GoodsPriceCalculator();
        calculator.calculate(goods, promotion);
        calculator.setPromotionName(promotionInfo.getPromotionName());

        SkuTable skuTable = new SkuTable();
        skuTable.prepare(goods, calculator.getPriceMap());

        bottomBar.bind(shopBasicModel.getSid(), goods, !shopStatusModel.isSetShoppingCart());
        skuForm.bind(goods, shopStatusModel, skuTable, promotionInfo, calculator);
        skuForm.setOnTitlePressedListener(this);
        commentView.bind(goods.getDesc(), shopStatusModel.isSetCustomerReviews(), shopBasicModel.getSid(), goods.getNumIid());

        skuDialog.bind(goodsModel, skuTable, promotionInfo, calculator, !shopStatusModel.isSetShoppingCart());

        // Set last, so touches reach the page only after every part is bound.
        pageReady = true;
    }

    // lets skuDialog handle a received file.
    public boolean handleFile(int tag, Uri uri) {
        return skuDialog.handleFile(tag, uri);
    }

    @Override
    public void openWebUrl(String message) {
        if (hybridCallback != null) {
            // Marking the page ready lets touches through to the web view that is opened in this
            // layout's parent.
            pageReady = true;
            hybridCallback.open((ViewGroup) getParent(), message, true);
        }
    }

    @Override
    public void onPageReady() {
        // Called by the loader after delivery or on error, so listeners are bound and "webReady"
        // is sent at the end of every load.
        bindListeners();
        dispatch("webReady", null);
    }

    @Override
    public long getRefreshTime() {
        // Returns 0 here, since refreshTime is not assigned anywhere in this class, so the
        // loader's num_iid condition is false.
        return refreshTime;
    }
}
