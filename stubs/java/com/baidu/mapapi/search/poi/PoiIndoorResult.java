// Stand-in for the Baidu Map SDK's PoiIndoorResult (com.baidu.mapapi.search.poi): indoor places found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
