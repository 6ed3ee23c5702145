/*
 * Shows one destination on a Baidu map, either the position of a service or a standalone position,
 * and plans routes to it from the device's location. The two static starters ask for fine location
 * permission and then launch the screen with extras. onCreate reads those extras into serviceDef,
 * pos, mTypePos and mIconDef, then initView wires the map controller, the tab clicks and the route
 * search listener before it starts location. Each location update draws the destination. A walk or
 * drive tab click copies the last fix into mLocation, clears the map and starts a search whose
 * callback draws the route overlay and a distance/time panel. The navigate button offers installed
 * map apps, or falls back to Baidu's route-plan utility.
 */
package com.youth.weibang.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.example.weibang.swaggerclient.model.Pos;
import com.example.weibang.swaggerclient.model.ResDataICONIOSGetMapIcon;
import com.youth.weibang.R;
import com.youth.weibang.adapter.MapServicesAdapter;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.ServiceStatisticsDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.map.overlay.DrivingRouteOverlay;
import com.youth.weibang.map.overlay.RouteOverlay;
import com.youth.weibang.map.overlay.TransitRouteOverlay;
import com.youth.weibang.map.overlay.WalkingRouteOverlay;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.swagger.model.MapServiceDef;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.ScreenUtil;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.DrawableUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 服务点位置导航
 */
public class MapServicePointLocateActivity extends BaseActivity {

    /**
     * Returned by getKey as this screen's key.
     */
    public static final String  TAG        = MapServicePointLocateActivity.class.getSimpleName();
    /**
     * Never null after parseIntent, which substitutes an empty MapServiceDef when the extra is
     * missing.
     */
    private MapServiceDef       serviceDef;
    private ServiceMapController mapController;
    private BaiduMap mBaiduMap;
    private PrintView mWalkIconBox, mDriveIconBox, mBusIconBox;
    private TextView mWalkTV, mDriverTV, mBusTV;

    /**
     * The route destination for every search, marker and external map launch; parseIntent
     * guarantees it is non-null, and in service mode it is taken from serviceDef.
     */
    private Pos pos = null;
    /**
     * Read from the SETTING_TYPE extra and defaulting to 1 when absent; it decides which overlay
     * onLocationUpdated draws and what a marker click opens.
     */
    private int mTypePos = 1;           // 1服务，2位置
    /**
     * Stays -1 until a tab is clicked; the map chooser turns it into a mode string and also uses
     * it to pick the fallback route type, where -1 counts as walking.
     */
    private int mTravelMode = -1;       // 0 走路， 1 开车， 2 公车

    private TextView mTitleTV;              // 显示服务/地址标题
    private TextView mAddressTV;            // 显示服务/地址地址
    private View     mNaviLayout;
    private View     mInfoLayout;           // 导航信息的layout
    private TextView mDistanceTV, mDuringTV; // 显示距离及所需时间的textview

    /**
     * Refreshed only inside the tab click handlers from the controller's last fix, so it is null
     * until a tab is clicked; searches and the Baidu app launch do nothing while it is null.
     */
    private BDLocation mLocation;

    // 路径规划相关
    private RouteOverlay    mRouteOverlay           = null;
    /**
     * Created in initView, delivers its results to the handle*Result methods, and is released in
     * onDestroy.
     */
    private RoutePlanSearch mSearch = null; // 搜索模块


    /**
     * Never null after parseIntent; its English name decides whether the destination icon comes
     * from a bundled drawable or is downloaded from its URL.
     */
    private ResDataICONIOSGetMapIcon mIconDef;    //位置图标的定义

