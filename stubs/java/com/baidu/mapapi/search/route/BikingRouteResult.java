// Stand-in for the Baidu Map SDK's BikingRouteResult (com.baidu.mapapi.search.route): the routes planned.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
}
