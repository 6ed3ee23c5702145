// Stand-in for the Baidu Map SDK's PoiDetailResult (com.baidu.mapapi.search.poi): one place's details.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
    private String mName;
    private String mAddress;
    private LatLng mLocation;

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }

    public LatLng getLocation() {
        return mLocation;
    }
}
