// Stand-in for the Baidu Map SDK's Overlay (com.baidu.mapapi.map): a thing drawn on a BaiduMap.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {
    BaiduMap mMap;
    Bundle mExtraInfo;
    int mZIndex;
    boolean mVisible = true;

    public void setExtraInfo(Bundle extraInfo) {
        mExtraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return mExtraInfo;
    }

    public void setZIndex(int zIndex) {
        mZIndex = zIndex;
        if (mMap != null) {
            mMap.sortOverlays();
        }
    }

    public int getZIndex() {
        return mZIndex;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
        if (mMap != null) {
            mMap.invalidate();
        }
    }

    public boolean isVisible() {
        return mVisible;
    }

    public boolean isRemoved() {
        return mMap == null;
    }

    public void remove() {
        if (mMap != null) {
            mMap.removeOverlay(this);
        }
    }

    abstract void draw(android.graphics.Canvas canvas, Projection projection);
}
