/*
 * Shows paged trading records for a user, org or group account. The optional balance header is
 * shown only for certain record types. start packs the account info, SharePayment and type string
 * into the intent, and initData reads them back, substituting empty objects for missing ones.
 * initView sets up the list with an auto load-more footer and requests page 0. AccountTradeApi
 * answers asynchronously through ApiEvent on the EventBus, and onEventMainThread forwards the rows
 * to showTradeList. Reaching the list end calls loadNextPage, which advances the shared page
 * counter. EventBus registration in onCreate must happen before that first request and is undone
 * in onDestroy.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.SharePayment;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ClickableAdapter;
import com.youth.weibang.adapter.TradingRecordAdapter;
import com.youth.weibang.api2.AccountTradeApi;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.event.ApiEvent;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreListViewContainer;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.List;

import timber.log.Timber;

/**
    * 账户交易记录
    */

public class WalletTradingRecordActivity extends BaseActivity {
        
    public static String tag = WalletTradingRecordActivity.class.getSimpleName();

    private AccountInfoDef accountInfo = null;

    private SharePayment sharePayment = null ;

    private int page = 0;

    private TradingRecordAdapter adapter = null ;

    private PtrClassicFrameLayout refreshLayout;
    private ListView listView;
    private LoadMoreListViewContainer loadMoreContainer;
    private TextView emptyView ;
    private TextView titleView ;
    private TextView moneyView ;
    private View divider ;
    private View topLayout ;

    private String type = "" ;

    /**
     * The extra keys written here are the same ones initData reads. Account info and SharePayment
     * travel as serializable extras.
     */
    public static void start(Activity activity , AccountInfoDef accountInfo , SharePayment sharePayment ,String type) {
        Intent intent = new Intent(activity, WalletTradingRecordActivity.class);
        intent.putExtra("yuanjiao.intent.extra.ACCOUNT_INFO", accountInfo);
        intent.putExtra("yuanjiao.intent.extra.SHAREPAYMENT", sharePayment);
        intent.putExtra("yuanjiao.intent.extra.TYPE", type);
        activity.startActivity(intent);
    }

    /**
     * The page size is 20. The log labels the two flags emptyResult and hasMore. A full page of 20
     * rows reports more as possible; for example, 20 rows then 5 rows gives (false,true) then
     * (false,false). An empty or null result with no rows loaded yet reports (true,false) and
     * shows the empty view. If the adapter ends with fewer than 20 rows, (true,false) is reported
     * again after the branch above.
     */
    private void showTradeList(final List<TradeListDef> tradeLists) {
        if (tradeLists != null && tradeLists.size() > 0) {
            adapter.bindData(tradeLists, true);
            if (tradeLists.size() >= 20) {
                finishLoadMore(false, true);
            } else {
                finishLoadMore(false, false);
            }
        } else {
            if (adapter.getCount() <= 0) {
                finishLoadMore(true, false);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                finishLoadMore(false, false);
            }
        }

        if (adapter.getCount() < 20) {
            finishLoadMore(true, false);
        }
    }

    private void finishLoadMore(boolean isMoreError, boolean isMoreFull) {
        Timber.i("loadMoreFinish >>> emptyResult = %s, hasMore = %s", isMoreError, isMoreFull);
        // Guards against results arriving when the container is not set.
        if (loadMoreContainer != null) {
            loadMoreContainer.loadMoreFinish(isMoreError, isMoreFull);
        }
    }

    /**
     * Page n requests the range n*20 to (n+1)*20, so page 2 asks for 40 to 60. Negative pages are
     * ignored, and account types other than the three cases send no request.
     */
    private void loadPage(int page) {
        if (page < 0) {
            return ;
        }
        AccountInfoDef.AccountType type = AccountInfoDef.AccountType.getType(accountInfo.getAccountType());
        switch (type) {
            case USER:
                AccountTradeApi.getUserTradeListBySeqApi(getMyUid(), accountInfo.getRelationId(),page*20,(page+1)*20);
                break;
            case ORG:
                // Only org requests also pass the record type and the payment id. This is why
                // initData replaces a null SharePayment with an empty one.
                AccountTradeApi.getOrgTradeListBySeqApi(getMyUid(), accountInfo.getRelationId(),page*20,(page+1)*20 , this.type , sharePayment.getPaymentId());
                break;
            case GROUP:
                AccountTradeApi.getGroupTradeListBySeqApi(getMyUid(), accountInfo.getRelationId(),page*20,(page+1)*20);
                break;
        }
    }

    /**
     * Pre-increment moves the page field forward before the request. Because initView already
     * loaded page 0, the first load-more asks for page 1.
     */
    private void loadNextPage() {
        loadPage(++page);
    }

