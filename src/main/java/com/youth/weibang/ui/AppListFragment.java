/*
 * Shows the "Discover" list of subscribed apps stored in the local database under parent id "0",
 * and keeps it current. The list is reloaded from the database each time the fragment is created,
 * resumed while visible, or un-hidden. A network fetch is also started then, but at most once
 * every three minutes. Results come back as EventBus ApiEvents: a successful app-list,
 * industry-list or collection fetch reloads the database copy, and a successful app-list sync
 * starts both list fetches. Taps on an app go through an AppEntryHelper that is created lazily,
 * receives every ApiEvent while it exists, and is dropped on pause.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.AppListAdapter1;
import com.youth.weibang.api2.AppListManager;
import com.youth.weibang.api2.LabelApi;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 应用列表布局的Fragment
 */
public class AppListFragment extends BaseFragment {

    private static final String TAG = AppListFragment.class.getSimpleName();

    private BaseActivity activity;     // 视图上下文

    private View rootView;             // 视图根节点

    private ListView listView;                         // 应用列表
    private List<AppListDef> appList;                  // 应用列表数据源
    private AppListAdapter1 adapter;  // 应用列表适配器

    /**
     * Created on the first app tap and set to null in onPause. While it is non-null it also
     * receives every ApiEvent the fragment gets.
     */
    private AppEntryHelper actionHelper = null;

    /**
     * Wall-clock time in milliseconds of the last fetch started by syncAppListIfStale. Its
     * starting value of 0 makes the first check always fetch.
     */
    private long lastSyncTime = 0L;

