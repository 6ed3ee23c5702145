/*
 * Lists the user's organizations and lets one be picked. On confirm it records the pick through
 * WalletTransferHistoryDef.append and opens WalletTransferActivity with the source id, source type
 * and chosen org. The list is fetched from OrgApi on a background thread and handed to the UI
 * thread by refreshAdapter, which also hides the wait dialog and switches the empty view. The
 * selection lives only in the selected* fields; each row's box is worked out from selectedOrgId
 * when it is bound. For an ORG account the org whose id equals opt_id is taken out of the list.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api2.LabelApi;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.WalletTransferHistoryDef;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.ToastUtils;

import java.util.List;

import timber.log.Timber;

public class SelectOrgInListActivity extends BaseActivity {

    private static final String pageKey = SelectOrgInListActivity.class.getSimpleName();

    private String optId;

    private String selectedOrgId;
    private String selectedOrgName;
    private String selectedIndustryId;
    private String selectedAvatarUrl;
    private AccountInfoDef.AccountType accountType;
    private ListView listView;

    private List<OrgListDef> orgs;

    private ListAdapter adapter;

    @Override
    public String getKey() {
        return pageKey;
    }

    /**
     * Starts loading before initView creates the adapter. This still works: refreshAdapter posts
     * to the main thread, and that post can't run until onCreate has returned.
     */
    private void parseIntent(Intent intent) {
        selectedOrgId = "";
        if (intent != null) {
            optId = intent.getStringExtra("opt_id");
            // A missing account_type falls back to the NONE ordinal.
            accountType = AccountInfoDef.AccountType.getType(intent.getIntExtra("account_type", AccountInfoDef.AccountType.NONE.ordinal()));
        }

        showWaittingDialog();
        setWaittingDialogShowText("加载中");

        loadOrgs();
    }

    private void loadOrgs() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                // orgs is written on the worker thread and read on the UI thread through
                // refreshAdapter.
                orgs = OrgApi.getUserOrgList(getMyUid());

                if (orgs != null && accountType == AccountInfoDef.AccountType.ORG) {
                    // Removes only the first match. The break is needed because removing inside a
                    // for-each loop makes its next step throw ConcurrentModificationException.
                    for (OrgListDef org : orgs) {
                        if (TextUtils.equals(org.getOrgId(), optId)) {
                            orgs.remove(org);
                            break;
                        }
                    }
                }

                refreshAdapter();

            }
        }).start();

    }

    /**
     * The alert text replaces the list whenever orgs is null or empty.
     */
    private void updateEmptyView() {
        TextView alertTextView = (TextView) findViewById(R.id.alert_textview);

        if (orgs != null && orgs.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            alertTextView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            alertTextView.setVisibility(View.VISIBLE);
            alertTextView.setText("无可用组织");
        }
    }

    private void initView() {
        setHeaderText("我的组织");
        showHeaderBackBtn(true);

        listView = (ListView) findViewById(R.id.list_view);

        // orgs can still be null here, and getCount then returns 0 until setOrgs supplies the
        // loaded list.
        adapter = new ListAdapter(orgs);
        listView.setAdapter(adapter);

        //set listener
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a selection the user only gets a toast; with one, the record is appended
                // before the transfer page starts.
                if (!TextUtils.isEmpty(selectedOrgId)) {
                    WalletTransferHistoryDef.append(optId, accountType.ordinal(), selectedOrgId,
                            AccountInfoDef.AccountType.ORG.ordinal(), selectedAvatarUrl, selectedOrgName, selectedIndustryId, System.currentTimeMillis());
                    WalletTransferActivity.start(SelectOrgInListActivity.this, optId, selectedOrgId, selectedOrgName, accountType.ordinal(), AccountInfoDef.AccountType.ORG.ordinal());
                } else {
                    ToastUtils.showText(SelectOrgInListActivity.this, "请选择组织");
                }
            }
        });
    }

    private void refreshAdapter() {

        // Views are touched only on the main thread. The adapter is redrawn from the orgs field,
        // which also picks up selection changes.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                hideWaittingDialog();

                if (adapter != null) {
                    adapter.setOrgs(orgs);
                }

                updateEmptyView();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_view_activity_layout);

        parseIntent(getIntent());

        initView();
    }

    private class ListAdapter extends BaseAdapter {

        private List<OrgListDef> orgs;

        public ListAdapter(List<OrgListDef> orgs) {
            this.orgs = orgs;
        }

        public void setOrgs(List<OrgListDef> orgs) {
            this.orgs = orgs;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return orgs != null ? orgs.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return orgs != null ? orgs.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return orgs != null ? (long) position : 0;
        }

        private class OrgViewHolder {

            SimpleDraweeView avatar;
            TextView nameView;
            PrintCheck checkBox;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrgViewHolder holder;

            if (convertView == null) {
                holder = new OrgViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.select_org_member_foraction, null);

                holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.org_listview_avatar);
                holder.nameView = (TextView) convertView.findViewById(R.id.org_listview_item_tv);
                holder.checkBox = (PrintCheck) convertView.findViewById(R.id.org_listview_item_cb);

                convertView.setTag(holder);
            } else {
                holder = (OrgViewHolder) convertView.getTag();
            }

            // Gets the row straight from the list; getCount keeps positions in range.
            final OrgListDef org = orgs.get(position);
            if (null != org) {
                // The industry logo is looked up for each row, because the click handler may need
                // it as the avatar.
                final String logo = LabelApi.getIndustryLogo(org.getIndustryId());

                ImageLoader.loadAvatar(SelectOrgInListActivity.this, holder.avatar, org.getOrgAvatarThumbnailImgUrl(), org.getOrgName(), getAppTheme());
                holder.nameView.setText(org.getOrgName());
                // Only the row whose id equals selectedOrgId shows checked, so at most one box is
                // on.
                holder.checkBox.setChecked(!TextUtils.isEmpty(selectedOrgId) && TextUtils.equals(selectedOrgId, org.getOrgId()));

                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap on the selected row clears the selection; a tap on any other row
                        // replaces it. Example: A selected, tap B: the fields switch to B and the
                        // redraw shows A unchecked.
                        if (!TextUtils.isEmpty(selectedOrgId) && TextUtils.equals(selectedOrgId, org.getOrgId())) {
                            selectedOrgId = "";
                            selectedOrgName = "";
                            selectedAvatarUrl = "";
                            selectedIndustryId = "";
                        } else {
                            selectedOrgId = org.getOrgId();
                            selectedOrgName = org.getOrgName();
                            // Prefers the org's own thumbnail. With none, it falls back to the
                            // industry logo and also keeps the industry id. When both are empty,
                            // the name and id still change and the avatar fields are left
                            // empty.
                            selectedAvatarUrl = "";
                            selectedIndustryId = "";
                            if (!TextUtils.isEmpty(org.getOrgAvatarThumbnailImgUrl())) {
                                selectedAvatarUrl = org.getOrgAvatarThumbnailImgUrl();
                            } else if (!TextUtils.isEmpty(org.getIndustryId())){
                                selectedIndustryId = org.getIndustryId();
                                selectedAvatarUrl = logo;
                            }
                            Timber.i(" >>> ==== mAvatarUrl = %s", selectedAvatarUrl);
                        }

                        // Redraws every row so the previously selected box turns off.
                        refreshAdapter();
                    }
                });
            }

            return convertView;
        }

    }

}
