// Stand-in for the Baidu Map SDK's Polyline (com.baidu.mapapi.map): a line through points of the map.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Polyline extends Overlay {
    List<LatLng> mPoints = new ArrayList<>();
    int mColor = 0xff000000;
    int mWidth = 5;
    boolean mDottedLine;

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public void setPoints(List<LatLng> points) {
        mPoints = new ArrayList<>(points);
        if (mMap != null) {
            mMap.invalidate();
        }
    }

    public int getColor() {
        return mColor;
    }

    /**
     * This only stores the colour and, like setWidth, does not invalidate the map, so the line
     * changes at the next redraw rather than at once as in the SDK.
     */
    public void setColor(int color) {
        mColor = color;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    @Override
    void draw(Canvas canvas, Projection projection) {
        if (mPoints.size() < 2) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(mColor);
        paint.setStrokeWidth(mWidth);
        if (mDottedLine) {
            paint.setPathEffect(new DashPathEffect(new float[]{mWidth * 2, mWidth * 2}, 0));
        }
        Path path = new Path();
        for (int i = 0; i < mPoints.size(); i++) {
            Point point = projection.toScreenLocation(mPoints.get(i));
            if (i == 0) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
        canvas.drawPath(path, paint);
    }
}
