/*
 * Shows a title, text and button label taken from a QRActionDef passed in the intent. On a button
 * press it hands the def's sign info and currency id to AlipayHelper. The button stays disabled
 * while a payment is pending, and the AlipayHelper callback enables it again. A success shows a
 * toast and closes the screen; any other status shows the returned message or a default and lets
 * the user try again.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.alipay.AlipayHelper;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.util.ToastUtils;

import timber.log.Timber;

/**
 * Pays the Alipay order of an analysed pay link (action AlipayPayment): shows what is paid for and
 * hands the action's sign to Alipay. The order counts as paid only when Alipay reports it so.
 */
public class SchemePaymentActivity extends BaseActivity {

    private static final String TAG = SchemePaymentActivity.class.getSimpleName();

    private QRActionDef mActionDef;
    private AlipayHelper mAlipayHelper;
    private Button mPayBtn;

    public static void start(Activity activity, QRActionDef actionDef) {
        Intent intent = new Intent(activity, SchemePaymentActivity.class);
        intent.putExtra("yuanjiao.intent.extra.ACTION_DEF", actionDef);
        activity.startActivity(intent);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scheme_payment_activity);

        Intent intent = getIntent();
        // The instanceof check drops a missing or wrongly typed extra, and the fallback below
        // keeps mActionDef non-null for the getters in initView.
        if (intent != null && intent.getSerializableExtra("yuanjiao.intent.extra.ACTION_DEF") instanceof QRActionDef) {
            mActionDef = (QRActionDef) intent.getSerializableExtra("yuanjiao.intent.extra.ACTION_DEF");
        }
        if (mActionDef == null) {
            mActionDef = new QRActionDef();
        }

        mAlipayHelper = new AlipayHelper(this, new AlipayHelper.AlipayCallback() {
            @Override
            public void payResult(String orderNum, TradeListDef.OrderStatus status, String msg) {
                Timber.i("payResult >>> orderNum = %s, status = %s, msg = %s", orderNum, status, msg);
                // Enabled again for every outcome, so a failed or unfinished payment can be
                // retried.
                mPayBtn.setEnabled(true);
                if (TradeListDef.OrderStatus.PAYMENT_SUCCEED == status) {
                    ToastUtils.showText(SchemePaymentActivity.this, "支付成功");
                    finish();
                } else {
                    ToastUtils.showObjectOrDefault(SchemePaymentActivity.this, msg, "支付未完成");
                }
            }

            @Override
            public void authResult(String authCode) {

            }
        });

        initView();
    }

    private void initView() {
        setHeaderText("支付宝付款");
        showHeaderBackBtn(true);

        ((TextView) findViewById(R.id.scheme_payment_title_tv)).setText(mActionDef.getConfirmTitle());
        ((TextView) findViewById(R.id.scheme_payment_content_tv)).setText(mActionDef.getConfirmText());

        mPayBtn = (Button) findViewById(R.id.scheme_payment_btn);
        // An empty confirm label keeps the layout's own button text.
        if (!TextUtils.isEmpty(mActionDef.getConfirmOkText())) {
            mPayBtn.setText(mActionDef.getConfirmOkText());
        }
        mPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked before the button is disabled, so a missing sign leaves it usable.
                if (TextUtils.isEmpty(mActionDef.getSignInfo())) {
                    ToastUtils.showText(SchemePaymentActivity.this, "支付信息错误");
                    return;
                }
                // Stays disabled until payResult arrives, so a second tap cannot start another
                // payment meanwhile.
                mPayBtn.setEnabled(false);
                mAlipayHelper.pay(mActionDef.getSignInfo(), mActionDef.getCurrencyId());
            }
        });
    }
}
