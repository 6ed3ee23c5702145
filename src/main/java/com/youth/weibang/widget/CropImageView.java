/*
 * Keeps two rectangles in view coordinates: mImageRect, where the fitted bitmap sits, and
 * mFrameRect, the crop frame. initFrame rebuilds both when the bitmap, the view size or the crop
 * mode changes, and any adjustment the user made is lost. onTouchEvent picks a corner or the
 * inside of the frame on ACTION_DOWN, then moves or resizes the frame on each move while keeping
 * it inside mImageRect, and onDraw dims the image outside it. getCroppedBitmap maps the frame back
 * to bitmap pixels with the same uniform scale.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a bitmap fitted in the view with a crop frame over it. Drag inside the frame to move it,
 * drag a corner to resize it (kept square in RATIO_1_1); {@link #getCroppedBitmap()} cuts the
 * framed part out of the bitmap.
 */
public class CropImageView extends ImageView {

    public enum CropMode {
        RATIO_FREE, RATIO_1_1
    }

    /**
     * The smallest width and height a resize may leave, in view pixels, not dp.
     */
    private static final float MIN_FRAME = 50f;

    private Bitmap mBitmap;
    private CropMode mCropMode = CropMode.RATIO_FREE;
    private final RectF mImageRect = new RectF();
    private final RectF mFrameRect = new RectF();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mOverlayPaint = new Paint();
    private final Paint mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mOverlayPath = new Path();
    private float mHandleSize;
    private int mTouchArea = -1; // -1 none, 0 move, 1..4 corners (lt, rt, lb, rb)
    /**
     * Moves use the distance from the last event, not from ACTION_DOWN.
     */
    private float mLastX;
    private float mLastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Centred, uniform fitting matches the placement initFrame computes for mImageRect, so the
        // frame lines up with the drawn image.
        setScaleType(ScaleType.FIT_CENTER);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(0xFFFFFFFF);
        mFramePaint.setStrokeWidth(dp(1));
        mOverlayPaint.setColor(0xAA000000);
        mHandlePaint.setColor(0xFFFFFFFF);
        mHandleSize = dp(14);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setHandleSizeInDp(int sizeDp) {
        // Only the drawn circles and the touch area change; the frame keeps its place.
        mHandleSize = dp(sizeDp);
        invalidate();
    }

    public void setCropMode(CropMode mode) {
        mCropMode = mode;
        initFrame();
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        mBitmap = bm;
        super.setImageBitmap(bm);
        // When the view has no size yet, initFrame returns early, and onSizeChanged builds the
        // frame later.
        initFrame();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initFrame();
    }

    private void initFrame() {
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float vw = getWidth() - getPaddingLeft() - getPaddingRight();
        float vh = getHeight() - getPaddingTop() - getPaddingBottom();
        // A 1000x500 bitmap in a 400x400 content area gives scale min(0.4, 0.8) = 0.4, so a
        // 400x200 image with 100 px above and below.
        float scale = Math.min(vw / mBitmap.getWidth(), vh / mBitmap.getHeight());
        float iw = mBitmap.getWidth() * scale;
        float ih = mBitmap.getHeight() * scale;
        float left = getPaddingLeft() + (vw - iw) / 2f;
        float top = getPaddingTop() + (vh - ih) / 2f;
        mImageRect.set(left, top, left + iw, top + ih);
        // The frame starts at 80% of the image, centred; in RATIO_1_1 both sides take the smaller,
        // so 320x160 becomes 160x160.
        float fw = iw * 0.8f;
        float fh = ih * 0.8f;
        if (mCropMode == CropMode.RATIO_1_1) {
            fw = fh = Math.min(fw, fh);
        }
        mFrameRect.set(mImageRect.centerX() - fw / 2f, mImageRect.centerY() - fh / 2f,
                mImageRect.centerX() + fw / 2f, mImageRect.centerY() + fh / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mFrameRect.isEmpty()) {
            return;
        }
        mOverlayPath.reset();
        mOverlayPath.addRect(mImageRect, Path.Direction.CW);
        // The image rectangle runs clockwise and the frame counter-clockwise, so under the default
        // winding fill the frame is a hole and only the area around it is dimmed.
        mOverlayPath.addRect(mFrameRect, Path.Direction.CCW);
        canvas.drawPath(mOverlayPath, mOverlayPaint);
        canvas.drawRect(mFrameRect, mFramePaint);
        float r = mHandleSize / 2f;
        canvas.drawCircle(mFrameRect.left, mFrameRect.top, r, mHandlePaint);
        canvas.drawCircle(mFrameRect.right, mFrameRect.top, r, mHandlePaint);
        canvas.drawCircle(mFrameRect.left, mFrameRect.bottom, r, mHandlePaint);
        canvas.drawCircle(mFrameRect.right, mFrameRect.bottom, r, mHandlePaint);
    }

