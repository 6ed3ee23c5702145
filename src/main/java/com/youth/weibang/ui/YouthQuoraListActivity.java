/*
 * Lists the subscribed apps under one parent id, sorted by group sequence, and opens a tapped app
 * through AppEntryHelper. The parent id, header title and entry action come from the Intent built
 * by start. The helper is made on the first tap with the entry action and is passed every ApiEvent
 * this screen receives while it exists. onPause drops it, so the next tap builds a new one.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.AppListAdapter1;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.event.ApiEvent;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import timber.log.Timber;

public class YouthQuoraListActivity extends BaseActivity {

    private static final String TAG = YouthQuoraListActivity.class.getSimpleName();


    private String parentId = "";
    /**
     * initData replaces this default with the Intent extra, which is null when the extra is
     * absent.
     */
    private String entryAction = "EnterDiscover";   //入口Action类型

    private List<AppListDef> appList;
    private ListView listView;

    private AppListAdapter1 adapter;
    /**
     * Null until the first tap and again after each onPause; while it is null, incoming ApiEvents
     * are ignored.
     */
    private AppEntryHelper entryHandler = null;


    /**
     * These extra keys must match the ones read in initData.
     */
    public static void start(Activity activity, String parentId, String title, String entryActionIntent) {
        Intent intent = new Intent(activity, YouthQuoraListActivity.class);
        intent.putExtra("yuanjiao.intent.action.APP_ID", parentId);
        intent.putExtra("yuanjiao.intent.action.HEADER_TITLE", title);
        intent.putExtra("yuanjiao.intent.action.ENTRY_ACTION", entryActionIntent);
        activity.startActivity(intent);
    }


    //排序
    private void sortByGroupSeq(List<AppListDef> sourceList) {

        if (sourceList != null && sourceList.size() > 0) {
            Collections.sort(sourceList, new Comparator<AppListDef>() {
                @Override
                public int compare(AppListDef lhs, AppListDef rhs) {

                    Integer lhsSeq = Integer.valueOf(lhs.getGroupSeq());
                    Integer rhsSeq = Integer.valueOf(rhs.getGroupSeq());
                    return lhsSeq.compareTo(rhsSeq);

                }
            });
        }
    }


    /**
     * Must run before initView, which builds the adapter from appList.
     */
    private void initData() {

        parentId = getIntent().getStringExtra("yuanjiao.intent.action.APP_ID");
        String title = getIntent().getStringExtra("yuanjiao.intent.action.HEADER_TITLE");
        entryAction = getIntent().getStringExtra("yuanjiao.intent.action.ENTRY_ACTION");

        appList = AppListDef.getDbSubscribeAppList(parentId);
        sortByGroupSeq(appList);

        setHeaderText(title);

        Timber.i("initData >>> mParentId = %s, title= %s", parentId, title);
    }


    private void initView() {
        showHeaderBackBtn(true);

        listView = (ListView) findViewById(R.id.list_view);


        adapter = new AppListAdapter1(this, appList, false);
        listView.setAdapter(adapter);


        adapter.setOnAppClickListener(new AppListAdapter1.OnAppClickListener() {
            @Override
            public void onAppClick(AppListDef app) {

                // Created on first use with the entry action read in initData.
                if (null == entryHandler) {
                    entryHandler = new AppEntryHelper(YouthQuoraListActivity.this, getMyUid(), entryAction);
                }

                entryHandler.openApp(app);
            }

            @Override
            public void onSubscribeChanged(boolean isSubscribe, AppListDef app) {

            }
        });

    }


    @Override
    public String getKey() {
        return TAG;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_activity_layout);
        // Registered so onEventMainThread can pass replies on to the entry helper; onDestroy
        // unregisters it.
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

        if (entryHandler != null) {
            entryHandler.onEvent(event);
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        // After pausing, events are no longer passed on, and the next tap builds a fresh helper.
        entryHandler = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
