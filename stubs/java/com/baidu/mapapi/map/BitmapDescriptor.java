// Stand-in for the Baidu Map SDK's BitmapDescriptor (com.baidu.mapapi.map): the picture of a marker.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private Bitmap mBitmap;
    private final int mResourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        mBitmap = bitmap;
        mResourceId = resourceId;
    }

    public Bitmap getBitmap() {
        if (mBitmap == null && mResourceId != 0) {
            mBitmap = BitmapDescriptorFactory.decode(mResourceId);
        }
        return mBitmap;
    }

    public int getResourceId() {
        return mResourceId;
    }

    public void recycle() {
        if (mBitmap != null && mResourceId == 0) {
            mBitmap.recycle();
        }
        mBitmap = null;
    }
}
