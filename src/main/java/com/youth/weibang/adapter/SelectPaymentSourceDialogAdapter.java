/*
 * Lists payment accounts to choose from in a dialog. Each row shows a name, a balance truncated to
 * two decimals with a yuan suffix, and a check mark taken from the account's own checked flag. The
 * name is a fixed label for the current user's account and otherwise the organisation or group
 * name found by relation id. A row tap checks the accounts whose relation id matches and unchecks
 * the rest, tells the selection listener and redraws the list. getView also reports a checked
 * account every time it draws that row, so the listener can hear about the same account many
 * times, not only on taps.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.util.StringUtil;

import java.math.BigDecimal;
import java.util.List;

import timber.log.Timber;

public class SelectPaymentSourceDialogAdapter extends BaseAdapter {

    private List<AccountInfoDef> accounts;

    private Context context;

    /**
     * Called without a null check in getView and on taps, so it must be non-null.
     */
    private OnAccountSelectedListener accountSelectedListener;

    /**
     * Optional; notifyDataSetChanged calls it only when it is set.
     */
    private OnDataChangedListener dataChangedListener;

    public SelectPaymentSourceDialogAdapter(Context context, OnAccountSelectedListener accountSelectedListener) {
        this.context = context;
        this.accountSelectedListener = accountSelectedListener;
    }

    /**
     * An empty hook, called just before the selection listener both on draw and on tap.
     */
    public void onSelectAccount(AccountInfoDef accountInfo) {
    }

    /**
     * This does not refresh the list; the caller must call notifyDataSetChanged afterwards.
     */
    public void setData(List<AccountInfoDef> accounts) {
        this.accounts = accounts;
    }

    @Override
    public int getCount() {
        return accounts != null ? accounts.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return accounts != null ? accounts.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, and the id is 0 while there is no list.
        return accounts != null ? i : 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view is ignored, so no row state
        // carries over between positions.
        View v = LayoutInflater.from(context).inflate(R.layout.select_pay_source_item, null);
        PrintCheck imageView = (PrintCheck) v.findViewById(R.id.selcet_pay_item_cb);
        TextView textView = v.findViewById(R.id.selcet_pay_item_name_tv);
        TextView balanceView = v.findViewById(R.id.selcet_pay_item_balance_tv);
        final AccountInfoDef accountInfo = accounts.get(i);

        // The own-wallet check comes first. After it, the account type is compared with enum
        // ordinals, and any other type leaves the name view at its layout default.
        if (TextUtils.equals(accountInfo.getRelationId(), SyncManager.getCurrentUid())) {
            textView.setText("我的钱包");
        } else if (accountInfo.getAccountType() == AccountInfoDef.AccountType.ORG.ordinal()) {
            textView.setText(ContactSync.findOrgWithId(accountInfo.getRelationId()).getOrgName());
        } else if (accountInfo.getAccountType() == AccountInfoDef.AccountType.GROUP.ordinal()) {
            textView.setText(ContactSync.getGroupById(accountInfo.getRelationId()).getGroupName());
        }

        // ROUND_DOWN truncates: "12.349" becomes "12.34元". An empty or null-text balance shows
        // "0.00元". Text that is not a number makes the BigDecimal constructor throw
        // NumberFormatException.
        String balance = accountInfo != null && !StringUtil.isEmptyOrNullText(accountInfo.getAccountBalance()) ?
                new BigDecimal(accountInfo.getAccountBalance()).setScale(2, BigDecimal.ROUND_DOWN).toString() + "元" :
                "0.00元";
        balanceView.setText(balance);

        imageView.setChecked(accountInfo.isChecked());
        // This runs on every draw of a checked row, including the redraw that follows a tap.
        if (accountInfo.isChecked()) {
            onSelectAccount(accountInfo);
            accountSelectedListener.onAccountSelected(accountInfo);
        }

        // The box does not take clicks, so taps on it fall through to the row listener.
        imageView.setClickable(false);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Timber.i("SelectPaymentSourceDialogAdapter onClick");

                accountInfo.setChecked(true);
                onSelectAccount(accountInfo);
                accountSelectedListener.onAccountSelected(accountInfo);

                // Matching is by relation id. Example: tapping account B unchecks A and C, and
                // checks every entry sharing B's relation id.
                for (AccountInfoDef accountInfoDef : accounts) {
                    if (TextUtils.equals(accountInfoDef.getRelationId(), accountInfo.getRelationId())) {
                        accountInfoDef.setChecked(true);
                    } else {
                        accountInfoDef.setChecked(false);
                    }
                }

                // The redraw calls getView again, which reports the checked account to the
                // listener once more.
                notifyDataSetChanged();
            }
        });

        return v;
    }

    @Override
    public void notifyDataSetChanged() {
        // The list observers are updated first, and the optional data-changed listener runs after
        // them.
        super.notifyDataSetChanged();
        if (dataChangedListener != null) {
            dataChangedListener.onDataChanged();
        }
    }

    public interface OnAccountSelectedListener {
        void onAccountSelected(AccountInfoDef accountInfo);
    }

    public interface OnDataChangedListener {
        void onDataChanged();
    }
}
