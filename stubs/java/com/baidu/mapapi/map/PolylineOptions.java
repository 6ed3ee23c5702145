// Stand-in for the Baidu Map SDK's PolylineOptions (com.baidu.mapapi.map): how to make a Polyline.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    private List<LatLng> mPoints = new ArrayList<>();
    private int mColor = 0xff000000;
    private int mWidth = 5;
    private int mZIndex;
    private boolean mVisible = true;
    private boolean mDottedLine;
    private Bundle mExtraInfo;

    public PolylineOptions points(List<LatLng> points) {
        if (points == null || points.size() < 2) {
            throw new IllegalArgumentException("points count can not less than 2");
        }
        mPoints = new ArrayList<>(points);
        return this;
    }

    public PolylineOptions color(int color) {
        mColor = color;
        return this;
    }

    public PolylineOptions width(int width) {
        mWidth = width;
        return this;
    }

    public PolylineOptions zIndex(int zIndex) {
        mZIndex = zIndex;
        return this;
    }

    public PolylineOptions visible(boolean visible) {
        mVisible = visible;
        return this;
    }

    public PolylineOptions dottedLine(boolean dottedLine) {
        mDottedLine = dottedLine;
        return this;
    }

    public PolylineOptions extraInfo(Bundle extraInfo) {
        mExtraInfo = extraInfo;
        return this;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    @Override
    Overlay createOverlay() {
        Polyline line = new Polyline();
        line.mPoints = new ArrayList<>(mPoints);
        line.mColor = mColor;
        line.mWidth = mWidth;
        line.mZIndex = mZIndex;
        line.mVisible = mVisible;
        line.mDottedLine = mDottedLine;
        line.mExtraInfo = mExtraInfo;
        return line;
    }
}
