/*
 * Supplies a driving route to RouteOverlay, which draws whatever getRouteLine returns.
 */
package com.youth.weibang.map.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.route.DrivingRouteLine;

/**
 * A driving route on the map.
 */
public class DrivingRouteOverlay extends RouteOverlay {

    private DrivingRouteLine mRouteLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    /**
     * This only stores the route, so call addToMap afterwards, which removes the old overlays
     * first.
     */
    public void setData(DrivingRouteLine line) {
        mRouteLine = line;
    }

    @Override
    protected RouteLine<? extends RouteStep> getRouteLine() {
        return mRouteLine;
    }
}
