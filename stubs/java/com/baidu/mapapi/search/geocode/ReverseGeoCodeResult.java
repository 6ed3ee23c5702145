// Stand-in for the Baidu Map SDK's ReverseGeoCodeResult (com.baidu.mapapi.search.geocode): a point's address.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        public String streetNumber;
        public String street;
        public String district;
        public String city;
        public String province;
        public String countryName;
    }

    private LatLng mLocation;
    private String mAddress;
    /**
     * Never assigned, so getBusinessCircle always gives null here, whereas the SDK's result
     * carries the business area the service returns.
     */
    private String mBusinessCircle;
    private String mSematicDescription;
    private int mCityCode;
    private AddressComponent mAddressDetail;
    private List<PoiInfo> mPoiList;

    /**
     * Leaves getPoiList null, unlike the five-argument constructor.
     */
    public ReverseGeoCodeResult() {
    }

    ReverseGeoCodeResult(ERRORNO error) {
        super(error);
    }

    ReverseGeoCodeResult(LatLng location, String address, String sematicDescription, int cityCode, AddressComponent detail) {
        mLocation = location;
        mAddress = address;
        mSematicDescription = sematicDescription;
        mCityCode = cityCode;
        mAddressDetail = detail;
        mPoiList = new ArrayList<>();
    }

    public LatLng getLocation() {
        return mLocation;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getBusinessCircle() {
        return mBusinessCircle;
    }

    public String getSematicDescription() {
        return mSematicDescription;
    }

    public int getCityCode() {
        return mCityCode;
    }

    public AddressComponent getAddressDetail() {
        return mAddressDetail;
    }

    public List<PoiInfo> getPoiList() {
        return mPoiList;
    }
}
