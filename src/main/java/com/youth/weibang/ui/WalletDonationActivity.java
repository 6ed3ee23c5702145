/*
 * Shows an account's contribution balance and the list of share payments tied to its relation id.
 * The screen is opened through start() with an AccountInfoDef extra. Each onResume sends two async
 * requests: an account-info request chosen by account type, and a payment-list request. Their
 * ApiEvent replies arrive on the main thread. The account-info reply reloads the AccountInfoDef
 * from the local database and redraws the balance, and the payment-list reply fills the
 * DonationAdapter. Tapping a payment opens its trading records.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResBodyGetSharePaymentListByOrgId;
import com.example.weibang.swaggerclient.model.SharePayment;
import com.youth.weibang.R;
import com.youth.weibang.adapter.DonationAdapter;
import com.youth.weibang.api2.AccountTradeApi;
import com.youth.weibang.api3.ShareServiceFacade;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.event.ApiEvent;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

public class WalletDonationActivity extends BaseActivity {
    public static final String TAG = WalletDonationActivity.class.getSimpleName();

    private TextView moneyTv;
    private ListView listView;
    private DonationAdapter adapter;
    private TextView emptyText;
    private AccountInfoDef accountInfo = null;

    /**
     * The account info travels as a Serializable extra, which initData reads back under the same
     * key.
     */
    public static void start(Activity context, AccountInfoDef info) {
        Intent intent = new Intent(context, WalletDonationActivity.class);
        intent.putExtra("yuanjiao.intent.extra.ACCOUNT_INFO", info);
        context.startActivity(intent);
    }


    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donation);
        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    private void loadPayments(ResBodyGetSharePaymentListByOrgId response) {

        // The empty notice is shown when the reply, its data or its payment list has no entries.
        // In that case the adapter is not rebound, so any earlier rows stay bound.
        if (response == null || response.getData() == null || response.getData().getPaymentList().size() <= 0) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            adapter.bindData(response.getData().getPaymentList());
            emptyText.setVisibility(View.GONE);
        }
    }

    private void loadAccountTrades() {
        // The account type code picks which account-info call is sent. Any other type sends
        // nothing, so no balance refresh follows.
        AccountInfoDef.AccountType type = AccountInfoDef.AccountType.getType(this.accountInfo.getAccountType());
        switch (type) {
            case USER:
                AccountTradeApi.getUserAccountInfoApi(getMyUid(), this.accountInfo.getRelationId());
                break;
            case GROUP:
                AccountTradeApi.getGroupAccountInfoApi(getMyUid(), this.accountInfo.getRelationId());
                break;
            case ORG:
                AccountTradeApi.getOrgAccountInfoApi(getMyUid(), this.accountInfo.getRelationId());
                break;
            default:
                break;

        }
    }

    private void requestAccountInfo() {
        // Queries payments by the account's relation id, which is passed as the org id whatever
        // the account type is.
        ShareServiceFacade.getSharePaymentListByOrgId(getMyUid(), accountInfo.getRelationId());
    }

    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.SWG_GET_SHARE_PAYMENT_LIST_BY_ORG_ID == event.getType()) {
            // Failed or empty payment-list replies are ignored, and the list stays as it was.
            if (event.getCode() != 200 || event.getData() == null) {
                return;
            }

            loadPayments((ResBodyGetSharePaymentListByOrgId) event.getData());
            return;
        } else if (ApiEvent.EventType.WB_USER_ACCOUNT_INFO == event.getType()
                || ApiEvent.EventType.WB_ORG_ACCOUNT_INFO == event.getType()
                || ApiEvent.EventType.WB_GROUP_ACCOUNT_INFO == event.getType()
                ) {
            if (event.getCode() != 200) {
                return;
            }

            // The balance is taken from the locally stored account, looked up by relation id and
            // type, rather than from the event data.
            if (accountInfo != null) {
                accountInfo = AccountInfoDef.getDbAccountInfoDef(accountInfo.getRelationId(), accountInfo.getAccountType());
            }


            showBalance();


        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests repeat on every resume, so returning from the trading records screen
        // refreshes the balance and the payments.
        loadAccountTrades();
        requestAccountInfo();
    }

    private void setPaymentClickListener() {
        adapter.setListener(new DonationAdapter.OnDonationClickListener() {
            @Override
            public void onItemClick(SharePayment payment) {
                // Passes the tapped payment together with the order kind "ContributionOrder".
                WalletTradingRecordActivity.start(WalletDonationActivity.this, accountInfo, payment, "ContributionOrder");
            }
        });
    }


    private void initData() {
        accountInfo = (AccountInfoDef) getIntent().getSerializableExtra("yuanjiao.intent.extra.ACCOUNT_INFO");
        // The empty fallback keeps later getter calls on accountInfo from hitting null when the
        // extra is missing.
        if (accountInfo == null) {
            accountInfo = new AccountInfoDef();
        }
    }

    private void initView() {
        setHeaderText("缴费捐款");
        showHeaderBackBtn(true);
        moneyTv = (TextView) findViewById(R.id.donation_money_tv);
        TextView title = (TextView) findViewById(R.id.donation_title_tv);
        listView = (ListView) findViewById(R.id.donation_listview);
        emptyText = (TextView) findViewById(R.id.no_message_text);

        adapter = new DonationAdapter(this);
        listView.setAdapter(adapter);
        setPaymentClickListener();
        // The first draw uses the balance carried in the intent extra, before any reply arrives.
        showBalance();
    }

    private void showBalance() {
        // The balance is truncated to two places, so "100.567" shows as "100.56". An empty balance
        // leaves the previous text in place.
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getContributionBalance())) {
            BigDecimal money = new BigDecimal(accountInfo.getContributionBalance());
            String moneyStr = money.setScale(2, BigDecimal.ROUND_DOWN).toString();
            moneyTv.setText(moneyStr);
        }
    }


}
