// Stand-in for the Baidu Map SDK's Marker (com.baidu.mapapi.map): a picture at a point of the map.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    LatLng mPosition;
    BitmapDescriptor mIcon;
    boolean mDraggable;
    float mAnchorX = 0.5f;
    float mAnchorY = 1.0f;
    String mTitle;
    float mRotate;

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
        if (mMap != null) {
            mMap.invalidate();
        }
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
        if (mMap != null) {
            mMap.invalidate();
        }
    }

    public float getRotate() {
        return mRotate;
    }

    public void setRotate(float rotate) {
        mRotate = rotate;
        if (mMap != null) {
            mMap.invalidate();
        }
    }

    public boolean isDraggable() {
        return mDraggable;
    }

    public void setDraggable(boolean draggable) {
        mDraggable = draggable;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Unlike the other setters, this one does not invalidate the map, so a new anchor shows only
     * at the next redraw, whereas the SDK's marker moves at once.
     */
    public void setAnchor(float anchorX, float anchorY) {
        mAnchorX = anchorX;
        mAnchorY = anchorY;
    }

    public void setToTop() {
        if (mMap != null) {
            setZIndex(mMap.topZIndex() + 1);
        }
    }

    Rect bounds(Projection projection) {
        Bitmap bitmap = mIcon == null ? null : mIcon.getBitmap();
        if (mPosition == null || bitmap == null) {
            return null;
        }
        Point point = projection.toScreenLocation(mPosition);
        int left = Math.round(point.x - bitmap.getWidth() * mAnchorX);
        int top = Math.round(point.y - bitmap.getHeight() * mAnchorY);
        return new Rect(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
    }

    @Override
    void draw(Canvas canvas, Projection projection) {
        Rect rect = bounds(projection);
        if (rect != null) {
            canvas.save();
            canvas.rotate(-mRotate, rect.centerX(), rect.centerY());
            canvas.drawBitmap(mIcon.getBitmap(), rect.left, rect.top, null);
            canvas.restore();
        }
    }
}