    private boolean near(float x, float y, float px, float py) {
        // A corner catches touches within 1.5 handle sizes on each axis, a square wider than the
        // drawn circle.
        float area = mHandleSize * 1.5f;
        return Math.abs(x - px) <= area && Math.abs(y - py) <= area;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Corners are tested before the inside, so a touch near a corner resizes even when
                // it lies inside the frame; when corners overlap on a small frame, this order
                // decides.
                if (near(x, y, mFrameRect.left, mFrameRect.top)) {
                    mTouchArea = 1;
                } else if (near(x, y, mFrameRect.right, mFrameRect.top)) {
                    mTouchArea = 2;
                } else if (near(x, y, mFrameRect.left, mFrameRect.bottom)) {
                    mTouchArea = 3;
                } else if (near(x, y, mFrameRect.right, mFrameRect.bottom)) {
                    mTouchArea = 4;
                } else if (mFrameRect.contains(x, y)) {
                    mTouchArea = 0;
                } else {
                    mTouchArea = -1;
                }
                mLastX = x;
                mLastY = y;
                // Claiming the gesture keeps a scrolling parent from taking it over while the
                // frame is dragged.
                if (getParent() != null && mTouchArea >= 0) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Touches that miss the frame and its corners are not consumed, so the rest of
                // that gesture does not reach this view.
                return mTouchArea >= 0;
            case MotionEvent.ACTION_MOVE:
                float dx = x - mLastX;
                float dy = y - mLastY;
                mLastX = x;
                mLastY = y;
                if (mTouchArea == 0) {
                    // Clamping keeps the frame inside the image: with 5 px of room on the right, a
                    // 20 px drag moves it only 5.
                    dx = Math.max(mImageRect.left - mFrameRect.left, Math.min(mImageRect.right - mFrameRect.right, dx));
                    dy = Math.max(mImageRect.top - mFrameRect.top, Math.min(mImageRect.bottom - mFrameRect.bottom, dy));
                    mFrameRect.offset(dx, dy);
                } else if (mTouchArea > 0) {
                    resizeFrame(dx, dy);
                }
                invalidate();
                return true;
            default:
                // Up, cancel and every other action, a second finger's pointer events included,
                // end the drag.
                mTouchArea = -1;
                return true;
        }
    }

    private void resizeFrame(float dx, float dy) {
        if (mCropMode == CropMode.RATIO_1_1) {
            // The larger movement drives both axes; corners 1 and 4 move x and y in the same
            // direction and 2 and 3 in opposite directions, so dragging corner 2 by (10, -3) gives
            // (10, -10) and the frame stays square.
            float d = Math.abs(dx) > Math.abs(dy) ? dx : dy;
            boolean sameSign = mTouchArea == 1 || mTouchArea == 4;
            dx = d;
            dy = sameSign ? d : -d;
        }
        // Corners 1 and 3 move the left edge and 1 and 2 the top; the copy is kept only if it
        // stays at least MIN_FRAME each way and inside the image, so a step that fails is dropped
        // whole.
        RectF r = new RectF(mFrameRect);
        if (mTouchArea == 1 || mTouchArea == 3) {
            r.left += dx;
        } else {
            r.right += dx;
        }
        if (mTouchArea == 1 || mTouchArea == 2) {
            r.top += dy;
        } else {
            r.bottom += dy;
        }
        if (r.width() >= MIN_FRAME && r.height() >= MIN_FRAME && mImageRect.contains(r)) {
            mFrameRect.set(r);
        }
    }

    /** The framed part of the bitmap, at the bitmap's own resolution. */
    public Bitmap getCroppedBitmap() {
        if (mBitmap == null) {
            return null;
        }
        if (mImageRect.isEmpty() || mFrameRect.isEmpty()) {
            // Before layout has built the rectangles, the whole bitmap is returned.
            return mBitmap;
        }
        // Turns view pixels into bitmap pixels, e.g. 1000 / 400 = 2.5; one factor serves both axes
        // because the fit was uniform.
        float scale = mBitmap.getWidth() / mImageRect.width();
        int left = Math.max(0, Math.round((mFrameRect.left - mImageRect.left) * scale));
        int top = Math.max(0, Math.round((mFrameRect.top - mImageRect.top) * scale));
        // Rounding can reach one pixel past the bitmap, so the size is capped at what remains
        // after left and top.
        int width = Math.min(mBitmap.getWidth() - left, Math.round(mFrameRect.width() * scale));
        int height = Math.min(mBitmap.getHeight() - top, Math.round(mFrameRect.height() * scale));
        if (width <= 0 || height <= 0) {
            return mBitmap;
        }
        return Bitmap.createBitmap(mBitmap, left, top, width, height);
    }
}
