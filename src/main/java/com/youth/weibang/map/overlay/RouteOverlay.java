package com.youth.weibang.map.overlay;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

/**
 * A planned route drawn on the map: a line through the route's points, with start and end
 * markers. Subclasses give the route; they may set the line colour and the marker icons.
 */
public abstract class RouteOverlay {

    private static final int DEFAULT_LINE_COLOR = Color.argb(178, 0, 78, 255);
    private static final int LINE_WIDTH = 10;

    protected final BaiduMap baiduMap;
    private final List<Overlay> mOverlayList = new ArrayList<>();

    public RouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    /** The route being drawn, or null. */
    protected abstract RouteLine<? extends RouteStep> getRouteLine();

    /** The icon of the start marker; null leaves the start unmarked. */
    public BitmapDescriptor getStartIcon() {
        return null;
    }

    /** The icon of the end marker; null leaves the end unmarked. */
    public BitmapDescriptor getEndIcon() {
        return null;
    }

    /** The line colour; 0 draws the default blue. */
    public int getLineColor() {
        return 0;
    }

    private List<LatLng> routePoints() {
        List<LatLng> points = new ArrayList<>();
        RouteLine<? extends RouteStep> line = getRouteLine();
        if (line == null) {
            return points;
        }
        if (line.getStarting() != null && line.getStarting().getLocation() != null) {
            points.add(line.getStarting().getLocation());
        }
        if (line.getAllStep() != null) {
            for (RouteStep step : line.getAllStep()) {
                if (step.getWayPoints() != null) {
                    points.addAll(step.getWayPoints());
                }
            }
        }
        if (line.getTerminal() != null && line.getTerminal().getLocation() != null) {
            points.add(line.getTerminal().getLocation());
        }
        return points;
    }

    /** What addToMap draws; empty when there is no route. */
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        RouteLine<? extends RouteStep> line = getRouteLine();
        if (line == null) {
            return options;
        }
        List<LatLng> points = routePoints();
        if (points.size() >= 2) {
            int color = getLineColor() != 0 ? getLineColor() : DEFAULT_LINE_COLOR;
            options.add(new PolylineOptions().points(points).color(color).width(LINE_WIDTH));
        }
        if (line.getStarting() != null && line.getStarting().getLocation() != null && getStartIcon() != null) {
            options.add(new MarkerOptions().position(line.getStarting().getLocation()).icon(getStartIcon()).zIndex(10));
        }
        if (line.getTerminal() != null && line.getTerminal().getLocation() != null && getEndIcon() != null) {
            options.add(new MarkerOptions().position(line.getTerminal().getLocation()).icon(getEndIcon()).zIndex(10));
        }
        return options;
    }

    public final void addToMap() {
        if (baiduMap == null) {
            return;
        }
        removeFromMap();
        for (OverlayOptions option : getOverlayOptions()) {
            mOverlayList.add(baiduMap.addOverlay(option));
        }
    }

    public final void removeFromMap() {
        for (Overlay overlay : mOverlayList) {
            overlay.remove();
        }
        mOverlayList.clear();
    }

    /** Moves the map so the whole route shows. */
    public void zoomToSpan() {
        if (baiduMap == null) {
            return;
        }
        List<LatLng> points = routePoints();
        if (points.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }
}
