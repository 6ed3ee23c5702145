/*
 * Shows one area's map-service statistics in a list header and pages through that area's services
 * below it. onCreate registers with EventBus, then initData reads the intent extras and initView
 * builds the list, fills the header and requests the first page. Each reply arrives as an ApiEvent
 * in onEventMainThread. On success, handleServicesResponse parses it, stores the returned sync tag
 * and appends any services to the adapter. When the load-more footer reaches the end, loadNextPage
 * bumps pageIndex and sends the stored tag. A failed reply rolls pageIndex back instead.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.youth.weibang.R;
import com.youth.weibang.adapter.MapServicesAdapter;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.api3.JsonCodec;
import com.youth.weibang.def.PosDef;
import com.youth.weibang.def.ServiceStatisticsDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.swagger.model.MapServiceDef;
import com.youth.weibang.swagger.model.ResBodySearchMapServicesCollection390;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.SkinUtil;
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

/**
 * 地图服务-城市汇总
 *
 */

public class MapServiceStatisticCityActivity extends BaseActivity {

    private static final String logTag = MapServiceStatisticCityActivity.class.getSimpleName();

    /**
     * Taken from the "total_statistic" extra and replaced by a blank ServiceStatisticsDef when
     * absent, so it is never null after initData; it feeds both the header text and the query's
     * area, tag and province.
     */
    private ServiceStatisticsDef statistics;
    /**
     * Nothing here changes it, so every query is sent with zoom 0.
     */
    private float zoom = 0f;
    private LatLng pinLatLng;        // 大头针坐标
    private LatLng myPointLatLng;    // 我位置坐标
    /**
     * Page number of the latest request: 0 for the first load, incremented by loadNextPage before
     * each further request and decremented when a reply fails.
     */
    private int pageIndex = 0;
    /**
     * Tag returned by the last parsed reply; loadNextPage sends it back with the next page.
     */
    private String syncTag = "";
    private boolean fromMapView = false;

    /**
     * Handed to the adapter at construction; its size decides whether an empty reply means "no
     * results at all" (reset) or just "no further pages".
     */
    private List<MapServiceDef> mapServices;

    private TextView tvAreaTitle;
    private TextView tvAreaSummary;
    private TextView tvActivityCount;
    private TextView tvCustomerCount;
    private PtrClassicFrameLayout ptrLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView listView;

    private MapServicesAdapter adapter;

    @Override
    public String getKey() {
        return logTag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_service_statistic_city_layout);
        EventBus.getDefault().register(this);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Fires the search in "statistics" mode with the current page, both coordinates, four zero
     * positions and the area fields, and returns nothing; results are taken from
     * WB_SEARCH_ORG_SERVICE_POS_API events in onEventMainThread.
     */
    private void loadPage(String tag) {

        String areaName = statistics.areaName;
        String tagName = statistics.tagName;
        String areaId = statistics.areaId;

        OrgApi.searchMapServicesCollection(getMyUid(), tagName, "statistics", zoom, pageIndex, myPointLatLng, pinLatLng, buildDefaultPositions(), statistics.provinceName, areaName, tag);
    }

    /**
     * reset true marks the list as empty and hasMore false stops further automatic loading. The
     * null check covers events that could arrive after EventBus registration in onCreate but
     * before initView assigns the container.
     */
    private void finishLoadMore(boolean reset, boolean hasMore) {
        Timber.i( "loadMoreFinish >>> emptyResult = %s, hasMore = %s", reset, hasMore);
        if (loadMoreContainer != null) {
            loadMoreContainer.loadMoreFinish(reset, hasMore);
        }
    }

    /**
     * Wraps text for Html.fromHtml in a font tag with the current theme's hex color and a big tag,
     * e.g. "12" becomes a colored, enlarged "12" inside the sentence.
     */
    private String highlight(String content) {
        String color = SkinUtil.getSkinColorHex(getAppTheme());
        return "<font color=\"" + color + "\"><big>" + content + "</big></font>";
    }

    /**
     * Three outcomes: an empty string or unparsable body ends loading with no more pages; a parsed
     * body with services appends them and keeps loading open; a parsed body without services ends
     * loading. In every ending case the reset flag is true only if mapServices is still empty.
     */
    private void handleServicesResponse(String resJson) {
        Timber.i("onSearchOrgServicePosApi >>> ");
        if (TextUtils.isEmpty(resJson)) {
            if (mapServices.size() > 0)
                finishLoadMore(false, false);
            else
                finishLoadMore(true, false);

            return;
        }

        ResBodySearchMapServicesCollection390 resBody = JsonCodec.parseResBodySearchMapServicesCollection390(resJson);

        if (resBody != null && resBody.getData() != null) {
            // The tag is stored even when the page holds no services, so the next request carries
            // the newest tag.
            syncTag = resBody.getData().getSyncTag();
            Timber.i( "resBody.getData().getMapServices().size() = %s",
                    resBody.getData().getMapServices() == null ? 0 : resBody.getData().getMapServices().size());

            if (resBody.getData().getMapServices() != null && resBody.getData().getMapServices().size() > 0) {
                // A non-empty page always reports hasMore, so the footer keeps requesting until a
                // page comes back empty.
                adapter.addItems(resBody.getData().getMapServices());
                finishLoadMore(false, true);
            } else {
                if (mapServices.size() > 0)
                    finishLoadMore(false, false);
                else
                    finishLoadMore(true, false);
            }

        } else {
            if (mapServices.size() > 0)
                finishLoadMore(false, false);
            else
                finishLoadMore(true, false);
        }
    }

