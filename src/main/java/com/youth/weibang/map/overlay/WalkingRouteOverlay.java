/*
 * Supplies a walking route to RouteOverlay, which draws whatever getRouteLine returns.
 */
package com.youth.weibang.map.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.route.WalkingRouteLine;

/**
 * A walking route on the map.
 */
public class WalkingRouteOverlay extends RouteOverlay {

    private WalkingRouteLine mRouteLine;

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    /**
     * This only stores the route, so call addToMap afterwards, which removes the old overlays
     * first.
     */
    public void setData(WalkingRouteLine line) {
        mRouteLine = line;
    }

    @Override
    protected RouteLine<? extends RouteStep> getRouteLine() {
        return mRouteLine;
    }
}
