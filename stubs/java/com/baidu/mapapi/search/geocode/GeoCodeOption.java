// Stand-in for the Baidu Map SDK's GeoCodeOption (com.baidu.mapapi.search.geocode): an address to look up.
package com.baidu.mapapi.search.geocode;

public final class GeoCodeOption {
    String mCity;
    String mAddress;

    public GeoCodeOption city(String city) {
        mCity = city;
        return this;
    }

    public GeoCodeOption address(String address) {
        mAddress = address;
        return this;
    }
}
