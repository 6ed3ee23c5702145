/*
 * Shopping-cart screen that lays out two goods lists, a top bar and a bottom bar in code, and
 * hands network work to a CartRequester that calls back into it. A URL or a sync starts a load.
 * The requester then calls showShopInfo, setValidGoods, setInvalidGoods, setViewState and finally
 * onReady, which attaches all listeners. Picks live on the goods models of the available-goods
 * adapter, and each toggle path changes the models and then refreshes visible rows, the all-picked
 * boxes on both bars and the count and amount summary. Deletes go through a confirmation dialog,
 * and rows leave the lists only when the requester reports success through removeGoods.
 */
package com.youzan.sdk.hybrid.internal;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.youzan.sdk.Utils;
import com.youzan.sdk.YouzanToken;
import com.youzan.sdk.model.trade.TradeCartGoodsModel;
import com.youzan.sdk.web.bridge.AbsDispatcher;
import com.youzan.sdk.web.bridge.Event;
import com.youzan.sdk.web.plugin.YouzanClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shopping cart View
 */
final class ShoppingCartView extends RelativeLayout implements HybridClient, CartContract.CartViewCallback {
    private static final String TITLE = "购物车";

    /**
     * Holds events registered through subscribe and sends bridge messages such as webReady and
     * getUserInfo.
     */
    private ViewEventDispatcher dispatcher;
    /**
     * Host callback set in bindCallback; sync and onError dereference it, so bindCallback must run
     * before them.
     */
    private HybridContracts.HybridViewCallback loader;

    private EmptyView emptyView;
    private GoodsListView validListView;
    private GoodsCartAdapter validAdapter;
    private GoodsListView invalidListView;
    private GoodsCartAdapter invalidAdapter;
    private CartTopBar topBar;
    private CartBottomBar bottomBar;

    private LinearLayout contentLayout;
    private ScrollView scrollView;
    private CleanFooterView cleanFooter;

    /**
     * Shop id used in requests and URLs; only loadUrl sets it, and it is null until then.
     */
    private String kdtId;

    private ActionUrlHandler urlParams;

    private CartRequester requester;

    /**
     * True once the requester has delivered shop info. sync reloads only while it is false, and a
     * token-inactive error resets it.
     */
    private boolean shopLoaded = false;

    /**
     * Current layout state, 1 to 4, as set by setViewState. The starting 0 matches no real state,
     * so the first real state always builds the views.
     */
    private int viewState = 0;

    /**
     * Per-position pick snapshots. pickedBeforeEdit holds the picks from normal mode and
     * pickedAfterEdit those left in edit mode, so each mode gets its own picks back when toggled.
     */
    private List<Boolean> pickedBeforeEdit = new ArrayList<>();
    private List<Boolean> pickedAfterEdit = new ArrayList<>();

    /**
     * Constructor
     *
     * @param context context
     */
    public ShoppingCartView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Constructor
     *
     * @param context context
     * @param attrs   attrs
     */
    public ShoppingCartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Constructor
     *
     * @param context  context
     * @param attrs    attrs
     * @param defStyle defStyle
     */
    public ShoppingCartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(21)
    public ShoppingCartView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    /**
     * Views must exist and have their ids before layoutViews refers to the bar ids. Listeners are
     * not bound here but in onReady, after the first cart result.
     */
    private void init(Context context) {
        initPresenters(context);
        initViews(context);
        layoutViews(context);
    }

    private void initPresenters(Context context) {
        this.dispatcher = new ViewEventDispatcher(this);
        requester = new CartRequester(this);
    }

