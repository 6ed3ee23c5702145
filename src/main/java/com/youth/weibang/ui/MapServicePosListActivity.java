/*
 * Lists the map services found in a map region, paged by an auto load-more footer. The calling
 * screen passes the region's four corner points, zoom level, search key, pinned point and the
 * user's point as extras. readIntentExtras stores them and requests page 0 through OrgApi. The
 * reply comes back as an ApiEvent on the main thread, where onSearchOrgServicePosApi parses it,
 * appends the services to the adapter, keeps the returned sync tag and tells the footer whether to
 * keep loading; each later load-more raises pageIndex and sends the same query with that tag.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.MapServicesAdapter;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.api3.JsonCodec;
import com.youth.weibang.def.PosDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.ApiEvent.EventType;
import com.youth.weibang.swagger.model.MapServiceDef;
import com.youth.weibang.swagger.model.ResBodySearchMapServicesCollection390;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreListViewContainer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MapServicePosListActivity extends BaseActivity {

    private static final String TAG = MapServicePosListActivity.class.getSimpleName();

    private PtrClassicFrameLayout pullToRefreshFrame;
    private ListView listView;
    private LoadMoreListViewContainer loadMoreContainer;

    /**
     * Zero-based page to request; raised before each load-more request and lowered again when a
     * request fails.
     */
    private int pageIndex = 0;
    private LatLng pinLatLng;                   // 选取的点位置
    private LatLng myPointLatLng;
    private MapServicesAdapter adapter;
    private List<PosDef> posList;               // 上下左右四点坐标
    private List<MapServiceDef> serviceList;    // 地图服务

    private float zoomLevel;
    private String searchKey;   // 搜索关键字
    /**
     * Set from each successful reply and sent with later pages; the first request always sends an
     * empty tag instead.
     */
    private String syncTag = ""; // 同步符

    /**
     * Moves the list only when list and adapter exist, the position is an existing row (0 to
     * count-1) and the offset is not negative; otherwise nothing happens.
     */
    private void scrollToPositionFromTop(int position, int y) {
        Timber.i("setSelectionFromTop >>> position = %s, y = %s", position, y);
        if (listView != null && adapter != null && position >=0 && adapter.getCount() >
                position && y >= 0) {
            listView.setSelectionFromTop(position, y);
        }
    }

    private void readIntentExtras(Intent intent) {
        if (intent != null) {
            posList = (List<PosDef>) intent.getSerializableExtra("udlr_point_latlng");
            zoomLevel = intent.getFloatExtra("zoom_level", 0);
            searchKey = intent.getStringExtra("search_key");
            pinLatLng = intent.getParcelableExtra("pin_latlng");
            myPointLatLng = intent.getParcelableExtra("my_point_latlng");
        }

        // Missing points become (0, 0) and missing lists become empty, so the request below and
        // the adapter built in initView never get null here.
        if (null == pinLatLng) {
            pinLatLng = new LatLng(0.0, 0.0);
        }

        if (null == myPointLatLng) {
            myPointLatLng = new LatLng(0.0, 0.0);
        }

        if (null == serviceList) {
            serviceList = new ArrayList<>();
        }

        if (null == posList) {
            posList = new ArrayList<>();
        }


        Timber.i("initData >>> mSearchKey  = %s", searchKey);

        // Page 0 is requested here, before initView builds the adapter and footer that the reply
        // handler writes to.
        pageIndex = 0;
        apiSearchMapServicesCollection("");
    }

    /**
     * The parameter shadows the field of the same name: page 0 passes an empty string, load-more
     * passes the stored field.
     */
    private void apiSearchMapServicesCollection(final String syncTag) {
        Timber.i("apiSearchMapServicesCollection >>> syncTag = %s", syncTag);
        OrgApi.searchMapServicesCollection(getMyUid()
                ,searchKey
                ,"next"
                ,zoomLevel
                ,pageIndex
                ,myPointLatLng
                ,pinLatLng
                , posList
                ,""
                ,""
                ,syncTag);
    }

    /**
     * Handles a successful reply. A blank string or a body without data ends loading, with the
     * first footer flag true only while no service is listed. A page with services is appended and
     * leaves loading open; an empty page closes it. Example: page 0 returns 10 services, giving
     * loadMoreFinish(false, true); page 1 returns none while the list is non-empty, giving
     * loadMoreFinish(false, false).
     */
    private void onSearchOrgServicePosApi(String jsString) {
        Timber.i("onSearchOrgServicePosApi >>> ");

        if (TextUtils.isEmpty(jsString)) {
            if (serviceList.size() > 0) {
                loadMoreContainer.loadMoreFinish(false, false);
            } else {
                loadMoreContainer.loadMoreFinish(true, false);
            }

            return;
        }

        ResBodySearchMapServicesCollection390 resBody = JsonCodec.parseResBodySearchMapServicesCollection390(jsString);
        if (null != resBody && null != resBody.getData()) {
            // The sync tag is kept even when this page carries no services.
            syncTag = resBody.getData().getSyncTag();
            Timber.i("resBody.getData().getMapServices().size()  = %s",
                    null != resBody.getData().getMapServices() ? resBody.getData().getMapServices().size() : 0);

            if (null != resBody.getData().getMapServices() && resBody.getData().getMapServices().size() > 0) {
                adapter.addItems(resBody.getData().getMapServices());
                loadMoreContainer.loadMoreFinish(false, true);
            } else {
                if (serviceList.size() > 0) {
                    loadMoreContainer.loadMoreFinish(false, false);
                } else {
                    loadMoreContainer.loadMoreFinish(true, false);
                }
            }

            // 显示服务统计信息
            if (!TextUtils.isEmpty(resBody.getData().getResDesc())) {
                statisticsText.setText("    " + resBody.getData().getResDesc());
                statisticsText.setVisibility(View.VISIBLE);
            }
        } else {
            if (serviceList.size() > 0) {
                loadMoreContainer.loadMoreFinish(false, false);
            } else {
                loadMoreContainer.loadMoreFinish(true, false);
            }
        }
    }

    /**
     * Called by the footer's auto load-more; the index rises even when the list is empty, but a
     * request is sent only once services are listed.
     */
    private void loadNextPage() {
        pageIndex++;
        if (null != serviceList && serviceList.size() > 0) {
            apiSearchMapServicesCollection(syncTag);
        }
    }

    /**
     * 地图上搜索到的服务总数
     */
    private TextView statisticsText;

    /**
     * 刷新结束
     */
    private void finishRefresh() {
        // Acts only while the frame is refreshing: completes the refresh and asks to scroll to row
        // count minus headerCount at the header height, subject to the bounds check in
        // scrollToPositionFromTop.
        if (null != pullToRefreshFrame && null != adapter && pullToRefreshFrame
                .isRefreshing()) {
            pullToRefreshFrame.refreshComplete();
            scrollToPositionFromTop(adapter.getCount() - headerCount, pullToRefreshFrame.getHeaderHeight());
        }

    }

    private int headerCount = 0;

    private void initView() {
        setHeaderText("附近的服务");

        showHeaderBackBtn(true);

        statisticsText = (TextView) findViewById(R.id.map_service_point_list_statistics_tv);
        listView = (ListView) findViewById(R.id.ptr_listview);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        listView.setBackgroundColor(getResources().getColor(R.color.light_gray_bg_color));

        pullToRefreshFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_listview_frame);
        listView.setPadding(0, 0, 0, 0);
        pullToRefreshFrame.setLastUpdateTimeRelateObject(this);
        pullToRefreshFrame.setBackgroundColor(getResources().getColor(R.color.light_gray_bg_color));

        // checkCanDoRefresh always returns false, so a pull never starts a refresh and
        // onRefreshBegin is left empty.
        pullToRefreshFrame.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrame, View content, View header) {
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrame) {
            }
        });

        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.ptr_listview_loadmore_container);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadNextPage();
            }
        });

        adapter = new MapServicesAdapter(this, serviceList, getMyUid(), pinLatLng, true, true);
        listView.setAdapter(adapter);

    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before readIntentExtras sends the first request, so the reply can reach
        // onEventMainThread.
        EventBus.getDefault().register(this);

        setContentView(R.layout.map_service_pos_list_activity);

        readIntentExtras(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(ApiEvent event) {
        // Replies are ignored unless AppContext names this screen as the current one.
        if (!TextUtils.equals(AppContext.currentClassName, TAG)) {
            return;
        }

        EventType eventType = event.getType();
        if (EventType.WB_SEARCH_ORG_SERVICE_POS_API == eventType) {
            // Runs for every reply, successful or not; it does nothing unless the frame is
            // refreshing.
            finishRefresh();
            if (event.getCode() == 200 && event.getData() != null) {
                this.onSearchOrgServicePosApi((String) event.getData());
            } else {
                // The failed page is requested again by the next load-more.
                if (pageIndex > 0) {
                    pageIndex--;
                }
                // After a failure the second flag is true so loading stays open; the first is true
                // only when nothing is listed.
                loadMoreContainer.loadMoreFinish(serviceList.isEmpty(), true);
            }
        }
    }
}