    public AppListFragment() {

    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Cached before super.onCreate so the field is already set for anything the base class
        // does during creation.
        activity = (BaseActivity) getActivity();

        super.onCreate(savedInstanceState);

        // Paired with the unregister in onDestroy. EventBus calls onEventMainThread on the UI
        // thread for each posted ApiEvent.
        EventBus.getDefault().register(this);

        Timber.e("-------------- do onCreate.");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Timber.e("-------------- do onCreateView.");

        rootView = inflater.inflate(R.layout.component_frgment_layout, null);

        // 设置右上角菜单按钮
        setHeaderRightIcon(R.string.wb_title_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showManageMenu();
            }
        });

        // 设置标题
        setHeaderTitle("发现");

        // 实例化应用列表控件
        listView = (ListView) rootView.findViewById(R.id.component_applist_listview);

        // The adapter is built here, so loadAppList must not run before onCreateView has finished.
        appList = AppListDef.getDbSubscribeAppList("0");

        adapter = new AppListAdapter1(this.getActivity(), appList, false);
        listView.setAdapter(adapter);
        setupAdapterListener();
        return rootView;
    }



    @Override
    public void onDestroy() {

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    public void onEventMainThread(ApiEvent event) {

        // Forwarded before the fragment's own handling so an app being opened sees its API
        // responses. Nothing is forwarded after onPause, because the helper is gone.
        if (actionHelper != null) {
            actionHelper.onEvent(event);
        }

        // Any of these three fetches succeeding means the database may have changed, so the list
        // is re-read from it rather than taken from the event.
        if (ApiEvent.EventType.WB_GET_MAP_ATTENTION_USER_COLLECTION == event.getEventType() ||
                 ApiEvent.EventType.WB_GET_APP_LIST == event.getEventType() ||
                ApiEvent.EventType.WB_GET_INDUSTRY_LIST == event.getEventType()) {
            // 更新应用列表
            if (event.getResultCode() == 200) {
                loadAppList();

                if (ApiEvent.EventType.WB_GET_APP_LIST == event.getEventType()) {
                    if (event.getData() != null) {
                        String tag = (String) event.getData();
                        // Only the app-list response carries a tag string. A null payload leaves
                        // the stored tag unchanged.
                        AppPrefs.setAppSyncTag(activity, tag);
                    }
                }
            }

        } else if (ApiEvent.EventType.WB_SYNC_APP_LIST == event.getEventType()) {

            // A successful sync triggers a full refetch of industries and apps. The empty tag asks
            // for the app list without a previous sync tag.
            if (event.getResultCode() == 200) {
                // 获取行业列表
                LabelApi.fetchIndustryList(SyncManager.getCurrentUid());
                // 获取应用列表
                AppListManager.fetchAppList(SyncManager.getCurrentUid(), "");
            }
        }
    }




    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Only the change to visible refreshes. Becoming hidden does nothing.
        if (!hidden) {
            try {
                loadAppList();
                syncAppListIfStale();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onPause() {

        super.onPause();

        // Stops event forwarding while paused. The next tap builds a fresh helper from the current
        // activity.
        actionHelper = null;
    }

    @Override
    public void onResume() {

        super.onResume();
        Timber.e("-------------- do onResume. isHidden = %s", isHidden());
        try {
            // A fragment resumed while hidden, such as an unselected tab, skips work until
            // onHiddenChanged reports it shown.
            if (!isHidden()) {
                loadAppList();
                syncAppListIfStale();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示管理菜单
     */
    private void showManageMenu() {

        List<ListMenuItem> list = new ArrayList<ListMenuItem>();
        list.add(new ListMenuItem("应用管理", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                Intent intent = new Intent(getActivity(), ApplicationListActivity.class);
                // Passes the same parent id "0" that this list is loaded with.
                intent.putExtra("pid", "0");
                startActivity(intent);
            }
        }));
        list.add(new ListMenuItem("授权管理", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                Intent intent = new Intent(activity, AuthorizationManageActivity.class);
                startActivity(intent);
            }
        }));
        DialogUtils.showListDialog(activity, "功能", list);
    }



    /**
     * Requires rootView to be inflated, so it may only be called from onCreateView onward. A null
     * listener keeps whatever listener the button already had.
     */
    public void setHeaderRightIcon(int iconResId, View.OnClickListener onClickListener) {
        // 设置Title的右侧图标
        PrintButton imageView = (PrintButton) rootView.findViewById(R.id.header_right_iv);
        imageView.setIconText(iconResId);
        imageView.setVisibility(View.VISIBLE);

        if (onClickListener != null) imageView.setOnClickListener(onClickListener);
    }

    /**
     * 设置Tile的标题
     * @param title 标题
     */
    public void setHeaderTitle(String title) {
        TextView titleTv = (TextView) rootView.findViewById(R.id.header_title);

        if (titleTv != null) {
            titleTv.setText(title);
        }
    }

    /**
     * Example: a resume 2 minutes after the last fetch gives a delta of 120000 ms, which is not
     * over 180000, so no request is sent. The time is recorded when the request is sent, not when
     * it succeeds.
     */
    private void syncAppListIfStale() {
        Timber.i("doSyncAppListApi >>> ");
        long timeDelta = System.currentTimeMillis() - lastSyncTime;
        long threeMin = 3L * 60 * 1000;
        if (timeDelta > threeMin) {
            String syncTag = AppPrefs.getSyncAppList(activity);
            AppListManager.fetchAppList(SyncManager.getCurrentUid(), syncTag);
            lastSyncTime = System.currentTimeMillis();
        } else {
            Timber.i("doSyncAppListApi >>> Time is less than an hour ");
        }
    }

    /**
     * Replaces the data source reference and hands the new list to the adapter. It must run after
     * onCreateView has created the adapter.
     */
    private void loadAppList() {
        Timber.i("loadAppList >>> ");
        appList = AppListDef.getDbSubscribeAppList("0");
        adapter.setApps(appList);
    }

    private void setupAdapterListener() {
        adapter.setOnAppClickListener(new AppListAdapter1.OnAppClickListener() {
            @Override
            public void onAppClick(AppListDef app) {
                if (actionHelper == null) {
                    // Created with the entry label "EnterDiscover" and the user id current at the
                    // first tap.
                    actionHelper = new AppEntryHelper(getActivity(), getCurrentUserId(), "EnterDiscover");
                }
                actionHelper.openApp(app);
            }

            @Override
            public void onSubscribeChanged(boolean isSubscribe, AppListDef def) {
                // no-op
            }
        });
    }

}
