/*
 * Shows an account's total assets split into available balance and contribution balance, drawn in
 * a circle view and as two figures. The AccountInfoDef passed by start is read in loadAccountInfo
 * before initView draws it. Each onResume requests fresh info for the account's type, and when a
 * matching successful ApiEvent arrives the account is reloaded from the local database and
 * redrawn. Tapping the contribution row opens WalletDonationActivity; tapping the balance row
 * opens WalletTradingRecordActivity with a SharePayment built from the current balance.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.SharePayment;
import com.youth.weibang.R;
import com.youth.weibang.api2.AccountTradeApi;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.widget.PropertyCircleView;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

import timber.log.Timber;

public class WalletOrgTotalProperty extends BaseActivity {

    /**
     * TAG is this activity's simple class name, which getKey returns.
     */
    public static final String TAG = WalletOrgTotalProperty.class.getSimpleName();
    private PropertyCircleView circleView;
    private TextView balanceText;
    private TextView donationText;
    private RelativeLayout donationLayout;
    private RelativeLayout balanceLayout;

    private AccountInfoDef accountInfo;

    public static void start(Activity context , AccountInfoDef info ){
        Intent intent = new Intent(context,WalletOrgTotalProperty.class);
        intent.putExtra("yuanjiao.intent.extra.ACCOUNT_INFO",info);
        context.startActivity(intent);
    }

    /**
     * 请求群、组织、个人账户信息
     */
    private void requestAccountInfo( ) {
        // The account type chooses the user, org or group endpoint; any other type sends no
        // request, so the figures from the intent stay on screen.
        AccountInfoDef.AccountType aType = AccountInfoDef.AccountType.getType(accountInfo.getAccountType());
        switch (aType){
            case USER://个人
                AccountTradeApi.getUserAccountInfoApi(getMyUid(), accountInfo.getRelationId());
                break;
            case ORG://组织
                AccountTradeApi.getOrgAccountInfoApi(getMyUid(), accountInfo.getRelationId());
                break;
            case GROUP://小组
                AccountTradeApi.getGroupAccountInfoApi(getMyUid(), accountInfo.getRelationId());
                break;
            default:
                break;
        }
    }

    /**
     * 构建可用余额的SharePayment
     */
    private SharePayment buildSharePayment() {
        Timber.i("getSharePaymentDef >>> getAccountBalanceDouble = %s", Double.valueOf(accountInfo.getAccountBalanceDouble()));
        SharePayment sp = new SharePayment();
        sp.setTitle("可用余额");
        // BigDecimal.valueOf goes through the double's printed form, so 12.5 becomes 12.5 rather
        // than its exact binary expansion.
        sp.setBalance(BigDecimal.valueOf(accountInfo.getAccountBalanceDouble()));
        return sp;
    }

    private void loadAccountInfo() {
        Intent intent = getIntent();
        accountInfo = (AccountInfoDef) intent.getSerializableExtra("yuanjiao.intent.extra.ACCOUNT_INFO");
        // A missing extra becomes an empty AccountInfoDef so later getters are not called on null.
        if (accountInfo == null) {
            accountInfo = new AccountInfoDef();
        }
    }

    /**
     * 初始化View
     */
    private void initView(){
        setHeaderText("总资产");
        showHeaderBackBtn(true);
        circleView = (PropertyCircleView) findViewById(R.id.property_circle_view);
        balanceText = (TextView) findViewById(R.id.property_blance);
        donationText = (TextView) findViewById(R.id.property_donation);
        donationLayout = (RelativeLayout) findViewById(R.id.property_donation_layout);
        balanceLayout = (RelativeLayout) findViewById(R.id.property_blance_layout);

        donationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WalletDonationActivity.start(WalletOrgTotalProperty.this,accountInfo);
            }
        });

        balanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WalletTradingRecordActivity.start(WalletOrgTotalProperty.this,accountInfo, buildSharePayment(), "CanUseBalanceOrder");
            }
        });

        refreshBalance();
    }

    private void refreshBalance() {
        Timber.i("setAccountBalance >>> ");
        if (accountInfo != null) {
            BigDecimal balance = new BigDecimal(TextUtils.isEmpty(accountInfo.getAccountBalance()) ? "0" : accountInfo.getAccountBalance());
            // Truncated to two decimals without rounding, e.g. "3.456" becomes 3.45.
            balance = balance.setScale(2,BigDecimal.ROUND_DOWN);

            // The BigDecimal constructor rejects an empty or non-numeric string, so an empty
            // balance string is read as 0.
            BigDecimal donation = new BigDecimal(TextUtils.isEmpty(accountInfo.getContributionBalance()) ? "0" : accountInfo.getContributionBalance());
            donation = donation.setScale(2,BigDecimal.ROUND_DOWN);
            // The circle view gets the same truncated amounts as the two text figures, so chart
            // and numbers agree.
            circleView.setAmounts(balance,donation);
            balanceText.setText(balance.toString());
            donationText.setText(donation.toString());
        }
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_org_total_property);
        // Paired with the unregister in onDestroy, which runs before super.onDestroy.
        EventBus.getDefault().register(this);
        loadAccountInfo();
        initView();
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }
    /**
     * 接收账户信息请求的结果
     */
    public void onEventMainThread(ApiEvent apiEvent) {
        ApiEvent.EventType type = apiEvent.getEventType();

        // Only the three account-info events with code 200 trigger a redraw; the redraw reads the
        // database record for this account, not the event's data.
        if ((ApiEvent.EventType.WB_USER_ACCOUNT_INFO == type
                || ApiEvent.EventType.WB_ORG_ACCOUNT_INFO == type
                || ApiEvent.EventType.WB_GROUP_ACCOUNT_INFO == type) && apiEvent.getCode() == 200) {
            if (accountInfo != null ){
                //从本地获取账户信息
                AccountInfoDef dbInfo = AccountInfoDef.getDbAccountInfoDef(accountInfo.getRelationId(),
                        accountInfo.getAccountType());
                if (dbInfo != null) {
                    accountInfo = dbInfo;
                }
            }
            // If the database lookup returns null, the current account info is kept and its
            // figures stay on screen.
            refreshBalance();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-requesting on every resume refreshes the figures after returning from the donation or
        // trading-record screens.
        requestAccountInfo();
    }
}
