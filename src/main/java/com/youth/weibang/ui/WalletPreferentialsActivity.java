/*
 * Shows a wallet promotions screen with a back button whose list area is swapped for a
 * no-promotions message, because initView passes a non-empty tip to showAlert. onCreate must set
 * the content layout before initView looks up the list and the alert text. showAlert then keeps
 * one of those two views visible and hides the other.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.PreferentialDef;

import java.util.List;

/**
 * 优惠活动
 */
public class WalletPreferentialsActivity extends BaseActivity {
    private static String simpleName = WalletPreferentialsActivity.class.getSimpleName();

    private ListView listView;
    private TextView alertTextView;

    private class ViewHolder {

    }

    private class PreferentialAdapter extends BaseAdapter {
        private List<PreferentialDef> preferentials;
        WalletPreferentialsActivity activity;
        @Override
        public int getCount() {
            // A null list counts as empty, so the list shows no rows instead of throwing.
            return preferentials != null ? preferentials.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            if (preferentials != null) {
                return preferentials.get(i);
            }
            return null;
        }

        @Override
        public long getItemId(int i) {
            // The row position itself serves as the item id.
            return preferentials != null ? i : 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Rows are inflated only when no recycled view is passed in. A recycled view already
            // carries its ViewHolder in its tag.
            if (view == null) {
                view = activity.getLayoutInflater().inflate(R.layout.preferential_list_item, null);
                viewHolder = new ViewHolder();
                TextView title = (TextView)view.findViewById(R.id.preferential_title_tv);
                TextView content = (TextView)view.findViewById(R.id.preferential_content_tv);
                view.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder)view.getTag();
            }
            return view;
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one hides the alert and shows the
     * list. Any other text shows the alert and hides the list.
     */
    private void showAlert(String tip) {
        alertTextView.setText(tip);
        if (!TextUtils.isEmpty(tip)) {
            alertTextView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        else {
            alertTextView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        setHeaderText("优惠活动");
        showHeaderBackBtn(true);

        // Both fields are read by showAlert, so they must be bound before the call below.
        listView = (ListView)findViewById(R.id.list_view);
        alertTextView = (TextView)findViewById(R.id.alert_textview);

        showAlert("当前暂无优惠活动");
    }

    @Override
    public String getKey() {
        return simpleName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_activity_layout);
        // Runs after setContentView, because findViewById inside initView needs the inflated
        // layout.
        initView();
    }
}