    /**
     * pos is dereferenced for logging before the permission request, so a null pos throws here.
     * SETTING_TYPE 2 makes parseIntent keep this pos instead of replacing it with a service's
     * position. The activity is started only from the permission callback, and
     * FLAG_ACTIVITY_CLEAR_TOP clears any activities stacked above an existing instance.
     */
    public static void startLocateByPos(final Activity activity, final Pos pos, final String title, final ResDataICONIOSGetMapIcon iconDef) {
        Timber.i("startLocate >>> simple address = %s", pos.getAddress());

        PermissionHelper.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionHelper.PermissionCallback(){
            @Override
            public void onPermission() {
                Intent intent = new Intent(activity, MapServicePointLocateActivity.class);
                intent.putExtra("yuanjiao.intent.action.POS_DEF", pos);
                intent.putExtra("yuanjiao.intent.action.SETTING_TYPE", 2);  // 单独的位置，而不属于任何服务
                intent.putExtra("yuanjiao.intent.action.ICON_DEF", iconDef);    // 设置位置图标的定义
                intent.putExtra("yuanjiao.intent.action.HEADER_TITLE", title);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                activity.startActivity(intent);
            }
        });
    }

    /**
     * SETTING_TYPE 1 makes parseIntent take the destination from service.getPos(). No icon extra
     * is sent, so mIconDef falls back to an empty default and the service overlay uses the
     * standard service icon.
     */
    public static void startLocateByService(final Activity activity, final MapServiceDef service, final String title) {
        PermissionHelper.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionHelper.PermissionCallback(){
            @Override
            public void onPermission() {
                Intent intent = new Intent(activity, MapServicePointLocateActivity.class);
                intent.putExtra("service_pos", service);
                intent.putExtra("yuanjiao.intent.action.HEADER_TITLE", title);
                intent.putExtra("yuanjiao.intent.action.SETTING_TYPE", 1);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                activity.startActivity(intent);
            }
        });
    }


    /**
     * The order of the defaults matters: serviceDef is filled before type 1 reads getPos() from
     * it, and pos is filled last so that a service without a position still yields a Pos. For
     * example, startLocateByService sends type 1, so any POS_DEF extra is ignored. With a null
     * intent, mTypePos keeps its default of 1 and pos comes from a fresh MapServiceDef or a new
     * Pos.
     */
    private void parseIntent(Intent intent) {
        if (intent != null) {
            serviceDef = (MapServiceDef) intent.getSerializableExtra("service_pos");
            pos = (Pos) intent.getSerializableExtra("yuanjiao.intent.action.POS_DEF");
            String title = intent.getStringExtra("yuanjiao.intent.action.HEADER_TITLE");
            mTypePos = intent.getIntExtra("yuanjiao.intent.action.SETTING_TYPE", 1);
            mIconDef = (ResDataICONIOSGetMapIcon) intent.getSerializableExtra("yuanjiao.intent.action.ICON_DEF");    // 获取位置图标的定义
        }

        if (serviceDef == null) {
            serviceDef = new MapServiceDef();
        }

        // In service mode the service's own position overrides any POS_DEF extra.
        if (1 == mTypePos) {
            pos = serviceDef.getPos();
        }

        if (pos == null) {
            pos = new Pos();
        }

        if(mIconDef == null){
            mIconDef = new ResDataICONIOSGetMapIcon();
        }
    }

    /**
     * Draws a plain destination pin when no route overlay is shown. This is needed because tab
     * clicks clear the whole map, which also removes the original destination icon. zIndex 10
     * keeps the pin above overlays with a lower index, and the pin cannot be dragged.
     */
    private void addDestinationMarker(LatLng destinationLatLng) {
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.map_icon_positioning);
        MarkerOptions options = new MarkerOptions().position(destinationLatLng)
                .icon(descriptor)
                .zIndex(10).draggable(false);
        if (options != null) {
            mBaiduMap.addOverlay(options);
        }
    }

    /**
     * Draws a driving route only when the search reported NO_ERROR and returned at least one
     * route line. The first line is used for the overlay and for the distance/time panel.
     */
    private void handleDrivingResult(DrivingRouteResult result) {
        Timber.i("onGetDrive >>> ");
        //获取驾车线路规划结果
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR && result.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            DrivingOverlay overlay = null;
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                // Only the first route line is drawn and measured; any other lines returned are
                // ignored.
                if (result.getRouteLines().size() > 0) {
                    overlay = new DrivingOverlay(mBaiduMap);
                    // Stored before drawing so that the next tab click can remove this overlay
                    // from the map.
                    mRouteOverlay = overlay;
                    overlay.setData(result.getRouteLines().get(0));
                    overlay.addToMap();
                    overlay.zoomToSpan();
                    // The distance is in metres and the duration in seconds, as
                    // showDistanceDuration expects.
                    showDistanceDuration(result.getRouteLines().get(0).getDistance(), result.getRouteLines().get(0).getDuration());
                    // An overlay that produced no map options counts as no route: the destination
                    // pin is restored and the user is told there is no driving plan.
                    if (mRouteOverlay.getOverlayOptions() != null && mRouteOverlay.getOverlayOptions().size() > 0) {
                    } else {
                        addDestinationMarker(mapController.posToLatLng(pos));
                        ToastUtils.showText(MapServicePointLocateActivity.this, "抱歉，当前没有驾车方案");
                    }
                }
            }
        } else {
            // Covers a null result and any error code, including an ambiguous address.
            ToastUtils.showText(MapServicePointLocateActivity.this, "抱歉，当前没有驾车方案");
            addDestinationMarker(mapController.posToLatLng(pos));
        }
    }

    /**
     * Any null or failed result shows a toast and restores the destination pin. A successful
     * result is drawn only when it holds exactly one route line; otherwise a toast is shown and
     * nothing is drawn. The distance/time panel is not updated here.
     */
    private void handleTransitResult(TransitRouteResult result) {
        //获取换乘路线规划结果
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.showText(MapServicePointLocateActivity.this, "抱歉，未找到结果");
            addDestinationMarker(mapController.posToLatLng(pos));
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            if (result.getRouteLines().size() == 1) {
                TransitOverlay overlay = new TransitOverlay(mBaiduMap);
                mRouteOverlay = overlay;
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
                overlay.zoomToSpan();
            } else {
                ToastUtils.showText(MapServicePointLocateActivity.this, "抱歉，未找到结果");
            }
        }
    }

    /**
     * A null or failed result restores the destination pin after a toast. On success the first
     * route line is drawn and measured, so a NO_ERROR result is expected to hold at least one
     * line.
     */
    private void handleWalkingResult(WalkingRouteResult result) {
        //获取步行线路规划结果
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.showText(MapServicePointLocateActivity.this, "抱歉，未找到结果");
            addDestinationMarker(mapController.posToLatLng(pos));
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            WalkingOverlay overlay = new WalkingOverlay(mBaiduMap);
            mRouteOverlay = overlay;
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
            showDistanceDuration(result.getRouteLines().get(0).getDistance(), result.getRouteLines().get(0).getDuration());
        }
    }

    /**
     * Fills and shows the info panel. Distances under 1000 m show whole metres; larger ones show
     * kilometres to one decimal. Durations under 60 s, including zero and negative values, show as
     * within one minute.
     */
    private void showDistanceDuration(int distanceM, int duringS) {
        mInfoLayout.setVisibility(View.VISIBLE);
        DecimalFormat format = new DecimalFormat("0.0");

        // 处理距离显示过程
        if (distanceM < 1000) {
            mDistanceTV.setText(distanceM + "米");
        } else {
            // Float division keeps the fraction: 1500 becomes 1.5, and 2345 becomes 2.3 after
            // formatting.
            mDistanceTV.setText(format.format(distanceM / 1000.0f) + "公里");
        }

        // 处理大约需要时间的显示过程
        if (duringS >= 60 && duringS / (60 * 60) == 0) {
            mDuringTV.setText(duringS / 60 + "分钟");
        } else if (duringS >= 60 && duringS / (60 * 60) > 0) {
            // An hour or more: for example 5000 s gives 1 hour, and 5000 % 3600 = 1400 s leaves 23
            // whole minutes.
            int hour = duringS / (60 * 60);
            mDuringTV.setText(hour + "小时" + (duringS % (60 * 60)) / 60 + "分钟");
        } else {
            mDuringTV.setText("1分钟内");
        }
    }

    /**
     * Replaces the walking route's start and end markers with the app's own drawables. The driving
     * and transit overlays below use the same pair.
     */
    private class WalkingOverlay extends WalkingRouteOverlay {

        public WalkingOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartIcon() {
            return BitmapDescriptorFactory.fromResource(R.drawable.wb3_map_atten_start);
        }

        @Override
        public BitmapDescriptor getEndIcon() {
            return BitmapDescriptorFactory.fromResource(R.drawable.wb3_map_atten_stop);
        }
    }

    /**
     * 定制RouteOverly
     */
    private class DrivingOverlay extends DrivingRouteOverlay {

        /**
         * Same start and end icons as WalkingOverlay, applied to driving routes.
         */
        public DrivingOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartIcon() {
            return BitmapDescriptorFactory.fromResource(R.drawable.wb3_map_atten_start);
        }

        @Override
        public BitmapDescriptor getEndIcon() {
            return BitmapDescriptorFactory.fromResource(R.drawable.wb3_map_atten_stop);
        }
    }

    /**
     * Same start and end icons as WalkingOverlay, applied to transit routes.
     */
    private class TransitOverlay extends TransitRouteOverlay {
        public TransitOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartIcon() {
            return BitmapDescriptorFactory.fromResource(R.drawable.wb3_map_atten_start);
        }

        @Override
        public BitmapDescriptor getEndIcon() {
            return BitmapDescriptorFactory.fromResource(R.drawable.wb3_map_atten_stop);
        }
    }

    /**
     * Lists the services carried by a clicked marker cluster. The adapter also gets the user id
     * and the controller's anchor point. The window content is set on the dialog's window after
     * show(), and the half-screen height is applied only for more than one entry, so a single
     * entry or a null list keeps the default window size.
     */
    private void showOverlayClickDialog(ArrayList<MapServiceDef> list) {
        Timber.i("showOverlayClickDig >>> ");
        final Dialog dig = new CustomDialog(this);
        dig.setCanceledOnTouchOutside(true);
        dig.show();
        final Window window = dig.getWindow();
        window.setContentView(R.layout.list_pop_layout_without_margin);
        window.setGravity(Gravity.CENTER);
        ListView lv = (ListView) window.findViewById(R.id.list_pop_lv);
        lv.setAdapter(new MapServicesAdapter(this, list, getMyUid(), mapController.getAnchorLatLng(), false, false));
        // 如果是多个的时候，点击则让其显示一半的高度
        if (list != null && list.size() > 1) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = ScreenUtil.getScreenHeight(this) / 2;
            window.setAttributes(lp);
        }
    }

    /**
     * Three cases decide the icon. An empty English name uses the default service icon. A name
     * that maps to a bundled drawable is decoded locally. A name that maps to resource id 0
     * downloads the image from the icon URL instead.
     */
    private void loadDestinationIcon() {
        Bitmap destinationIcon;

        if(!TextUtils.isEmpty(mIconDef.getEnName())){
            int iconId = getResourceId(mIconDef.getEnName());
            if(iconId == 0){
                // The download runs on a new thread, and that thread adds the overlay once the
                // image is decoded. The early return keeps the method from adding a second overlay
                // synchronously. An IOException is only printed, so no destination icon appears in
                // that case.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try (InputStream in = new URL(mIconDef.getIconUrl()).openStream()) {
                            Timber.i("initDatbbb >>> enName = %s, cnName = %s, iconUrl= %s", mIconDef.getCnName(), mIconDef.getCnName(), mIconDef.getIconUrl());
                            Bitmap iconBitmap = BitmapFactory.decodeStream(in);
                            mapController.addSimplePosOverlay(pos, iconBitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

                return;
            }else{
                destinationIcon = BitmapFactory.decodeResource(getResources(), iconId);
            }
        }else{
            destinationIcon = BitmapFactory.decodeResource(getResources(), R.drawable.service_pos_icon);
        }
        mapController.addSimplePosOverlay(pos, destinationIcon);
    }

    /**
     * Returns the tabs to their unselected colours, hides the navigation bar and removes the
     * current route overlay. It does not reset mTravelMode, so the chooser still sees the mode the
     * caller set.
     */
    private void resetRouteViews() {
        mWalkIconBox.setIconColor(R.color.middle_text_color);
        mDriveIconBox.setIconColor(R.color.middle_text_color);
        mBusIconBox.setIconColor(R.color.middle_text_color);
        mWalkTV.setTextColor(Color.parseColor("#626262"));
        mDriverTV.setTextColor(Color.parseColor("#626262"));
        mBusTV.setTextColor(Color.parseColor("#626262"));
        mNaviLayout.setVisibility(View.GONE);
        if (mRouteOverlay != null) {
            mRouteOverlay.removeFromMap();
        }
    }

    /**
     * Opens the controller's popup at the destination with its address; used in position mode or
     * when a marker click carries no bundle.
     */
    private void onSimpleMarkerClick() {
        Timber.i("dlgSimpleMarkerClick >>>");
        if (mapController != null) {
            mapController.showPopupWindow(mapController.posToLatLng(pos), pos.getAddress());
        }
    }


    /**
     * The controller is created first because both the map and the listener come from it. The
     * views are looked up before updateTextColors and bindTabClicks use them. startLocation runs
     * last, after the listener, views and search module are in place, since onLocationUpdated
     * draws the destination through them.
     */
    private void initView() {
        setHeaderText("导航");
        showHeaderBackBtn(true);

        mapController = ServiceMapController.create(this, getMyUid());
        mapController.setListener(new ServiceMapController.MapEventListener() {
            @Override
            public void onServiceClick() {

            }

            @Override
            public void onZoomOut(float num) {

            }

            @Override
            public void onZoomIn(float num) {

            }

            @Override
            public void onStatusChangeFinish() {

            }

            @Override
            public void onMarkerDragEnd2() {

            }

            // In service mode the bundle's "list" entry opens the service list dialog. A null
            // bundle or position mode opens the address popup instead.
            @Override
            public void onMarkerClick2(Bundle bundle) {
                Timber.i("onMarkerClick >>> mTypePos = %s", mTypePos);
                if (bundle != null && 1 == mTypePos) {
                    ArrayList<MapServiceDef> serviceList = (ArrayList<MapServiceDef>) bundle.getSerializable("list");
                    showOverlayClickDialog(serviceList);
                } else {
                    onSimpleMarkerClick();
                }
            }

            @Override
            public void onStatisticsInfoClick(ServiceStatisticsDef item) {

            }

            // A tap on empty map closes any open info window.
            @Override
            public void onMapTap() {
                mapController.hideInfoWindow();
            }

            @Override
            public void onMapLongPress() {

            }

            @Override
            public void onMapLoaded() {

            }

            // Redraws the destination each time the controller reports a location. Service mode
            // adds the service overlay with the standard icon, and position mode goes through
            // loadDestinationIcon.
            @Override
            public void onLocationUpdated() {
                // 在地图上添加服务的坐标信息
                if (1 == mTypePos) {
                    mapController.addServiceOverlay(serviceDef, R.drawable.service_pos_icon);
                } else {
                    loadDestinationIcon();
                }
            }

            @Override
            public void onAddressResolved() {

            }
        });

        mapController.clearListeners();

        // This screen does not use the layout's search input, bar or bottom views, so they are
        // hidden.
        findViewById(R.id.map_service_input_layout).setVisibility(View.GONE);
        findViewById(R.id.map_service_bar_layout).setVisibility(View.GONE);
        findViewById(R.id.map_service_bottom_view).setVisibility(View.GONE);
        mWalkIconBox = (PrintView) findViewById(R.id.map_service_points_walk_box);
        mDriveIconBox = (PrintView) findViewById(R.id.map_service_points_drive_box);
        mBusIconBox = (PrintView) findViewById(R.id.map_service_points_bus_box);

        mWalkTV = (TextView) findViewById(R.id.map_service_points_walk_tv);
        mDriverTV = (TextView) findViewById(R.id.map_service_points_drive_tv);
        mBusTV = (TextView) findViewById(R.id.map_service_points_bus_tv);

        mAddressTV = (TextView) findViewById(R.id.map_service_points_address_textview);
        mTitleTV = (TextView) findViewById(R.id.map_service_points_title_textview);
        updateTextColors();

        // 默认为隐藏，在点击开始导航后再显示
        mNaviLayout = findViewById(R.id.map_service_points_navi_layout);
        // Shown again by showNaviLayout when the walk or drive tab is clicked.
        mNaviLayout.setVisibility(View.GONE);

        mDistanceTV = (TextView) findViewById(R.id.map_service_points_distance_tv);
        mDuringTV = (TextView) findViewById(R.id.map_service_points_during_tv);
        mInfoLayout = findViewById(R.id.map_service_points_info_layout);
        // Stays hidden until a walking or driving result reaches showDistanceDuration.
        mInfoLayout.setVisibility(View.GONE);

        // The tab handlers, route overlays and destination pin all draw on this map instance.
        mBaiduMap = mapController.getBaiduMap();

        bindTabClicks();

        // 初始化搜索模块，注册事件监听
        mSearch = RoutePlanSearch.newInstance();
        // Only walking, transit and driving results are handled; mass transit, indoor and biking
        // callbacks do nothing.
        mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult result) {
                handleWalkingResult(result);
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult result) {
                handleTransitResult(result);
            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                handleDrivingResult(result);
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

            }
        });

        //路径计算时，地址信息
        showAddressInfo();

        //开始定位
        mapController.startLocation();
    }

    /**
     * Starts an asynchronous driving search from the stored fix to the destination, and the result
     * arrives in handleDrivingResult. When mLocation is null no search starts, so the map the
     * caller just cleared stays empty.
     */
    private void searchDrivingRoute() {
        if (mLocation != null) {
            PlanNode stNode = PlanNode.withLocation(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()));
            PlanNode enNode = PlanNode.withLocation(mapController.posToLatLng(pos));
            mSearch.drivingSearch(new DrivingRoutePlanOption()
                    .from(stNode)
                    .to(enNode));

        }
    }

    /**
     * Same as searchDrivingRoute, for walking; results go to handleWalkingResult.
     */
    private void searchWalkingRoute() {
        if (mLocation != null) {
            PlanNode stNode = PlanNode.withLocation(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()));
            PlanNode enNode = PlanNode.withLocation(mapController.posToLatLng(pos));

            mSearch.walkingSearch(new WalkingRoutePlanOption()
                    .from(stNode)
                    .to(enNode));
        }
    }

    // 皮肤模式
    private void updateTextColors() {
        // Each tab icon and label gets a tint list built from the neutral text colour and the
        // current skin colour.
        mWalkIconBox.setIconColor(DrawableUtils.createTintStateList(getResources().getColor(R.color.middle_text_color), Color.parseColor(SkinUtil.getSkinColorHex(getAppTheme()))));
        mDriveIconBox.setIconColor(DrawableUtils.createTintStateList(getResources().getColor(R.color.middle_text_color), Color.parseColor(SkinUtil.getSkinColorHex(getAppTheme()))));
        mBusIconBox.setIconColor(DrawableUtils.createTintStateList(getResources().getColor(R.color.middle_text_color), Color.parseColor(SkinUtil.getSkinColorHex(getAppTheme()))));
        mWalkTV.setTextColor(DrawableUtils.createTintStateList(getResources().getColor(R.color.hight_text_color), Color.parseColor(SkinUtil.getSkinColorHex(getAppTheme()))));
        mBusTV.setTextColor(DrawableUtils.createTintStateList(getResources().getColor(R.color.hight_text_color), Color.parseColor(SkinUtil.getSkinColorHex(getAppTheme()))));
        mDriverTV.setTextColor(DrawableUtils.createTintStateList(getResources().getColor(R.color.hight_text_color), Color.parseColor(SkinUtil.getSkinColorHex(getAppTheme()))));
    }

    /**
     * The walk and drive handlers follow the same steps: highlight their own tab, show the
     * navigation bar, remove the old route, take the latest fix, clear the map and search. The bus
     * handler does not search in the app; it hands the route to Baidu Maps instead.
     */
    private void bindTabClicks() {
        findViewById(R.id.map_service_points_walk_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTravelMode = 0;

                // The chosen tab uses the skin's main colour, and the other two go back to their
                // tint lists.
                mWalkIconBox.setIconColor(SkinUtil.getMainColorIdForSkin(getAppTheme()));
                mDriveIconBox.setIconColor(DrawableUtils.createTintStateList(getResources().getColor(R.color.middle_text_color), Color.parseColor(SkinUtil.getSkinColorHex(getAppTheme()))));
                mBusIconBox.setIconColor(DrawableUtils.createTintStateList(getResources().getColor(R.color.middle_text_color), Color.parseColor(SkinUtil.getSkinColorHex(getAppTheme()))));

                mWalkTV.setTextColor(Color.parseColor(SkinUtil.getSkinColorHex(getAppTheme())));
                mDriverTV.setTextColor(DrawableUtils.createTintStateList(getResources().getColor(R.color.hight_text_color), Color.parseColor(SkinUtil.getSkinColorHex(getAppTheme()))));
                mBusTV.setTextColor(DrawableUtils.createTintStateList(getResources().getColor(R.color.hight_text_color), Color.parseColor(SkinUtil.getSkinColorHex(getAppTheme()))));

                showNaviLayout();
                if (mRouteOverlay != null) {
                    mRouteOverlay.removeFromMap();
                }

                // mLocation is taken here rather than on every location update, so the route
                // always starts from the fix at the time of the click.
                mLocation = mapController.getLastLocation();
                // 再次,清除覆盖物
                mBaiduMap.clear();

                // clear() also removed the destination icon, which is why a failed walking result
                // adds a plain destination pin.
                searchWalkingRoute();
            }

        });

        findViewById(R.id.map_service_points_drive_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTravelMode = 1;

                mWalkIconBox.setIconColor(DrawableUtils.createTintStateList(getResources().getColor(R.color.middle_text_color), Color.parseColor(SkinUtil.getSkinColorHex(getAppTheme()))));
                // The drive tab gets the skin's main colour, and the walk and bus tabs go back to
                // their tint lists.
                mDriveIconBox.setIconColor(SkinUtil.getMainColorIdForSkin(getAppTheme()));
                mBusIconBox.setIconColor(DrawableUtils.createTintStateList(getResources().getColor(R.color.middle_text_color), Color.parseColor(SkinUtil.getSkinColorHex(getAppTheme()))));

                mWalkTV.setTextColor(DrawableUtils.createTintStateList(getResources().getColor(R.color.hight_text_color), Color.parseColor(SkinUtil.getSkinColorHex(getAppTheme()))));
                mDriverTV.setTextColor(Color.parseColor(SkinUtil.getSkinColorHex(getAppTheme())));
                mBusTV.setTextColor(DrawableUtils.createTintStateList(getResources().getColor(R.color.hight_text_color), Color.parseColor(SkinUtil.getSkinColorHex(getAppTheme()))));

                showNaviLayout();
                if (mRouteOverlay != null) {
                    mRouteOverlay.removeFromMap();
                }

                mLocation = mapController.getLastLocation();
                // 再次,清除覆盖物
                mBaiduMap.clear();

                // Same pattern as the walk tab; a failed driving result restores the destination
                // pin.
                searchDrivingRoute();
            }
        });

        findViewById(R.id.map_service_points_bus_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mode is recorded even if no fix exists yet, so the chooser will later pick
                // transit.
                mTravelMode = 2;

                if (mRouteOverlay != null) {
                    mRouteOverlay.removeFromMap();
                }

                mLocation = mapController.getLastLocation();
                // Without a fix nothing is launched and the tabs keep their colours. With a fix
                // the transit route opens in Baidu Maps, and resetRouteViews then returns this
                // screen to its unselected state.
                if (mLocation != null) {
                    startTransitRoute(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()), mapController.posToLatLng(pos));
                    resetRouteViews();
                }
            }
        });

        findViewById(R.id.map_service_points_navi_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the map app chooser, which depends on mTravelMode and mLocation set by
                // earlier tab clicks.
                navigate();
            }
        });
    }

    /**
     * Fills the destination title and address from pos; the title view is hidden when the title is
     * empty so that only the address line is shown.
     */
    private void showAddressInfo() {
        String adTitle = pos.getAddressTitle();
        String adAddress = pos.getAddress();
        Timber.i("setAddressInfo >>> adTitle = %s, address = %s", adTitle, adAddress);

        int typeFlag = mTypePos; // 1表示服务，2表示位置

        mTitleTV.setText(pos.getAddressTitle());
        mAddressTV.setText(pos.getAddress());

        // 如果没有地址标题，那么隐藏掉
        if (TextUtils.isEmpty(mTitleTV.getText().toString())) {
            mTitleTV.setVisibility(View.GONE);
        } else {
            mTitleTV.setVisibility(View.VISIBLE);
        }
    }

    private void showNaviLayout() {
        if (mNaviLayout.getVisibility() != View.VISIBLE) {
            mNaviLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks the installed packages for the two map apps and adds one menu entry for each app
     * found. The list dialog is shown even when it is empty. Only when no app is found and a fix
     * exists does the method fall back to BaiduMapRoutePlan for the current mode.
     */
    private void showMapAppChooser() {
        final Context context = getAppContext();

        // 获取已安装应用程序的包信息
        PackageManager packageManager = context.getPackageManager();

        List<PackageInfo> packs = packageManager.getInstalledPackages(0);
        List<String> strList = new ArrayList<String>();
        if(packs != null){
            for(int i = 0; i < packs.size(); i++) {
                strList.add(packs.get(i).packageName);
            }
        }
        // Matched against the exact package names of Baidu Maps and Amap.
        final boolean hasBaidu = strList.contains("com.baidu.BaiduMap");
        final boolean hasAmap = strList.contains("com.autonavi.minimap");

        final List<ListMenuItem> menuList = new ArrayList<>();
        if (hasBaidu) {
            menuList.add(new ListMenuItem("百度地图", new ListMenuItem.ListMenuItemCallback(){
                @Override
                public void onItemClick() {
                    Intent intent = new Intent();

                    // With mTravelMode still -1, no branch matches and the mode parameter stays
                    // empty.
                    String mode = "";
                    if(mTravelMode == 2){
                        mode = "transit";
                    }else if(mTravelMode == 0){
                        mode = "walking";

                    }else if(mTravelMode == 1){
                        mode = "driving";
                    }

                    LatLng desLatLng = mapController.posToLatLng(pos);
                    // mLocation is dereferenced here and in the fallback below, so both are
                    // skipped until a tab click has stored a location fix.
                    if (mLocation == null) {
                        return;
                    }
                    // Builds a directions URI with the fix's city as region, the fix as origin,
                    // the destination coordinates and the chosen mode.
                    intent.setData(Uri.parse("baidumap://map/direction?region="
                            + mLocation.getCity()
                            + "&origin=" + mLocation.getLatitude() + "," + mLocation.getLongitude()
                            + "&destination=" + desLatLng.latitude + "," + desLatLng.longitude
                            + "&mode="+ mode));
                    startActivity(intent);
                }
            }));
        }

        if (hasAmap) {
            menuList.add(new ListMenuItem("高德地图", new ListMenuItem.ListMenuItemCallback(){
                @Override
                public void onItemClick() {
                    // Unlike the Baidu entry, this one does not need mLocation; it sends only the
                    // destination coordinates with the position's city name as poiname.
                    LatLng desLatLng = mapController.posToLatLng(pos);
                    String cityName = pos != null ? pos.getCityName() : "";
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("androidamap://navi?sourceApplication=示例应用&poiname="+cityName+"&lat="+desLatLng.latitude+"&lon="+desLatLng.longitude+"&dev=0&style=2"));
                    startActivity(intent);
                }
            }));
        }

        DialogUtils.showListDialog(this, "选择地图", menuList);

        // Example: with no map app installed and mTravelMode still -1, the walking route is opened
        // through Baidu's route-plan utility.
        if(menuList.size() <= 0 && mLocation != null){
            if(mTravelMode == -1 || mTravelMode == 0){
                startWalkingRoute(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()), mapController.posToLatLng(pos));
            }else if(mTravelMode == 1){
                startDrivingRoute(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()), mapController.posToLatLng(pos));
            }else if(mTravelMode == 2){
                startTransitRoute(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()), mapController.posToLatLng(pos));
            }
        }
    }

    private void navigate() {
        showMapAppChooser();
    }

    /**
     * A false return from the launcher and a thrown exception both show the same failure toast.
     */
    public void startDrivingRoute(LatLng stLatLng, LatLng enLatLng) {
        Timber.i("startRoutePlanDriving >>> ");
        RouteParaOption para = new RouteParaOption().startPoint(stLatLng).endPoint(enLatLng);
        try {
            if (!BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, this)) {
                ToastUtils.showText(this, "启动百度地图失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showText(MapServicePointLocateActivity.this, "启动百度地图失败");
        }
    }

    /**
     * Failures are only printed; no toast is shown, unlike startDrivingRoute.
     */
    public void startTransitRoute(LatLng stLatLng, LatLng enLatLng) {
        RouteParaOption para = new RouteParaOption().startPoint(stLatLng).endPoint(enLatLng);
        try {
            BaiduMapRoutePlan.openBaiduMapTransitRoute(para, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like startTransitRoute, failures are only printed and no toast is shown.
     */
    public void startWalkingRoute(LatLng stLatLng, LatLng enLatLng) {
        RouteParaOption para = new RouteParaOption().startPoint(stLatLng).endPoint(enLatLng);
        try {
            BaiduMapRoutePlan.openBaiduMapWalkingRoute(para, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be set before initView looks up its views, and parseIntent has to run
        // first because initView reads pos through showAddressInfo.
        setContentView(R.layout.map_service_points_activity);

        parseIntent(getIntent());

        initView();
    }

    @Override
    protected void onDestroy() {
        // Releases the route search module before the activity is torn down.
        if (mSearch != null) {
            mSearch.destroy();
        }
        super.onDestroy();
    }

}
