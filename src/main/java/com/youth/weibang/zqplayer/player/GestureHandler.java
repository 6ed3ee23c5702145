/*
 * Turns raw touch events on the player into higher-level callbacks: single and double taps, long
 * press, pinch scaling, and one-finger drags mapped to volume, brightness or seeking. handleTouch
 * feeds each event first to the tap detector, then to the scale detector when more than one finger
 * is down, then to the scroll detector, and reports the end of a gesture on finger lift. A drag's
 * mode is fixed by its first clear direction and kept until the next down event, so one drag never
 * switches between volume, brightness and seek. setViewSize must be given a nonzero size before
 * drags do anything.
 */
package com.youth.weibang.zqplayer.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * <pre>
 *     desc   : 滚动手势处理类
 * </pre>
 */

public class GestureHandler {

    /**
     * Drag modes. NONE means the current drag has not yet been classified.
     */
    private static final int SCROLL_MODE_NONE = 0;
    private static final int SCROLL_MODE_VOLUME = 1;
    private static final int SCROLL_MODE_BRIGHTNESS = 2;
    private static final int SCROLL_MODE_SEEK = 3;

    // 需要手动设置view的大小，否则无法判断位置
    private int scrollMode = SCROLL_MODE_NONE;
    /**
     * Read by onScroll. While either side is 0, drags are ignored.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;

    private GestureDetectorCompat scrollDetector;
    private GestureDetectorCompat tapDetector;
    private ScaleGestureDetector scaleDetector;
    private GestureListener listener;
    private Activity activity;
    /**
     * When false, only single taps and gesture-end reports still reach the listener. Double tap,
     * long press, scale and drags are dropped.
     */
    private boolean enabled;


    public GestureHandler(Activity activity) {
        this.activity = activity;
        scrollDetector = new GestureDetectorCompat(this.activity, new ScrollGestureListener());
        tapDetector = new GestureDetectorCompat(this.activity, new TapGestureListener());
        scaleDetector = new ScaleGestureDetector(this.activity, new ScaleGestureListener());
    }

    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    public void setListener(GestureListener listener, boolean enabled) {
        this.listener = listener;
        this.enabled = enabled;
    }

    /**
     * Returns false without a listener, leaving the touch unconsumed. The tap detector sees every
     * event first; if it consumes one, the other detectors never see it.
     */
    public boolean handleTouch(MotionEvent event) {
        if (listener == null) {
            return false;
        }
        if (tapDetector.onTouchEvent(event)) {
            return true;
        }
        // The scale detector is only fed events while two or more fingers are down. Its exceptions
        // are logged, and the event falls through to scrolling.
        if (event.getPointerCount() > 1) {
            try {
                if (scaleDetector != null && scaleDetector.onTouchEvent(event)) {
                    return true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (scrollDetector.onTouchEvent(event)) {
            return true;
        }
        // Any finger lift not consumed above ends the gesture, whether or not a drag mode was
        // picked.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            listener.onGestureEnd();
        }
        return false;
    }


    private class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * True from a down event until the first classified drag callback of that gesture, so
         * onGestureStart or onSeekStart fires once per drag.
         */
        private boolean down = false;

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (listener != null && enabled) {
                listener.onDoubleTap();
            }
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Each new touch clears the mode so the next drag is classified afresh.
            down = true;
            scrollMode = SCROLL_MODE_NONE;
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (listener == null || !enabled) return super.onScroll(e1, e2, distanceX, distanceY);
            if (e1 == null || e2 == null) return super.onScroll(e1, e2, distanceX, distanceY);

            float e1X = e1.getX();
            float e1Y = e1.getY();
            int width = viewWidth;
            int height = viewHeight;
            if (width == 0 || height == 0) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            // Vertical drags that start in the right half adjust volume. The value is the total
            // upward travel since touch-down divided by 90% of the view height. With height 1000
            // and the finger 450 px above its start, the value is 450 / 900 = 0.5. Moving down
            // gives negative values.
            if (Math.abs(e2.getY(0) - e1Y) > Math.abs(e2.getX(0) - e1X)*2 && e1X > width * 1 / 2) {
                // 纵向滑动距离须大于横向滑动距离的2倍，否则不按纵向滑动处理，以避免手势冲突
                if (scrollMode == SCROLL_MODE_NONE) scrollMode = SCROLL_MODE_VOLUME;
                // Once a mode is set, events that fall in another branch send nothing, because
                // each branch checks its own mode.
                if (down && scrollMode == SCROLL_MODE_VOLUME) {
                    listener.onGestureStart();
                    down = false;
                }
                if (scrollMode == SCROLL_MODE_VOLUME) {
                    listener.onVolumeChange((e1Y - e2.getY(0)) / (height * 0.9f));
                }
            } else if (Math.abs(e2.getY(0) - e1Y) > Math.abs(e2.getX(0) - e1X)*2 && e1X < width * 1 / 2) {
                if (scrollMode == SCROLL_MODE_NONE) scrollMode = SCROLL_MODE_BRIGHTNESS;
                if (down && scrollMode == SCROLL_MODE_BRIGHTNESS) {
                    listener.onGestureStart();
                    down = false;
                }
                if (scrollMode == SCROLL_MODE_BRIGHTNESS) {
                    listener.onBrightnessChange((e1Y - e2.getY(0)) / (height * 0.9f));
                }
            }else if(Math.abs(e2.getX(0) - e1X) > Math.abs(e2.getY(0) - e1Y)*2){
                if (scrollMode == SCROLL_MODE_NONE) scrollMode = SCROLL_MODE_SEEK;
                if (down && scrollMode == SCROLL_MODE_SEEK) {
                    listener.onSeekStart();
                    down = false;
                }
                if (scrollMode == SCROLL_MODE_SEEK) {
                    listener.onSeek(distanceX);
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    /**
     * Reports each pinch step with the detector's frame-to-frame scale factor. Returning true from
     * onScaleBegin keeps the detector reporting the rest of the pinch.
     */
    @SuppressLint("NewApi")
    private class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (listener != null && enabled) {
                listener.onScale(detector.getScaleFactor(), 1);
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            if (listener != null && enabled) {
                listener.onScale(0f, 0);
            }
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            if (listener != null && enabled) {
                listener.onScale(0f, 2);
            }
        }
    }

    private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Fires only after the double-tap window passes with no second tap, and regardless of
         * enabled.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (listener != null) {
                listener.onSingleTap();
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (listener != null && enabled) {
                listener.onLongPress();
            }
        }
    }


    /**
     * Volume and brightness values are fractions of 90% of the view height. Seek values are pixel
     * steps.
     */
    public interface GestureListener {

        void onSeekStart();

        void onSeek(float distanceX);
        /**
         * 手势开始
         */
        void onGestureStart();

        /**
         * 手势结束
         */
        void onGestureEnd();

        void onVolumeChange(float volPercent);

        void onBrightnessChange(float brightnessPercent);

        void onLongPress();

        /**
         * 双击屏幕
         */
        void onDoubleTap();

        void onSingleTap();

        /**
         * type: Scale type. 0 = begin, 1 = scale, 2 = end
         */
        void onScale(float value, int type);
    }

}
