// Stand-in for the Baidu Map SDK's BaiduMap (com.baidu.mapapi.map; the SDK is not served by Maven): the map
// of a MapView. It keeps the overlays, info window, status and user's spot it is given, draws them on its
// MapView, answers the queries from them, and tells its listeners of status changes, taps and loading.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NONE = 3;

    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        default void onMapStatusChangeStart(MapStatus status) {
        }

        default void onMapStatusChangeStart(MapStatus status, int reason) {
            onMapStatusChangeStart(status);
        }

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMarkerDragListener {
        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);

        void onMarkerDragStart(Marker marker);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    private final MapView mMapView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Overlay> mOverlays = new ArrayList<>();
    private final UiSettings mUiSettings = new UiSettings();
    private final Projection mProjection = new Projection(this);
    private MapStatus mStatus = new MapStatus(new LatLng(39.914935, 116.403119), 12f, 0f, 0f);
    private float mMinZoom = 4f;
    private float mMaxZoom = 21f;
    private int mMapType = MAP_TYPE_NORMAL;
    private boolean mMyLocationEnabled;
    private MyLocationData mMyLocationData;
    private MyLocationConfiguration mMyLocationConfiguration;
    private InfoWindow mInfoWindow;
    private OnMapStatusChangeListener mStatusListener;
    private OnMarkerClickListener mMarkerClickListener;
    private OnMapLoadedCallback mLoadedCallback;
    private OnMapClickListener mMapClickListener;
    private OnMapLongClickListener mMapLongClickListener;
    private OnMarkerDragListener mMarkerDragListener;
    private OnMapTouchListener mMapTouchListener;
    private OnPolylineClickListener mPolylineClickListener;

    BaiduMap(MapView mapView) {
        mMapView = mapView;
    }

    // ---- status

    public MapStatus getMapStatus() {
        return mStatus;
    }

    public void setMapStatus(MapStatusUpdate update) {
        apply(update, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        apply(update, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
    }

    /**
     * The duration is ignored here: the status jumps at once, and listeners get start, change and
     * finish together in one main-thread post, whereas the SDK animates over the given time.
     */
    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        apply(update, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
    }

    public float getMaxZoomLevel() {
        return mMaxZoom;
    }

    public float getMinZoomLevel() {
        return mMinZoom;
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        if (max < min) {
            return;
        }
        mMaxZoom = Math.min(21f, max);
        mMinZoom = Math.max(3f, min);
        moveTo(new MapStatus(mStatus.target, clampZoom(mStatus.zoom), mStatus.rotate, mStatus.overlook), 0);
    }

    public void setMapType(int type) {
        // The type is only stored and the map redrawn. Since draw paints no base map, every type
        // looks the same in this stub, unlike the SDK, which switches the map imagery.
        mMapType = type;
        invalidate();
    }

    public int getMapType() {
        return mMapType;
    }

    public Projection getProjection() {
        return mProjection;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    // ---- overlays

    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay overlay = options.createOverlay();
        overlay.mMap = this;
        mOverlays.add(overlay);
        sortOverlays();
        return overlay;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        if (options != null) {
            for (OverlayOptions option : options) {
                added.add(addOverlay(option));
            }
        }
        return added;
    }

    /** The overlays on the map, lowest zIndex first. */
    public List<Overlay> getOverlays() {
        return new ArrayList<>(mOverlays);
    }

    public List<Marker> getMarkersInBounds(LatLngBounds bounds) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : mOverlays) {
            if (overlay instanceof Marker && (bounds == null || bounds.contains(((Marker) overlay).getPosition()))) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    public void clear() {
        for (Overlay overlay : mOverlays) {
            overlay.mMap = null;
        }
        mOverlays.clear();
        mInfoWindow = null;
        mMapView.setInfoWindowView(null);
        invalidate();
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        mInfoWindow = infoWindow;
        mMapView.setInfoWindowView(infoWindow == null ? null : infoWindow.mView);
        invalidate();
    }

    public void hideInfoWindow() {
        showInfoWindow(null);
    }

    public InfoWindow getInfoWindow() {
        return mInfoWindow;
    }

    // ---- the user's spot

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        invalidate();
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        mMyLocationData = data;
        if (data != null && mMyLocationConfiguration != null
                && mMyLocationConfiguration.locationMode != MyLocationConfiguration.LocationMode.NORMAL) {
            moveTo(new MapStatus(new LatLng(data.latitude, data.longitude), mStatus.zoom, mStatus.rotate, mStatus.overlook),
                    OnMapStatusChangeListener.REASON_API_ANIMATION);
        }
        invalidate();
    }

    public MyLocationData getLocationData() {
        return mMyLocationData;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        mMyLocationConfiguration = configuration;
        invalidate();
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        setMyLocationConfigeration(configuration);
    }

    public MyLocationConfiguration getLocationConfiguration() {
        return mMyLocationConfiguration;
    }

    // ---- listeners

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mStatusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mLoadedCallback = callback;
        if (callback != null && mMapView.isLoaded()) {
            mHandler.post(this::notifyLoaded);
        }
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mMapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mMapLongClickListener = listener;
    }

    /**
     * This stub stores the listener but never calls it, because markers cannot be dragged here.
     * The SDK reports drag start, moves and end to it.
     */
    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        mMarkerDragListener = listener;
    }

    /**
     * This stub stores the listener but never calls it, because onTap hit-tests only markers. The
     * SDK reports taps on polylines to it.
     */
    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        mPolylineClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mMapTouchListener = listener;
    }

    // ---- used by MapView and the other stand-ins

    void notifyLoaded() {
        OnMapLoadedCallback callback = mLoadedCallback;
        if (callback != null) {
            callback.onMapLoaded();
        }
    }

    void onTouch(MotionEvent event) {
        if (mMapTouchListener != null) {
            mMapTouchListener.onTouch(event);
        }
    }

    void onTap(float x, float y) {
        InfoWindow window = mInfoWindow;
        if (window != null && window.mListener != null && window.mBitmapDescriptor != null) {
            android.graphics.Rect rect = infoWindowBounds(window);
            if (rect != null && rect.contains((int) x, (int) y)) {
                window.mListener.onInfoWindowClick();
                return;
            }
        }
        for (int i = mOverlays.size() - 1; i >= 0; i--) {
            Overlay overlay = mOverlays.get(i);
            if (overlay instanceof Marker && overlay.mVisible) {
                android.graphics.Rect rect = ((Marker) overlay).bounds(mProjection);
                if (rect != null && rect.contains((int) x, (int) y)) {
                    if (mMarkerClickListener != null) {
                        mMarkerClickListener.onMarkerClick((Marker) overlay);
                    }
                    return;
                }
            }
        }
        // onMapPoiClick is never called in this stub, so every tap that misses the info window and
        // the markers reaches onMapClick. The SDK reports taps on labelled places through
        // onMapPoiClick instead.
        if (mMapClickListener != null) {
            mMapClickListener.onMapClick(mProjection.fromScreenLocation(new Point((int) x, (int) y)));
        }
    }

    void onLongPress(float x, float y) {
        if (mMapLongClickListener != null) {
            mMapLongClickListener.onMapLongClick(mProjection.fromScreenLocation(new Point((int) x, (int) y)));
        }
    }

    void onScroll(float dx, float dy, boolean first) {
        if (!mUiSettings.isScrollGesturesEnabled()) {
            return;
        }
        Point center = mProjection.toScreenLocation(mStatus.target);
        LatLng target = mProjection.fromScreenLocation(new Point(Math.round(center.x + dx), Math.round(center.y + dy)));
        mStatus = new MapStatus(target, mStatus.zoom, mStatus.rotate, mStatus.overlook);
        if (mStatusListener != null) {
            if (first) {
                mStatusListener.onMapStatusChangeStart(mStatus, OnMapStatusChangeListener.REASON_GESTURE);
            }
            mStatusListener.onMapStatusChange(mStatus);
        }
        invalidate();
    }

    void onScrollEnd() {
        if (mStatusListener != null) {
            mStatusListener.onMapStatusChangeFinish(mStatus);
        }
    }

    float clampZoom(float zoom) {
        return Math.max(mMinZoom, Math.min(mMaxZoom, zoom));
    }

    float zoomToFit(LatLngBounds bounds) {
        int width = Math.max(1, width());
        int height = Math.max(1, height());
        for (float zoom = mMaxZoom; zoom > mMinZoom; zoom -= 1f) {
            MapStatus saved = mStatus;
            mStatus = new MapStatus(bounds.getCenter(), zoom, 0f, 0f);
            Point ne = mProjection.toScreenLocation(bounds.northeast);
            Point sw = mProjection.toScreenLocation(bounds.southwest);
            mStatus = saved;
            if (Math.abs(ne.x - sw.x) <= width && Math.abs(ne.y - sw.y) <= height) {
                return zoom;
            }
        }
        return mMinZoom;
    }

    int width() {
        return mMapView.getWidth();
    }

    int height() {
        return mMapView.getHeight();
    }

    int topZIndex() {
        return mOverlays.isEmpty() ? 0 : mOverlays.get(mOverlays.size() - 1).mZIndex;
    }

    void sortOverlays() {
        Collections.sort(mOverlays, (a, b) -> Integer.compare(a.mZIndex, b.mZIndex));
        invalidate();
    }

    void removeOverlay(Overlay overlay) {
        mOverlays.remove(overlay);
        overlay.mMap = null;
        invalidate();
    }

    void invalidate() {
        mMapView.postInvalidate();
        mMapView.requestLayout();
    }

    void draw(Canvas canvas) {
        // No base map is drawn, only the overlays, the user's spot and a bitmap info window, while
        // the SDK renders map tiles beneath them.
        for (Overlay overlay : new ArrayList<>(mOverlays)) {
            if (overlay.mVisible) {
                overlay.draw(canvas, mProjection);
            }
        }
        if (mMyLocationEnabled && mMyLocationData != null) {
            Point point = mProjection.toScreenLocation(new LatLng(mMyLocationData.latitude, mMyLocationData.longitude));
            BitmapDescriptor icon = mMyLocationConfiguration == null ? null : mMyLocationConfiguration.customMarker;
            if (icon != null && icon.getBitmap() != null) {
                canvas.drawBitmap(icon.getBitmap(), point.x - icon.getBitmap().getWidth() / 2f,
                        point.y - icon.getBitmap().getHeight() / 2f, null);
            } else {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(0x332196f3);
                canvas.drawCircle(point.x, point.y, Math.max(12f, mProjection.metersToEquatorPixels(mMyLocationData.accuracy)), paint);
                paint.setColor(0xff2196f3);
                canvas.drawCircle(point.x, point.y, 8f, paint);
            }
        }
        InfoWindow window = mInfoWindow;
        if (window != null && window.mBitmapDescriptor != null) {
            android.graphics.Rect rect = infoWindowBounds(window);
            if (rect != null) {
                canvas.drawBitmap(window.mBitmapDescriptor.getBitmap(), rect.left, rect.top, null);
            }
        }
    }

    android.graphics.Rect infoWindowBounds(InfoWindow window) {
        if (window.mPosition == null) {
            return null;
        }
        Point point = mProjection.toScreenLocation(window.mPosition);
        int w, h;
        if (window.mView != null) {
            w = window.mView.getMeasuredWidth();
            h = window.mView.getMeasuredHeight();
        } else if (window.mBitmapDescriptor != null && window.mBitmapDescriptor.getBitmap() != null) {
            w = window.mBitmapDescriptor.getBitmap().getWidth();
            h = window.mBitmapDescriptor.getBitmap().getHeight();
        } else {
            return null;
        }
        int left = point.x - w / 2;
        int bottom = point.y + window.mYOffset;
        return new android.graphics.Rect(left, bottom - h, left + w, bottom);
    }

    private void apply(MapStatusUpdate update, int reason) {
        if (update == null) {
            return;
        }
        MapStatus next = update.mChange.apply(mStatus, this);
        if (next.target == null) {
            next = next.over(mStatus);
        }
        moveTo(new MapStatus(next.target, clampZoom(next.zoom), next.rotate, next.overlook), reason);
    }

    private void moveTo(final MapStatus status, final int reason) {
        mStatus = status;
        invalidate();
        if (reason == 0) {
            return;
        }
        mHandler.post(() -> {
            OnMapStatusChangeListener listener = mStatusListener;
            if (listener != null) {
                listener.onMapStatusChangeStart(mStatus, reason);
                listener.onMapStatusChange(mStatus);
                listener.onMapStatusChangeFinish(mStatus);
            }
        });
    }
}
