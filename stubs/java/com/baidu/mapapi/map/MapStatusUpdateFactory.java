// Stand-in for the Baidu Map SDK's MapStatusUpdateFactory (com.baidu.mapapi.map): makes status changes.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {

    public static MapStatusUpdate newMapStatus(final MapStatus status) {
        return new MapStatusUpdate((current, map) -> status == null ? current : status.over(current));
    }

    public static MapStatusUpdate newLatLng(final LatLng target) {
        return new MapStatusUpdate((current, map) -> new MapStatus(target, current.zoom, current.rotate, current.overlook));
    }

    public static MapStatusUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new MapStatusUpdate((current, map) -> new MapStatus(target, map.clampZoom(zoom), current.rotate, current.overlook));
    }

    public static MapStatusUpdate newLatLngBounds(final LatLngBounds bounds) {
        return new MapStatusUpdate((current, map) -> new MapStatus(bounds.getCenter(), map.zoomToFit(bounds), current.rotate, current.overlook));
    }

    public static MapStatusUpdate zoomTo(final float zoom) {
        return new MapStatusUpdate((current, map) -> new MapStatus(current.target, map.clampZoom(zoom), current.rotate, current.overlook));
    }

    public static MapStatusUpdate zoomBy(final float amount) {
        return new MapStatusUpdate((current, map) -> new MapStatus(current.target, map.clampZoom(current.zoom + amount), current.rotate, current.overlook));
    }

    public static MapStatusUpdate zoomIn() {
        return zoomBy(1);
    }

    public static MapStatusUpdate zoomOut() {
        return zoomBy(-1);
    }

    public static MapStatusUpdate scrollBy(final int xPixel, final int yPixel) {
        return new MapStatusUpdate((current, map) -> {
            Point center = map.getProjection().toScreenLocation(current.target);
            LatLng target = map.getProjection().fromScreenLocation(new Point(center.x + xPixel, center.y + yPixel));
            return new MapStatus(target, current.zoom, current.rotate, current.overlook);
        });
    }
}
