/*
 * Wraps a Baidu map view that sits in the activity's layout. It wires the on-screen buttons, a
 * location client and a reverse geocoder, and forwards map events to one MapEventListener. It also
 * draws the overlays: a draggable anchor pin, service markers and count-badge statistics markers.
 * Control runs from the map-loaded callback to handleMapLoaded, then startLocation and
 * LocationReceiver, which centres the map, drops the pin, reverse-geocodes it and reports the
 * position. The projection captured at map load, anchorLatLng, and the city and province names are
 * shared state. Methods that need screen coordinates return fallback values until the map has
 * loaded.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.example.weibang.swaggerclient.model.Pos;
import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.def.ServiceStatisticsDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.location.PositionUpdater;
import com.youth.weibang.util.GeoDistance;
import com.youth.weibang.util.NetworkUtil;
import com.youth.weibang.util.ScreenUtil;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.ThemeHelper;
import com.youth.weibang.util.ThreadPoolUtils;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.swagger.model.MapServiceDef;
import com.youth.weibang.swagger.model.ServicePointDef;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import timber.log.Timber;

/**
 * Holds no layout of its own: each view it drives must already be present in the activity's
 * content view when it is constructed.
 */
public class ServiceMapController {

    private Activity activity;
    private MapView mapView;
    private BaiduMap baiduMap;
    private LocationClient locationClient;
    private GeoCoder geoCoder;
    /**
     * Captured once in handleMapLoaded; while it is still null, distanceInPixels returns 0,
     * isOutOfMapView returns true and the corner getters return (0, 0).
     */
    private Projection projection;

    /**
     * Position of the user's pin. Set by addAnchorOverlay and by an accepted location fix, and
     * redrawn by both bulk overlay methods after they clear the map.
     */
    private LatLng anchorLatLng;
    /**
     * Reference point for isCenterChanged. It is reset at map load and after a location fix, and
     * otherwise moves only when the centre has shifted more than 100 from it.
     */
    private LatLng lastCenterLatLng;
    /**
     * The last fix whose type code was accepted, stored even when the fix is then retried for a
     * missing city code.
     */
    private BDLocation lastLocation;
    /**
     * Inflated lazily and shared by both popup builders, so each info window is built from the
     * same view instance with its current contents.
     */
    private View popupView;

    private TextView addressBtn;
    private PrintView listBtn;
    private PrintView refreshBtn;
    private PrintButton zoomInBtn;
    private PrintButton zoomOutBtn;
    private View locationBtn;
    /**
     * Layout marker whose position is converted to the map's upper-left coordinate by
     * getLeftTopLatLng.
     */
    private View leftTopPoint;
    /**
     * Layout marker whose position is converted by getRightBottomLatLng; isOutOfMapView also uses
     * its Y offset as the bottom edge of the visible map.
     */
    private View rightBottomPoint;

    // 地图Listener
    private MapEventListener listener;

    // 上一次触摸的时间;
    private volatile long lastTouchTime;

    /**
     * Applied once in handleMapLoaded; the positive check there lets a non-positive value leave
     * the zoom set in initMap.
     */
    private float zoomLevel = 14F;

    // 当前所在地理的经纬度
    private LatLng locationLatLng = null;

    // 当前所在地理位置的城市名
    private String cityName = "";

    // 当前所在地理位置的省份名
    private String provinceName = "";

    // 定位重试次数
    private int locateRetryCount = 0;

    /**
     * Created lazily on first use and keyed by image URL. It is concurrent because worker threads
     * add to it. Only successful decodes are stored, so a failed URL is fetched again on the next
     * request.
     */
    private Map<String, Bitmap> bitmapCache = null;

    /**
     * Passed to PositionUpdater with each reported position.
     */
    private String userId;

    /**
     * Every call site checks the listener for null first, so any callback can be left out simply
     * by not setting a listener.
     */
    interface MapEventListener {
        // 地图载入完毕
        void onMapLoaded();

        // 地图被长按
        void onMapLongPress();

        // 当前地理位置信息已更改
        void onLocationUpdated();

        // 地图点击事件
        void onMapTap();

        /**
         * Fired only after a reverse-geocode succeeds, once cityName and provinceName hold the new
         * values.
         */
        void onAddressResolved();

        // 结束拖拽锚点
        void onMarkerDragEnd2();

        /**
         * Receives the clicked marker's extra info. Search markers carry "list" and type 1, and
         * statistics markers carry type 2. The anchor pin and addSimplePosOverlay markers get no
         * extra info set here.
         */
        void onMarkerClick2(Bundle bundle);

        /**
         * Receives the same object that was passed to showStatisticsPopup when its info window is
         * tapped.
         */
        void onStatisticsInfoClick(ServiceStatisticsDef statisticsDef);

        /**
         * Fired from the list button, which stays hidden until setListVisibility shows it.
         */
        void onServiceClick();

