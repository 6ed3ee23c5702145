/*
 * A hub screen for invoices. It reads an account type and an opt id from the launching intent and
 * offers two rows: one opens InvoiceRequestActivity and the other opens InvoiceHistoryActivity.
 * Both launches forward the same two values under the same extra keys, with the account type
 * passed back as its ordinal.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.youth.weibang.R;
import com.youth.weibang.def.AccountInfoDef;

public class InvoiceActivity extends BaseActivity {

    private static final String TAG = InvoiceActivity.class.getSimpleName();

    private String optId;
    private AccountInfoDef.AccountType accountType;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invoice_activity);
        setHeaderText("发票");
        showHeaderBackBtn(true);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing account_type extra falls back to NONE's ordinal, which getType maps back
            // to an enum value. Without an intent, both fields stay null.
            accountType = AccountInfoDef.AccountType.getType(intent.getIntExtra("account_type", AccountInfoDef.AccountType.NONE.ordinal()));
            optId = intent.getStringExtra("opt_id");
        }

        findViewById(R.id.invoice_eidt_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InvoiceActivity.this, InvoiceRequestActivity.class);
                intent.putExtra("account_type", accountType.ordinal());
                intent.putExtra("opt_id", optId);
                startActivity(intent);
            }
        });

        findViewById(R.id.invoice_history_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InvoiceActivity.this, InvoiceHistoryActivity.class);
                intent.putExtra("account_type", accountType.ordinal());
                intent.putExtra("opt_id", optId);
                startActivity(intent);
            }
        });

    }
}
