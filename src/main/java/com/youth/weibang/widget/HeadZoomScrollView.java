/*
 * Grows a header view while the user drags down with the scroll view at its top, and animates it
 * back to its resting height on release. onFinishInflate finds the header as the first child of
 * the content, and setZoomViewHeight must give its resting height; until both are set, every touch
 * goes to normal scrolling. onTouchEvent turns the drag into extra height and passes it to
 * setZoom, which writes it to the header's layout params and tells the zoom listener. replyView
 * drives setZoom back down to zero extra, and mZooming carries the state from the moves to the
 * release.
 */
package com.youth.weibang.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * A scroll view whose header (the first view inside its content) grows while the user pulls down
 * at the top and springs back on release. The zoom listener hears the header's height as it
 * changes; the scroll listener hears each scroll.
 */
public class HeadZoomScrollView extends ScrollView {

    /**
     * Drag-to-growth factor: a 500 px pull adds (int)(500 * 0.4) = 200 px of height.
     */
    private static final float ZOOM_RATIO = 0.4f;
    /**
     * Cap on the extra height in pixels: a 2000 px pull gives 800, which is cut to 600.
     */
    private static final int MAX_ZOOM = 600;

    public interface OnZoomListener {
        /** @param t the header's current height */
        void onZoom(int l, int t);
    }

    public interface OnScrollListener {
        void onScroll(int x, int scrollY, int oldx, int oldy);
    }

    private View mZoomView;
    private int mZoomViewHeight = 0;
    private float mStartY = -1;
    private boolean mZooming = false;
    private OnZoomListener mOnZoomListener;
    private OnScrollListener mOnScrollListener;

    public HeadZoomScrollView(Context context) {
        super(context);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public HeadZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content must be a ViewGroup with at least one child; otherwise mZoomView stays null
        // and zooming stays off.
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup content = (ViewGroup) getChildAt(0);
            if (content.getChildCount() > 0) {
                mZoomView = content.getChildAt(0);
            }
        }
    }

    public View getZoomView() {
        return mZoomView;
    }

    public void setZoomViewHeight(int height) {
        mZoomViewHeight = height;
    }

    public void setOnZoomListener(OnZoomListener listener) {
        mOnZoomListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mZoomView == null || mZoomViewHeight <= 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // A move at scroll position 0 that is not already zooming takes its own Y as the
                // start, so its distance is 0 and zooming begins with no extra height; away from
                // the top the move scrolls normally.
                if (!mZooming) {
                    if (getScrollY() == 0) {
                        mStartY = ev.getY();
                    } else {
                        break;
                    }
                }
                int distance = (int) ((ev.getY() - mStartY) * ZOOM_RATIO);
                // Dragging back above the start ends the zoom and hands the move to normal
                // scrolling.
                if (distance < 0) {
                    mZooming = false;
                    break;
                }
                mZooming = true;
                setZoom(Math.min(distance, MAX_ZOOM));
                // Consuming the move keeps the scroll view from also scrolling.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a release that ends a zoom is consumed and animated back; any other release
                // goes to the scroll view.
                if (mZooming) {
                    mZooming = false;
                    replyView();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setZoom(int extra) {
        ViewGroup.LayoutParams lp = mZoomView.getLayoutParams();
        // The height is the resting height plus the extra, so an extra of 0 restores the header.
        lp.height = mZoomViewHeight + extra;
        mZoomView.setLayoutParams(lp);
        if (mOnZoomListener != null) {
            // The first argument is always 0; the second is the new height.
            mOnZoomListener.onZoom(0, lp.height);
        }
    }

    private void replyView() {
        // The extra height the header has now, for example 1100 - 800 = 300 for an 800 px header.
        int current = mZoomView.getLayoutParams().height - mZoomViewHeight;
        // Counts that extra down to 0 over 200 ms; each frame goes through setZoom, so the zoom
        // listener hears every height on the way back.
        ValueAnimator animator = ValueAnimator.ofInt(current, 0).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setZoom((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
