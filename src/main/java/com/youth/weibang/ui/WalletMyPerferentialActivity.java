/*
 * Shows a read-only list of preferential offers for one account, chosen by an account type code
 * and an id passed in the intent. initData resolves both and loads the list synchronously through
 * PreferentialDef.listDefs. initView then sets the title from the type, shows a notice when the
 * list is empty, and binds the list to a simple adapter. No requests or events are involved, so
 * the screen shows the data only as it was at creation.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.PreferentialDef;
import com.youth.weibang.util.TimeUtils;

import java.util.List;

public class WalletMyPerferentialActivity extends BaseActivity {

    private static String TAG = WalletMyPerferentialActivity.class.getSimpleName();

    private ListView listView;
    private List<PreferentialDef> preferentialList;
    private TextView       alertText;

    private AccountInfoDef.AccountType accountType;
    private String                     optId;

    private void initData() {
        // A missing "account_type" extra falls back to code 0 before it is mapped to an
        // AccountType.
        accountType = AccountInfoDef.AccountType.getType(getIntent() != null ? getIntent().getIntExtra("account_type", 0) : 0);
        optId = getIntent().getStringExtra("opt_id");
        preferentialList = PreferentialDef.listDefs(optId, accountType);
    }

    private void initView() {

        // Only USER, ORG and GROUP get a title; any other type leaves the header text unset.
        if (accountType == AccountInfoDef.AccountType.USER) {
            setHeaderText("我的优惠");
        } else if (accountType == AccountInfoDef.AccountType.ORG) {
            setHeaderText("组织优惠");
        } else if (accountType == AccountInfoDef.AccountType.GROUP) {
            setHeaderText("群组优惠");
        }

        showHeaderBackBtn(true);
        listView = (ListView) findViewById(R.id.list_view);
        alertText = (TextView) findViewById(R.id.alert_textview);

        // The adapter is still attached when the list is null or empty, because its count treats
        // null as zero.
        if (preferentialList == null || preferentialList.size() <= 0) {
            alertText.setVisibility(View.VISIBLE);
            alertText.setText("当前没有优惠信息");
        } else {
            alertText.setVisibility(View.GONE);
        }
        MyPreferentialAdapter adapter = new MyPreferentialAdapter(preferentialList);
        listView.setAdapter(adapter);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_activity_layout);

        initData();
        initView();
    }

    private class MyPreferentialAdapter extends BaseAdapter {

        private List<PreferentialDef> items;

        public MyPreferentialAdapter(List<PreferentialDef> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            if (items != null) {
                return items.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            if (items != null) {
                return items.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            if (items != null) {
                return position;
            } else {
                return 0;
            }
        }

        private class ViewHolder {
            TextView titleTv;
            TextView contentTv;
            TextView existTimeTv;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Each row is inflated once and then reused through the ViewHolder stored in its
                // tag.
                convertView = getLayoutInflater().inflate(R.layout.my_preferential_item_layout, null);
                holder = new ViewHolder();
                holder.titleTv = (TextView) convertView.findViewById(R.id.my_preferential_title_tv);
                holder.contentTv = (TextView) convertView.findViewById(R.id.my_preferential_content_tv);
                holder.existTimeTv = (TextView) convertView.findViewById(R.id.my_preferential_existtime_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            PreferentialDef def = items.get(position);
            // The title shows the description and the body shows the cause.
            holder.titleTv.setText(def.getDesc());
            holder.contentTv.setText(def.getCause());
            // Validity runs from the creation time to the expiration time. Both are formatted as
            // year.month.day and joined by a tilde.
            holder.existTimeTv.setText("有效期: " + TimeUtils.formatDate(def.getCreateTime(), "yyyy.MM.dd")
                    + "~" + TimeUtils.formatDate(def.getExpirationTime(), "yyyy.MM.dd"));
            return convertView;
        }

    }
}
