/*
 * Draws a dragged copy of a badge: setPosition fixes the anchor, each move puts the number circle
 * under the finger, and onDraw paints the anchor circle and a neck until the bubble breaks, then
 * the number circle on top. Once the finger passes the break distance, the broken flag stays set
 * until the next setPosition, so the neck does not come back during that drag. On release the
 * listener gets one of two endings: pop at the raw release point if the bubble is still beyond the
 * distance, otherwise hide(true). setStatusBarHeight has to come before setPosition, because the
 * offset is applied to the anchor when it is set.
 */
package com.youth.weibang.widget.bubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The unread-count bubble being dragged off its badge: a fixed circle at the badge, the dragged
 * circle with the number, and a stretched neck between them. Past the break distance the neck
 * breaks; released there the bubble pops, released nearer it springs back.
 */
public class BubbleView extends View {

    public interface OnDisappearListener {
        /** The bubble was released beyond the break distance, at point. */
        void showPop(PointF point);

        /** The bubble was released within reach: it goes back to the badge. */
        void hide(boolean rebound);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final PointF mFixedCenter = new PointF();
    private final PointF mDragCenter = new PointF();
    private float mRadius;
    private float mMaxDistance;
    /**
     * Subtracted from every incoming y, so y values measured from the window or screen top are
     * drawn in this view's own coordinates; zero means no shift.
     */
    private int mStatusBarHeight = 0;
    private String mNumber = "";
    /**
     * Latches true when the drag first exceeds mMaxDistance; only setPosition clears it.
     */
    private boolean mBroken = false;
    private OnDisappearListener mListener;

    public BubbleView(Context context) {
        super(context);
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        // The break distance is eight radii: a 10dp radius gives 80dp, e.g. 240px at density 3.
        mMaxDistance = mRadius * 8;
        mPaint.setColor(0xFFF44336);
        mTextPaint.setColor(0xFFFFFFFF);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(mRadius * 1.2f);
    }

    public void setStatusBarHeight(int height) {
        mStatusBarHeight = height;
    }

    public void setNumber(int number) {
        // Counts above 99 show the fixed cap text, so 100 and 150 both give 99+; any other value,
        // zero or negative included, shows as its digits.
        mNumber = number > 99 ? "99+" : String.valueOf(number);
        invalidate();
    }

    /** Where the badge is, in window coordinates. */
    public void setPosition(float x, float y) {
        mFixedCenter.set(x, y - mStatusBarHeight);
        mDragCenter.set(mFixedCenter);
        mBroken = false;
        invalidate();
    }

    public void setOnDisappearListener(OnDisappearListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates let the circle follow the finger wherever the view sits;
                // y is shifted the same way as the anchor.
                mDragCenter.set(event.getRawX(), event.getRawY() - mStatusBarHeight);
                if (PointMath.distance(mFixedCenter, mDragCenter) > mMaxDistance) {
                    mBroken = true;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) {
                    // Both checks are needed: a drag that broke the neck and was then brought back
                    // inside the distance springs back instead of popping.
                    if (mBroken && PointMath.distance(mFixedCenter, mDragCenter) > mMaxDistance) {
                        // Passes unshifted raw coordinates, unlike the drawn circle, which is
                        // status-bar adjusted.
                        mListener.showPop(new PointF(event.getRawX(), event.getRawY()));
                    } else {
                        mListener.hide(true);
                    }
                }
                break;
            default:
                break;
        }
        // Claiming every event, including the initial down, keeps the following moves and the
        // release coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float distance = PointMath.distance(mFixedCenter, mDragCenter);
        if (!mBroken) {
            // The anchor shrinks linearly with distance down to a floor of 30% of the radius: at
            // half the break distance it is half the radius, and from 70% onward it stays at 0.3.
            float fixedRadius = Math.max(mRadius * 0.3f, mRadius * (1 - distance / mMaxDistance));
            canvas.drawCircle(mFixedCenter.x, mFixedCenter.y, fixedRadius, mPaint);
            // A vertical drag has no finite slope, so null is passed to PointMath in that case.
            Double slope = null;
            if (mDragCenter.x != mFixedCenter.x) {
                slope = (double) ((mDragCenter.y - mFixedCenter.y) / (mDragCenter.x - mFixedCenter.x));
            }
            PointF[] fixedPoints = PointMath.offsetPoints(mFixedCenter, fixedRadius, slope);
            PointF[] dragPoints = PointMath.offsetPoints(mDragCenter, mRadius, slope);
            PointF control = PointMath.interpolate(mFixedCenter, mDragCenter, 0.5f);
            // Neck outline: a curve from one anchor point through the midpoint control to the drag
            // circle, straight across it, then a curve back to the other anchor point.
            mPath.reset();
            mPath.moveTo(fixedPoints[0].x, fixedPoints[0].y);
            mPath.quadTo(control.x, control.y, dragPoints[0].x, dragPoints[0].y);
            mPath.lineTo(dragPoints[1].x, dragPoints[1].y);
            mPath.quadTo(control.x, control.y, fixedPoints[1].x, fixedPoints[1].y);
            mPath.close();
            canvas.drawPath(mPath, mPaint);
        }
        canvas.drawCircle(mDragCenter.x, mDragCenter.y, mRadius, mPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // The baseline is the centre minus half of ascent plus descent, which puts the glyphs'
        // vertical middle on the circle centre.
        canvas.drawText(mNumber, mDragCenter.x, mDragCenter.y - (fm.ascent + fm.descent) / 2, mTextPaint);
    }
}
