// Stand-in for the Baidu Map SDK's InfoWindow (com.baidu.mapapi.map): a pop-up shown above a point.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    final BitmapDescriptor mBitmapDescriptor;
    final View mView;
    final LatLng mPosition;
    final int mYOffset;
    final OnInfoWindowClickListener mListener;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this(null, view, position, yOffset, null);
    }

    public InfoWindow(BitmapDescriptor bitmapDescriptor, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this(bitmapDescriptor, null, position, yOffset, listener);
    }

    private InfoWindow(BitmapDescriptor bitmapDescriptor, View view, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        mBitmapDescriptor = bitmapDescriptor;
        mView = view;
        mPosition = position;
        mYOffset = yOffset;
        mListener = listener;
    }

    public View getView() {
        return mView;
    }

    public BitmapDescriptor getBitmapDescriptor() {
        return mBitmapDescriptor;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public int getYOffset() {
        return mYOffset;
    }

    public OnInfoWindowClickListener getOnInfoWindowClickListener() {
        return mListener;
    }
}
