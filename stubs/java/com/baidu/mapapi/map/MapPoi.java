// Stand-in for the Baidu Map SDK's MapPoi (com.baidu.mapapi.map): a labelled place tapped on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapPoi {
    public String name;
    public String address;
    public LatLng location;
    public String uid;

    public String getName() {
        return name;
    }

    public LatLng getPosition() {
        return location;
    }

    public String getUid() {
        return uid;
    }
}