        /**
         * Gets the zoom level read before the zoom-in animation starts, including when the map is
         * already at its maximum.
         */
        void onZoomIn(float zoomLevel);

        /**
         * Gets the pre-animation level truncated to an int, even when no zoom-out was performed.
         */
        void onZoomOut(float zoomLevel);

        /**
         * Only the finish of a status change is forwarded; the start and in-progress callbacks are
         * ignored.
         */
        void onStatusChangeFinish();

    }


    /**
     * View lookup and listener wiring run immediately, so the activity's content view must be set
     * before this is called.
     */
    ServiceMapController(Activity activity, String userId) {
        this.activity = activity;
        this.userId = userId;

        init();
        initMap();
    }

    public static ServiceMapController create(Activity activity, String userId) {
        return new ServiceMapController(activity, userId);
    }

    /**
     * Resolves a drawable by name at runtime. An empty type or "it_default" picks the golden icon
     * when authenticate is true and it_default otherwise. An unknown name makes getIdentifier
     * return 0, and that falls back to it_default; for example, a type "foo" with no drawable of
     * that name gives it_default. The golden icon is chosen only for the default type.
     */
    private int getDrawableIdByType(String showType, boolean authenticate) {
        Timber.i("getDrawableId >>> [showType] = %s", showType);
        if (TextUtils.isEmpty(showType) || TextUtils.equals(showType, "it_default")) {
            return authenticate ? R.drawable.service_pos_gloden_icon:R.drawable.it_default;
        }
        int id = activity.getResources().getIdentifier(showType, "drawable", activity.getPackageName());
        if (id == 0) {
            return R.drawable.it_default;
        }
        return id;
    }

    /**
     * Only Point and ShareMedia services carry a show type. Activity and unrecognised types yield
     * "", which getDrawableIdByType maps to the default icon, and a null service maps to
     * "it_default".
     */
    private String getShowType(MapServiceDef service) {
        if (service == null) {
            return "it_default";
        }

        String showType = "";

        if (TextUtils.equals(service.getType(), "Point")) {
            ServicePointDef point = service.getServicePoint();
            showType = point != null ? point.getShowType() : "";
        } else if (TextUtils.equals(service.getType(), "Activity")) {
        } else if (TextUtils.equals(service.getType(), "ShareMedia")) {
            ShareMediaInfo shareMediaInfo = service.getShareMediaInfo();
            showType = shareMediaInfo != null ? shareMediaInfo.getShowType() : "";
        }

        return showType;
    }

    /**
     * Only ShareMedia services carry an icon URL; every other type, and null, yields "", which
     * sends callers to the resource icon path.
     */
    private String getShowUrl(MapServiceDef service) {
        if (service == null) {
            return "";
        }

        String showUrl = "";

        if (TextUtils.equals(service.getType(), "Point")) {
        } else if (TextUtils.equals(service.getType(), "Activity")) {
        } else if (TextUtils.equals(service.getType(), "ShareMedia")) {
            ShareMediaInfo shareMediaInfo = service.getShareMediaInfo();
            showUrl = shareMediaInfo != null ? shareMediaInfo.getShowUrl() : "";
        }

        return showUrl;
    }

