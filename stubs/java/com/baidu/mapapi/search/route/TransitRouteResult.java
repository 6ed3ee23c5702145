// Stand-in for the Baidu Map SDK's TransitRouteResult (com.baidu.mapapi.search.route): the routes planned.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class TransitRouteResult extends SearchResult {
    private List<TransitRouteLine> mRouteLines;

    public TransitRouteResult() {
    }

    TransitRouteResult(ERRORNO error) {
        super(error);
    }

    public List<TransitRouteLine> getRouteLines() {
        return mRouteLines;
    }
}
