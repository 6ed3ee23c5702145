/*
 * Shows a shared destination on a map next to the user's own live position, and plans walking,
 * driving or transit routes between them. onCreate reads the destination from the launching
 * intent, builds the views, then initMap sets up the map, starts the location client and creates
 * the route searcher. Each accepted location fix is stored in myLocation, which every route search
 * and navigation launch needs; until the first fix those actions do nothing. Walking and driving
 * buttons run in-app searches whose results are drawn as overlays with distance and duration. The
 * transit button and the navigation panel hand the route to the external map app, and
 * selectedMode, set by the buttons, decides which route startNavi opens.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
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
import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.location.PositionUpdater;
import com.youth.weibang.map.overlay.RouteOverlay;
import com.youth.weibang.util.ScreenUtil;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DrawableUtils;

import java.text.DecimalFormat;

import timber.log.Timber;

/**
 * Extends BaseActivity, from which getMyUid, getAppTheme, isNetworkConnected and the header
 * helpers used below are inherited.
 */
public class LocationShareResultActivity extends BaseActivity {

    /**
     * Also returned by getKey as this screen's key.
     */
    private final static String TAG = LocationShareResultActivity.class.getSimpleName();

    private MapView mapView;
    private BaiduMap baiduMap;
    private LocationClient locationClient;
    /**
     * Set to NORMAL in initMap and passed into the map's own-location configuration.
     */
    private MyLocationConfiguration.LocationMode locationMode;
    private MyLocationListener locationListener;

    private PrintView walkBox;
    private PrintView driveBox;
    private PrintView busBox;
    private TextView walkText;
    private TextView driveText;
    private TextView busText;
    private TextView addressText;
    private TextView titleText;
    private TextView distanceText;
    private TextView durationText;
    private View naviLayout;
    private View infoLayout;

    //假定-1是未设备，0,1,2代表步行，驾车，公交
    private int selectedMode = -1;
    /**
     * Created in initMap and wired to routeResultListener, so walking and driving results come
     * back through its callbacks; released in onDestroy.
     */
    private RoutePlanSearch routeSearch = null;
    /**
     * Latest accepted fix, null until the first one arrives; searches, navigation launches and
     * getFullAddress all read it.
     */
    private BDLocation myLocation = null;
    /**
     * Last route overlay drawn; removed before a new search or the transit handoff so routes do
     * not pile up on the map.
     */
    private RouteOverlay currentOverlay = null;

    /**
     * Scaled arrow for the own-location layer, built in initMap and recycled in onDestroy.
     */
    BitmapDescriptor arrowIcon;

    /**
     * Title and address are shown by showAddressInfo; destLat and destLng default to 0 when the
     * intent lacks them, which moveMapTo reads as no destination.
     */
    private String address = "";
    private String title = "";
    private double destLat;
    private double destLng;

