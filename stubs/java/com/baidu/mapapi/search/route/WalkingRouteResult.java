// Stand-in for the Baidu Map SDK's WalkingRouteResult (com.baidu.mapapi.search.route): the routes planned.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class WalkingRouteResult extends SearchResult {
    private List<WalkingRouteLine> mRouteLines;

    public WalkingRouteResult() {
    }

    WalkingRouteResult(ERRORNO error) {
        super(error);
    }

    public List<WalkingRouteLine> getRouteLines() {
        return mRouteLines;
    }
}
