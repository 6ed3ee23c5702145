/*
 * Shows the app list and lets the user subscribe to or unsubscribe from each app. The list is
 * first read from the local database, and then an app-list fetch and an industry-list fetch are
 * sent to the server. Replies come back as ApiEvents on the main thread. A successful reply makes
 * the screen re-read the list from the database and hand it to the adapter. Subscription toggles
 * in the adapter send subscribe or cancel requests, and their results come back through the same
 * event handler.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.AppListAdapter1;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.api2.AppListManager;
import com.youth.weibang.api2.LabelApi;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ApplicationListActivity extends BaseActivity {

    private String tag = ApplicationListActivity.class.getSimpleName(); // TAG

    private List<AppListDef> appList = null;
    private AppListAdapter1 adapter = null;
    private ListView listView = null;

    @Override
    public String getKey() {
        return tag;
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 绑定活动的视图
        this.setContentView(R.layout.activity_application_list);

        //注册eventbus
        EventBus.getDefault().register(this);

        // initData must run before initView, because the adapter is built from appList.
        // Registering with EventBus first means replies to the fetches started in initData are not
        // missed.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        //反注册eventbus
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    // EventBus机制
    public void onEventMainThread(ApiEvent event) {
        // Only these four event types are handled, and both success paths re-read the same
        // database list.
        if (ApiEvent.EventType.WB_GET_APP_LIST == event.getType() ||
                ApiEvent.EventType.WB_GET_INDUSTRY_LIST == event.getType() ||
                ApiEvent.EventType.WB_SUBSCRIBE_APP == event.getType() ||
                ApiEvent.EventType.WB_APP_CANCEL == event.getType()) {

            if (event.getCode() != 200) {

                String tip = "";

                if (ApiEvent.EventType.WB_SUBSCRIBE_APP == event.getType()) {
                    tip = "订阅失败";
                } else if (ApiEvent.EventType.WB_APP_CANCEL == event.getType()) {
                    tip = "取消订阅失败";
                } else {
                    // Failed list or industry fetches return silently and keep the list already
                    // shown; only subscribe and cancel failures show a toast.
                    return;
                }

                ToastUtils.showText(ApplicationListActivity.this, tip);

            } else {

                // DB读取一下列表然后刷新
                appList = AppListDef.getDbAppList();

                // adapter is still null until initView has run.
                if (adapter != null) {
                    adapter.setApps(appList);
                }

                if (ApiEvent.EventType.WB_GET_APP_LIST == event.getType()) {

                    if (event.getData() != null) {
                        // The event data for an app-list fetch is the sync tag string. This local
                        // variable hides the field of the same name.
                        String tag = (String) event.getData();

                        //保存同步标签
                        AppPrefs.setAppSyncTag(getApplicationContext(), tag);
                    }
                }


            }


        }
    }


    /**
     * 初始化数据
     */
    private void initData() {

        appList = AppListDef.getDbAppList();

        // The list falls back to empty so the adapter is never built on a null list.
        if (appList == null) {
            appList = new ArrayList<AppListDef>();
        }

        // 从服务器拉取一次应用列表
        AppListManager.fetchAppList(getMyUid(), "");

        //获取行业列表
        LabelApi.fetchIndustryList(SyncManager.getCurrentUid());

    }

    /**
     * 初始化view
     */
    private void initView() {
        initHeader();

        // The adapter holds this same list until an event replaces it through setApps.
        adapter = new AppListAdapter1(this, appList, true);

        listView = (ListView) findViewById(R.id.activity_applist_listview);
        listView.setAdapter(adapter);

        // 监听订阅状态改变
        adapter.setOnAppClickListener(new AppListAdapter1.OnAppClickListener() {
            @Override
            public void onAppClick(AppListDef appListDef) {

            }

            @Override
            public void onSubscribeChanged(boolean subscribe, AppListDef appListDef) {
                // Only the request is sent here. The adapter is refreshed when the matching
                // success event arrives.
                if (subscribe) {
                    //订阅应用
                    AppListManager.subscribeApp(appListDef.getAppId());
                } else {
                    //取消订阅
                    AppListManager.cancelSubscribe(appListDef.getAppId());
                }
            }
        });
    }

    /**
     * 初始化头部
     */
    private void initHeader() {
        setHeaderText("应用列表");
        showHeaderBackBtn(true);
        setHeaderRightVisible(false);
    }
}