    /**
     * Set by the location button so that only the next accepted fix recenters the map on the user.
     */
    private boolean pendingLocate = false;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_share_result_activity);

        // Must run before initView and initMap: showAddressInfo reads title and address, and
        // initMap moves the map to destLat and destLng.
        readIntentExtras(getIntent());

        initView();
        initMap();
    }

    /**
     * Adds a fixed, non-draggable destination marker above other overlays (zIndex 10), decoding a
     * fresh descriptor each call; nothing here removes earlier markers except baiduMap.clear in
     * the walk and drive buttons.
     */
    private void addDestMarker(double lat, double lng) {
        BitmapDescriptor arrow = BitmapDescriptorFactory.fromResource(R.drawable.map_icon_positioning);
        LatLng point = new LatLng(lat, lng);
        MarkerOptions ooA = new MarkerOptions().position(point).icon(arrow).zIndex(10).draggable(false);
        if (ooA != null) {
            baiduMap.addOverlay(ooA);
        }
    }

    /**
     * Treats distance as meters and duration as seconds. Examples: 850 shows "850米", 1530 shows
     * "1.5公里"; 45 shows "1分钟内", 1500 shows "25分钟", 3725 shows "1小时2分钟".
     */
    private void showRouteInfo(int distance, int duration) {
        infoLayout.setVisibility(View.VISIBLE);
        // One decimal place, so kilometers read like "1.5" and whole values like "2.0".
        DecimalFormat distanceFormat = new DecimalFormat("0.0");

        if (distance < 1000) {
            distanceText.setText(distance + "米");
        } else {
            distanceText.setText(distanceFormat.format((float) distance / 1000.0f) + "公里");
        }

        if (duration < 60) {
            durationText.setText("1分钟内");
        } else if (duration / 3600 == 0) {
            durationText.setText(duration / 60 + "分钟");
        } else {
            durationText.setText(duration / 3600 + "小时" + ((duration % 3600) / 60) + "分钟");
        }
    }

    /**
     * getStringExtra gives null for a missing key; a null title is handled by TextUtils.isEmpty in
     * showAddressInfo.
     */
    private void readIntentExtras(Intent intent) {
        if (intent != null) {
            address = intent.getStringExtra("address");
            title = intent.getStringExtra("title");
            destLat = intent.getDoubleExtra("lat", 0);
            destLng = intent.getDoubleExtra("lng", 0);
        }
    }

    /**
     * 定位SDK监听函数
     */
    private class MyLocationListener implements BDLocationListener {

        /**
         * Called by the location client registered in initMap, repeatedly at the scan span set
         * there while the client runs.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {

            if (null == location)
                return;

            int errorCode = location.getLocType();

            // Only these three location types are accepted; any other fix leaves myLocation, the
            // saved position and the map unchanged.
            if (161 == errorCode || 68 == errorCode || 61 == errorCode) {
                // Replaced on every accepted fix, so searches and navigation always start from the
                // newest position.
                myLocation = location;

                // 保存位置信息
                PositionUpdater.updatePosition(getApplicationContext(), getMyUid(),
                        location.getCityCode(), location.getCity(), location.getLatitude(), location.getLongitude());

                // Moves the own-location arrow on the map; the map is not recentered here.
                updateMyLocation(location);

                // One-shot recenter: clearing the flag afterwards stops later periodic fixes from
                // pulling the map back to the user.
                if (pendingLocate) {
                    animateMapTo(location.getLatitude(), location.getLongitude());
                    pendingLocate = false;
                }
            }
        }
    }

    /**
     * Feeds the fix into the map's own-location layer set up in initMap; direction comes from the
     * device-direction option enabled there.
     */
    private void updateMyLocation(BDLocation location) {
        if (location == null) {
            return;
        }

        Timber.i("setMyLocationData >>> getDirection = %s", location.getDirection());
        MyLocationData locationData = new MyLocationData.Builder()
                .latitude(location.getLatitude())
                .longitude(location.getLongitude())
                .accuracy(location.getRadius())
                .direction(location.getDirection()).build();
        if (baiduMap != null) {
            baiduMap.setMyLocationData(locationData);
        }
    }

    /**
     * Only driving, transit and walking results are forwarded; biking, indoor and mass-transit
     * callbacks are left empty.
     */
    OnGetRoutePlanResultListener routeResultListener = new OnGetRoutePlanResultListener() {

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
            onDrivingResult(drivingRouteResult);
        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
            onTransitResult(transitRouteResult);
        }

        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
            onWalkingResult(walkingRouteResult);
        }
    };

    /**
     * Draws the first route line, then shows its distance and duration. On a null or failed result
     * it shows a toast and re-adds the destination marker, because the drive button's
     * baiduMap.clear has already removed it.
     */
    private void onDrivingResult(DrivingRouteResult drivingRouteResult) {
        Timber.i("onGetDrive >>> ");

        if (drivingRouteResult != null && drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            if (drivingRouteResult.getRouteLines().size() >= 1) {

                MyDrivingRouteOverlay overlay = new MyDrivingRouteOverlay(baiduMap);
                currentOverlay = overlay;
                overlay.setData(drivingRouteResult.getRouteLines().get(0));
                // addToMap draws the route and zoomToSpan then fits the camera around it.
                overlay.addToMap();
                overlay.zoomToSpan();

                showRouteInfo(drivingRouteResult.getRouteLines().get(0).getDistance(), drivingRouteResult.getRouteLines().get(0).getDuration());

                // A route whose overlay produced no drawing options counts as no plan: the
                // destination marker comes back and the same toast is shown, although the route
                // info panel is already visible.
                if (currentOverlay.getOverlayOptions() == null || currentOverlay.getOverlayOptions().size() <= 0) {
                    addDestMarker(destLat, destLng);
                    ToastUtils.showText(this, "抱歉，当前没有驾车方案");
                }
            }
            return;
        }

        ToastUtils.showText(this, "抱歉，当前没有驾车方案");
        addDestMarker(destLat, destLng);
    }

    /**
     * Draws a transit route only when the result holds exactly one route line; with any other
     * count it shows the not-found toast, and no distance or duration is shown in either case.
     */
    private void onTransitResult(TransitRouteResult transitRouteResult) {
        Timber.i("onGetBus >>> ");
        if (transitRouteResult == null || transitRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.showText(this, "抱歉，未找到结果");
            addDestMarker(destLat, destLng);
            return;
        }

        if (transitRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            // 出发点或终点有歧义，需要选择具体的城市列表或地址列表
            return;
        } else if (transitRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {

            if (transitRouteResult.getRouteLines().size() == 1) {
                BusRouteOverlay overlay = new BusRouteOverlay(baiduMap);
                currentOverlay = overlay;
                overlay.setData(transitRouteResult.getRouteLines().get(0));
                overlay.addToMap();
                overlay.zoomToSpan();
            } else {
                ToastUtils.showText(this, "抱歉，未找到结果");
            }
        }
    }

    /**
     * Same pattern as driving: a null or failed result brings back the destination marker with a
     * toast, otherwise the first route line is drawn and its distance and duration shown.
     */
    private void onWalkingResult(WalkingRouteResult walkingRouteResult) {
        if (walkingRouteResult == null || walkingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.showText(this, "抱歉，未找到结果");
            addDestMarker(destLat, destLng);
            return;
        }

        if (walkingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            // 出发点或终点有歧义，需要选择具体的城市列表或地址列表
            return;
        } else if (walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {

            MyWalkingRouteOverlay overlay = new MyWalkingRouteOverlay(baiduMap);
            currentOverlay = overlay;
            overlay.setData(walkingRouteResult.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();

            showRouteInfo(walkingRouteResult.getRouteLines().get(0).getDistance(), walkingRouteResult.getRouteLines().get(0).getDuration());
        }
    }

    /**
     * Releases the route searcher, the map view and the arrow bitmap, and finishes the route-plan
     * handoff before the base teardown; all three objects exist because initMap runs in onCreate.
     */
    @Override
    protected void onDestroy() {
        routeSearch.destroy(); //释放检索实例
        mapView.onDestroy();
        arrowIcon.recycle();
        BaiduMapRoutePlan.finish(this);
        super.onDestroy();
    }

    /**
     * Stops location updates while paused; they resume only when requestLocation runs again, for
     * example from the location button.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView has to be told about resume and pause so it can restart and halt its rendering.
        mapView.onResume();
    }

    /**
     * A zero latitude or longitude means no destination was passed, so the map stays at its
     * default and no marker is added; for example lat 0 with lng 116.4 returns early.
     */
    private void moveMapTo(double lat, double lng) {
        if (0 == lat || 0 == lng) {
            return;
        }

        try {
            LatLng point = new LatLng(lat, lng);
            MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(point);

            if (baiduMap != null) {
                // Pans with animation to the destination, then drops the destination marker there.
                baiduMap.animateMapStatus(statusUpdate);
                addDestMarker(lat, lng);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pan as moveMapTo but without a marker; used to center on the user's own fix.
     */
    private void animateMapTo(double lat, double lng) {

        try {

            LatLng point = new LatLng(lat, lng);
            MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(point);

            if (baiduMap != null) {
                baiduMap.animateMapStatus(statusUpdate);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the driving overlay the shared route line color and the start and end icons.
     */
    private class MyDrivingRouteOverlay extends com.youth.weibang.map.overlay.DrivingRouteOverlay {

        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public int getLineColor() {
            return getResources().getColor(R.color.route_line_bg);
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
     * Walking variant with the same line color and start and end icons as the driving overlay.
     */
    private class MyWalkingRouteOverlay extends com.youth.weibang.map.overlay.WalkingRouteOverlay {

        public MyWalkingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public int getLineColor() {
            return getResources().getColor(R.color.route_line_bg);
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
     * Transit variant with the same line color and start and end icons.
     */
    private class BusRouteOverlay extends com.youth.weibang.map.overlay.TransitRouteOverlay {

        public BusRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public int getLineColor() {
            return getResources().getColor(R.color.route_line_bg);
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
     * Returns all three mode icons and labels to plain colors, hides the navigation panel and
     * removes the drawn route; run after the transit handoff so no mode stays highlighted here.
     */
    private void resetRouteColors() {
        walkBox.setIconColor(R.color.middle_text_color);
        driveBox.setIconColor(R.color.middle_text_color);
        busBox.setIconColor(R.color.middle_text_color);
        walkText.setTextColor(Color.parseColor("#626262"));
        driveText.setTextColor(Color.parseColor("#626262"));
        busText.setTextColor(Color.parseColor("#626262"));

        naviLayout.setVisibility(View.GONE);

        if (currentOverlay != null) {
            currentOverlay.removeFromMap();
        }
    }

    /**
     * Starts an asynchronous driving search from the current fix to the destination; the result
     * arrives in onDrivingResult. Does nothing before the first fix.
     */
    private void searchDriving() {
        if (myLocation != null) {
            PlanNode stNode = PlanNode.withLocation(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
            PlanNode enNode = PlanNode.withLocation(new LatLng(destLat, destLng));
            routeSearch.drivingSearch((new DrivingRoutePlanOption())
                    .from(stNode)
                    .to(enNode));
        }
    }

    /**
     * Walking counterpart of searchDriving; the result arrives in onWalkingResult.
     */
    private void searchWalking() {
        if (myLocation != null) {
            PlanNode stNode = PlanNode.withLocation(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
            PlanNode enNode = PlanNode.withLocation(new LatLng(destLat, destLng));
            routeSearch.walkingSearch((new WalkingRoutePlanOption())
                    .from(stNode)
                    .to(enNode));
        }
    }


    /**
     * Binds the views and applies the theme colors. The navigation panel stays hidden until a mode
     * is chosen, and the info panel until a route result arrives.
     */
    private void initView() {

        setHeaderText("查看位置");
        showHeaderBackBtn(true);

        walkBox = (PrintView)findViewById(R.id.location_result_walk_box);
        driveBox = (PrintView)findViewById(R.id.location_result_drive_box);
        busBox = (PrintView)findViewById(R.id.location_result_bus_box);
        walkText = (TextView)findViewById(R.id.location_result_walk_tv);
        driveText = (TextView)findViewById(R.id.location_result_drive_tv);
        busText = (TextView)findViewById(R.id.location_result_bus_tv);
        addressText = (TextView)findViewById(R.id.location_result_address_textview);
        titleText = (TextView)findViewById(R.id.location_result_title_textview);
        // Placed after the six mode views are found, since applyThemeColors writes to all of them.
        applyThemeColors();
        naviLayout = findViewById(R.id.location_result_navi_layout);
        naviLayout.setVisibility(View.GONE);
        distanceText = (TextView)findViewById(R.id.location_result_distance_tv);
        durationText = (TextView)findViewById(R.id.location_result_during_tv);
        infoLayout = findViewById(R.id.location_result_info_layout);
        infoLayout.setVisibility(View.GONE);

        showAddressInfo();

        setClickListeners();
    }

    /**
     * Start name passed to the external map app: street plus street number of the current fix,
     * which initMap asks for with setIsNeedAddress(true); empty before any fix.
     */
    private String getFullAddress() {
        if (myLocation != null) {
            return myLocation.getStreet() + myLocation.getStreetNumber();
        }
        return "";
    }

    /**
     * Gives each mode icon and label a tint state list built by DrawableUtils from a neutral color
     * and the current skin color, so that both states follow the theme.
     */
    private void applyThemeColors() {
        walkBox.setIconColor(DrawableUtils.createTintStateList(getResources().getColor(R.color.middle_text_color), Color.parseColor(SkinUtil.getSkinColorHex(getAppTheme()))));
        driveBox.setIconColor(DrawableUtils.createTintStateList(getResources().getColor(R.color.middle_text_color), Color.parseColor(SkinUtil.getSkinColorHex(getAppTheme()))));
        busBox.setIconColor(DrawableUtils.createTintStateList(getResources().getColor(R.color.middle_text_color), Color.parseColor(SkinUtil.getSkinColorHex(getAppTheme()))));
        walkText.setTextColor(DrawableUtils.createTintStateList(getResources().getColor(R.color.hight_text_color), Color.parseColor(SkinUtil.getSkinColorHex(getAppTheme()))));
        busText.setTextColor(DrawableUtils.createTintStateList(getResources().getColor(R.color.hight_text_color), Color.parseColor(SkinUtil.getSkinColorHex(getAppTheme()))));
        driveText.setTextColor(DrawableUtils.createTintStateList(getResources().getColor(R.color.hight_text_color), Color.parseColor(SkinUtil.getSkinColorHex(getAppTheme()))));
    }

    /**
     * Fixes zoom at 16 and turns off rotate and overlook gestures, sets up the own-location layer
     * with a scaled arrow, then configures the location client. It also creates the route
     * searcher, pans to the destination and starts locating.
     */
    private void initMap() {
        mapView=(MapView)findViewById(R.id.location_result_map_view);
        baiduMap = mapView.getMap();

        mapView.showZoomControls(false);
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);

        MapStatus mapStatus = new MapStatus.Builder().zoom(16.0f).build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        baiduMap.setMapStatus(mapStatusUpdate);

        baiduMap.setMyLocationEnabled(true);
        locationMode = MyLocationConfiguration.LocationMode.NORMAL;
        Bitmap arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.map_icon_arrow);
        // Arrow side is a twentieth of the screen width, e.g. 54 px squares on a 1080 px wide
        // screen.
        int edge = ScreenUtil.getScreenWidth(this) / 20;
        Bitmap scaledArrowBitmap = Bitmap.createScaledBitmap(arrowBitmap, edge, edge, true);
        arrowIcon = BitmapDescriptorFactory.fromBitmap(scaledArrowBitmap);
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(locationMode, true, arrowIcon));

        // 定位初始化
        locationClient = new LocationClient(this);
        locationListener = new MyLocationListener();
        locationClient.registerLocationListener(locationListener);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A scan span of 1000 ms asks for a fresh fix about every second once the client is
        // started.
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClient.setLocOption(option);

        // Created here so it exists before any mode button can trigger searchWalking or
        // searchDriving.
        routeSearch = RoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(routeResultListener);

        // Shows the destination first; requestLocation then starts the client, and the user's
        // arrow appears with the first accepted fix.
        moveMapTo(destLat, destLng);
        requestLocation();
    }

    /**
     * Wires the mode buttons, the locate and zoom buttons, and both navigation entry points.
     */
    private void setClickListeners() {

        // 步行
        findViewById(R.id.location_result_walk_view).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Walk mode: highlights walking with the skin's main color, puts the other two
                // back on their tint lists and shows the navigation panel.
                selectedMode = 0;
                walkBox.setIconColor(SkinUtil.getMainColorIdForSkin(getAppTheme()));
                driveBox.setIconColor(DrawableUtils.createTintStateList(getResources().getColor(R.color.middle_text_color), Color.parseColor(SkinUtil.getSkinColorHex(getAppTheme()))));
                busBox.setIconColor(DrawableUtils.createTintStateList(getResources().getColor(R.color.middle_text_color), Color.parseColor(SkinUtil.getSkinColorHex(getAppTheme()))));
                walkText.setTextColor(Color.parseColor(SkinUtil.getSkinColorHex(getAppTheme())));
                driveText.setTextColor(DrawableUtils.createTintStateList(getResources().getColor(R.color.hight_text_color), Color.parseColor(SkinUtil.getSkinColorHex(getAppTheme()))));
                busText.setTextColor(DrawableUtils.createTintStateList(getResources().getColor(R.color.hight_text_color), Color.parseColor(SkinUtil.getSkinColorHex(getAppTheme()))));

                showNaviLayout();

                if (currentOverlay != null) {
                    currentOverlay.removeFromMap();
                }

                // clear also wipes the destination marker; the route's end icon or the failure
                // path's addDestMarker puts the destination back on the map.
                baiduMap.clear();
                // Does nothing before the first fix, so the map then stays cleared until a later
                // search.
                searchWalking();
            }
        });

        // 驾车
        findViewById(R.id.location_result_drive_view).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Drive mode mirrors walk mode, with the highlight on the driving icon and label.
                selectedMode = 1;
                walkBox.setIconColor(DrawableUtils.createTintStateList(getResources().getColor(R.color.middle_text_color), Color.parseColor(SkinUtil.getSkinColorHex(getAppTheme()))));
                driveBox.setIconColor(SkinUtil.getMainColorIdForSkin(getAppTheme()));
                busBox.setIconColor(DrawableUtils.createTintStateList(getResources().getColor(R.color.middle_text_color), Color.parseColor(SkinUtil.getSkinColorHex(getAppTheme()))));
                walkText.setTextColor(DrawableUtils.createTintStateList(getResources().getColor(R.color.hight_text_color), Color.parseColor(SkinUtil.getSkinColorHex(getAppTheme()))));
                driveText.setTextColor(Color.parseColor(SkinUtil.getSkinColorHex(getAppTheme())));
                busText.setTextColor(DrawableUtils.createTintStateList(getResources().getColor(R.color.hight_text_color), Color.parseColor(SkinUtil.getSkinColorHex(getAppTheme()))));

                showNaviLayout();

                if (currentOverlay != null) {
                    currentOverlay.removeFromMap();
                }

                baiduMap.clear();
                searchDriving();
            }
        });

        // 公交
        findViewById(R.id.location_result_bus_view).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Timber.i("bus view clicked");
                // Transit runs no in-app search: with a fix it opens the external map app's
                // transit route and then resets colors and the navigation panel. Without a fix
                // only the mode and overlay removal take effect.
                selectedMode = 2;

                if (currentOverlay != null) {
                    currentOverlay.removeFromMap();
                }

                if (myLocation != null) {
                    startTransitRoutePlan(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()),
                            new LatLng(destLat, destLng), getFullAddress(), title);

                    resetRouteColors();
                }
            }
        });

        findViewById(R.id.location_result_location_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Asks for a fix and arms the one-shot recenter that the next accepted fix
                // performs in MyLocationListener.
                requestLocation();
                pendingLocate = true;
            }
        });

        findViewById(R.id.location_result_zoomin_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the top zoom level a toast is shown instead of another zoom-in step; the
                // check is exact equality on the zoom value.
                if (baiduMap.getMaxZoomLevel() == baiduMap.getMapStatus().zoom) {
                    ToastUtils.showText(LocationShareResultActivity.this, "已放大至最高级别");
                } else {
                    MapStatusUpdate zoom = MapStatusUpdateFactory.zoomIn();
                    baiduMap.animateMapStatus(zoom);
                }
            }
        });

        findViewById(R.id.location_result_zoomout_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same check against the bottom zoom level before zooming out.
                if (baiduMap.getMinZoomLevel() == baiduMap.getMapStatus().zoom) {
                    ToastUtils.showText(LocationShareResultActivity.this, "已缩小至最低级别");
                } else {
                    MapStatusUpdate zoom = MapStatusUpdateFactory.zoomOut();
                    baiduMap.animateMapStatus(zoom);
                }
            }
        });

        // Both the navigation view and the whole navigation panel launch startNavi.
        findViewById(R.id.location_result_navi_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNavi();
            }
        });

        naviLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNavi();
            }
        });
    }

    /**
     * With a title, the title sits on top and the address below it. Without one (null or empty),
     * the address moves into the title slot and the address view is hidden.
     */
    private void showAddressInfo() {

        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
            addressText.setText(address);
        } else {
            titleText.setText(address);
            addressText.setVisibility(View.GONE);
        }
    }

    /**
     * Only ever shows the panel; resetRouteColors is what hides it again.
     */
    private void showNaviLayout() {
        if (naviLayout.getVisibility() != View.VISIBLE) {
            naviLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When offline it stops the client and shows a toast rather than waiting for a fix. Otherwise
     * a running client gets a one-off request and a stopped one is started, which restarts
     * periodic fixes.
     */
    private void requestLocation() {

        if (!isNetworkConnected()) {

            if (locationClient != null) {
                locationClient.stop();
            }

            ToastUtils.showText(LocationShareResultActivity.this, "没有网络连接，无法获取数据");

            return;
        }

        if (locationClient != null) {
            if (locationClient.isStarted()) {
                locationClient.requestLocation();
            } else {
                locationClient.start();
            }
        }
    }

    /**
     * Unset mode (-1) is treated as walking, so pressing navigate before choosing a mode opens a
     * walking route; any other value opens nothing.
     */
    private void startNavi() {

        // no route can be planned before the first location fix
        if (myLocation == null) {
            return;
        }

        if (selectedMode == -1 || selectedMode == 0) {
            startWalkingRoutePlan(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()), new LatLng(destLat, destLng), getFullAddress(), title);

        } else if (selectedMode == 1) {
            startDrivingRoutePlan(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()), new LatLng(destLat, destLng), getFullAddress(), title);

        } else if (selectedMode == 2) {
            startTransitRoutePlan(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()), new LatLng(destLat, destLng), getFullAddress(), title);
        }
    }

    /**
     * Opens the external map app's driving route with both points and names. A false return or an
     * exception both show the launch-failed toast.
     */
    public void startDrivingRoutePlan(LatLng stPt, LatLng enPt, String stName, String enName) {
        Timber.i("startRoutePlanDriving >>> ");

        RouteParaOption para = new RouteParaOption()
                .startPoint(stPt)
                .endPoint(enPt)
                .startName(stName)
                .endName(enName);

        try {
            boolean launched = BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, this);
            if (!launched) {
                ToastUtils.showText(this, "启动百度地图失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showText(this, "启动百度地图失败");
        }
    }

    /**
     * Unlike the driving launch, a failure here is only printed and no toast is shown.
     */
    public void startTransitRoutePlan(LatLng stPt, LatLng enPt, String stName, String enName) {
        Timber.i("startRoutePlanTransit >>> ");

        RouteParaOption para = new RouteParaOption()
                .startPoint(stPt)
                .endPoint(enPt)
                .startName(stName)
                .endName(enName);

        try {
            BaiduMapRoutePlan.openBaiduMapTransitRoute(para, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walking launch, logging both names; as with transit, a failure is only printed.
     */
    public void startWalkingRoutePlan(LatLng stPt, LatLng enPt, String stName, String enName) {
        Timber.i("startRoutePlanWalking >>> startName = %s, endName= %s", stName, enName);

        RouteParaOption para = new RouteParaOption()
                .startPoint(stPt)
                .endPoint(enPt)
                .startName(stName)
                .endName(enName);

        try {
            BaiduMapRoutePlan.openBaiduMapWalkingRoute(para, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
