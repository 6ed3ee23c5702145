/*
 * Shows a discount details page with a recharge button that opens WalletChargeActivity for the
 * account named by the launch intent's opt id and account type. The button is hidden for group
 * accounts unless the current user created the group.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.def.AccountInfoDef;

/**
 * 优惠力度详情
 */

public class WalletPreferentialDetailActivity extends BaseActivity {

    private static String tag = WalletPreferentialDetailActivity.class.getSimpleName();

    private Button chargeButton;

    @Override
    public String getKey() {
        return tag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preferentical_activity_layout);
        initView();
    }

    private void initView() {
        setHeaderText("");
        showHeaderBackBtn(true);
        chargeButton = (Button) findViewById(R.id.preference_charge_btn);
        final String optId = getIntent().getStringExtra("opt_id");
        // A missing extra gives NONE, which leaves the button without an action.
        final int accountType = getIntent().getIntExtra("account_type", AccountInfoDef.AccountType.NONE.ordinal());
        // For group accounts the opt id is used as a group id; a null result from getGroupById
        // would throw here.
        chargeButton.setVisibility(accountType == AccountInfoDef.AccountType.GROUP.ordinal()
                && !TextUtils.equals(ContactSync.getGroupById(optId).getCreateuid(), SyncManager.getCurrentUid()) ? View.GONE : View.VISIBLE);
        // Returning before the listener is set leaves a visible button that does nothing when
        // tapped.
        if (accountType == AccountInfoDef.AccountType.NONE.ordinal()) {
            return;
        }
        chargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WalletChargeActivity.start(WalletPreferentialDetailActivity.this, optId, accountType);
            }
        });
    }
}
