/*
 * Lists the apps the user has authorized and opens a detail screen for one when its row is tapped.
 * onCreate requests the list through EntryTracker.fetchAuthorizedList. The reply arrives as an
 * ApiEvent, which replaces authorizeList and switches between the list and an alert text when
 * nothing is authorized. The inner adapter reads authorizeList directly, so replacing the field
 * and notifying is enough to redraw. When the detail screen reports a deletion, the list is
 * fetched again and goes through the same event path.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.AppAuthorizeDetail;
import com.example.weibang.swaggerclient.model.ResBodyGetOauth2AuthorizedStatusList;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api3.EntryTracker;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AuthorizationManageActivity extends BaseActivity {
    private static final String tag = AuthorizationManageActivity.class.getSimpleName();

    private ListView listView;
    private TextView alertText;
    private appListAdapter adapter;
    /**
     * The list starts empty so the adapter can count rows before the first reply. Each successful
     * reply replaces it.
     */
    private List<AppAuthorizeDetail> authorizeList = new ArrayList<>();

    @Override
    public String getKey() {
        return tag;
    }

    /**
     * Holds a row's views in the view tag so recycled rows skip findViewById.
     */
    class ViewHolder{
        SimpleDraweeView iconView;
        TextView nameText;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // 48 is the request code used by AuthorizationAppDetailActivity.start. A back press
            // returns no data, so no refetch happens then.
            if (requestCode == 48) {
                Boolean result = data.getBooleanExtra("delete_result", false);
                if (result) {
                    EntryTracker.fetchAuthorizedList("",getMyUid());
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //绑定视图
        setContentView(R.layout.list_view_activity_layout);
        //注册EventBus
        EventBus.getDefault().register(this);
        //加载授权列表
        loadAuthorizations(getIntent());
        //初始化view
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.SWG_GET_OAUTHTOW_AUTHORIZED_STATUS_LIST == event.getType()) {
            if (event.getCode() == 200) {
                if (event.getData() != null) {
                    ResBodyGetOauth2AuthorizedStatusList authorizedStatusList = (ResBodyGetOauth2AuthorizedStatusList) event.getData();
                    if (authorizedStatusList != null && authorizedStatusList.getData() != null) {
                        // The adapter reads this field directly, so assigning the new list and
                        // calling notifyDataSetChanged is enough to redraw.
                        authorizeList = authorizedStatusList.getData().getAppAuthorizeList();
                        if (authorizeList != null && authorizeList.size() > 0) {
                            adapter.notifyDataSetChanged();
                            alertText.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        } else {
                            // An empty list shows the alert text and hides the list. A null list
                            // does the same, since the size check is skipped.
                            alertText.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * The intent is not read. The fetch result arrives later through onEventMainThread.
     */
    private void loadAuthorizations(Intent intent){
        EntryTracker.fetchAuthorizedList("", getMyUid());
    }

    private void initView() {
        this.setHeaderText("授权管理");
        this.showHeaderBackBtn(true);

        listView = (ListView)findViewById(R.id.list_view);
        alertText = (TextView) findViewById(R.id.alert_textview);

        adapter = new appListAdapter();
        listView.setAdapter(adapter);
    }

    class appListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as zero rows, so getView is not called for it.
            if (authorizeList != null && authorizeList.size() > 0) {
                 return authorizeList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return authorizeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View view;
            if(convertView == null){
                viewHolder = new ViewHolder();
                // Rows are inflated without a parent. describeText is looked up but not kept in
                // the holder or filled in.
                view = LayoutInflater.from(AuthorizationManageActivity.this).inflate(R.layout.item_authorization_mange, null);
                viewHolder.iconView = (SimpleDraweeView)view.findViewById(R.id.author_list_item_imageview);
                viewHolder.nameText = (TextView)view.findViewById(R.id.author_list_item_name);
                TextView describeText = (TextView) view.findViewById(R.id.author_list_item_describe_tv);
                view.setTag(viewHolder);
            }else{
                view = convertView;
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The row's detail is final so the click listener below opens the right entry.
            final AppAuthorizeDetail authorizeDetail = authorizeList.get(position);
            viewHolder.nameText.setText(authorizeDetail.getName());
            // The icon is loaded only when a URL exists; a row with no URL has its image cleared.
            if (!TextUtils.isEmpty(authorizeDetail.getIconUrl())) {
                //加载图像
                ImageLoader.loadImage(AuthorizationManageActivity.this, viewHolder.iconView, authorizeDetail.getIconUrl());
            } else {
                // Clearing matters because a recycled row could otherwise still show the icon of
                // the row it last held.
                viewHolder.iconView.setImageURI((Uri) null);
            }
            // A new listener is set on each bind, so a recycled view always opens its current
            // row's detail.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到授权详情
                    AuthorizationAppDetailActivity.start(AuthorizationManageActivity.this, authorizeDetail);
                }
            });
            return view;
        }
    }
}
