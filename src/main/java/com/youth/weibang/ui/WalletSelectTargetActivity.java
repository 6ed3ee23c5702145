/*
 * Lets the user pick whom to transfer wallet funds to, either from recent transfer history or by
 * opening a contact, org-member or organization picker. onCreate first reads opt_id and
 * account_type from the intent into optId and accountType. initView then wires the entry points,
 * and each one forwards those two values. onResume reloads the history for the same optId and
 * account type and rebuilds the list. Tapping a history row opens WalletTransferActivity with that
 * row's target.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.WalletTransferHistoryDef;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.util.ImageLoader;

import java.util.List;

/**
 * 选择转账对象
 */
public class WalletSelectTargetActivity extends BaseActivity {
    private static final String tag = WalletSelectTargetActivity.class.getSimpleName();

    private String optId;
    private AccountInfoDef.AccountType accountType;

    private List<WalletTransferHistoryDef> history;
    private HistoryAdapter historyAdapter;

    private TextView recentView;
    private View userView;
    private View contactsView;
    private View orgView;
    private ListView listView;

    private SimpleDraweeView contactsIcon;
    private SimpleDraweeView personIcon;
    private SimpleDraweeView orgIcon;

    /**
     * A missing account_type extra defaults to the NONE ordinal, which is mapped back through
     * getType. A null intent finishes the activity.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            optId = intent.getStringExtra("opt_id");
            accountType = AccountInfoDef.AccountType.getType(intent.getIntExtra("account_type", AccountInfoDef.AccountType.NONE.ordinal()));
        }
        else {
            finish();
        }
    }

    private void updateHistory() {
        // Null or empty history hides both the recent-transfers label and the list, and returns
        // before any adapter is created.
        if (history == null || history.size() <= 0) {
            recentView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            return;
        }
        recentView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        // A fresh adapter is built on every call, replacing the previous one, so the list always
        // reflects the latest loaded history.
        historyAdapter = new HistoryAdapter(history);
        listView.setAdapter(historyAdapter);
    }

    private class ViewHolder {
        SimpleDraweeView avatar;
        TextView nameView;
        PrintCheck checkBox;
    }

    private class HistoryAdapter extends BaseAdapter {
        private List<WalletTransferHistoryDef> history;

        public HistoryAdapter(List<WalletTransferHistoryDef> history) {
            this.history = history;
        }

        @Override
        public int getCount() {
            return history != null ? history.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return history != null ? history.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return history != null ? i : 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // The ViewHolder pattern is used here: child views are looked up once per inflated row
            // and cached in the tag for recycled rows.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(WalletSelectTargetActivity.this).inflate(R.layout.select_org_member_foraction, null);
                viewHolder.avatar = (SimpleDraweeView)view.findViewById(R.id.org_listview_avatar);
                viewHolder.nameView = (TextView)view.findViewById(R.id.org_listview_item_tv);
                viewHolder.checkBox = (PrintCheck)view.findViewById(R.id.org_listview_item_cb);
                view.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder)view.getTag();
            }

            // The item is captured as final so that the click listener below can reach this row's
            // target.
            final WalletTransferHistoryDef item = (WalletTransferHistoryDef)getItem(i);

            // The shared member-selection row layout is reused here, with its check box hidden
            // because no multi-select applies.
            viewHolder.checkBox.setVisibility(View.GONE);
            if (item != null) {
                viewHolder.nameView.setText(item.getDisplayName());
                // The target type is compared to enum ordinals to pick the avatar. User targets
                // show their thumbnail URL. Org targets get a URL built from the target id, with
                // the display name and app theme passed along.
                if (item.getTargetType() == AccountInfoDef.AccountType.USER.ordinal()) {
                    ImageLoader.displayUserAvatar(WalletSelectTargetActivity.this, viewHolder.avatar, item.getAvatarThumUrl(), true);
                }
                else if (item.getTargetType() == AccountInfoDef.AccountType.ORG.ordinal()) {
                    String orgAvatar = OrgApi.getOrgAvatarUrl(item.getTargetId());
                    ImageLoader.displayOrgAvatar(WalletSelectTargetActivity.this, viewHolder.avatar, orgAvatar, item.getDisplayName(), getAppTheme());
                }

            }

            // The listener is set again on every getView call, so a recycled row opens the target
            // of its current position rather than the one it showed before.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The account type is passed as its ordinal, and the target type is passed as
                    // stored in the history item.
                    WalletTransferActivity.start(WalletSelectTargetActivity.this, optId, item.getTargetId(), item.getDisplayName(), accountType.ordinal(), item.getTargetType());
                }
            });
            return view;
        }
    }

    private void initView() {
        setHeaderText("转账给");
        showHeaderBackBtn(true);

        recentView = (TextView)findViewById(R.id.wallet_transfer_recent_view);
        userView = findViewById(R.id.wallet_transfer_user_view);
        contactsView = findViewById(R.id.wallet_transfer_contacts_view);
        orgView = findViewById(R.id.wallet_transfer_org_view);
        listView = (ListView)findViewById(R.id.list_view);

        // For a user account the contacts picker is offered. For any other account type the
        // org-member picker is offered instead.
        if (accountType == AccountInfoDef.AccountType.USER) {
            userView.setVisibility(View.GONE);
            contactsView.setVisibility(View.VISIBLE);
            contactsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelectContactActivity.startTransferAccounts(WalletSelectTargetActivity.this);
                }
            });
        }
        else {
            contactsView.setVisibility(View.GONE);
            userView.setVisibility(View.VISIBLE);
            userView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picker receives the same extra keys this activity reads, so it works in
                    // the same opt_id and account-type context.
                    Intent intent = new Intent(WalletSelectTargetActivity.this, SelectUserInOrgActivity.class);
                    intent.putExtra("opt_id", optId);
                    intent.putExtra("account_type", accountType.ordinal());
                    startActivity(intent);
                }
            });
        }

        // The organization picker is offered for every account type.
        orgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WalletSelectTargetActivity.this, SelectOrgInListActivity.class);
                intent.putExtra("opt_id", optId);
                intent.putExtra("account_type", accountType.ordinal());
                startActivity(intent);
            }
        });

        contactsIcon = (SimpleDraweeView)findViewById(R.id.wallet_transfer_contacts_icon);
        ImageLoader.displayResource(this, contactsIcon, R.drawable.transfer_to_contacts);
        personIcon = (SimpleDraweeView)findViewById(R.id.wallet_transfer_person_icon);
        ImageLoader.displayResource(this, personIcon, R.drawable.transfer_to_orgmamber);
        orgIcon = (SimpleDraweeView)findViewById(R.id.wallet_transfer_org_icon);
        ImageLoader.displayResource(this, orgIcon, R.drawable.org_avatar_24);
    }

    @Override
    public String getKey() {
        return tag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_transfer_target_layout);
        // Must run before initView, whose listeners and branch read optId and accountType.
        handleIntent(getIntent());
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes to the front, for example after returning from a picker
        // or transfer screen, so the list shows whatever history is stored at that moment.
        history = WalletTransferHistoryDef.getWalletTransferHistoryList(optId, accountType.ordinal());
        updateHistory();
    }
}
