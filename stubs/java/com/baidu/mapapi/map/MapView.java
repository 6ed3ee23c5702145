// Stand-in for the Baidu Map SDK's MapView (com.baidu.mapapi.map; the SDK is not served by Maven): a view
// that draws its BaiduMap's overlays on a plain ground, holds the info window's view, and turns taps, long
// presses and drags into the map's listener calls.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Unlike the SDK's MapView, this view draws no map tiles: it shows only a flat background colour
 * under the BaiduMap's overlays.
 */
public class MapView extends FrameLayout {
    static Context sContext;

    private final BaiduMap mMap;
    private final GestureDetector mGestures;
    private View mInfoWindowView;
    private boolean mLoaded;
    private boolean mScrolling;
    private boolean mZoomControlsShown = true;
    private boolean mScaleControlShown = true;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (sContext == null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        setWillNotDraw(false);
        setBackgroundColor(0xfff5f3ef);
        mMap = new BaiduMap(this);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                mMap.onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                mMap.onLongPress(e.getX(), e.getY());
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mMap.onScroll(distanceX, distanceY, !mScrolling);
                mScrolling = true;
                return true;
            }
        });
    }

    public BaiduMap getMap() {
        return mMap;
    }

    /**
     * This method is empty, and so are onSaveInstanceState, onResume and onPause, whereas the SDK
     * uses these calls to run the map's life cycle; only onDestroy acts here, and it just clears
     * the map.
     */
    public void onCreate(Context context, Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        mMap.clear();
    }

    /**
     * This only stores the flag that isZoomControlsShown returns, whereas in the SDK the call
     * shows or hides the zoom buttons; showScaleControl does the same for the scale bar.
     */
    public void showZoomControls(boolean show) {
        mZoomControlsShown = show;
    }

    public boolean isZoomControlsShown() {
        return mZoomControlsShown;
    }

    public void showScaleControl(boolean show) {
        mScaleControlShown = show;
    }

    public boolean isScaleControlShown() {
        return mScaleControlShown;
    }

    boolean isLoaded() {
        return mLoaded;
    }

    void setInfoWindowView(View view) {
        if (mInfoWindowView == view) {
            return;
        }
        if (mInfoWindowView != null) {
            removeView(mInfoWindowView);
        }
        mInfoWindowView = view;
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = mMap.getInfoWindow();
        if (mInfoWindowView != null && window != null) {
            Rect rect = mMap.infoWindowBounds(window);
            if (rect != null) {
                mInfoWindowView.layout(rect.left, rect.top, rect.right, rect.bottom);
            }
        }
        if (!mLoaded && right > left && bottom > top) {
            mLoaded = true;
            post(mMap::notifyLoaded);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mMap.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mMap.onTouch(event);
        boolean handled = mGestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mScrolling) {
            mScrolling = false;
            mMap.onScrollEnd();
        }
        return handled || super.onTouchEvent(event);
    }
}
