/*
 * Shows a map of organisation services and keeps it in step with the map's zoom level, position
 * and the user's search keyword. Map callbacks from ServiceMapController and user actions (tag
 * clicks, search submit) all go through dispatchApi. Depending on zoom and keyword, dispatchApi
 * requests area statistics (nation, province or city), a service-point search, or both. Results
 * come back as ApiEvent posts on EventBus and are handled only while this page is current. Point
 * results are merged into mServicePoints and grouped into overlays by on-screen distance. The
 * statistics-shown flags and mWaitingRefresh stop repeated requests and stop the activity's own
 * map moves from triggering new searches.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.example.weibang.swaggerclient.model.Pos;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.MapServicesAdapter;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.api3.EntryTracker;
import com.youth.weibang.api3.JsonCodec;
import com.youth.weibang.def.PosDef;
import com.youth.weibang.def.ServiceStatisticsDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.event.ProvinceLookup;
import com.youth.weibang.swagger.model.MapServiceDef;
import com.youth.weibang.swagger.model.ResBodySearchMapServicesCollection390;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.ScreenUtil;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.SearchInputWidget;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 地图服务
 */
public class MapServiceActivity2 extends BaseActivity {

    /**
     * Used both as the log tag and as the page key; event results are only handled while
     * AppContext.currentClassName equals this value.
     */
    private static final String TAG = MapServiceActivity2.class.getSimpleName();

    /**
     * Search results gathered across requests. Created lazily. A result with clearOldAll set
     * empties it, off-screen entries are pruned after drags, and equal entries are replaced by the
     * newest copy.
     */
    private List<MapServiceDef> mServicePoints;
    /**
     * Created in initView. Most methods use it without a null check, so they may only run after
     * initView; only the lifecycle forwarding methods check for null.
     */
    private ServiceMapController mMapController;

    /**
     * Latest statistics for the area now shown. Its tagName is the keyword at the time of the
     * result. Tapping the bar opens the statistics pages with it.
     */
    private ServiceStatisticsDef mAreaStatistics;
    /**
     * Statistic passed in through the "def" extra. initData replaces a missing one with an empty
     * instance, so it is never null afterwards.
     */
    private ServiceStatisticsDef mPendingStatistics;
    /**
     * Per-child statistics of mAreaStatistics. Drawn as map overlays when the result arrives with
     * mAddStatisticsPoint set.
     */
    private List<ServiceStatisticsDef> mChildStatistics;

    private View mBarLayout;
    private TextView mStatisticText;
    private ServiceTagsPanel mTagWidget;
    private SearchInputWidget mSearchInput;

    /**
     * Empty means no keyword. Otherwise it is sent with every search and statistics request and
     * copied onto parsed statistics as tagName.
     */
    private String mSearchKey = "";

    /**
     * One flag per statistics band (city, province, nation). A set flag makes doServiceStatistics
     * skip re-requesting the same band. Entering another band clears the other flags, and
     * resetStatisticsState clears all three.
     */
    private boolean mCityStatsShown = false;
    private boolean mProvinceStatsShown = false;
    private boolean mNationStatsShown = false;
    /**
     * Set by a search submit or a new tag click. It makes the next point result show a count toast
     * and start the auto-zoom, instead of just redrawing overlays.
     */
    private boolean mSearchPending = false;
    /**
     * Cleared at the start of each dispatchApi. Set again only when dispatch ends without a point
     * search (zoom below 12 with a known tag or no keyword). It tells the statistics result to
     * draw child overlays and hide the list.
     */
    private boolean mAddStatisticsPoint = false;
    /**
     * Becomes true after the first address resolution. Until then, map status changes trigger no
     * requests.
     */
    private boolean mMapLoaded = false;
    /**
     * While true, onStatusChangeFinish is ignored, so the zoom and pan done by the auto-search do
     * not start a new "drag" dispatch. Cleared by resetWaitingFlag after 2 s, or at once by a
     * non-pending point result.
     */
    private boolean mWaitingRefresh = false;

    /**
     * Message 0 collapses the tag panel. onDestroy removes pending ones.
     */
    private MapServiceHandler mHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pan mode keeps the map and overlay layout from being resized when the keyboard opens for
        // the search input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.map_service_layout2);

        // Registered before initView sends the first tags request. Unregistered in onDestroy.
        EventBus.getDefault().register(this);

        initData(getIntent());
        initView();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Timber.i("onNewIntent >>> ");

        // Re-reads the "def" extra so that a relaunch with a new statistic can move the map.
        initData(intent);

        // Only a statistic whose latitude and longitude are both nonzero moves the map. Its
        // tagName becomes the keyword for the following requests.
        if (null != mPendingStatistics
                && 0 != mPendingStatistics.lat
                && 0 != mPendingStatistics.lng) {
            mSearchKey = mPendingStatistics.tagName;
            // A province area gets zoom 9, which falls in the province band (above 8, below 12).
            // Any other area gets 12, the city band.
            boolean isProvince = ProvinceLookup.getInstance(getApplicationContext())
                    .containsProvince(mPendingStatistics.areaName);
            onInfoWindowClick(isProvince ? 9 : 12, mPendingStatistics);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        if (mHandler != null) {
            // Drops a queued collapse so clearTagSelection does not run after the page is gone.
            mHandler.removeMessages(0);
        }

        ProvinceLookup.getInstance(getApplicationContext()).release();

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        if(mMapController != null) {
            // Map resume runs before super.onResume and map pause after super.onPause, so the map
            // is active exactly while the activity is.
            mMapController.resumeMap();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mMapController != null) {
            mMapController.pauseMap();
        }
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded tag panel; only a collapsed panel lets back close the
        // page.
        if(mTagWidget.getCurrentPosition() > 0) {
            mTagWidget.collapse();
        } else {
            finish();
        }
    }