    /**
     * Delivers through the callback in one of three ways. An empty URL delivers null
     * synchronously, and a cached URL delivers the cached bitmap synchronously on the caller's
     * thread. Any other URL is downloaded and decoded on the shared thread pool, and the result is
     * posted to the UI thread; it is null when the stream fails or cannot be decoded. Callers must
     * handle both immediate and later delivery.
     */
    private void loadBitmapFromUrl(final String url, final BitmapCallback callback) {
        Timber.i("getBitmapOfUrl >>> url = %s", url);
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onBitmapLoaded(null);
            }
            return;
        }

        if (bitmapCache == null) {
            bitmapCache = new ConcurrentHashMap<>();
        }

        if (bitmapCache.containsKey(url)) {
            if (callback != null) {
                callback.onBitmapLoaded(bitmapCache.get(url));
            }
            return;
        }

        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                // Try-with-resources closes the network stream whether decoding succeeds or
                // throws.
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Null results are left out of the cache, since a ConcurrentHashMap rejects null
                // values and a later call should retry the download.
                if (bitmap != null) {
                    bitmapCache.put(url, bitmap);
                }

                if (callback != null) {
                    final Bitmap loaded = bitmap;
                    // The callback adds the marker to the map, so it runs on the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onBitmapLoaded(loaded);
                        }
                    });
                }
            }
        });
    }

    /**
     * Picks a count badge by name. A count above 9 appends "_plus", and 2 through 9 appends "_"
     * and the count, so 5 gives "_5" and 12 gives "_plus"; 1 or less adds no suffix. When no
     * drawable has the resulting name, getIdentifier returns 0 and service_pos_icon is used
     * instead.
     */
    private int getBadgeDrawableId(int count, boolean authenticate) {
        String resName = authenticate ? "":"";
        if (count > 9) {
            resName += "_plus";
        } else if (count <= 9 && count >=2 ) {
            resName += "_" + count;
        }

        int id = activity.getResources().getIdentifier(resName, "drawable", activity.getPackageName());
        if (id == 0) {
            return R.drawable.service_pos_icon;
        } else {
            return id;
        }
    }

    /**
     * Reports the fix through PositionUpdater under this controller's user id; it is called once
     * per accepted location fix.
     */
    private void updateUserCityPos(String cityCode, String cityName, double latitude, double longitude) {
        Timber.i("doUpdateUserCityPosApi >>> ");
        PositionUpdater.updatePosition(activity, this.userId, cityCode, cityName, latitude, longitude);
    }

    private void init() {

    }

    /**
     * Resolves the views, hides the address, list and refresh buttons and fixes the zoom range at
     * 4 to 21. It disables the compass and tilt gestures and starts at zoom 14. The geocoder is
     * created before setMapListeners because that method attaches a listener to it.
     */
    private void initMap() {
        mapView = (MapView) activity.findViewById(R.id.map_service_map_view);
        addressBtn = (TextView) activity.findViewById(R.id.map_service_address_btn);
        addressBtn.setVisibility(View.GONE);
        listBtn = (PrintView) activity.findViewById(R.id.map_service_list_btn);
        listBtn.setVisibility(View.GONE);
        refreshBtn = (PrintView) activity.findViewById(R.id.map_service_refresh_btn);
        refreshBtn.setVisibility(View.GONE);
        zoomInBtn = (PrintButton) activity.findViewById(R.id.map_service_zoomin_btn);
        zoomOutBtn = (PrintButton) activity.findViewById(R.id.map_service_zoomout_btn);
        locationBtn = activity.findViewById(R.id.map_service_location_btn);
        leftTopPoint = activity.findViewById(R.id.map_service_left_top_point);
        rightBottomPoint = activity.findViewById(R.id.map_service_right_bottom_point);

        mapView.showZoomControls(false);

        baiduMap = mapView.getMap();

        // 设置地图支持的最大和最小缩放级别
        baiduMap.setMaxAndMinZoomLevel(21, 4);

        // 使用默认的地图状态类构造新的地图状态
        baiduMap.getUiSettings().setCompassEnabled(false);
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .zoom(14F).build()));

        // 创建百度现位客户端实例对象
        locationClient = new LocationClient(activity);

        // 注册监听函数
        locationClient.registerLocationListener(new LocationReceiver());

        // 设置定位数据是否需要反地理编码，反地理编码可以根据经纬度得到对应的地址信息
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("");
        // A 3000 ms scan span makes the client deliver fixes repeatedly until LocationReceiver
        // calls stopLocation.
        option.setScanSpan(3000);
        // Address data is requested because LocationReceiver reads the city code, city and
        // province from each fix.
        option.setIsNeedAddress(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClient.setLocOption(option);

        // 请求地址信息相关编码
        geoCoder = GeoCoder.newInstance();

        // Must run last, because it dereferences the buttons, baiduMap and geoCoder assigned
        // above.
        setMapListeners();
    }

    /**
     * Runs once the map reports it has loaded, which is the first point where a projection is
     * available.
     */
    private void handleMapLoaded() {
        Timber.i("mapLoaded >>> ");
        projection = baiduMap.getProjection();
        lastCenterLatLng = baiduMap.getMapStatus().target;

        UserInfoDef userInfoDef = ContactSync.getMyUserInfo();
        if (userInfoDef != null) {
            // The saved position is used only when its latitude is non-zero, and moveTo also
            // ignores a zero longitude. It is replaced once a live fix arrives from startLocation.
            if (userInfoDef.getLatitude() != 0D) {
                moveTo(userInfoDef.getLatitude(), userInfoDef.getLongitude());
            }
        }

        if (zoomLevel > 0F) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(zoomLevel).build()));
        }

        startLocation();
    }

    /** 设置各种监听 */
    private void setMapListeners() {
        // A long press replaces the anchor with the pressed point. Because addAnchorOverlay clears
        // the map, every service marker disappears as well until the caller redraws them.
        baiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                Timber.i("onMapLongClick >>> ");
                addAnchorOverlay(latLng);
                reverseGeoCode(latLng);

                if (listener != null) {
                    listener.onMapLongPress();
                }
            }
        });

        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                Timber.i("onMapClick >>> ");
                lastTouchTime = TimeUtils.now();
                if (listener != null) {
                    listener.onMapTap();
                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                Timber.i("onMapPoiClick >>>");
                if (listener != null) {
                    listener.onMapTap();
                }
                return false;
            }
        });

        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                Timber.i("onMapStatusChangeFinish >>> ");
                if (listener != null) {
                    listener.onStatusChangeFinish();
                }
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }
        });

        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Only the finger-up action updates the touch timestamp; other touch actions are
                // ignored.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    lastTouchTime = TimeUtils.now();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                }
            }
        });

        baiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {
            }

            @Override
            public void onMarkerDrag(Marker marker) {
            }

            // The anchor pin is the only draggable marker here, so this moves the anchor.
            // Re-adding it clears other overlays, and the new spot is then reverse-geocoded.
            @Override
            public void onMarkerDragEnd(Marker marker) {
                addAnchorOverlay(marker.getPosition());
                reverseGeoCode(marker.getPosition());

                if (listener != null) {
                    listener.onMarkerDragEnd2();
                }
            }
        });

        // 设置地图载入是的回调函数
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                Timber.i("onMapLoaded >>> ");
                // handleMapLoaded runs before the listener is told, so the listener can already
                // use the projection-based methods.
                handleMapLoaded();
                if (listener != null) {
                    listener.onMapLoaded();
                }
            }
        });

        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                Timber.i("onGetReverseGeoCodeResult >>> %s", reverseGeoCodeResult.error);
                if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    cityName = reverseGeoCodeResult.getAddressDetail().city;
                    provinceName = reverseGeoCodeResult.getAddressDetail().province;
                    Timber.i("onGetReverseGeoCodeResult >>> mCityName = %s, mProvinceName = %s", cityName, provinceName);

                    if (listener != null) {
                        listener.onAddressResolved();
                    }
                }
            }
        });

        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Timber.i("mBaiduMap >>> onMarkerClick");
                if (marker != null && listener != null) {
                    // Forwards the marker's bundle, whose "list" or type-2 entry lets the listener
                    // tell search markers from statistics markers.
                    listener.onMarkerClick2(marker.getExtraInfo());
                }
                return true;
            }
        });

        zoomInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the maximum level a toast replaces the zoom animation. The listener is
                // notified either way, with the level read before any animation.
                float zoomLevel = baiduMap.getMapStatus().zoom;
                lastTouchTime = TimeUtils.now();
                if (baiduMap.getMaxZoomLevel() == zoomLevel) {
                    ToastUtils.showText(activity, "已放大至最高级别");
                } else {
                    MapStatusUpdate msu = MapStatusUpdateFactory.zoomIn();
                    baiduMap.animateMapStatus(msu);
                }
                if (listener != null) {
                    listener.onZoomIn(zoomLevel);
                }
            }
        });

        zoomOutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Truncated to an int before the test, so a toast appears once truncation minus
                // one equals the minimum. For example, with the minimum at 4, a zoom of 5.7
                // becomes 5, 5 - 1 = 4, and no zoom-out runs.
                int zoomLevel = (int) baiduMap.getMapStatus().zoom;
                Timber.i("minZoomLevel = %s, zoomLevel = %s", baiduMap.getMinZoomLevel(), zoomLevel);
                lastTouchTime = TimeUtils.now();
                if (baiduMap.getMinZoomLevel() == zoomLevel - 1) {
                    ToastUtils.showText(activity, "已缩小至最低级别");
                } else {
                    MapStatusUpdate msu = MapStatusUpdateFactory.zoomOut();
                    baiduMap.animateMapStatus(msu);
                }
                if (listener != null) {
                    listener.onZoomOut(zoomLevel);
                }

            }
        });

        locationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastTouchTime = TimeUtils.now();
                // Restarts locating, which an accepted fix will have stopped, so each press can
                // produce a new fix and move the pin.
                startLocation();
            }
        });

        listBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onServiceClick();
                }
            }
        });
    }

    // 定位结果监听
    class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }

            // Only three location type codes are treated as usable fixes. Any other code skips the
            // update block but still triggers onLocationUpdated.
            if (location.getLocType() == 161
                    || 68 == location.getLocType()
                    || 61 == location.getLocType()) {

                lastLocation = location;

                // Counts every accepted fix over the controller's life, so a fix without a city
                // code is retried only during the first three accepted fixes. For example, counts
                // 1 to 3 retry and count 4 proceeds. A retry returns early without notifying the
                // listener.
                ++locateRetryCount;
                if (TextUtils.isEmpty(location.getCityCode()) && locateRetryCount <= 3) {
                    startLocation();
                    return;
                }

                cityName = location.getCity();
                provinceName = location.getProvince();

                // Stopping here ends the 3000 ms periodic scanning after the first fully accepted
                // fix.
                stopLocation();
                moveTo(location.getLatitude(), location.getLongitude());
                // The anchor and the current location start out as the same point; only the anchor
                // changes later, through long presses and drags.
                anchorLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                locationLatLng = anchorLatLng;
                // Clears all overlays, so any markers drawn before the fix are removed.
                addAnchorOverlay(anchorLatLng);
                lastCenterLatLng = baiduMap.getMapStatus().target;

                // 进行反地理编码
                reverseGeoCode(anchorLatLng);

                // 执行报备定位请求
                updateUserCityPos(location.getCityCode(), location.getCity(), location.getLatitude(), location.getLongitude());
            }

            if (listener != null) {
                listener.onLocationUpdated();
            }
        }
    }

    /**
     * Safe to call before the client exists because of the null check; startLocation is the only
     * way to resume.
     */
    private void stopLocation() {
        Timber.i("stopLocation >>> ");
        if (locationClient != null) {
            locationClient.stop();
        }
    }


    /**
     * 返回两个Point的距离，单位是像素(px)
     * @param leftLatLng 左地址经纬度
     * @param rightLatLng 右地址经纬度
     * @return 两个点的距离
     */
    public float distanceInPixels(LatLng leftLatLng, LatLng rightLatLng) {
        if (projection == null || leftLatLng == null || rightLatLng == null) {
            return 0;
        } else {
            Point leftPoint = projection.toScreenLocation(leftLatLng);
            Point rightPoint = projection.toScreenLocation(rightLatLng);

            return (float) Math.sqrt((leftPoint.x - rightPoint.x) * (leftPoint.x - rightPoint.x) + (leftPoint.y - rightPoint.y) * (leftPoint.y - rightPoint.y));
        }
    }

    public LatLng getAnchorLatLng() {
        return anchorLatLng;
    }

    /**
     * Reads gps[0] as latitude and gps[1] as longitude; for example, [30.0, 120.0] gives
     * LatLng(30.0, 120.0). A null pos, or a list with fewer than two values, gives (0, 0), which
     * the move, anchor and geocode methods all ignore.
     */
    public LatLng posToLatLng(Pos pos) {
        LatLng latLng = new LatLng(0, 0);
        if (pos != null) {
            if (pos.getGps() != null && pos.getGps().size() > 1) {
                latLng = new LatLng(pos.getGps().get(0), pos.getGps().get(1));
            }
        }
        return latLng;
    }

    /**
     * 移动到传入的经纬度
     *
     * @param lat   纬度
     * @param lng   经度
     */
    public void moveTo(double lat, double lng) {
        if (0D == lat || 0D == lng) {
            return;
        }

        Timber.i("moveTolatLng >>> lat = %s, lng = %s", lat, lng);

        try {
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(lat, lng));
            baiduMap.animateMapStatus(msu);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置地图缩放等级
     *   @param zoomLevel 缩放等级
     */
    public void setZoom(float zoomLevel) {
        if (zoomLevel > 0 && baiduMap != null) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(zoomLevel));
        }

    }

    /**
     * 设置附近服务列表按钮是否可见
     *
     * @param visibility 可见性
     */
    public void setListVisibility(int visibility) {
        listBtn.setVisibility(visibility);
    }

    /**
     * 在地图上添加基本定位点，这个定位点有一个暂时的Marker覆盖物
     *
     * @param latLng 经纬度
     */
    public void addAnchorOverlay(LatLng latLng) {
        Timber.i("addAnchorOverlay >>> ");

        if (latLng == null) {
            return;
        }

        if (0D == latLng.latitude || 0D == latLng.longitude) {
            return;
        }

        // 如果覆盖物不为空，先将原来的覆盖物清除
        if (baiduMap != null) {
            baiduMap.clear();
        }

        this.anchorLatLng = latLng;

        BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.me_pin_icon);
        OverlayOptions markerOption = new MarkerOptions().position(latLng).icon(bd).zIndex(1).draggable(true);
        baiduMap.addOverlay(markerOption);
    }

    // 显示PopupWindow
    public void showPopupWindow(LatLng latLng, String text) {
        if (latLng == null) {
            return;
        }


        Timber.i("showPopupWindow >>> latLng = %s", latLng);

       InfoWindow infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(createPopupView(text)), latLng, 0, null);

        baiduMap.showInfoWindow(infoWindow);
        animateToLatLng(latLng);
    }

    // 显示PopupWindow
    public void showStatisticsPopup(LatLng latLng, String text, final ServiceStatisticsDef statisticsDef) {
        if (latLng == null) {
            return;
        }

        Timber.i("showPopupWindow >>> latLng = %s", latLng);

        InfoWindow infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(createStatisticsPopupView(text, statisticsDef)), latLng, 0,
                new InfoWindow.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick() {
                if (listener != null) {
                    listener.onStatisticsInfoClick(statisticsDef);
                }
            }
        });

        baiduMap.showInfoWindow(infoWindow);
        animateToLatLng(latLng);
    }

    /**
     * 在地图上添加服务点位
     *
     * @param service 服务点
     * @param drawableId 图标资源
     */
    public void addServiceOverlay(MapServiceDef service, int drawableId) {
        if (service == null || drawableId == 0) {
            return;
        }

        BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(drawableId);
        LatLng latLng = posToLatLng(service.getPos());

        List<MapServiceDef> list = new ArrayList<>();
        list.add(service);

        // 建立覆盖物
        OverlayOptions markerOption = new MarkerOptions().position(latLng).icon(bd).zIndex(10).draggable(false);

        if (markerOption != null) {
            Overlay overlay = baiduMap.addOverlay(markerOption);
            Bundle bundle = new Bundle();
            // The cast relies on ArrayList being Serializable, which lets the bundle carry the
            // list to the marker-click listener.
            bundle.putSerializable("list", (Serializable) list);
            overlay.setExtraInfo(bundle);
        }
        moveTo(latLng.latitude, latLng.longitude);
    }

    /**
     * Draws a caller-supplied bitmap with no extra info attached. A pos without two GPS values
     * still adds a marker at (0, 0), but the map is not moved there.
     */
    public void addSimplePosOverlay(Pos pos, Bitmap bitmap) {
        Timber.i("showmBitmapon  addSimplePos-->>>>  %s", bitmap);
        if (pos == null) {
            return;
        }

        BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bitmap);
        LatLng latLng = posToLatLng(pos);

        // 建立覆盖物
        OverlayOptions markerOption = new MarkerOptions().position(latLng).icon(bd).zIndex(10).draggable(false);

        if (markerOption != null) {
            baiduMap.addOverlay(markerOption);
        }
        moveTo(latLng.latitude, latLng.longitude);
    }

    /**
     * Reuses the shared popup view and hides the locate section and divider on every call, leaving
     * only the plain text.
     */
    private View createPopupView(String text) {
        if (popupView == null) {
            popupView = View.inflate(activity, R.layout.map_view_popup_normal_layout, null);
        }
        TextView contentView = (TextView) popupView.findViewById(R.id.map_view_popup_content_tv);
        View locateLayout = popupView.findViewById(R.id.map_view_popup_locate_layout);
        View dividingLine = popupView.findViewById(R.id.dividing_line);

        locateLayout.setVisibility(View.GONE);
        dividingLine.setVisibility(View.GONE);

        contentView.setText(text);

        return popupView;
    }

    /**
     * Renders the text as HTML and tints the locate icon with the theme's skin colour. The cast
     * requires the icon's background in the layout to be a GradientDrawable shape.
     */
    private View createStatisticsPopupView(String text, ServiceStatisticsDef statisticsDef) {
        if (popupView == null) {
            popupView = View.inflate(activity, R.layout.map_view_popup_normal_layout, null);
        }
        TextView contentView = (TextView) popupView.findViewById(R.id.map_view_popup_content_tv);
        TextView textView = (TextView) popupView.findViewById(R.id.map_view_popup_locate_icon);
        View locateLayout = popupView.findViewById(R.id.map_view_popup_locate_layout);

        contentView.setText((Html.fromHtml(text)));

        GradientDrawable gradientDrawable = (GradientDrawable) textView.getBackground();
        gradientDrawable.setColor(Color.parseColor(SkinUtil.getSkinColorHex(ThemeHelper.getThemeStyle(activity))));
        return popupView;
    }

    public BaiduMap getBaiduMap() {
        return baiduMap;
    }

    /**
     * The visible area runs from x 0 to the screen width and from y 0 to the bottom marker's Y
     * offset; for example, with a width of 1080, a point projected to x 1100 counts as outside. A
     * null point or a missing projection also counts as outside.
     */
    public boolean isOutOfMapView(LatLng latLng) {
        if (latLng == null || projection == null) {
            return true;
        }

        int width = ScreenUtil.getScreenWidth(activity);
        int height = (int) rightBottomPoint.getY();

        Point point = projection.toScreenLocation(latLng);
        return point == null || point.x < 0 || point.x > width || point.y < 0 || point.y > height;
    }

    /**
     * Never returns null: an unresolved city gives an empty string.
     */
    public String getCityName() {
        return !TextUtils.isEmpty(cityName)? cityName:"";
    }

    /**
     * Same guards and behaviour as moveTo, but takes a LatLng, so a null point is also ignored.
     */
    public void animateToLatLng(LatLng latLng) {
        if (latLng == null || 0D == latLng.latitude || 0D == latLng.longitude) {
            return;
        }

        Timber.i("moveTolatLng >>> latLng = %s", latLng);

        try {
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
            baiduMap.animateMapStatus(msu);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public LatLng getLeftTopLatLng() {
        return getLatLngOfView(leftTopPoint);
    }

    /**
     * Converts the view's position offsets into a map coordinate through the projection. It
     * returns (0, 0) before the map has loaded.
     */
    private LatLng getLatLngOfView(View view) {
        if (projection == null) {
            return new LatLng(0D, 0D);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                return projection.fromScreenLocation(new Point((int) view.getX(), (int) view.getY()));
            } else {
                return projection.fromScreenLocation(new Point((int) view.getTranslationX(), (int) view.getTranslationY()));
            }
        }
    }

    /**
     * 反向地址解析，将传入的经纬度转换为地址
     *
     * @param ll 地址经纬度
     */
    public void reverseGeoCode(LatLng ll) {
        Timber.i("reverseGeoCode >>> ll = %s", ll);
        if (ll == null || 0D == ll.longitude || 0D == ll.latitude) {
            return;
        }

        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
    }


    /**
     * Returns null until the first fix with an accepted type code.
     */
    public BDLocation getLastLocation() {
        return lastLocation;
    }

    /**
     * Null until a fix passes the city-code retry, and not changed afterwards by pin moves.
     */
    public LatLng getLocationLatLng() {
        return locationLatLng;
    }

    public String getProvinceName() {
        return !TextUtils.isEmpty(provinceName)? provinceName:"";
    }

    public LatLng getRightBottomLatLng() {
        return getLatLngOfView(rightBottomPoint);
    }


    /**
     * Read live from the map status, so it includes pinch zooms as well as the button zooms.
     */
    public float getZoomLevel() {
        return baiduMap.getMapStatus().zoom;
    }

    public void hideInfoWindow() {
        baiduMap.hideInfoWindow();
    }

    /**
     * 中心点经纬度是否改变至 100m 以外距离(相对上次记录的中心点)
     * @return true:改变 false:没改变
     */
    public boolean isCenterChanged() {
        Timber.i("isCenterLLChanged >>>");
        if (baiduMap != null && baiduMap.getMapStatus() != null && baiduMap.getMapStatus().target != null) {
            LatLng centerLatLng = baiduMap.getMapStatus().target;
            if (lastCenterLatLng != null) {
                double distance = GeoDistance.distance(lastCenterLatLng.latitude, lastCenterLatLng.longitude, centerLatLng.latitude, centerLatLng.longitude);
                if (distance > 100) {
                    lastCenterLatLng = centerLatLng;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Forwards the activity pause to the map view so it stops rendering while hidden.
     */
    public void pauseMap() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    /**
     * Forwards the activity resume so the map view starts rendering again.
     */
    public void resumeMap() {
        if (mapView != null) {
            mapView.onResume();
        }
    }

    /**
     * With no network it stops the client and shows a toast instead of locating. Otherwise a
     * running client is asked for a new fix and a stopped one is started; results go to
     * LocationReceiver.
     */
    public void startLocation() {
        Timber.i("startLocation >>> ");

        if (!NetworkUtil.isNetworkAvailable(activity)) {
            if (locationClient != null) {
                locationClient.stop();
            }
            ToastUtils.showText(activity, "没有网络连接，无法获取数据");
            return;
        }

        if (locationClient.isStarted()) {
            locationClient.requestLocation();
        } else {
            locationClient.start();
        }
    }

    /**
     * Clears the map, redraws the anchor, then adds one marker per coordinate key and skips null
     * or zero coordinates. A single service with an icon URL gets its marker later, when the async
     * image load returns. A single service without a URL gets its type icon at z-index 20, and a
     * group gets a count badge at z-index 10, so single markers draw above badges.
     */
    public void addSearchPointOverlays(Map<LatLng, List<MapServiceDef>> map) {

        Timber.i("addSearchPointOverlay >>> ");

        if (baiduMap != null) {
            baiduMap.clear();
        }

        addAnchorOverlay(anchorLatLng);

        // 单个服务显示其类型图标，多个服务重叠时显示带数量的图标

        if (map != null && map.size() > 0) {
            for (LatLng latLng : map.keySet()) {
                final List<MapServiceDef> list = map.get(latLng);
                Timber.i("addPointOverlay >>> size = %s", list.size());

                if (latLng != null && list != null && 0D != latLng.latitude && 0D != latLng.longitude) {

                    if (list.size() == 1) {
                        String showUrl = getShowUrl(list.get(0));
                        if (!TextUtils.isEmpty(showUrl)) {
                            loadBitmapFromUrl(showUrl, new BitmapCallback() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap) {

                                    // An icon that failed to load falls back to the type's own icon.
                                    BitmapDescriptor bd = bitmap != null ? BitmapDescriptorFactory.fromBitmap(bitmap)
                                            : BitmapDescriptorFactory.fromResource(getDrawableIdByType(getShowType(list.get(0)), hasPersonTagMatch(list)));

                                    // 建立覆盖物
                                    OverlayOptions markerOption = new MarkerOptions().position(latLng).icon(bd)
                                            .zIndex(20).draggable(false);

                                    Overlay overlay = baiduMap.addOverlay(markerOption);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("list", (Serializable) list);
                                    // Type 1 marks search markers, so the click listener can tell
                                    // them from statistics markers, which use type 2.
                                    bundle.putInt("type", 1);
                                    overlay.setExtraInfo(bundle);
                                }
                            });
                        } else {
                            BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(getDrawableIdByType(getShowType(list.get(0)), hasPersonTagMatch(list)));

                            // 建立覆盖物
                            OverlayOptions markerOption = new MarkerOptions().position(latLng).icon(bd)
                                    .zIndex(20).draggable(false);

                            Overlay overlay = baiduMap.addOverlay(markerOption);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("list", (Serializable) list);
                            bundle.putInt("type", 1);
                            overlay.setExtraInfo(bundle);
                        }
                    } else {
                        // Picks the badge by group size: with 12 services the lookup asks for the
                        // "_plus" badge.
                        BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(getBadgeDrawableId(list.size(), hasPersonTagMatch(list)));

                        // 建立覆盖物
                        OverlayOptions markerOption = new MarkerOptions().position(latLng).icon(bd).zIndex(10)
                                .draggable(false);

                        Overlay overlay = baiduMap.addOverlay(markerOption);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("list", (Serializable) list);
                        bundle.putInt("type", 1);
                        overlay.setExtraInfo(bundle);
                    }
                }
            }
        }
    }

    /**
     * True when any service in the list has a non-zero person-tag match. A null or empty list
     * gives false, and that choice decides between the golden and default icons.
     */
    private boolean hasPersonTagMatch(List<MapServiceDef> list) {
        if (list != null && list.size() > 0) {
            for (MapServiceDef def : list) {
                if (def.getPersonTagMatch() != 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Clears the map, redraws the anchor and adds one count marker per statistics entry. Entries
     * with zero coordinates or a total of zero or less are skipped. The z-index equals the total,
     * so larger clusters are drawn above smaller ones.
     */
    public void addStatisticsOverlays(List<ServiceStatisticsDef> statisticsDefList) {
        Timber.i("addStatisticsPointToMapView >>> ");

        if (baiduMap != null) {
            baiduMap.clear();
        }

        addAnchorOverlay(anchorLatLng);

        if (statisticsDefList != null && statisticsDefList.size() > 0) {
            Timber.i("addStatisticsPointToMapView >>> list size = %s", statisticsDefList.size());
            for (ServiceStatisticsDef def : statisticsDefList) {
                // The badge total is activities plus service points; for example, 3 activities and
                // 40 points give 43, shown as "43" on the statistics_s background.
                int sumCount = def.activityCount + def.servicePointCount;
                if (0D != def.lat && 0D != def.lng && sumCount > 0) {
                    View markerView = activity.getLayoutInflater().inflate(R.layout.statistics_marker_layout, null);
                    TextView textView = (TextView) markerView.findViewById(R.id.statistics_marker_tv);
                    textView.setText(formatCount(sumCount));
                    textView.setBackgroundResource(getStatisticsIconRes(sumCount));
                    BitmapDescriptor bd = BitmapDescriptorFactory.fromView(markerView);
                    LatLng latLng = new LatLng(def.lat, def.lng);
                    // 建立覆盖物
                    OverlayOptions markerOption = new MarkerOptions().position(latLng).icon(bd).zIndex(sumCount)
                            .draggable(false);

                    Overlay overlay = baiduMap.addOverlay(markerOption);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("", def);
                    bundle.putInt("type", 2);
                    overlay.setExtraInfo(bundle);
                }
            }
        }
    }

    /**
     * Bitmaps are delivered either synchronously or on the UI thread, depending on the path
     * loadBitmapFromUrl takes.
     */
    public static interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

     /**
      * Counts below 1000 are shown in full. Counts from 1000 to 9999 show the truncated thousands,
      * and larger counts show the truncated ten-thousands: 2500 gives "2" and 25000 gives "2". The
      * background from getStatisticsIconRes is the only cue to the scale.
      */
     private String formatCount(int count) {
        String countStr;
        if (count < 1000) {
            countStr = String.valueOf(count);
        } else if (count < 10000) {
            countStr = count / 1000 + "";
        } else if (count < 10000) {
            countStr = String.valueOf(count);
        } else {
            countStr = count / 10000 + "";
        }
         return countStr;
     }

     /**
      * Picks the background by magnitude, so the badge shows the scale behind formatCount's
      * shortened number: under 10, under 100, under 1000, under 10000, or more. For example, 250
      * gives statistics_b and 12000 gives statistics_w; negative counts fall into the first tier.
      */
     private int getStatisticsIconRes(int count) {
        if (count < 10) {
            return R.drawable.statistics_g;
        }

        if (count < 100) {
            return R.drawable.statistics_s;
        }

        if (count < 1000) {
            return R.drawable.statistics_b;
        }

        if (count < 10000) {
            return R.drawable.statistics_k;
        }

        if (count >= 10000) {
            return R.drawable.statistics_w;
        }

         return R.drawable.statistics_g;
     }

     /**
      * Holds one listener at a time, so a new one replaces the old; null silences all callbacks.
      */
     public void setListener(MapEventListener listener) {
        this.listener = listener;
    }

    /**
     * Removes only the drag and long-press handlers, so the pin can no longer be placed or moved.
     * Click, status, marker-click and geocoder callbacks stay active.
     */
    public void clearListeners() {
        baiduMap.setOnMarkerDragListener(null);
        baiduMap.setOnMapLongClickListener(null);
    }
}
