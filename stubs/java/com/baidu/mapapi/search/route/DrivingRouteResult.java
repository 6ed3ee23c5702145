// Stand-in for the Baidu Map SDK's DrivingRouteResult (com.baidu.mapapi.search.route): the routes planned.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DrivingRouteResult extends SearchResult {
    private List<DrivingRouteLine> mRouteLines;

    public DrivingRouteResult() {
    }

    DrivingRouteResult(ERRORNO error) {
        super(error);
    }

    public List<DrivingRouteLine> getRouteLines() {
        return mRouteLines;
    }
}
