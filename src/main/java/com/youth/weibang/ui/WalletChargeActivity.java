/*
 * Turns a typed amount into an Alipay payment for the account named by opt_id and account_type.
 * requestCharge picks the charge API by account type and disables the button. The matching charge
 * event brings back a TradeListDef, and onChargeOrder passes its Alipay sign to AlipayHelper.
 * AlipayHelper's callback ends in onPayResult, which enables the button again and shows the wallet
 * success dialog or a toast. Each failure after the button is disabled enables it again.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.alipay.AlipayHelper;
import com.youth.weibang.api2.AccountTradeApi;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.WalletDialogs;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

/**
 * Tops up a user, org or group wallet with Alipay: the server makes the charge order with its
 * Alipay sign, and Alipay pays it. The wallet is credited only when Alipay reports the order paid.
 */
public class WalletChargeActivity extends BaseActivity {

    private static final String TAG = WalletChargeActivity.class.getSimpleName();

    private String mOptId = "";
    /**
     * NONE remains when the intent has no account type; requestCharge then sends nothing.
     */
    private AccountInfoDef.AccountType mAccountType = AccountInfoDef.AccountType.NONE;

    private EditText mAmountEt;
    private View mChargeBtn;
    private AlipayHelper mAlipayHelper;

    /**
     * accountType is an int that AccountType.getType maps back in initData; the success dialog is
     * given the ordinal too.
     */
    public static void start(Activity activity, String optId, int accountType) {
        Intent intent = new Intent(activity, WalletChargeActivity.class);
        intent.putExtra("opt_id", optId);
        intent.putExtra("account_type", accountType);
        activity.startActivity(intent);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_charge_activity);
        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mOptId = intent.getStringExtra("opt_id");
            // A missing extra falls back to NONE's ordinal, which maps to NONE.
            mAccountType = AccountInfoDef.AccountType.getType(intent.getIntExtra("account_type", AccountInfoDef.AccountType.NONE.ordinal()));
        }
        Timber.i("initData >>> optId = %s, accountType = %s", mOptId, mAccountType);

        // One helper is created per screen and reused for every payment; its payResult callback
        // feeds onPayResult.
        mAlipayHelper = new AlipayHelper(this, new AlipayHelper.AlipayCallback() {
            @Override
            public void payResult(String orderNum, TradeListDef.OrderStatus status, String msg) {
                Timber.i("payResult >>> orderNum = %s, status = %s, msg = %s", orderNum, status, msg);
                onPayResult(status, msg);
            }

            @Override
            public void authResult(String authCode) {

            }
        });
    }

    private void initView() {
        // USER and NONE both get the generic title.
        if (mAccountType == AccountInfoDef.AccountType.ORG) {
            setHeaderText("组织钱包充值");
        } else if (mAccountType == AccountInfoDef.AccountType.GROUP) {
            setHeaderText("群钱包充值");
        } else {
            setHeaderText("钱包充值");
        }
        showHeaderBackBtn(true);

        TextView balanceTv = (TextView) findViewById(R.id.wallet_charge_balance_tv);
        AccountInfoDef accountInfo = AccountInfoDef.getDbAccountInfoDef(mOptId, mAccountType);
        // Shows the stored balance, or "0.00" when there is no stored record or its balance is
        // empty, giving for example "当前余额：0.00元".
        balanceTv.setText("当前余额：" + (accountInfo != null && !TextUtils.isEmpty(accountInfo.getAccountBalance()) ? accountInfo.getAccountBalance() : "0.00") + "元");

        mAmountEt = (EditText) findViewById(R.id.wallet_charge_amount_et);
        mChargeBtn = findViewById(R.id.wallet_charge_btn);
        mChargeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCharge();
            }
        });
    }

    /**
     * 向服务器申请充值订单
     */
    private void requestCharge() {
        // Only emptiness is checked here; the trimmed text goes to the charge API as typed.
        String amount = mAmountEt.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            ToastUtils.showText(this, "请输入充值金额");
            return;
        }
        Timber.i("requestCharge >>> amount = %s", amount);

        if (mAccountType == AccountInfoDef.AccountType.USER) {
            AccountTradeApi.aliUserChargeApi(getMyUid(), mOptId, amount);
        } else if (mAccountType == AccountInfoDef.AccountType.ORG) {
            AccountTradeApi.aliOrgChargeApi(getMyUid(), mOptId, amount);
        } else if (mAccountType == AccountInfoDef.AccountType.GROUP) {
            AccountTradeApi.aliGroupChargeApi(getMyUid(), mOptId, amount);
        } else {
            // Any other account type returns with the button still enabled and no dialog shown.
            return;
        }
        // The button stays disabled until the charge event fails or the payment result comes back.
        mChargeBtn.setEnabled(false);
        WalletDialogs.showChargeCertainDialog(this, "正在处理，请稍后...");
    }

    private void onChargeOrder(ApiEvent event) {
        // The processing dialog is dismissed first, whatever the outcome.
        WalletDialogs.dismissCurrentDialog();
        if (event.getCode() != 200) {
            mChargeBtn.setEnabled(true);
            ToastUtils.showObjectOrDefault(this, event.getMessage(), "充值失败");
            return;
        }

        TradeListDef tradeDef = event.getData() instanceof TradeListDef ? (TradeListDef) event.getData() : null;
        // Even a 200 response fails here when it carries no TradeListDef with a sign, since the
        // payment cannot start without one.
        if (tradeDef == null || TextUtils.isEmpty(tradeDef.getAlipaySign())) {
            mChargeBtn.setEnabled(true);
            ToastUtils.showObjectOrDefault(this, event.getMessage(), "充值失败");
            return;
        }

        // 调起支付宝
        mAlipayHelper.pay(tradeDef.getAlipaySign(), tradeDef.getOrderId());
    }

    private void onPayResult(TradeListDef.OrderStatus status, String msg) {
        // The button is enabled again for every status, so the user can retry.
        mChargeBtn.setEnabled(true);
        // Only PAYMENT_SUCCEED shows the success dialog. Any other status shows Alipay's message,
        // or the default text when there is none.
        if (TradeListDef.OrderStatus.PAYMENT_SUCCEED == status) {
            WalletDialogs.showSuccessDialogWithWallet(this, mOptId, mAccountType.ordinal());
        } else {
            ToastUtils.showObjectOrDefault(this, msg, "充值未完成");
        }
    }

    public void onEventMainThread(ApiEvent event) {
        // All three charge events end in the same handler, because the account type was already
        // chosen when the request was sent.
        if (ApiEvent.EventType.WB_ALI_USER_CHARGE == event.getType()
                || ApiEvent.EventType.WB_ALI_ORG_CHARGE == event.getType()
                || ApiEvent.EventType.WB_ALI_GROUP_CHARGE == event.getType()) {
            onChargeOrder(event);
        }
    }
}
