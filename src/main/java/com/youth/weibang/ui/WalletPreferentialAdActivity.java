/*
 * Shows a promotional page that leads to the wallet recharge screen. onCreate reads the account
 * type and opt id from the launch intent, and the page's button opens WalletChargeActivity with
 * them and closes this page.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.view.View;

import com.youth.weibang.R;
import com.youth.weibang.def.AccountInfoDef;

/**
 * 优惠力度大，赶快去充值之页面
 */
public class WalletPreferentialAdActivity extends BaseActivity {

    private static String tag = WalletPreferentialAdActivity.class.getSimpleName();
    private AccountInfoDef.AccountType accountType;
    private String optId;

    @Override
    public String getKey() {
        return tag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.perferential_ad_activity);
        showHeaderBackBtn(true);
        setHeaderText("");
        // A missing intent or extra gives type 0, which AccountType.getType converts.
        int type = getIntent() != null ? getIntent().getIntExtra("account_type", 0) : 0;
        accountType = AccountInfoDef.AccountType.getType(type);
        optId = getIntent().getStringExtra("opt_id");
        findViewById(R.id.perferential_ad_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here means going back from the recharge screen skips past this page.
                WalletChargeActivity.start(WalletPreferentialAdActivity.this, optId, accountType.ordinal());
                finish();
            }
        });
    }
}