    /**
     * Reads gps index 0 as latitude and index 1 as longitude. A null pos, null list or fewer than
     * two values gives (0,0).
     */
    private LatLng toLatLng(Pos pos) {
        if (pos == null) return new LatLng(0, 0);
        if (null != pos && null != pos.getGps() && pos.getGps().size() > 1) {
            return new LatLng(pos.getGps().get(0), pos.getGps().get(1));
        }
        return new LatLng(0, 0);
    }

    /**
     * EventBus calls this on the main thread for every ApiEvent. Search and statistics results are
     * used only while this page is current. The tag panel receives every event, including other
     * pages' events.
     */
    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.WB_SEARCH_ORG_SERVICE_POS_API == event.getEventType()) {
            // 搜索位置结果返回
            if (!TextUtils.equals(AppContext.currentClassName, TAG)) return;

            // Only a 200 result with data is used; failed requests leave the map as it is.
            if (event.getResultCode() == 200 && event.getData() != null) {
                onSearchOrgServicePosResult((String) event.getData());
            }
        } else if (ApiEvent.EventType.WB_GET_SERVICE_STATISTICS_CITY_API == event.getEventType()
                || ApiEvent.EventType.WB_GET_SERVICE_STATISTICS_PROVINCE_API == event.getEventType()
                || ApiEvent.EventType.WB_GET_SERVICE_STATISTICS_NATION_API == event.getEventType()) {
            if (!TextUtils.equals(AppContext.currentClassName, getKey())) return;

            if (event.getResultCode() == 200 && event.getData() != null) {
                onServiceStatisticsResult((JSONObject) event.getData(), event.getEventType());
            }
        }

        if (mTagWidget != null) {
            mTagWidget.onEvent(event);
        }
    }

    /**
     * Merges a point-search result into mServicePoints. A result that follows a user search
     * (mSearchPending) shows a count and auto-zooms. Any other result prunes off-screen points and
     * redraws the clusters. The list button is shown only when points remain.
     */
    private void onSearchOrgServicePosResult(String json) {
        Timber.i("onSearchOrgServicePosApi >>> ");
        if (TextUtils.isEmpty(json)) return;
        if (mServicePoints == null) {
            mServicePoints = new ArrayList<>();
        }
        ResBodySearchMapServicesCollection390 collection = JsonCodec.parseResBodySearchMapServicesCollection390(json);
        if (collection != null) {
            if (collection.getData() != null) {
                MapShowType.fromValue(collection.getData().getShowMapType());
                // A nonzero clearOldAll drops all earlier points before merging, so the map shows
                // only this result.
                if (0 != collection.getData().getClearOldAll()) {
                    mServicePoints.clear();
                }
                mergeOverWritePoints(collection.getData().getMapServices());
            }
        }
        // Setting mWaitingRefresh here makes the animate and zoom steps below leave
        // onStatusChangeFinish quiet. An empty result only marks the anchor and releases the flag
        // after 2 s.
        if (mSearchPending) {
            mSearchPending = false;
            mWaitingRefresh = true;
            if (mServicePoints.size() <= 0) {
                resetWaitingFlag();
                mMapController.addAnchorOverlay(mMapController.getAnchorLatLng());
                ToastUtils.showText(this, "附近未搜索到相关的服务");
            } else {
                ToastUtils.showText(this, String.format(Locale.US,
                        "搜索到%s个相关的服务", mServicePoints.size()));
                mMapController.animateToLatLng(mMapController.getAnchorLatLng());
                autoSearchByZoom();
            }
        } else {
            // A drag or plain search result: points that left the view are removed first, then
            // clusters are rebuilt from what remains.
            mWaitingRefresh = false;
            clearOutViewPoints();
            mergePointsOverlay();
        }
        mMapController.setListVisibility(mServicePoints.size() > 0
                ? View.VISIBLE : View.GONE);
    }

    /**
     * Removes points outside the current map view, except those whose keepoutview is nonzero. The
     * iterator is used so removal during the loop is allowed.
     */
    private void clearOutViewPoints() {
        Timber.i("clearOutViewPoints >>> ");
        if (mServicePoints != null && mServicePoints.size() > 0) {
            Timber.i("clearOutViewPoints >>> before clear size = %s", mServicePoints.size());
            Iterator<MapServiceDef> iterator = mServicePoints.iterator();
            while (iterator.hasNext()) {
                MapServiceDef def = iterator.next();
                LatLng latLng = toLatLng(def.getPos());
                if ((0 == def.getKeepoutview())
                        && mMapController.isOutOfMapView(latLng)) {
                    iterator.remove();
                }
            }
            Timber.i("clearOutViewPoints >>> after clear size = %s", mServicePoints.size());
        }
    }

    /**
     * Removes every old entry that the new list contains (by MapServiceDef.equals), then appends
     * the whole new list. For example, old [A,B] and new [B2,C] with B2 equal to B gives [A,B2,C].
     * A null or empty list changes nothing.
     */
    private void mergeOverWritePoints(List<MapServiceDef> list) {
        if (null != list && list.size() > 0) {
            Timber.i("mergeOverWritePoints >>> before merge size = %s", mServicePoints.size());
            Iterator<MapServiceDef> iterator = mServicePoints.iterator();
            while (iterator.hasNext()) {
                MapServiceDef def = iterator.next();
                if (list.contains(def)) {
                    Timber.i("mergeOverWritePoints >>> contains id = %s", def.getId());
                    iterator.remove();
                }
            }
            mServicePoints.addAll(list);
            Timber.i("mergeOverWritePoints >>> after merge size = %s", mServicePoints.size());
        }
    }

    /**
     * Parses a statistics result into mAreaStatistics and mChildStatistics and tags both with the
     * current keyword. It sets the band flag and updates the bar text. Then it either draws child
     * overlays or shows the list, depending on mAddStatisticsPoint.
     */
    private void onServiceStatisticsResult(JSONObject object, ApiEvent.EventType option) {
        Timber.i("getServiceStatisticsApiResult >>> mIsAddStatisticsPointToMapView = %s", mAddStatisticsPoint);
        mAreaStatistics = ServiceStatisticsDef.parseObject(object);
        mAreaStatistics.tagName = mSearchKey;

        mChildStatistics = ServiceStatisticsDef.parseArray(JsonUtils.optJsonArrayNull(object, "child_statistics"));
        // A missing child array becomes an empty list, so the size checks and overlay call below
        // get a list.
        if (mChildStatistics == null) {
            mChildStatistics = new ArrayList<>();
        }
        if (mChildStatistics != null && mChildStatistics.size() > 0) {
            for (ServiceStatisticsDef child : mChildStatistics) {
                child.tagName = mSearchKey;
            }
        }

        String cityName = mAreaStatistics.areaName;
        Timber.i("getServiceStatisticsApiResult >>> cityName = %s, option = %s", cityName, option.toString());
        if (ApiEvent.EventType.WB_GET_SERVICE_STATISTICS_CITY_API == option) {
            mCityStatsShown = true;
        } else if (ApiEvent.EventType.WB_GET_SERVICE_STATISTICS_PROVINCE_API == option) {
            // For the four listed city names, a province result clears both the province and city
            // flags, so later dispatches request again. Below zoom 12 with no children, the area
            // itself becomes the single child to draw.
            if (cityName.contains("北京")
                    || cityName.contains("天津")
                    || cityName.contains("重庆")
                    || cityName.contains("上海")) {
                mProvinceStatsShown = false;
                mCityStatsShown = false;
                if (mMapController.getZoomLevel() < 12 && mChildStatistics.size() <= 0) {
                    mChildStatistics.add(mAreaStatistics);
                }
            } else {
                mProvinceStatsShown = true;
            }
        } else if (ApiEvent.EventType.WB_GET_SERVICE_STATISTICS_NATION_API == option) {
            mNationStatsShown = true;
        }

        updateStatisticsText(mAreaStatistics);

        // mAddStatisticsPoint was set by the dispatch that sent this request. Overlays replace the
        // list only at zooms that had no point search.
        if (mAddStatisticsPoint) {
            mMapController.addStatisticsOverlays(mChildStatistics);
            mMapController.setListVisibility(View.GONE);
        } else {
            mMapController.setListVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears mWaitingRefresh 2000 ms later on the looper of the calling thread, giving the map
     * time to settle after moves made by the activity.
     */
    private void resetWaitingFlag() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mWaitingRefresh = false;
            }
        }, 2000);
    }

    /**
     * All zoom bands use areaName as the place. The wording is general when there is no keyword,
     * and keyword-specific otherwise.
     */
    private void updateStatisticsText(ServiceStatisticsDef def) {
        if (def == null) return;

        String suffix = def.areaName;
        float zoomLevel = mMapController.getZoomLevel();

        if (zoomLevel >= 12.0F) {
            suffix = def.areaName;
        } else if (zoomLevel > 8.0F) {
            suffix = def.areaName;
        } else if (zoomLevel > 4.0F) {
            suffix = def.areaName;
        }

        String value = "";
        if (TextUtils.isEmpty(mSearchKey)) {
            value = "统计：" + suffix + "提供" + def.serviceCount
                    + "种服务，共有服务点" + def.servicePointCount
                    + "个，活动" + def.activityCount
                    + "个，工作人员" + def.customerCount + "人";
        } else {
            value = "统计：" + suffix + "共有【" + mSearchKey
                    + "】相关服务点" + def.servicePointCount
                    + "个，活动" + def.activityCount
                    + "个，工作人员" + def.customerCount + "人";
        }

        mStatisticText.setText(value);
    }

    /**
     * Collapses the tag panel through a posted message, so a tag click finishes its own work
     * before the panel closes.
     */
    private class MapServiceHandler extends Handler {

        private WeakReference<Activity> ref;

        public MapServiceHandler(Activity activity) {
            ref = new WeakReference<> (activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                clearTagSelection();
            }
        }
    }

    private void initView() {
        Timber.i("initView >>> ");
        setHeaderText("地图服务");
        showHeaderBackBtn(true);

        mHandler = new MapServiceHandler(this);

        mBarLayout = findViewById(R.id.map_service_bar_layout);
        mStatisticText = (TextView) findViewById(R.id.service_statistic_textview);

        // At zoom 12 or more, the city statistics page opens with the area alone. Below that, the
        // general page also gets the child statistics. Nothing happens before the first statistics
        // result.
        mBarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAreaStatistics != null) {
                    if (mMapController.getZoomLevel() >= 12.0F) {
                        ActivityLauncher.startServiceStatisticCity(MapServiceActivity2.this,
                                mAreaStatistics, getMyLatLng(), getPinLatLng(), true);
                    } else {
                        ActivityLauncher.startServiceStatistic(MapServiceActivity2.this,
                                mAreaStatistics, mChildStatistics, false,
                                getMyLatLng(), getPinLatLng(), true);
                    }
                }
            }
        });

        // Hidden again in onMapLoaded.
        showWaittingDialog("地图加载中");

        mMapController = ServiceMapController.create(this, getMyUid());
        mMapController.setListener(new ServiceMapController.MapEventListener() {
            @Override
            public void onMapTap() {
                mMapController.hideInfoWindow();
                clearTagSelection();
                toggleSearchBar();
            }

            @Override
            public void onMapLongPress() {
                doGetNearHotTags();
            }

            @Override
            public void onStatusChangeFinish() {
                Timber.i("onMapStatusChangeFinish >>> ");
                // Ignores changes before the first address resolution and while the auto-search
                // moves the map itself.
                if (!mWaitingRefresh && mMapLoaded) {
                    onMapStatusChange();
                }
            }

            @Override
            public void onZoomIn(float level) {

            }

            @Override
            public void onZoomOut(float level) {

            }

            @Override
            public void onLocationUpdated() {

            }

            @Override
            public void onMapLoaded() {
                hideWaittingDialog();
            }

            @Override
            public void onServiceClick() {
                openPosList();
            }

            // Picks the zoom to jump to. Zoom 12 or more stays as is, above 8 becomes 12,
            // otherwise 9, and the four listed city names always get 12. For example, a tap at
            // zoom 6 on a province jumps to 9, the province band.
            @Override
            public void onStatisticsInfoClick(ServiceStatisticsDef statistics) {
                float zoomLevel = mMapController.getZoomLevel();
                if (zoomLevel >= 12.0F) {

                } else if (zoomLevel > 8.0F) {
                    zoomLevel = 12;
                } else {
                    zoomLevel = 9;
                }

                if (statistics.areaName.contains("北京")
                        || statistics.areaName.contains("天津")
                        || statistics.areaName.contains("重庆")
                        || statistics.areaName.contains("上海")) {
                    zoomLevel = 12;
                }

                onInfoWindowClick(zoomLevel, statistics);
            }

            @Override
            public void onMarkerClick2(Bundle bundle) {
                onMarkerClick(bundle);
            }

            @Override
            public void onMarkerDragEnd2() {

            }

            // Reached after reverseGeoCode, for example from onInfoWindowClick. It clears the band
            // flags so statistics are fetched again, then runs a full "search" dispatch and
            // refreshes the tags. Only then does it allow drag updates.
            @Override
            public void onAddressResolved() {
                resetStatisticsState();
                dispatchApi("search");
                updateTagStatus();
                doGetNearHotTags();
                mMapLoaded = true;
            }
        });

        mTagWidget = ServiceTagsPanel.create(this);
        mTagWidget.setListener(new ServiceTagsPanel.TagsListener() {
            @Override
            public void onTagClick(String text) {
                // Tapping the selected tag again deselects it: the keyword is cleared and an
                // unfiltered search runs without the pending toast and auto-zoom.
                if (TextUtils.equals(mSearchKey, text)) {
                    mSearchInput.setText("");
                    mTagWidget.setSelectedTag("");
                    mSearchKey = "";
                    resetStatisticsState();
                    dispatchApi("search");
                    updateTagStatus();
                } else {
                    // A new tag starts a pending search, so its result auto-zooms. Message 0 then
                    // collapses the panel.
                    mSearchKey = text;
                    mSearchPending = true;
                    mSearchInput.setText(text);
                    mTagWidget.setSelectedTag(text);
                    resetStatisticsState();
                    dispatchApi("search");
                    updateTagStatus();
                    mHandler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onExpandChanged(boolean isExpand) {
                // The expanded title matches the panel's content: hot tags nearby at zoom 12 or
                // more, system tags below.
                if (isExpand) {
                    if (mMapController.getZoomLevel() >= 12.0F) {
                        setHeaderText("附近服务");
                    } else {
                        setHeaderText("服务标签");
                    }
                } else {
                    setHeaderText("地图服务");
                }
            }
        });

        mSearchInput = SearchInputWidget.create(this, findViewById(R.id.map_service_input_layout));
        mSearchInput.setHint("请输入关键字搜索");
        mSearchInput.setListener(new SearchInputWidget.Listener() {
            @Override
            public void onSubmit(String text) {
                // Same flow as a new tag click, but without selecting a tag or collapsing the
                // panel.
                mSearchKey = text;
                mSearchPending = true;
                resetStatisticsState();
                dispatchApi("search");
                updateTagStatus();
            }

            @Override
            public void onClear() {
                // Clearing only resets the keyword and tag selection; the map keeps its results
                // until the next dispatch.
                mSearchKey = "";
                mTagWidget.setSelectedTag("");
            }
        });

        // The tag list loads once here. dispatchApi's containsTag checks depend on it.
        doGetOrgServiceTags();
    }

    /**
     * Chooses requests by keyword and zoom. A keyword that is not a known tag hides the bar and
     * runs only a point search, at any zoom. Otherwise the bar shows and statistics are requested;
     * zoom 12 or more also runs a point search. Below 12, dispatch ends with mAddStatisticsPoint
     * true so the statistics result draws overlays.
     */
    private void dispatchApi(String searchType) {

        mAddStatisticsPoint = false;

        String prvName = mMapController.getProvinceName();
        String cityName = mMapController.getCityName();
        float zoomLevel = mMapController.getZoomLevel();

        Timber.i("dispatchApi >>> mSearchKey = %s, zoomLevel = %s", mSearchKey, zoomLevel);

        if (!TextUtils.isEmpty(mSearchKey)) {
            if (!mTagWidget.containsTag(mSearchKey)) {
                mBarLayout.setVisibility(View.GONE);
                apiSearchMapServices(searchType);
                return;
            } else {
                mBarLayout.setVisibility(View.VISIBLE);
                doServiceStatistics(prvName, cityName, zoomLevel);
                if (zoomLevel >= 12.0F) {
                    apiSearchMapServices(searchType);
                    return;
                }
            }
        } else {
            mBarLayout.setVisibility(View.VISIBLE);
            doServiceStatistics(prvName, cityName, zoomLevel);
            if (zoomLevel >= 12.0F) {
                apiSearchMapServices(searchType);
                return;
            }
        }
        mAddStatisticsPoint = true;
    }

    private void apiSearchMapServices(String searchType) {
        Timber.i("apiSearchMapServicesCollection >>> action = %s", searchType);
        // Sends keyword, search type ("search" or "drag"), zoom, own position, pin position and
        // the four view corners. The trailing empty strings and 0 are passed unchanged.
        OrgApi.searchMapServicesCollection(getMyUid(), mSearchKey, searchType,
                mMapController.getZoomLevel(), 0, getMyLatLng(), getPinLatLng(), getScreenCornerPos(), "", "", "");
    }

    private void initData(Intent intent) {
        Timber.i("initData >>> ");
        if (intent != null) {
            // The extra may be absent; the null case is replaced just below.
            mPendingStatistics = (ServiceStatisticsDef) intent.getSerializableExtra("def");
        }
        if (mPendingStatistics == null) {
            mPendingStatistics = new ServiceStatisticsDef();
        }
        // Reports how the page was entered, using the entry action and app id extras.
        final String entryAction = intent.getStringExtra("yuanjiao.intent.action.ENTRY_ACTION");
        final String appId = intent.getStringExtra("yuanjiao.intent.action.APP_ID");
        EntryTracker.reportEntry("", getMyUid(), entryAction, "", appId);
    }

    /**
     * Zoom bands: 12 or more is city, above 8 is province, the rest is nation. Entering a band
     * clears the other bands' flags, and a set flag skips the request. For example, at zoom 10 the
     * first call requests the province; after its result, a drag at 10.5 sends nothing. At city
     * zoom, the four listed city names fall through to a province request.
     */
    private void doServiceStatistics(String provinceName, String cityName, float zoomLevel) {
        if (mMapController == null) return;
        Timber.i("doServiceStatistics >>> zoomLevel = %s", zoomLevel);
        if (zoomLevel >= 12.0F) {
            mProvinceStatsShown = false;
            mNationStatsShown = false;
            if (mCityStatsShown) return;
            if (!cityName.contains("北京")
                    && !cityName.contains("天津")
                    && !cityName.contains("重庆")
                    && !cityName.contains("上海")) {
                OrgApi.getServiceStatisticsCity(getMyUid(), mSearchKey, provinceName, cityName);
                return;
            }
        } else if (zoomLevel > 8.0F) {
            mCityStatsShown = false;
            mNationStatsShown = false;
            if (mProvinceStatsShown) return;
        } else {
            mCityStatsShown = false;
            mProvinceStatsShown = false;
            if (!mNationStatsShown) {
                OrgApi.getServiceStatisticsNation(getMyUid(), mSearchKey);
            }
            return;
        }
        OrgApi.getServiceStatisticsProvince(getMyUid(), mSearchKey, provinceName);
    }

    /**
     * Type 1 is a cluster and opens a list dialog of its points. Type 2 is a statistics marker and
     * opens a popup with HTML text. A missing statistic becomes an empty one.
     */
    private void onMarkerClick(Bundle extras) {
        Timber.i("markerClick >>> ");
        if (extras == null) return;
        int markerType = extras.getInt("type");
        if (1 == markerType) {
            ArrayList<MapServiceDef> posList = (ArrayList<MapServiceDef>)
                    extras.getSerializable("list");
            showOverlayClickDialog(posList);
        } else if (2 == markerType) {
            ServiceStatisticsDef statistics = (ServiceStatisticsDef) extras.getSerializable("def");
            if (statistics == null) statistics = new ServiceStatisticsDef();
            String text = buildStatisticsText(statistics);
            LatLng latLng = new LatLng(statistics.lat, statistics.lng);
            mMapController.showStatisticsPopup(latLng, text, statistics);
        }
    }

    /**
     * Builds HTML with each value wrapped in a colored font tag. A statistic with a tagName uses
     * the keyword wording and leaves out the service count.
     */
    private String buildStatisticsText(ServiceStatisticsDef def) {
        if (def == null) return "";
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(def.tagName)) {
            sb.append(def.areaName).append("共有").append(wrapColorText(def.tagName))
                    .append("相关服务点").append(wrapColorText(def.servicePointCount + ""))
                    .append("个，活动").append(wrapColorText(def.activityCount + ""))
                    .append("个，工作人员").append(wrapColorText(def.customerCount + ""))
                    .append("人");
        } else {
            sb.append(def.areaName).append("提供").append(wrapColorText(def.serviceCount + ""))
                    .append("种服务，共有服务点").append(wrapColorText(def.servicePointCount + ""))
                    .append("个，活动").append(wrapColorText(def.activityCount + ""))
                    .append("个，工作人员").append(wrapColorText(def.customerCount + ""))
                    .append("人");
        }
        return sb.toString();
    }

    private String wrapColorText(String text) {
        // The color follows the current app theme, so popups match the skin.
        String hex = SkinUtil.getSkinColorHex(getAppTheme());
        return "<font color=\"" + hex + "\">" + text + "</font>";
    }

    /**
     * Sets zoom, marks and centers the target, then reverse-geocodes it. The geocode completion
     * calls onAddressResolved, which dispatches again at the new zoom.
     */
    private void onInfoWindowClick(float zoomLevel, ServiceStatisticsDef statistics) {
        if (null == statistics) return;
        LatLng latLng = new LatLng(statistics.lat, statistics.lng);
        Timber.i("infoWindowClick >>> areaname = %s, zoomlevel = %s, latLng = %S",
                statistics.areaName, zoomLevel, latLng);
        mMapController.setZoom(zoomLevel);
        mMapController.addAnchorOverlay(latLng);
        mMapController.animateToLatLng(latLng);
        mMapController.reverseGeoCode(latLng);
    }

    private void showOverlayClickDialog(ArrayList<MapServiceDef> posList) {
        Timber.i("showOverlayClickDig >>> ");
        Dialog dialog = new CustomDialog(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.list_pop_layout_without_margin);
        window.setGravity(Gravity.CENTER);
        ListView listView = (ListView) window.findViewById(R.id.list_pop_lv);

        // Sorts in place before the adapter takes the list, so matched items show first.
        sortServiceList(posList);
        listView.setAdapter(new MapServicesAdapter(this, posList,
                getMyUid(), mMapController.getAnchorLatLng(), false, false));

        // 有图片时超过1项、无图片时超过5项才固定对话框高度
        int size = 5;
        // The dialog height is fixed beyond 5 items without pictures, or beyond 1 with pictures.
        // The fixed height is three fifths of the screen with integer division: a 1920 px screen
        // gives 1920/5*3 = 1152.
        if(!hasPictures(posList)){
            size = 5;
        }else{
            size = 1;
        }
        if ((null != posList) && (posList.size() > size)) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.height = ScreenUtil.getScreenHeight(this) / 5 * 3;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Moves items with a nonzero personTagMatch to the front, in place, keeping the order inside
     * both groups. For example, [A0,B1,C0,D1] becomes [B,D,A,C].
     */
    private void sortServiceList(List<MapServiceDef> posList) {
        if (posList != null && posList.size() > 0) {
            Timber.i("sortServiceList >>> size = %s", posList.size());
            List<MapServiceDef> list = new ArrayList<>(posList.size());
            Iterator<MapServiceDef> iterator = posList.iterator();
            while(iterator.hasNext()) {
                MapServiceDef def = iterator.next();
                if (def.getPersonTagMatch() != 0) { //标签匹配标签,直接加上TOP
                    list.add(def);
                    iterator.remove();
                }
            }
            Timber.i("sortServiceList >>> size = %s, tempList= %s", posList.size(), list.size());
            if (list.size() > 0) {
                posList.addAll(0, list);
            }
        }
    }

    /**
     * Checks only the picture list that belongs to each item's type (Point, Activity, ShareMedia)
     * and stops at the first non-empty one. Other types never count.
     */
    private boolean hasPictures(ArrayList<MapServiceDef> posList){
        boolean hasPictures = false;
        for(MapServiceDef def : posList){
            if(TextUtils.equals(def.getType(), "Point") && def.getServicePoint() != null){
                if(def.getServicePoint().getSpTopPicUrl() != null && def.getServicePoint().getSpTopPicUrl().size() > 0){
                    hasPictures = true;
                    break;
                }
            }else if(TextUtils.equals(def.getType(), "Activity") && def.getServiceActivity() != null){
                if(def.getServiceActivity().getActImgUrls() != null && def.getServiceActivity().getActImgUrls().size() > 0){
                    hasPictures = true;
                    break;
                }
            }else if(TextUtils.equals(def.getType(), "ShareMedia") && def.getShareMediaInfo() != null){
                if(def.getShareMediaInfo().getPublicityPicUrls() != null && def.getShareMediaInfo().getPublicityPicUrls().size() > 0){
                    hasPictures = true;
                    break;
                }
            }
        }

        return hasPictures;
    }


    /**
     * Passes the current view, zoom, pin, own location and keyword so the list page can run the
     * same search.
     */
    private void openPosList() {
        Intent intent = new Intent(this, MapServicePosListActivity.class);

        intent.putExtra("udlr_point_latlng", (Serializable) getScreenCornerPos());
        intent.putExtra("zoom_level", mMapController.getZoomLevel());
        intent.putExtra("pin_latlng", mMapController.getAnchorLatLng());
        intent.putExtra("my_point_latlng", mMapController.getLocationLatLng());
        intent.putExtra("search_key", mSearchKey);

        startActivity(intent);
    }

    /**
     * Uses the map anchor. If it is null or either coordinate is zero, it falls back to the stored
     * user position, which is (0,0) when there is no stored record.
     */
    private LatLng getPinLatLng() {
        LatLng latLng = mMapController.getAnchorLatLng();
        if ((null == latLng) || (0.0 == latLng.latitude) || (0.0 == latLng.longitude)) {
            latLng = getUserLatLng();
        }
        return latLng;
    }

    /**
     * Same fallback as getPinLatLng, starting from the device location.
     */
    private LatLng getMyLatLng() {
        LatLng latLng = mMapController.getLocationLatLng();
        if ((null == latLng) || (0.0 == latLng.latitude) || (0.0 == latLng.longitude)) {
            latLng = getUserLatLng();
        }
        return latLng;
    }

    private LatLng getUserLatLng() {
        UserInfoDef userInfoDef = ContactSync.getDbUserInfo(getMyUid());
        LatLng latLng = new LatLng(0.0, 0.0);
        if (null != userInfoDef) {
            latLng = new LatLng(userInfoDef.getLatitude(), userInfoDef.getLongitude());
        }
        return latLng;
    }

    /**
     * 屏幕四个角的坐标，依次为左上、右上、右下、左下
     */
    private List<PosDef> getScreenCornerPos() {
        List<PosDef> udlrPointLatLng = new ArrayList<> ();
        LatLng leftTopLatLng = mMapController.getLeftTopLatLng();
        LatLng rightBottomLatLng = mMapController.getRightBottomLatLng();

        // Built from the top-left and bottom-right corners alone: the second entry takes the top
        // latitude with the right longitude, and the fourth takes the bottom latitude with the
        // left longitude.
        PosDef eastPos = new PosDef(leftTopLatLng.latitude, leftTopLatLng.longitude);
        PosDef southPos = new PosDef(leftTopLatLng.latitude, rightBottomLatLng.longitude);
        PosDef westPos = new PosDef(rightBottomLatLng.latitude, rightBottomLatLng.longitude);
        PosDef northPos = new PosDef(rightBottomLatLng.latitude, leftTopLatLng.longitude);

        udlrPointLatLng.add(eastPos);
        udlrPointLatLng.add(southPos);
        udlrPointLatLng.add(westPos);
        udlrPointLatLng.add(northPos);

        return udlrPointLatLng;
    }

    /**
     * True as soon as one stored point lies inside the current view. Points with unreadable
     * positions are treated as (0,0).
     */
    private boolean hasPointsInScreen() {
        boolean result = false;
        Timber.i("hasPointsInScreen >>> ");
        if (mServicePoints != null && mServicePoints.size() > 0) {
            for (MapServiceDef def : mServicePoints) {
                LatLng latLng = toLatLng(def.getPos());
                if (!mMapController.isOutOfMapView(latLng)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    private void onMapStatusChange() {
        Timber.i("mapStatusChange >>> ");
        // User drags and zooms use the "drag" search type. The statistics flags are not reset
        // here, so a band already fetched is not requested again.
        dispatchApi("drag");
        updateTagStatus();
    }

    /**
     * Groups points for drawing. It takes the first remaining point, pulls in every remaining
     * point within 24 dp of it on screen, and keys the group by that first point's position.
     * Grouping is measured from the first point only: if B is 10 dp from A and C is 30 dp from A
     * but 10 dp from B, the groups are {A,B} and {C}.
     */
    private void mergePointsOverlay() {
        if (mServicePoints == null) {
            mServicePoints = new ArrayList<>();
        }
        Timber.i("mergePointsOverlay >>> size = %s", mServicePoints.size());
        HashMap<LatLng, List<MapServiceDef>> map = new HashMap<>();
        List<MapServiceDef> temp = new ArrayList<>();
        temp.addAll(mServicePoints);
        while (temp.size() > 0) {
            MapServiceDef def = temp.get(0);
            LatLng latLng = toLatLng(def.getPos());
            temp.remove(0);

            List<MapServiceDef> list = new ArrayList<>();
            list.add(def);

            Iterator<MapServiceDef> iterator = temp.iterator();
            while (iterator.hasNext()) {
                MapServiceDef def2 = iterator.next();
                LatLng latLng2 = toLatLng(def2.getPos());
                float distance = mMapController.distanceInPixels(latLng, latLng2);
                if (distance < DensityUtil.dip2px(24.0F, this)) {
                    list.add(def2);
                    iterator.remove();
                }
            }
            map.put(latLng, list);
        }
        mMapController.addSearchPointOverlays(map);
    }

    private void autoSearchByZoom() {
        // Truncates the zoom, so 12.9 counts as 12. Outside 12..14 it snaps to 12 or 14 and
        // retries. Inside, visible points end the search. Otherwise it zooms out one level and
        // retries until 12, where it draws and moves to the first point. For example, 15.3 snaps
        // to 14, then goes to 13, then 12.
        int zoomLevel = (int) mMapController.getZoomLevel();
        Timber.i("zoomLevelAutoSearchResult >>> cur level = %s", zoomLevel);
        if (zoomLevel <= 14 && zoomLevel >= 12) {
            boolean hasValidPoint = hasPointsInScreen();
            Timber.i("zoomLevelAutoSearchResult >>> hasPointsInScreen = %s", hasValidPoint);
            if (hasValidPoint) {
                resetWaitingFlag();
                mergePointsOverlay();
            } else {
                if (zoomLevel == 12) {
                    mergePointsOverlay();
                    if (null != mServicePoints && mServicePoints.size() > 0) {
                        MapServiceDef def = mServicePoints.get(0);
                        if (null != def) {
                            LatLng latLng = toLatLng(def.getPos());
                            mMapController.moveTo(latLng.latitude, latLng.longitude);
                        }
                    }
                    resetWaitingFlag();
                } else {
                    mMapController.setZoom(zoomLevel - 1);
                    scheduleAutoSearch();
                }
            }
        } else if (zoomLevel < 12) {
            mMapController.setZoom(12.0F);
            scheduleAutoSearch();
        } else {
            mMapController.setZoom(14.0F);
            scheduleAutoSearch();
        }
    }

    /**
     * Waits 300 ms on the calling thread's looper before checking again, after the zoom change.
     */
    private void scheduleAutoSearch() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                autoSearchByZoom();
            }
        }, 300);
    }

    /**
     * Forces the next doServiceStatistics call to request again, whatever band was fetched before.
     */
    private void resetStatisticsState() {
        Timber.i("resetStatisticsState >>> ");
        mCityStatsShown = false;
        mProvinceStatsShown = false;
        mNationStatsShown = false;
    }

    private void doGetOrgServiceTags() {
        Timber.i("doGetOrgServiceTagsApi >>> ");
        // Asks for the organisation's tags using the stored LBS manager path. The result reaches
        // the tag panel through onEventMainThread.
        OrgApi.getOrgServiceTags(getMyUid(), AppPrefs.getLbsManagerPath(getApplicationContext()));
    }

    private void doGetNearHotTags() {
        Timber.i("doGetNearHotTagsApi >>> ");
        // Asks for hot tags around the current view with no keyword and the "search" type.
        OrgApi.getNearHotTags(getMyUid(), "", "search",
                mMapController.getZoomLevel(), 0,
                getMyLatLng(), getPinLatLng(), getScreenCornerPos());
    }

    /**
     * At zoom 12 or more, the panel shows nearby hot tags and fetches new ones only when the map
     * center has changed; otherwise it reuses the loaded ones. Below 12 it shows system tags. Both
     * views mark the current keyword.
     */
    private void updateTagStatus() {
        float zoomLevel = mMapController.getZoomLevel();
        Timber.i("tagStatusChange >>> zoomLevel = %s", zoomLevel);
        if (zoomLevel >= 12.0F) {
            mTagWidget.setTitle("附近服务");
            if (mMapController.isCenterChanged()) {
                doGetNearHotTags();
            } else {
                mTagWidget.showHotTags(mSearchKey);
            }
        } else {
            mTagWidget.setTitle("服务标签");
            mTagWidget.showSystemTags(mSearchKey);
        }
    }

    private void clearTagSelection() {
        // Collapses only when the panel is expanded.
        if (mTagWidget.getCurrentPosition() > 0) {
            mTagWidget.collapse();
        }
    }

    /**
     * The input layout's visibility decides the direction. Hiding moves the location button and
     * zoom view down to 60 dp from the bottom. Showing moves them back to 140 dp and 110 dp. The
     * side margins of 10 are raw pixels. The tag layout changes only when tags are loaded.
     */
    private void toggleSearchBar() {
        if (findViewById(R.id.map_service_input_layout).getVisibility() == View.VISIBLE) {

            if (mTagWidget != null && mTagWidget.getTagCount() != 0) {
                findViewById(R.id.map_service_tag_layout).setVisibility(View.GONE);
                findViewById(R.id.map_service_tag_layout).startAnimation(
                        AnimationUtils.loadAnimation(this, R.anim.slide_out_top));
            }

            findViewById(R.id.map_service_input_layout).setVisibility(View.GONE);
            findViewById(R.id.map_service_input_layout).startAnimation(
                    AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom));

            findViewById(R.id.map_service_bar_layout).setVisibility(View.GONE);
            findViewById(R.id.map_service_bar_layout).startAnimation(
                    AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom));

            findViewById(R.id.map_service_address_layout).setVisibility(View.GONE);
            findViewById(R.id.map_service_address_layout).startAnimation(
                    AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom));

            View button = findViewById(R.id.map_service_location_btn);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) button.getLayoutParams();
            lp.setMargins(10, 0, 0, DensityUtil.dip2px(60, this));
            button.setLayoutParams(lp);
            button.startAnimation(AnimationUtils.loadAnimation(this, R.anim.glide_fade_in));

            View zoomView = findViewById(R.id.map_service_zoom_view);
            RelativeLayout.LayoutParams zlp = (RelativeLayout.LayoutParams) zoomView.getLayoutParams();
            zlp.setMargins(0, 0, 10, DensityUtil.dip2px(60, this));
            zoomView.setLayoutParams(zlp);
            zoomView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.glide_fade_in));
        } else {

            if (mTagWidget != null && mTagWidget.getTagCount() != 0) {
                findViewById(R.id.map_service_tag_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.map_service_tag_layout).startAnimation(
                        AnimationUtils.loadAnimation(this, R.anim.slide_in_top));
            }

            findViewById(R.id.map_service_input_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.map_service_input_layout).startAnimation(
                    AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom));

            findViewById(R.id.map_service_bar_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.map_service_bar_layout).startAnimation(
                    AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom));

            findViewById(R.id.map_service_address_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.map_service_address_layout).startAnimation(
                    AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom));

            View button = findViewById(R.id.map_service_location_btn);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) button.getLayoutParams();
            lp.setMargins(10, 0, 0, DensityUtil.dip2px(140, this));
            button.setLayoutParams(lp);
            button.startAnimation(AnimationUtils.loadAnimation(this, R.anim.glide_fade_in));

            View zoomView = findViewById(R.id.map_service_zoom_view);
            RelativeLayout.LayoutParams zlp = (RelativeLayout.LayoutParams) zoomView.getLayoutParams();
            zlp.setMargins(0, 0, 10, DensityUtil.dip2px(110, this));
            zoomView.setLayoutParams(zlp);
            zoomView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.glide_fade_in));
        }
    }

    /**
     * Server values for how the map should frame results. Each constant holds the exact string the
     * server sends.
     */
    public enum MapShowType {

        ALL_IN_VIEW("allInView"),
        ONLY_RESULTS_IN_VIEW("onlyResultsInView"),
        KEEP_USER_VIEW("keepUserView"),
        CUSTOM_VIEW("customView");

        private String value;

        MapShowType(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * Matches the exact string. Null or any unknown value gives KEEP_USER_VIEW.
         */
        public static MapShowType fromValue(String value) {
            for (MapShowType val : values()) {
                if (TextUtils.equals(val.getValue(), value)) {
                    return val;
                }
            }
            return KEEP_USER_VIEW;
        }
    }
}
