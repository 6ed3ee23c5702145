/*
 * Shows a paged list of invoice orders for a user, org or group account chosen by intent extras.
 * onCreate registers with EventBus, reads the extras, sends the first page request and then builds
 * the views. Later pages are requested each time the load-more footer calls its handler. Replies
 * arrive in onEventMainThread, which either appends rows to the tradeList shared with the adapter
 * or rolls the page index back on failure. The adapter looks up each row's invoice record by order
 * id and opens its detail screen when the row is tapped.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.def.WalletInvoiceDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreListViewContainer;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class InvoiceHistoryActivity extends BaseActivity {

    /**
     * The class name doubles as the key returned by getKey.
     */
    private static final String TAG = InvoiceHistoryActivity.class.getSimpleName();

    private PtrClassicFrameLayout ptrFrame;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView listView;
    private ListAdapter adapter;
    private TextView alertTextView;

    /**
     * Decides which of the three list requests loadHistory sends.
     */
    private AccountInfoDef.AccountType accountType;
    private String optId;

    /**
     * Zero-based page counter, and each page covers a span of 10 records. loadNextPage raises it
     * before a request, and onLoadFailed lowers it again.
     */
    private int pageIndex = 0;
    /**
     * This same list object is handed to the adapter and never replaced, so rows added here appear
     * once notifyDataSetChanged runs.
     */
    private List<TradeListDef> tradeList;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_enable_pull_down_up);
        // Registering before handleIntent sends the first request lets its reply reach
        // onEventMainThread. The matching unregister is in onDestroy.
        EventBus.getDefault().register(InvoiceHistoryActivity.this);
        // handleIntent must run before initView, because it creates the tradeList that initView
        // passes to the adapter.
        handleIntent(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(InvoiceHistoryActivity.this);
        super.onDestroy();
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            // A missing extra falls back to the NONE ordinal. If the resulting type is not USER,
            // ORG or GROUP, loadHistory sends no request at all.
            accountType = AccountInfoDef.AccountType
                    .getType(intent.getIntExtra("account_type", AccountInfoDef.AccountType.NONE.ordinal()));
            optId       = intent.getStringExtra("opt_id");
        }

        tradeList = new ArrayList<>();

        // First request, made with pageIndex still 0.
        loadHistory();
    }

    private void initView() {
        setHeaderText("开票历史");
        showHeaderBackBtn(true);

        listView = (ListView) findViewById(R.id.ptr_listview);
        alertTextView = (TextView) findViewById(R.id.alert_textview);

        ptrFrame = (PtrClassicFrameLayout) this.findViewById(R.id.ptr_listview_frame);
        ptrFrame.setBackgroundColor(Color.WHITE);
        // Pull-down refresh is switched off because checkCanDoRefresh always returns false, so
        // onRefreshBegin never needs a body. New data comes only through the load-more handler.
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        });

        listView = (ListView) findViewById(R.id.ptr_listview);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        listView.setPadding(0, 0, 0, 0);
        adapter = new ListAdapter(this, this.tradeList);
        listView.setAdapter(adapter);

        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.ptr_listview_loadmore_container);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.getFooterView().setBackgroundColor(Color.parseColor("#fafafa"));
        loadMoreContainer.setAutoLoadMore(true);
        // Each load-more callback advances pageIndex and requests that page. A failed reply undoes
        // the advance.
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadNextPage();
            }
        });
    }

    /**
     * 显示Toast
     */
    private void showToast(String msg) {
        // Null or empty messages show no toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showText(this, msg);
        }
    }

    /**
     * 上拉加载完成
     */
    private void loadMoreFinish(boolean isEmpty, boolean hasMore) {
        Timber.i("loadMoreFinish >>> emptyResult = %s, hasMore = %s", isEmpty, hasMore);
        if (null != loadMoreContainer) {
            loadMoreContainer.loadMoreFinish(isEmpty, hasMore);
        }
    }

    private void loadUserHistory() {
        Timber.i("doGetUserHistoryListBySeqApi >>> ");
        // The range arguments are pageIndex*10 and (pageIndex+1)*10, so page 2 asks for 20 to 30.
        // All three loaders pass the same "InvoiceOrder" argument.
        OrgApi.getUserTradeList(getMyUid(), optId, pageIndex * 10, (pageIndex + 1) * 10, "InvoiceOrder");
    }

    private void loadOrgHistory() {
        Timber.i("doGetOrgHistoryListBySeqApi >>> ");
        OrgApi.getOrgTradeListBySeq(getMyUid(), optId, pageIndex * 10, (pageIndex + 1) * 10, "InvoiceOrder");
    }

    private void loadGroupHistory() {
        Timber.i("doGetGroupHistoryListBySeqApi >>> ");
        OrgApi.getGroupTradeListBySeq(getMyUid(), optId, pageIndex * 10, (pageIndex + 1) * 10, "InvoiceOrder");
    }

    /**
     * A non-empty page is appended and the footer is told more may follow. An empty or null page
     * marks the end. Example: with 12 rows already shown, an empty reply gives
     * loadMoreFinish(false, false). With no rows at all it gives loadMoreFinish(true, false) plus
     * the "all loaded" toast.
     */
    private void onTradeListLoaded(List<TradeListDef> list) {
        if (list != null && list.size() > 0) {
            tradeList.addAll(list);

            notifyDataSetChanged();
            loadMoreFinish(false, true);

        } else {
            if (tradeList.size() > 0) {
                loadMoreFinish(false, false);

            } else {
                loadMoreFinish(true, false);
                ToastUtils.showText(InvoiceHistoryActivity.this, "全部数据加载完毕");
            }
        }

        updateAlertVisibility();
    }

    /**
     * hasMore stays true so the footer can ask again, and pageIndex steps back so the retry
     * requests the same range. Example: a failure on page 3 resets pageIndex to 2, and the next
     * load-more asks for 30 to 40 again. At page 0 the index stays at 0.
     */
    private void onLoadFailed() {
        if (tradeList.size() > 0) {
            loadMoreFinish(false, true);

        } else {
            loadMoreFinish(true, true);
        }

        if (pageIndex > 0) {
            pageIndex -= 1;
        }
    }

    /**
     * Dispatches on accountType. Any other type sends nothing, so no reply event arrives.
     */
    private void loadHistory() {
        if (accountType == AccountInfoDef.AccountType.USER) {
            loadUserHistory();
        } else if (accountType == AccountInfoDef.AccountType.ORG) {
            loadOrgHistory();
        } else if (accountType == AccountInfoDef.AccountType.GROUP) {
            loadGroupHistory();
        }
    }

    private void loadNextPage() {
        pageIndex += 1;
        loadHistory();
    }

    /**
     * The alert text shows only while there are no rows.
     */
    private void updateAlertVisibility() {
        alertTextView.setVisibility(tradeList != null && tradeList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    private void notifyDataSetChanged() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * EventBus delivers this on the main thread, so the list and views can be touched directly.
     * One branch handles all three list replies. A code other than 200 treats the data as a
     * message String. A success with null data changes nothing, not even the footer.
     */
    @SuppressWarnings({"unused", "unchecked"})
    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.WB_USER_TRADE_LIST == event.getType()
                || ApiEvent.EventType.WB_ORG_TRADE_LIST == event.getType()
                || ApiEvent.EventType.WB_GROUP_TRADE_LIST == event.getType()) {
            if (event.getCode() != 200) {
                if (event.getData() != null) {
                    showToast((String) event.getData());
                }
                onLoadFailed();
            } else {
                if (event.getData() != null) {
                    onTradeListLoaded((List<TradeListDef>) event.getData());
                }
            }
        }
    }

    /**
     * Reads the activity's own tradeList, so it shows whatever has been appended there.
     */
    private class ListAdapter extends BaseAdapter {
        private Context context;
        private List<TradeListDef> tradeList;
        private DecimalFormat formatter;

        public ListAdapter(Context context, List<TradeListDef> tradeList) {
            this.context = context;
            this.tradeList = tradeList;
            this.formatter = new DecimalFormat("0.00");
        }

        @Override
        public int getCount() {
            // A null or empty list counts as zero rows.
            return tradeList != null && tradeList.size() > 0 ? tradeList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null only when the list is null or empty.
            return tradeList != null && tradeList.size() > 0 ? tradeList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            View view;

            // A new row is inflated only when no recycled view is offered. The holder is stored as
            // the view's tag so reuse skips the findViewById lookups.
            if (convertView == null) {
                viewHolder = new ViewHolder();

                view = LayoutInflater.from(this.context).inflate(R.layout.invoice_history_item, null);

                viewHolder.timeView = (TextView) view.findViewById(R.id.invoice_history_item_time_tv);
                viewHolder.titleView = (TextView) view.findViewById(R.id.invoice_history_item_title_tv);
                viewHolder.requestNameView = (TextView) view.findViewById(R.id.invoice_history_item_request_name_tv);

                view.setTag(viewHolder);

            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();

            }

            TradeListDef item = (TradeListDef) getItem(position);

            // Invoice details come from the record found by this row's order id. The TradeListDef
            // supplies only that id.
            final WalletInvoiceDef invoice = WalletInvoiceDef.getDbWalletInvoiceDefByOrderID(item.getOrderId());
            // The amount is formatted with two decimals and wrapped in a font tag coloured by the
            // current skin. For example, 5 becomes "5.00元".
            String moneyHtml = "<font color=\"" + SkinUtil.getSkinColorHex(getAppTheme()) + "\">"
                    + formatter.format(invoice.getMoney()) + "元</font>";
            viewHolder.titleView.setText(Html.fromHtml(moneyHtml + "纸质发票"));
            viewHolder.timeView.setText(TimeUtils.formatDate(invoice.getCreateTime(), "yyyy.MM.dd HH:mm"));

            String applyName = invoice.getApplyUserName();
            // Despite the variable's name, an empty or null applicant name simply gets labelled
            // unknown.
            boolean isSelf = TextUtils.isEmpty(applyName);
            viewHolder.requestNameView.setText(isSelf ? "申请人：未知" : "申请人：" + applyName);

            // The listener is set again on every bind, so a recycled row opens the invoice for its
            // current position rather than an old one.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(InvoiceHistoryActivity.this, InvoiceDetailActivity.class);
                    intent.putExtra("order_id", invoice.getOrderId());
                    startActivity(intent);
                }
            });

            return view;
        }

        /**
         * Caches the three text views of one row between bindings.
         */
        class ViewHolder {
            TextView titleView;
            TextView requestNameView;
            TextView timeView;
        }
    }
}