    /**
     * Builds a new list of four PosDef points, all at (0, 0), on each call.
     */
    private List<PosDef> buildDefaultPositions() {
        List<PosDef> posList = new ArrayList<>();
        posList.add(new PosDef(0d, 0d));
        posList.add(new PosDef(0d, 0d));
        posList.add(new PosDef(0d, 0d));
        posList.add(new PosDef(0d, 0d));
        return posList;
    }

    // 加载下一页
    private void loadNextPage() {
        // Incremented before the request, so after page 0 the next call asks for page 1; a failed
        // reply decrements it again.
        pageIndex ++;
        loadPage(syncTag);
    }

    /**
     * Fills the header. With a tag name, the title line is hidden and the summary names the tag,
     * e.g. "X共有<tag>相关服务点5个". Without one, the title shows "X提供3种服务" and the summary gives only
     * the point count. Counts become text by concatenating with "".
     */
    private void bindStatistics() {
        setHeaderText("地图服务-" + statistics.areaName);

        tvAreaTitle.setText(Html.fromHtml(statistics.areaName + "提供" + highlight(statistics.serviceCount + "") + "种服务"));

        if (!TextUtils.isEmpty(statistics.tagName)) {
            tvAreaTitle.setVisibility(View.GONE);
            tvAreaSummary.setText(Html.fromHtml(statistics.areaName + "共有" + highlight(statistics.tagName) + "相关服务点" + highlight(statistics.servicePointCount + "") + "个"));
        } else {
            tvAreaTitle.setVisibility(View.VISIBLE);
            tvAreaSummary.setText(Html.fromHtml("共有服务点" + highlight(statistics.servicePointCount + "") + "个"));
        }

        // Runs after the branch above, so a zero or negative service count hides the title even
        // when the branch made it visible.
        if (statistics.serviceCount <= 0) {
            tvAreaTitle.setVisibility(View.GONE);
        }

        tvActivityCount.setText(Html.fromHtml("活动" + highlight(statistics.activityCount + "") + "个"));
        tvCustomerCount.setText(Html.fromHtml("工作人员" + highlight(statistics.customerCount + "") + "人"));
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            statistics = (ServiceStatisticsDef) intent.getSerializableExtra("total_statistic");
            pinLatLng = intent.getParcelableExtra("pin_latlng");
            myPointLatLng = intent.getParcelableExtra("my_point_latlng");
            fromMapView = intent.getBooleanExtra("from_map_view", false);
        }

        if (statistics == null) {
            statistics = new ServiceStatisticsDef();
        }

        // Created before initView so the adapter is built around this list.
        mapServices = new ArrayList<>();
        syncTag = "";

    }

    /**
     * Order matters: the header TextViews must be found before bindStatistics uses them, and the
     * adapter must be set before loadPage starts the first request.
     */
    private void initView() {
        showHeaderBackBtn(true);

        this.setsecondImageView(R.string.wb_map2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the map screen when opened from it; otherwise it starts the map
                // service screen with the clear-top flag and these statistics.
                if (fromMapView) {
                    onBackPressed();
                } else {
                    ActivityLauncher.startMapService(MapServiceStatisticCityActivity.this, "FLAG_ACTIVITY_CLEAR_TOP", statistics);
                }
            }
        });

        listView = (ListView) this.findViewById(R.id.ptr_listview);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        listView.setBackgroundColor(this.getResources().getColor(R.color.light_gray_bg_color));

        ptrLayout = (PtrClassicFrameLayout)this.findViewById(R.id.ptr_listview_frame);
        ptrLayout.setLastUpdateTimeRelateObject(this);
        ptrLayout.setBackgroundColor(this.getResources().getColor(R.color.light_gray_bg_color));
        ptrLayout.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Returning false disables pull-to-refresh, so onRefreshBegin is never reached
                // through a pull.
                return false;
            }
        });

        View headerView = LayoutInflater.from(this).inflate(R.layout.map_service_list_header, null);
        this.tvAreaTitle = (TextView) headerView.findViewById(R.id.service_statistic_city_tv1);
        this.tvAreaSummary = (TextView) headerView.findViewById(R.id.service_statistic_city_tv2);
        this.tvActivityCount = (TextView) headerView.findViewById(R.id.service_statistic_city_tv3);
        this.tvCustomerCount = (TextView) headerView.findViewById(R.id.service_statistic_city_tv4);
        // Added before setAdapter, as older ListView versions require header views to be added
        // first.
        listView.addHeaderView(headerView);

        this.loadMoreContainer = (LoadMoreListViewContainer)this.findViewById(R.id.ptr_listview_loadmore_container);
        this.loadMoreContainer.useDefaultFooter();
        // With auto load on, reaching the list end calls onLoadMore, which calls loadNextPage.
        this.loadMoreContainer.setAutoLoadMore(true);
        this.loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {

            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadNextPage();
            }
        });

        this.adapter = new MapServicesAdapter(this, mapServices, getMyUid(), pinLatLng, true, true);

        listView.setAdapter(adapter);

        bindStatistics();
        // The first page is sent with an empty tag instead of syncTag.
        loadPage("");
    }


    /**
     * 事件回调处理
     * @param event 事件对象
     */
    public void onEventMainThread(ApiEvent event) {

        if (ApiEvent.EventType.WB_SEARCH_ORG_SERVICE_POS_API == event.getType()) {

            // A failed page is rolled back so the next load-more repeats it. When the first page
            // fails pageIndex drops to -1, so the next load-more asks for page 0 again.
            if (event.getCode() != 200) {
                if (pageIndex >= 0) {
                    pageIndex--;
                }
                finishLoadMore(false, true);
                return;
            }

            // A 200 reply without data returns without calling finishLoadMore.
            if (event.getData() == null) {
                return;
            }

            handleServicesResponse((String) event.getData());
        }
    }

}
