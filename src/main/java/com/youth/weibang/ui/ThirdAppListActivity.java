/*
 * Lists the subscribed apps for the appId passed in the Intent, in a three-column grid sorted by
 * group sequence. onCreate registers for EventBus, loads the stored list from the database, asks
 * AppListManager to fetch the list, and builds the view. A WB_GET_APP_LIST event with code 200
 * reloads the database list, then updates or creates the adapter and saves the sync tag. Tapping
 * an app opens it through a lazily created AppEntryHelper, which also receives every ApiEvent and
 * is dropped on pause.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.AppListAdapter;
import com.youth.weibang.api2.AppListManager;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.event.ActivityTransitions;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.util.SkinUtil;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ThirdAppListActivity extends BaseActivity {

    private static final String TAG = ThirdAppListActivity.class.getSimpleName();

    /**
     * Empty until initData reads it from the Intent; loadAppList queries the database with it.
     */
    private String appId = "";

    private RecyclerView recyclerView;
    private RelativeLayout cancelView;
    private TextView emptyView;

    private List<AppListDef> appList;
    private AppListAdapter adapter;
    /**
     * Created on the first app tap and cleared in onPause, so a new one is made on the first tap
     * after each resume.
     */
    private AppEntryHelper entryHandler = null;

    public static void start(Activity activity, String appId, String entryAction) {
        Intent intent = new Intent(activity, ThirdAppListActivity.class);
        intent.putExtra("yuanjiao.intent.action.APP_ID", appId);
        intent.putExtra("yuanjiao.intent.action.ENTRY_ACTION", entryAction);
        activity.startActivity(intent);
    }

    /**
     * Sorts in place by ascending group sequence. Collections.sort is stable, so apps with equal
     * sequences keep their database order. A null or empty list is left as it is.
     */
    private void sortByGroupSeq(List<AppListDef> appList) {
        if (appList == null || appList.size() <= 0) {
            return;
        }

        Collections.sort(appList, new Comparator<AppListDef>() {
            @Override
            public int compare(AppListDef lhs, AppListDef rhs) {
                return Integer.valueOf(lhs.getGroupSeq()).compareTo(Integer.valueOf(rhs.getGroupSeq()));
            }
        });
    }

    private void loadAppList() {
        appList = AppListDef.getDbSubscribeAppList(this.appId);
        sortByGroupSeq(appList);
    }

    /**
     * Runs for each successful app-list event. When objSyncTag is present it must be a String,
     * since it is cast without a check.
     */
    private void onAppListLoaded(Object objSyncTag) {
        loadAppList();

        // adapter is only created in initView when a database load found apps, so initView runs
        // again while it is still missing.
        if (this.adapter == null) {
            initView();
        } else {
            this.adapter.setApps(appList);
        }

        if (objSyncTag != null) {
            String tag = (String)objSyncTag;
            // 保存应用列表的syncTag
            AppPrefs.setAppSyncTag(getApplicationContext(), tag);
        }
    }

    private void initData() {
        this.appId = getIntent().getStringExtra("yuanjiao.intent.action.APP_ID");
        getIntent().getStringExtra("yuanjiao.intent.action.ENTRY_ACTION");

        // The stored list is loaded before the fetch, so the first initView can show it before any
        // answer arrives.
        loadAppList();

        // 获取应用列表
        AppListManager.fetchAppList(getMyUid(), AppPrefs.getSyncAppList(this));
    }

    /**
     * Also rerun from onAppListLoaded while no adapter exists, so the views, background colour and
     * click listener are set again. The cancel background must be a GradientDrawable or the cast
     * throws.
     */
    private void initView() {
        this.recyclerView = (RecyclerView) findViewById(R.id.circle_coner_quora_recycleview);
        this.cancelView = (RelativeLayout) findViewById(R.id.circle_coner_quora_cancle_tv);
        this.emptyView  = (TextView) findViewById(R.id.circle_coner_quora_tv);
        ((GradientDrawable)this.cancelView.getBackground()).setColor(getResources().getColor(SkinUtil.getMainColorIdForSkin(getAppTheme())));

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThirdAppListActivity.this.onBackPressed();
                ActivityTransitions.rollDown(ThirdAppListActivity.this);
            }
        });

        // With no stored apps the grid is hidden, the empty text is shown and no adapter is made,
        // so a later event that finds apps rebuilds the view.
        if (appList != null && appList.size() > 0) {
            this.recyclerView.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);

            this.recyclerView.setLayoutManager(new GridLayoutManager(this,3,GridLayoutManager.VERTICAL,false));

            adapter = new AppListAdapter(this, appList);

            recyclerView.setAdapter(adapter);

            adapter.setOnAppClickListener(new AppListAdapter.OnAppClickListener() {
                @Override
                public void onAppClick(AppListDef appDef) {
                    if (entryHandler == null) {
                        entryHandler = new AppEntryHelper(ThirdAppListActivity.this, getMyUid(), "EnterDiscover");
                    }
                    entryHandler.openApp(appDef);
                }
            });

        } else {
            this.recyclerView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        // The roll-down transition runs after super.onBackPressed. The cancel click calls this
        // method and then calls rollDown a second time.
        super.onBackPressed();
        ActivityTransitions.rollDown(ThirdAppListActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_circle_corner_quoralist);

        // Registered here and unregistered only in onDestroy, so events reach this activity while
        // it is paused too.
        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ApiEvent event) {

        // Every ApiEvent goes to the entry helper first, if one exists, whatever its type.
        if (entryHandler != null) {
            entryHandler.onEvent(event);
        }

        // Only WB_GET_APP_LIST with code 200 refreshes the list; any other code is ignored here.
        if (ApiEvent.EventType.WB_GET_APP_LIST == event.getEventType() && event.getCode() == 200) {
            onAppListLoaded(event.getData());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.entryHandler = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
