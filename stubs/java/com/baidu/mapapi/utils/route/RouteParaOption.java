// Stand-in for the Baidu Map SDK's RouteParaOption (com.baidu.mapapi.utils.route): the ends of a route
// handed to the Baidu Map app.
package com.baidu.mapapi.utils.route;

import com.baidu.mapapi.model.LatLng;

public class RouteParaOption {
    LatLng mStartPoint;
    LatLng mEndPoint;
    String mStartName;
    String mEndName;

    public RouteParaOption startPoint(LatLng point) {
        mStartPoint = point;
        return this;
    }

    public RouteParaOption endPoint(LatLng point) {
        mEndPoint = point;
        return this;
    }

    public RouteParaOption startName(String name) {
        mStartName = name;
        return this;
    }

    public RouteParaOption endName(String name) {
        mEndName = name;
        return this;
    }

    public LatLng getStartPoint() {
        return mStartPoint;
    }

    public LatLng getEndPoint() {
        return mEndPoint;
    }

    public String getStartName() {
        return mStartName;
    }

    public String getEndName() {
        return mEndName;
    }
}
