/*
 * Keeps a scale and a translation as view state and applies them to the canvas in onDraw before
 * the drawee paints, so zooming never reloads the image. Every touch goes first to a pinch
 * detector and then to a gesture detector; both update the state, clamp the translation and
 * redraw. The view also tells its parent whether it may take over the touch stream, so a
 * surrounding pager pages only when allowed.
 */
package com.youth.weibang.widget.frescozoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A drawee view the user can pinch to zoom (1x to 4x) and drag while zoomed; taps and long presses
 * go to the tap listener.
 */
public class ZoomableDraweeView extends SimpleDraweeView {

    private static final float MAX_SCALE = 4f;

    /**
     * Always between 1 and MAX_SCALE; 1 means unzoomed, and at that scale dragging is disabled.
     */
    private float mScale = 1f;
    private float mTransX = 0f;
    private float mTransY = 0f;
    private boolean mAllowTouchInterceptionWhileZoomed = true;
    private GestureDetector.SimpleOnGestureListener mTapListener;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;

    public ZoomableDraweeView(Context context) {
        this(context, null);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The pinch factor is multiplied in and clamped, e.g. 3 x 1.5 = 4.5 becomes 4.
                mScale = Math.max(1f, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
                clampTranslation();
                invalidate();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is what makes the detector report the later scroll, tap
                // and double tap of the same gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (mScale > 1f) {
                    // Scroll distances are the previous position minus the current one, so they
                    // are subtracted to move the image with the finger.
                    mTransX -= dx;
                    mTransY -= dy;
                    clampTranslation();
                    invalidate();
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return mTapListener != null && mTapListener.onSingleTapUp(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mTapListener != null) {
                    mTapListener.onLongPress(e);
                }
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles: any zoom goes back to 1x, where the clamp sets the
                // translation to zero, and 1x jumps to 2x.
                mScale = mScale > 1f ? 1f : 2f;
                clampTranslation();
                invalidate();
                return true;
            }
        });
    }

    private void clampTranslation() {
        // Scaling about the centre hides (scale - 1) * size / 2 of the image past each edge, e.g.
        // 2x on a 400px-wide view allows panning up to 200px either way; before layout the size is
        // zero and the translation is pinned to zero.
        float maxX = (mScale - 1f) * getWidth() / 2f;
        float maxY = (mScale - 1f) * getHeight() / 2f;
        mTransX = Math.max(-maxX, Math.min(maxX, mTransX));
        mTransY = Math.max(-maxY, Math.min(maxY, mTransY));
    }

    public void setAllowTouchInterceptionWhileZoomed(boolean allow) {
        mAllowTouchInterceptionWhileZoomed = allow;
    }

    public void setTapListener(GestureDetector.SimpleOnGestureListener listener) {
        mTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            boolean zoomed = mScale > 1f;
            // The parent may not intercept while two or more fingers are down, or while the view
            // is zoomed and interception is turned off; in all other cases it may.
            getParent().requestDisallowInterceptTouchEvent(zoomed && !mAllowTouchInterceptionWhileZoomed
                    || event.getPointerCount() > 1);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        // The translation is applied outside the scale, so it is in view pixels, matching the
        // bounds from clampTranslation.
        canvas.translate(mTransX, mTransY);
        canvas.scale(mScale, mScale, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
