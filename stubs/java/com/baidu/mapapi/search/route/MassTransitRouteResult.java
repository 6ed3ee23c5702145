// Stand-in for the Baidu Map SDK's MassTransitRouteResult (com.baidu.mapapi.search.route): the routes planned.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class MassTransitRouteResult extends SearchResult {
}
