/*
 * Builds a self-contained, paged list of the user's payment trade records and inflates its own
 * root view for the owner to place. onTabSelected asks for the first page, but only while the list
 * is empty. Results must be forwarded by the owner through onEvent. onTradesLoaded then appends
 * the rows, keeps the server's sync_tag as the paging cursor, and tells the load-more footer
 * whether more pages exist. Reaching the end of the list calls loadMore, which sends the stored
 * cursor; pull-to-refresh is switched off, and tapping a row opens the order detail screen.
 */
package com.youth.weibang.widget;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.ClickableAdapter;
import com.youth.weibang.adapter.TradeRecordAdapter;
import com.youth.weibang.api2.AccountTradeApi;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.ui.WalletOrderFormDetailActivity;
import com.youth.weibang.util.JsonUtils;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreRecyclerViewContainer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class TradeListView {
    /**
     * Passed to the order detail screen as the source marker when a row is tapped.
     */
    public static final String TAG = "e0";
    private BaseActivity         activity;
    private LinearLayoutManager  layoutManager;
    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView                recyclerView;
    private LoadMoreRecyclerViewContainer loadMoreContainer;
    private TradeRecordAdapter            adapter;
    private TextView                      emptyView;
    private List<TradeListDef>            trades;
    private View                          rootView;
    /**
     * Paging cursor: an empty string asks for the first page, and each response overwrites it with
     * its sync_tag.
     */
    private String syncTag = "";

    public TradeListView(BaseActivity activity) {
        this.activity = activity;
        rootView =  LayoutInflater.from(activity).inflate(R.layout.layout_recyclerview_loadmore, null);
        trades = new ArrayList<>();
        rootView.setTag("交易记录");
        initViews();
    }

    private void requestTrades(String syncTag) {
        AccountTradeApi.getMySharePaymentTradeListApi(activity.getMyUid(), syncTag);
    }

    /**
     * Handles each response; a failed request arrives here with a null dataObj. A non-empty page
     * is appended at the end and reports more pages only if sync_tag is non-empty. An empty page
     * marks the footer empty if the list has no rows, and otherwise reports that there are no more
     * pages.
     */
    private void onTradesLoaded(JSONObject dataObj) {
        JSONArray array = JsonUtils.optJsonArrayNull(dataObj, "trade_list");
        List<TradeListDef> tradeListDefs = TradeListDef.parseArray(array);
        // Overwritten even when the page is empty, so the next loadMore sends whatever cursor this
        // response carried.
        syncTag = JsonUtils.optStringEmpty(dataObj, "sync_tag");
        if (tradeListDefs != null && tradeListDefs.size() > 0) {
            adapter.appendData(tradeListDefs,adapter.getItemCount());
            if (!TextUtils.isEmpty(syncTag)) {
            finishLoadMore(false, true);
            } else {
                finishLoadMore(false, false);
            }
        } else {
            if (adapter.getItemCount() <= 0){
                finishLoadMore(true, false);
            }else {
                finishLoadMore(false,false);
            }
        }

        // Runs after the branches above and overrides their result whenever the list holds fewer
        // than 20 rows in total. For example, a first page of 12 rows with a non-empty sync_tag
        // still ends paging.
        if (adapter.getItemCount() < 20){
            finishLoadMore(true, false);
        }
        updateEmptyView();
    }


    /**
     * isEmpty and isNext go to the footer as the empty-result flag and the has-more flag.
     */
    private void finishLoadMore(boolean isEmpty, boolean isNext){

        Timber.i("loadMoreFinish >>> emptyResult = %s, hasMore = %s", isEmpty, isNext);

        if (loadMoreContainer != null) {
            loadMoreContainer.loadMoreFinish(isEmpty,isNext);
        }

    }

    private void initViews() {
        emptyView = (TextView) rootView.findViewById(R.id.empty_tv);
        emptyView.setText("暂无交易记录");
        emptyView.setVisibility(View.VISIBLE);
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_recyclerView_frame);
        refreshLayout.setBackgroundColor(Color.WHITE);
        refreshLayout.setLastUpdateTimeRelateObject(activity);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Returning false means a pull never starts a refresh, so onRefreshBegin is never
                // needed.
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // no-op
            }
        });

        recyclerView = (RecyclerView) rootView.findViewById(R.id.ptr_recyclerView);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setPadding(0,0,0,0);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // 加载更多容器
        loadMoreContainer = (LoadMoreRecyclerViewContainer) rootView.findViewById(R.id.ptr_recyclerView_loadmore_layout);
        // Uses the container's built-in footer and gives it a light gray background.
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.getFooterView().setBackgroundColor(Color.parseColor("#fafafa"));
        //自动加载更多
        loadMoreContainer.setAutoLoadMore(true);
        //加载更多监听
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                //自动加载更多
                loadMore();
            }
        });

        // The adapter gets the trades list, which starts empty; new pages go through appendData.
        adapter = new TradeRecordAdapter(activity,trades);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ClickableAdapter.ItemClickListener<TradeListDef>() {
            @Override
            public void onItemClick(TradeListDef def) {
                WalletOrderFormDetailActivity.start(activity, def, TAG);
            }
        });

    }

    private void loadMore() {
        requestTrades(syncTag);
    }


    private void updateEmptyView() {
        emptyView.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }

    public View getView() {
        return rootView;
    }

    /**
     * Fetches only when nothing is loaded yet, so reselecting the tab does not reload a list that
     * already has rows.
     */
    public void onTabSelected() {
        Timber.i("onTabSelectShareMedia >>> ");
        if (adapter.getItemCount() <= 0) {
            requestTrades("");
        }
    }

    /**
     * Only the trade-list event type is handled. Any non-200 status or missing data is passed on
     * as null, and onTradesLoaded then handles it as an empty page.
     */
    public void onEvent(ApiEvent event) {
        if (ApiEvent.EventType.WB_MY_SHARE_PAYMENT_TRADE_LIST == event.getEventType()) {
            if (event.getStatusCode() == 200 && event.getData() != null) {
                onTradesLoaded((JSONObject) event.getData());
            } else {
                onTradesLoaded(null);
            }
        }
    }
}
