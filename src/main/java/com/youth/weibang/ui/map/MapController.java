/*
 * Wraps one map view and a location client for the nearby-people map. It sets up zoom limits, map
 * callbacks and location options once, in the constructor. It then forwards map load, end of pan
 * or zoom, marker taps and new fixes to a single MapListener, which may be null. startLocation
 * asks for a fix. The first usable result is kept as lastLocation, stops the client, updates the
 * my-location layer and centres the map. A failed result also stops the client and shows a toast.
 * Markers carry their own position in extraInfo under "latlng".
 */
package com.youth.weibang.ui.map;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.youth.weibang.util.ToastUtils;

import timber.log.Timber;

/**
 * 附近的人地图(FriendMapActivity1)的地图控制: 定位、缩放、移动和用户标注。
 * 每个标注的 extraInfo 带有它的经纬度("latlng")，点击时交给 MapListener.onMarkerClicked。
 */
public class MapController {

    /**
     * Every callback is delivered only when a listener has been set. A tap hands over the marker's
     * extraInfo bundle, which holds "latlng" for markers added through addMarker.
     */
    public interface MapListener {
        // 地图载入完毕
        void onMapLoaded();

        // 地图移动或缩放结束
        void onMapStatusFinished();

        // 标注被点击
        void onMarkerClicked(Bundle extraInfo);

        // 收到新的定位结果
        void onLocationUpdated();
    }

    private Activity activity;
    private MapView mapView;
    private BaiduMap baiduMap;
    private LocationClient locationClient;
    /**
     * Set only from a successful fix. It stays null until the first one arrives.
     */
    private BDLocation lastLocation;
    /**
     * Replaced by setMapListener. Each call site checks it for null.
     */
    private MapListener listener;

    public MapController(Activity activity, MapView mapView) {
        this.activity = activity;
        this.mapView = mapView;
        initMap();
    }

    private void initMap() {
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        // zoomIn and zoomOut compare against these limits (4 to 21) before animating.
        baiduMap.setMaxAndMinZoomLevel(21, 4);
        baiduMap.getUiSettings().setCompassEnabled(false);
        // Starts at zoom 14, so the first fix centres the map at street-level detail.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(14F).build()));

        locationClient = new LocationClient(activity);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                onLocationReceived(location);
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll asks for coordinates in the map's own system, so a fix can be drawn without
        // converting it.
        option.setCoorType("bd09ll");
        // The client would report every 3000 ms, but onLocationReceived stops it after the first
        // result. Each startLocation therefore yields one fix.
        option.setScanSpan(3000);
        option.setIsNeedAddress(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClient.setLocOption(option);

        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                Timber.i("onMapLoaded >>> ");
                if (listener != null) {
                    listener.onMapLoaded();
                }
            }
        });

        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                if (listener != null) {
                    listener.onMapStatusFinished();
                }
            }
        });

        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker != null && listener != null) {
                    listener.onMarkerClicked(marker.getExtraInfo());
                }
                // Returning true consumes the tap, so the map does not apply its own marker-click
                // handling.
                return true;
            }
        });
    }

    private void onLocationReceived(BDLocation location) {
        if (location == null) {
            return;
        }
        Timber.i("onReceiveLocation >>> locType = %s", location.getLocType());

        // Network, GPS and offline fixes count as usable. Any other type is treated as a failure.
        if (location.getLocType() == BDLocation.TypeNetWorkLocation
                || location.getLocType() == BDLocation.TypeGpsLocation
                || location.getLocType() == BDLocation.TypeOffLineLocationNetworkFail) {
            lastLocation = location;
            // The client stops as soon as one usable fix arrives. A later startLocation has to
            // start it again.
            stopLocation();

            // The my-location layer takes data only when it is enabled through enableMyLocation.
            if (baiduMap.isMyLocationEnabled()) {
                baiduMap.setMyLocationData(new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude())
                        .build());
            }
            moveToLocation(location.getLatitude(), location.getLongitude());

            if (listener != null) {
                listener.onLocationUpdated();
            }
        } else {
            // A failed fix also stops the client, so the toast appears once instead of every scan
            // period.
            stopLocation();
            ToastUtils.showText(activity, "定位失败，请检查定位设置");
        }
    }

    public void setMapListener(MapListener listener) {
        this.listener = listener;
    }

    public void enableMyLocation(boolean enabled) {
        baiduMap.setMyLocationEnabled(enabled);
    }

    public void startLocation() {
        Timber.i("startLocation >>> ");
        // A client that is already running is asked for a new fix instead of being started twice.
        if (locationClient.isStarted()) {
            locationClient.requestLocation();
        } else {
            locationClient.start();
        }
    }

    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    public BDLocation getLastLocation() {
        return lastLocation;
    }

    public void moveToLocation(double lat, double lng) {
        // A zero latitude or longitude is treated as no position. For example, (0, 116.4) leaves
        // the map where it is.
        if (0D == lat || 0D == lng) {
            return;
        }
        Timber.i("moveToLocation >>> lat = %s, lng = %s", lat, lng);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(lat, lng)));
    }

    public void zoomIn() {
        // At zoom 21 or above this shows a toast instead of animating. zoomOut does the same at 4.
        if (baiduMap.getMapStatus().zoom >= baiduMap.getMaxZoomLevel()) {
            ToastUtils.showText(activity, "已放大至最高级别");
        } else {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
        }
    }

    public void zoomOut() {
        if (baiduMap.getMapStatus().zoom <= baiduMap.getMinZoomLevel()) {
            ToastUtils.showText(activity, "已缩小至最低级别");
        } else {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
        }
    }

    /**
     * 在地图上添加一个标注，extraInfo 中的 "latlng" 为该标注的经纬度
     */
    public void addMarker(LatLng latLng, int resId) {
        if (latLng == null || resId == 0) {
            return;
        }
        // zIndex 10 draws markers above overlays with a lower z-index. draggable(false) keeps them
        // fixed.
        Overlay overlay = baiduMap.addOverlay(new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(resId)).zIndex(10).draggable(false));
        Bundle bundle = new Bundle();
        // The position is stored in the marker itself, so onMarkerClicked can tell which point was
        // tapped without a lookup.
        bundle.putParcelable("latlng", latLng);
        overlay.setExtraInfo(bundle);
    }

    public void clearMarkers() {
        // Clears everything added to the map, not only the markers added through addMarker.
        baiduMap.clear();
    }

    /**
     * 两个经纬度在屏幕上的距离，单位像素(px)
     */
    public double getScreenDistance(LatLng latLng0, LatLng latLng1) {
        Projection projection = baiduMap.getProjection();
        if (projection == null || latLng0 == null || latLng1 == null) {
            // Returns 0 when there is no projection or when either point is null.
            return 0;
        }
        Point p0 = projection.toScreenLocation(latLng0);
        Point p1 = projection.toScreenLocation(latLng1);
        // Euclidean pixel distance. For example, points at (0,0) and (30,40) give 50. Casting to
        // double before multiplying keeps large pixel offsets from overflowing int.
        return Math.sqrt((double) (p0.x - p1.x) * (p0.x - p1.x) + (double) (p0.y - p1.y) * (p0.y - p1.y));
    }

    /**
     * The host activity must forward its onPause and onResume here so the map view follows its
     * lifecycle.
     */
    public void pauseMap() {
        mapView.onPause();
    }

    public void resumeMap() {
        mapView.onResume();
    }
}