    private void initViews(Context context) {
        // 10 dp gap between rows, drawn in white by the divider.
        final int listSpace = DimensUtil.DensityUtil.dp2px(10.0F);
        emptyView = new EmptyView(context);
        validListView = new GoodsListView(context);
        validListView.setId(DimensUtil.ViewIdUtil.generateViewId());
        validListView.setDivider(new ColorDrawable(Color.WHITE));
        validListView.setDividerHeight(listSpace);
        validListView.addFooterView(new ListSpacerView(context, true));
        validAdapter = new GoodsCartAdapter();
        // The available-goods adapter starts with edit mode off, while the unavailable one is set
        // to on.
        validAdapter.setEditMode(false);
        validListView.setAdapter(validAdapter);

        cleanFooter = new CleanFooterView(context);
        invalidListView = new GoodsListView(context);
        invalidListView.setId(DimensUtil.ViewIdUtil.generateViewId());
        invalidListView.setDivider(new ColorDrawable(Color.WHITE));
        invalidListView.setDividerHeight(listSpace);
        // This header spacer gives the unavailable list a header count of 1, which is why its
        // click handlers subtract that offset before reading the adapter.
        invalidListView.addHeaderView(new ListSpacerView(context, false));
        invalidListView.addFooterView(cleanFooter);
        invalidAdapter = new GoodsCartAdapter();
        invalidAdapter.setEditMode(true);
        invalidListView.setAdapter(invalidAdapter);

        topBar = new CartTopBar(context);
        topBar.setId(DimensUtil.ViewIdUtil.generateViewId());
        bottomBar = new CartBottomBar(context);
        bottomBar.setId(DimensUtil.ViewIdUtil.generateViewId());

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView = new ScrollView(getContext());
        scrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        scrollView.setBackgroundColor(0xFFFAFAFA);
    }

    private void layoutViews(Context context) {
        final int topBarHeight = DimensUtil.DensityUtil.dp2px(46f);
        final int bottomBarHeight = DimensUtil.DensityUtil.dp2px(50f);
        RelativeLayout.LayoutParams params;
        LinearLayout.LayoutParams listParams;
        FrameLayout.LayoutParams contentParams;

        params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topBarHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        topBar.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomBarHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomBar.setLayoutParams(params);

        listParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        validListView.setLayoutParams(listParams);

        listParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        invalidListView.setLayoutParams(listParams);

        contentParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(contentParams);

        params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The scroll view fills the space between the two bars; these rules depend on the ids set
        // in initViews.
        params.addRule(RelativeLayout.BELOW, topBar.getId());
        params.addRule(RelativeLayout.ABOVE, bottomBar.getId());
        scrollView.setLayoutParams(params);
    }