    private void initData() {
        Intent intent = getIntent();
        this.type = intent.getStringExtra("yuanjiao.intent.extra.TYPE");
        this.accountInfo = (AccountInfoDef) intent.getSerializableExtra("yuanjiao.intent.extra.ACCOUNT_INFO");

        // Falling back to an empty AccountInfoDef keeps the later accountInfo getters from hitting
        // null.
        if (this.accountInfo == null) {
            this.accountInfo = new AccountInfoDef();
        }

        this.sharePayment = (SharePayment)intent.getSerializableExtra("yuanjiao.intent.extra.SHAREPAYMENT");

        if (this.sharePayment==null) {
            sharePayment = new SharePayment() ;
        }

    }

    private void initView() {
        setHeaderText(getString(R.string.wallet_trading_record_header_title));
        showHeaderBackBtn(true);

        topLayout = findViewById(R.id.trade_recording_top_layout);
        titleView = (TextView) findViewById(R.id.trade_recording_top_title_tv);
        moneyView = (TextView) findViewById(R.id.trade_recording_top_money_tv);
        divider = findViewById(R.id.trade_drivder);
        emptyView = (TextView)findViewById(R.id.no_message_text);

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_listview_frame);
        refreshLayout.setBackgroundColor(0xFFFFFFFF);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        // Keeps the loading indicator on screen for at least 1000 ms.
        refreshLayout.setLoadingMinTime(1000);
        // Pull-to-refresh is disabled; only loading more is used
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrame) {

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        });

        listView = (ListView) findViewById(R.id.ptr_listview);
        // With transcript mode disabled, the list does not jump to the bottom when new rows are
        // bound.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        listView.setPadding(0, 0, 0, 0);

        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.ptr_listview_loadmore_container);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.getFooterView().setBackgroundColor(Color.parseColor("#fafafa"));
        // With auto load-more on, reaching the list end fires onLoadMore without the user tapping
        // the footer.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadNextPage();
            }
        });

        adapter = new TradingRecordAdapter(this);
        listView.setAdapter(adapter);

        // A tapped record opens its order detail with the same type string this screen received.
        adapter.setItemClickListener(new ClickableAdapter.ItemClickListener<TradeListDef>() {
            @Override
            public void onItemClick(TradeListDef data) {
                WalletOrderFormDetailActivity.start(WalletTradingRecordActivity.this,data , type);
            }
        });


        titleView.setText(sharePayment.getTitle());

        if (sharePayment.getBalance() != null) {
            // The balance goes through its string form into BigDecimal and is cut to two decimals
            // with ROUND_DOWN, which rounds toward zero: 12.349 shows as 12.34 and -1.239 as
            // -1.23. A null balance leaves the money text untouched.
            BigDecimal decimal = new BigDecimal(sharePayment.getBalance().toString());

            String money = decimal.setScale(2, BigDecimal.ROUND_DOWN).toString();

            moneyView.setText(money);
        }

        // TextUtils.equals accepts null, so a missing type simply hides the header and divider.
        if (TextUtils.equals("ContributionOrder" , type) || TextUtils.equals("CanUseBalanceOrder" , type)) {
           topLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
        }

        // The first request is sent only after the adapter is attached, so the response has an
        // adapter to fill.
        loadPage(page);
    }

    @Override
    public String getKey() {
        return tag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trade_recording_layout);
        // Registering before initView sends the first request ensures its response event is
        // received.
        EventBus.getDefault().register(this);

        initData();

        initView();

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * greenrobot EventBus delivers events to methods of this name on the main thread, so the views
     * can be updated here directly. User, org and group trade-list results are handled the same
     * way.
     */
    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.WB_USER_TRADE_LIST == event.getEventType() ||
                ApiEvent.EventType.WB_ORG_TRADE_LIST == event.getEventType() ||
                ApiEvent.EventType.WB_GROUP_TRADE_LIST == event.getEventType()) {

            // A non-200 code or missing data is treated like an empty page, so load-more still
            // finishes and the empty view can appear.
            if (event.getCode() != 200 || event.getData() == null) {
                showTradeList(null);
                return;
            }

            // The event data is cast unchecked and is expected to be the list of trade records.
            showTradeList((List<TradeListDef>) event.getData());

        } else if (ApiEvent.EventType.WB_USER_ACCOUNT_INFO == event.getEventType() ||
                ApiEvent.EventType.WB_ORG_ACCOUNT_INFO == event.getEventType() ||
                ApiEvent.EventType.WB_GROUP_ACCOUNT_INFO == event.getEventType()){

            event.getCode();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
