/*
 * Shows the signed-in user's purchase history for data top-ups, ten orders per page, in a list
 * that only grows downward. onCreate registers on EventBus, creates the shared list and sends the
 * first request, then builds the views. Each later page is requested when the load-more footer
 * triggers. Replies arrive later as an ApiEvent on the main thread: a successful page is appended
 * to the list the adapter shares, and a failed one rolls the page counter back so the same page is
 * asked for again. pageIndex and dataList are the state that the request, append and rollback
 * steps all read and change.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreListViewContainer;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class WalletDataPurchaseHistoryActivity extends BaseActivity {

    private static final String TAG = WalletDataPurchaseHistoryActivity.class.getSimpleName();

    private PtrClassicFrameLayout ptrFrame;
    private ListView listView;
    private MyAdapter adapter;
    private LoadMoreListViewContainer loadMoreContainer;

    /**
     * Backing list that is shared by reference with the adapter. It is appended to and never
     * cleared, so rows build up across pages.
     */
    private List<TradeListDef> dataList;

    /**
     * Zero-based number of the page most recently requested. It is incremented before each
     * next-page request and decremented when that request fails.
     */
    private int pageIndex = 0;

    private void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showText(this, msg);
        }
    }

    /**
     * 追加数据
     */
    private void appendData(List<TradeListDef> list) {
        // A non-empty page is appended. An empty page ends loading, and the "all loaded" toast is
        // shown only when no rows were ever loaded.
        if (list != null && list.size() > 0) {

            dataList.addAll(list);
            notifyDataSetChanged();
            // Arguments are (emptyResult, hasMore). Here the result is non-empty and more pages
            // are assumed, so the footer can trigger the next load.
            finishLoadMore(false, true);

        } else {

            if (dataList.size() > 0) {
                finishLoadMore(false, false);
            } else {
                finishLoadMore(true, false);
                ToastUtils.showText(this, "全部数据加载完毕");
            }
        }
    }

    /**
     * 加载更多完毕
     */
    private void finishLoadMore(boolean emptyResult, boolean hasMore) {
        Timber.i("loadMoreFinish >>> emptyResult = %s, hasMore = %s", emptyResult, hasMore);
        // The null check covers calls made before initView assigns the container, because the
        // first request is sent from initData before the views exist.
        if (loadMoreContainer != null) {
            loadMoreContainer.loadMoreFinish(emptyResult, hasMore);
        }
    }

    /**
     * 接口获取数据
     */
    private void requestHistory() {

        Timber.i("doGetHistoryListBySeqApi >>> ");
        // Both bounds are derived from the page number: page 0 sends 0 and 10, and page 2 sends 20
        // and 30.
        OrgApi.getUserTradeList(getMyUid(), getMyUid(), pageIndex * 10, (pageIndex + 1) * 10, "TrafficPurchaseOrder");
    }


    /**
     * 回滚分页
     */
    private void rollbackPage() {

        // hasMore stays true in both branches so the footer can retry the failed page. emptyResult
        // is true only when no rows have been shown yet.
        if (dataList.size() > 0) {
            finishLoadMore(false, true);
        } else {
            finishLoadMore(true, true);
        }
        // When the first request fails the index drops to -1, so the next load advances to page 0
        // and asks for the failed page again.
        if (pageIndex >= 0) {
            pageIndex--;
        }
    }

    /**
     * 加载下一页
     */
    private void loadNextPage() {
        // The page number moves first so that requestHistory computes the next bounds. If the
        // request fails, rollbackPage undoes this step.
        pageIndex++;
        requestHistory();
    }

    private void initData() {

        // This list must exist before initView, which hands the same list to the adapter, and
        // before any reply reaches appendData.
        dataList = new ArrayList<TradeListDef>();

        // Requests page 0 right away; the reply arrives later as an ApiEvent.
        requestHistory();

    }

    private void initView() {

        setHeaderText("流量充值记录");
        showHeaderBackBtn(true);
        listView = (ListView) findViewById(R.id.ptr_listview);
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_listview_frame);

        ptrFrame.setBackgroundColor(Color.WHITE);
        ptrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // Returning false means pull-down refresh never starts, so onRefreshBegin stays
                // empty and new rows come only from load-more at the bottom.
                return false;
            }
        });

        listView = (ListView) findViewById(R.id.ptr_listview);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        listView.setPadding(0, 0, 0, 0);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.ptr_listview_loadmore_container);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.getFooterView().setBackgroundColor(Color.parseColor("#fafafa"));
        // Auto load-more calls onLoadMore when the list is scrolled to the footer, with no tap
        // needed.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {

            @Override
            public void onLoadMore(LoadMoreContainer container) {
                loadNextPage();
            }
        });

        adapter = new MyAdapter(this, dataList);
        listView.setAdapter(adapter);
    }

    private void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before initData sends the first request, so its reply event already
        // has a subscriber.
        EventBus.getDefault().register(this);
        setContentView(R.layout.list_view_enable_pull_down_up);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unchecked")
    public void onEventMainThread(ApiEvent event) {

        // Only trade-list events are handled; every other ApiEvent type is ignored here.
        if (ApiEvent.EventType.WB_USER_TRADE_LIST == event.getType()) {

            // On failure the event data is read as a String message and shown as a toast, and the
            // page counter is rolled back.
            if (event.getCode() != 200) {
                if (event.getData() != null) {
                    showToast((String) event.getData());
                }
                rollbackPage();
                return;
            }

            if (event.getData() != null) {
                appendData((List<TradeListDef>) event.getData());
            }
        }
    }

    private class MyAdapter extends BaseAdapter {

        private Context context;
        private List<TradeListDef> items;

        public MyAdapter(Context context, List<TradeListDef> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            if (items != null) {
                return items.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            if (items != null) {
                return items.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            // Ids are simply row positions.
            if (items != null) {
                return position;
            } else {
                return 0;
            }
        }

        class ViewHolder {
            TextView describeTv;
            TextView feeTv;
            TextView balanceTv;
            TextView timeTv;
            TextView statusTv;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;

            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.trade_record_item, null);

                holder.describeTv = (TextView) view.findViewById(R.id.trade_record_item_describe_tv);
                holder.feeTv = (TextView) view.findViewById(R.id.trade_record_item_fee_tv);
                holder.balanceTv = (TextView) view.findViewById(R.id.trade_record_item_balance_tv);
                holder.timeTv = (TextView) view.findViewById(R.id.trade_record_item_time_tv);
                holder.statusTv = (TextView) view.findViewById(R.id.trade_record_item_status_tv);
                view.setTag(holder);

            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            final TradeListDef trade = items.get(position);

            // Money is turned into text through String.valueOf and then truncated, not rounded, to
            // two places: 12.349 becomes "12.34" and 5 becomes "5.00".
            BigDecimal f = new BigDecimal(String.valueOf(trade.getMoney()));
            String fee = f.setScale(2, BigDecimal.ROUND_DOWN).toString();
            holder.feeTv.setText(fee + "元");

            holder.describeTv.setText(trade.getOrderName());
            holder.balanceTv.setVisibility(View.GONE); //数据充值的时候，动账后余额显示隐藏
            holder.timeTv.setText(TimeUtils.formatDate(trade.getCreateTime(), "yyyy-MM-dd HH:mm"));
            holder.statusTv.setText(trade.getOrderStatusDesc());

            // A new listener is set on every bind, so a recycled row always opens the trade it
            // currently shows.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(WalletDataPurchaseHistoryActivity.this, WalletOrderFormDetailActivity.class);
                    // The detail screen receives the whole trade as a Serializable under
                    // "trade_def", plus a flag that hides the balance there too.
                    intent.putExtra("hideBalance", true);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("trade_def", trade);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            });

            return view;
        }

    }


}