    private void bindListeners() {
        emptyView.setOnButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty state's button opens the shop's home page, built from kdtId.
                String url = "https://h5.youzan.com/v2/showcase/homepage?kdt_id=" + kdtId;
                HybridConfig.openUrl(ShoppingCartView.this.getContext(), url);
            }
        });
        validAdapter.setOnDeleteListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() instanceof TradeCartGoodsModel) {
                    TradeCartGoodsModel goodsModel = (TradeCartGoodsModel) v.getTag();
                    confirmDeleteGoods(goodsModel);
                }
            }
        });
        validAdapter.setOnPickedListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A single row toggle recomputes the all-picked boxes and the summary from the
                // models.
                refreshPickState();
                updateSummary();
            }
        });

        validListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent,
                                           View view, int position, long id) {
                confirmDeleteGoods(((TradeCartGoodsModel) validAdapter.getItem(position)));
                return true;
            }
        });
        validListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header count is subtracted to turn a list position into an adapter index.
                int offset = validListView.getHeaderViewsCount();
                final TradeCartGoodsModel model = (TradeCartGoodsModel) validAdapter.getItem(position - offset);
                if (model != null) {
                    String alias = model.getAlias();
                    String url = "https://h5.youzan.com/v2/goods/" + alias;
                    HybridConfig.openUrl(view.getContext(), url);
                }
            }
        });

        invalidListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent,
                                           View view, int position, long id) {
                int offset = invalidListView.getHeaderViewsCount();
                confirmDeleteGoods((TradeCartGoodsModel) invalidAdapter.getItem(position - offset));
                return true;
            }
        });
        invalidListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int offset = invalidListView.getHeaderViewsCount();
                final TradeCartGoodsModel model = (TradeCartGoodsModel) invalidAdapter.getItem(position - offset);
                if (model != null) {
                    String alias = model.getAlias();
                    String url = "https://h5.youzan.com/v2/goods/" + alias;
                    HybridConfig.openUrl(view.getContext(), url);
                }
            }
        });

        topBar.setOnPickedListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checkedPick) {
                setAllPicked(checkedPick);
            }
        });
        topBar.setOnEditListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target mode is the opposite of the top bar's current one, and available rows
                // are disabled while editing.
                boolean editing = !topBar.isEditing();
                validAdapter.setDisabled(editing);
                List<TradeCartGoodsModel> data = validAdapter.getData();
                int n = data.size();
                // Current picks are saved into the list of the mode being left: before-edit when
                // entering, after-edit when leaving. The other list is then applied to the models.
                List<Boolean> selectedList = editing ? pickedBeforeEdit : pickedAfterEdit;
                selectedList.clear();
                for (int i = 0; i < n; i++) {
                    boolean selected = data.get(i).isSelected();
                    selectedList.add(selected);
                }
                selectedList = editing ? pickedAfterEdit : pickedBeforeEdit;
                for (int i = 0; i < n; i++) {
                    boolean selected;
                    if (selectedList.size() > i) {
                        selected = selectedList.get(i);
                    } else {
                        // Positions with no saved pick default to unpicked when entering edit mode
                        // and to picked when leaving. For example, the first entry with 3 picked
                        // rows saves [true, true, true] and shows all three unpicked.
                        selected = !editing;
                    }
                    data.get(i).setSelected(selected);
                }
                // The models were changed directly, so visible rows, bar checkboxes and the
                // summary must be refreshed by hand.
                syncItemPicks();
                refreshPickState();
                updateSummary();

                if (editing) {
                    topBar.enterEditMode();
                    bottomBar.enterEditMode();
                } else {
                    topBar.exitEditMode();
                    bottomBar.exitEditMode();
                }
            }
        });
        bottomBar.setOnPickedListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checkedPick) {
                setAllPicked(checkedPick);
            }
        });

        bottomBar.setOnDeleteListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers to delete the picked available goods after confirmation.
                List<TradeCartGoodsModel> removeGoods = getSelectedGoods(validAdapter, true);
                showDeleteDialog(removeGoods);
            }
        });
        bottomBar.setOnPayListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pays for the picked available goods; with nothing picked, goods_list is sent as
                // an empty string.
                requester.pay(kdtId, getSelectedGoods(validAdapter, true));
            }
        });
        cleanFooter.setOnCleanListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clean footer offers to delete every unavailable item at once.
                showDeleteDialog(invalidAdapter.getData());
            }
        });
    }

    /**
     * 查询选中的商品
     *
     * @return models
     */
    @NonNull
    private List<TradeCartGoodsModel> getSelectedGoods(GoodsCartAdapter adapter,
                                                       boolean onlySelected) {
        // Builds a new list by adapter position. With onlySelected false every item is kept, null
        // or not, so its size is the adapter count.
        if (adapter == null) {
            return new ArrayList<>(0);
        }
        int length = adapter.getCount();
        List<TradeCartGoodsModel> data = new ArrayList<>(length);
        TradeCartGoodsModel model;
        for (int i = 0; i < length; i++) {
            model = (TradeCartGoodsModel) adapter.getItem(i);
            if (!onlySelected || (model != null && model.isSelected())) {
                data.add(model);
            }
        }
        return data;
    }

    private void confirmDeleteGoods(TradeCartGoodsModel... goods) {
        // Wraps the varargs so single-row deletes share the same dialog as multi-row ones.
        List<TradeCartGoodsModel> goodsList = Arrays.asList(goods);
        showDeleteDialog(goodsList);
    }

    private void showDeleteDialog(final List<TradeCartGoodsModel> goods) {
        // With nothing to delete, no dialog is shown.
        if (goods == null || goods.isEmpty()) {
            return;
        }
        Context context = getContext();
        int goodsCount = goods.size();
        AlertDialog.Builder confirmDialog = new AlertDialog.Builder(context);
        // The message is formatted with the number of goods. Only the positive button sends the
        // delete, and the rows stay until that request succeeds.
        confirmDialog.setMessage(HybridConfig.getString(context, "yzsdk_cart_msg_ask_delete", goodsCount));
        confirmDialog.setNegativeButton(context.getString(android.R.string.cancel), null);
        confirmDialog.setPositiveButton(context.getString(android.R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requester.deleteGoods(kdtId, goods);
            }
        });
        confirmDialog.show();
    }

    /**
     * 全部选中
     *
     * @param isPicked pick
     */
    private void setAllPicked(boolean isPicked) {
        // Sets the pick on every available model, then sets the same value on both bars directly
        // instead of recounting.
        List<TradeCartGoodsModel> itemModels = validAdapter.getData();
        for (TradeCartGoodsModel model : itemModels) {
            model.setSelected(isPicked);
        }
        syncItemPicks();

        topBar.setPick(isPicked);
        bottomBar.setPick(isPicked);
        updateSummary();
    }

    /**
     * 刷新选中状态
     */
    private void syncItemPicks() {
        // Asks the adapter to redraw rows attached to the list so their checkboxes match the
        // models.
        int first = validListView.getFirstVisiblePosition();
        int n = validListView.getChildCount();
        int i, index;
        for (i = 0; i < n; i++) {
            index = i - first;
            if (index >= 0) {
                validAdapter.refreshItem(validListView.getChildAt(index), index);
            }
        }
    }

    /**
     * 刷新全选状态
     */
    private void refreshPickState() {
        // Both bars show all-picked only when every available item is picked. With no items, 0
        // equals 0, so they show picked.
        boolean isPicked = countSelected() == getTotalCount();

        topBar.setPick(isPicked);
        bottomBar.setPick(isPicked);
    }

    /**
     * 获取选中的商品数
     *
     * @return 选中的商品数
     */
    private int countSelected() {
        List<TradeCartGoodsModel> pickedGoods = getSelectedGoods(validAdapter, true);
        return pickedGoods.size();
    }

    /**
     * 获取总商品数
     *
     * @return 商品总数
     */
    private int getTotalCount() {
        List<TradeCartGoodsModel> availableGoods = getSelectedGoods(validAdapter, false);
        return availableGoods.size();
    }

    /**
     * 更新统计
     */
    private void updateSummary() {
        List<TradeCartGoodsModel> pickedGoods = getSelectedGoods(validAdapter, true);
        int pickedCount = pickedGoods.size();
        // The amount is the sum of num times payPrice, divided by 100 for display. For example, 2
        // × 1500 plus 1 × 500 gives 3500, shown as 35.0.
        double amount = 0.0d;
        if (pickedCount > 0) {
            for (TradeCartGoodsModel model : pickedGoods) {
                amount += model.getNum() * model.getPayPrice();
            }
            bottomBar.setActive(true);
            bottomBar.setSummary(pickedCount, amount / 100.0d);
        } else {
            // With nothing picked, the bar shows zero and is made inactive.
            bottomBar.setSummary(0, 0.0d);
            bottomBar.setActive(false);
        }
    }

    @Override
    public String getKdtId() {
        return kdtId;
    }

    @Override
    public void reload() {
        requester.start();
    }

    @Override
    public YouzanClient subscribe(Event action) {
        // A local copy keeps the null check and the call on the same reference. Returning this
        // lets subscriptions be chained.
        final AbsDispatcher dispatcher = this.dispatcher;
        if (dispatcher != null) {
            dispatcher.add(action);
        }
        return this;
    }

    @Override
    public void sync(YouzanToken token) {
        // Reloads only while no shop info has arrived, and adds this view to the host before the
        // load.
        if (!shopLoaded) {
            this.loader.addView(this);
            reload();
        }
    }

    @Override
    public void sharePage() {

    }

    @Override
    public void setViewState(final int state) {
        // The same state is a no-op, so repeated loads do not rebuild the layout.
        if (viewState == state) {
            return;
        }
        // All children are removed first, then only the views for the new state are added: 1 adds
        // the empty view, 2 the bars with the available list, 3 the unavailable list alone, and 4
        // the bars with both lists.
        removeAllViews();
        switch (state) {
            case 1:
                addView(emptyView);
                break;
            case 2:
                attachChildViews();
                // Each list sits in a wrap-content column inside the scroll view, and
                // fitContentHeight is called on it before it is shown.
                validListView.fitContentHeight();
                if (validListView.getParent() == null) {
                    contentLayout.addView(validListView);
                }
                break;
            case 3:
                invalidListView.fitContentHeight();
                addView(invalidListView);
                break;
            case 4:
                attachChildViews();
                validListView.fitContentHeight();
                invalidListView.fitContentHeight();
                // The column is cleared so both lists are added in order, available above
                // unavailable.
                contentLayout.removeAllViews();
                contentLayout.addView(validListView);
                contentLayout.addView(invalidListView);
                break;
            default:
                break;
        }
        viewState = state;
    }

    @Override
    public void loadUrl(String url) {
        urlParams = new ActionUrlHandler();
        urlParams.parse(url);
        // The shop id is read from the trade.cart parameter and also kept in kdtId for later
        // requests and URLs.
        requester.loadCart(urlParams.getParams().getString("trade.cart"));
        kdtId = urlParams.getParams().getString("trade.cart");
    }

    @Override
    public void bindCallback(HybridContracts.HybridViewCallback callback) {
        this.loader = callback;
        // Registers this view as the host's delegate.
        this.loader.setDelegate(this);
    }

    private void attachChildViews() {
        // Each view is added only when it has no parent, so repeated calls never add it twice.
        if (contentLayout.getParent() == null) {
            scrollView.addView(contentLayout);
        }
        if (topBar.getParent() == null) {
            addView(topBar);
        }
        if (bottomBar.getParent() == null) {
            addView(bottomBar);
        }
        if (scrollView.getParent() == null) {
            addView(scrollView);
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Reports scrollable if any direct child can scroll in that direction, using the platform
        // call from API 14 and ViewCompat below that.
        for (int i = 0, n = getChildCount(); i < n; i++) {
            final View child = getChildAt(i);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (child.canScrollVertically(direction)) {
                    return true;
                }
            } else if (ViewCompat.canScrollVertically(child, direction)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onError(Exception e) {
        // An inactive token asks the page bridge to log in, clears shopLoaded so the next sync
        // reloads, and reports an authorization error to the host. Other errors show a toast and
        // still call onReady.
        if (Utils.isTokenInactive(e.getMessage())) {
            final ViewEventDispatcher dispatcher = this.dispatcher;
            if (dispatcher != null) {
                dispatcher.dispatch("getUserInfo", "{\"need_login\":true}");
            }
            shopLoaded = false;
            this.loader.reportError(new IllegalStateException(HybridConfig.getString(getContext(), "yzsdk_error_in_authorization")));
        } else {
            final Toast toast = Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT);
            toast.show();
            onReady();
        }
    }

    @Override
    public boolean pageGoBack() {
        return false;
    }

    @Override
    public boolean pageCanGoBack() {
        return false;
    }

    @Override
    public String getTitle() {
        return TITLE;
    }

    @Override
    public int getPageType() {
        return 18;
    }

    @Override
    public String getUrl() {
        // Page URL built from the current shop id.
        return "https://h5.youzan.com/v2/cart/" + kdtId;
    }

    @Override
    public boolean receiveFile(int requestCode, Intent data) {
        return false;
    }

    @Override
    public void showShopInfo(String kdtId, String title, String shopUrl) {
        // Marks the shop as loaded so later sync calls do not reload.
        shopLoaded = true;
        topBar.setShopName(title);
    }

    @Override
    public void setValidGoods(@NonNull List<TradeCartGoodsModel> goods) {
        validAdapter.setData(goods);
        // New available goods are shown all-picked on both bars, while the summary is recomputed
        // from the models' own flags.
        topBar.setPick(true);
        bottomBar.setPick(true);
        updateSummary();
    }

    @Override
    public void setInvalidGoods(@NonNull List<TradeCartGoodsModel> goods) {
        invalidAdapter.setData(goods);
    }

    /**
     * 删除商品
     *
     * @param goodsModels goods
     */
    @Override
    public void removeGoods(List<TradeCartGoodsModel> goodsModels) {
        validAdapter.removeItems(goodsModels);
        invalidAdapter.removeItems(goodsModels);
        // Both lists empty switches to the empty view, and an emptied unavailable list alone
        // switches to state 2; otherwise the layout stays.
        if (validAdapter.isEmpty() && invalidAdapter.isEmpty()) {
            setViewState(1);
        } else if (invalidAdapter.isEmpty()) {
            setViewState(2);
        }
        updateSummary();
    }

    @Override
    public void onReady() {
        // Listeners are attached here, once cart data or an error has arrived, and the bridge then
        // gets webReady.
        bindListeners();
        dispatcher.dispatch("webReady", null);
    }

    @Override
    public void openUrl(String url) {
        // The requester calls this to open the bill page after pay.
        HybridConfig.openUrl(getContext(), url);
    }
}
