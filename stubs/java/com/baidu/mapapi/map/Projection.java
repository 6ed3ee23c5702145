// Stand-in for the Baidu Map SDK's Projection (com.baidu.mapapi.map): turns map points into screen
// pixels and back, in Web Mercator, at 2^(18 - zoom) metres a pixel around the map's centre.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * These conversions ignore the map's rotation and overlook, which the SDK's projection takes into
 * account.
 */
public final class Projection {
    private static final double HALF_WORLD = 20037508.34;
    private final BaiduMap mMap;

    Projection(BaiduMap map) {
        mMap = map;
    }

    public Point toScreenLocation(LatLng point) {
        if (point == null) {
            return null;
        }
        MapStatus status = mMap.getMapStatus();
        double metresPerPixel = metresPerPixel(status.zoom);
        double x = (mercatorX(point.longitude) - mercatorX(status.target.longitude)) / metresPerPixel;
        double y = (mercatorY(point.latitude) - mercatorY(status.target.latitude)) / metresPerPixel;
        return new Point((int) Math.round(mMap.width() / 2.0 + x), (int) Math.round(mMap.height() / 2.0 - y));
    }

    public LatLng fromScreenLocation(Point point) {
        if (point == null) {
            return null;
        }
        MapStatus status = mMap.getMapStatus();
        double metresPerPixel = metresPerPixel(status.zoom);
        double x = mercatorX(status.target.longitude) + (point.x - mMap.width() / 2.0) * metresPerPixel;
        double y = mercatorY(status.target.latitude) - (point.y - mMap.height() / 2.0) * metresPerPixel;
        double longitude = x / HALF_WORLD * 180.0;
        double latitude = Math.toDegrees(2 * Math.atan(Math.exp(y / HALF_WORLD * Math.PI)) - Math.PI / 2);
        return new LatLng(latitude, longitude);
    }

    public float metersToEquatorPixels(float metres) {
        return (float) (metres / metresPerPixel(mMap.getMapStatus().zoom));
    }

    static double metresPerPixel(float zoom) {
        return Math.pow(2, 18 - zoom);
    }

    private static double mercatorX(double longitude) {
        return longitude * HALF_WORLD / 180.0;
    }

    private static double mercatorY(double latitude) {
        double lat = Math.max(-85.0, Math.min(85.0, latitude));
        return Math.log(Math.tan((90.0 + lat) * Math.PI / 360.0)) * HALF_WORLD / Math.PI;
    }
}
