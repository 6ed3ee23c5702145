/*
 * Draws five stars across its width and fills those up to the chosen index, which touches set.
 * onTouchEvent maps the x position of a down, move or up event to a star, stores it and redraws.
 * onDraw paints each star as a ten-point path, coloured by whether its index is at or below the
 * chosen one.
 */
package com.youth.weibang.widget.ratingbarEnableInput;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars to rate with a tap or a drag; the listener hears the index (0 to 4) of the star
 * reached.
 */
public class InputRatingView extends View {

    private static final int STAR_COUNT = 5;

    public interface OnRatingChangeListener {
        void onRatingChange(int rating);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStarPath = new Path();
    private int mBaseColor = 0xFFFFB400;
    private int mEmptyColor = 0xFFDDDDDD;
    /**
     * -1 means no star is chosen, so onDraw fills none.
     */
    private int mRating = -1;
    private OnRatingChangeListener mListener;

    public InputRatingView(Context context) {
        this(context, null);
    }

    public InputRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBaseColor(int color) {
        mBaseColor = color;
        invalidate();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout there is no width to divide, but the event is still consumed.
        if (getWidth() <= 0) {
            return true;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // Each star owns a fifth of the width: width 500 and x 230 give 230 / 100 = 2.3, cast
            // to star 2.
            int index = (int) (event.getX() / (getWidth() / (float) STAR_COUNT));
            // Drags past the edges are clamped: x 600 gives 6, kept at 4; x -150 gives -1, kept at
            // 0.
            index = Math.max(0, Math.min(STAR_COUNT - 1, index));
            // The listener hears only changes, not every move within one star.
            if (index != mRating) {
                mRating = index;
                invalidate();
                if (mListener != null) {
                    mListener.onRatingChange(index);
                }
            }
        }
        // Consuming the down event is what lets the view receive the moves and the up that follow.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getWidth() / (float) STAR_COUNT;
        // Each star fits whichever is smaller, its cell width or the view height, with a 10%
        // margin.
        float radius = Math.min(cell, getHeight()) / 2f * 0.9f;
        for (int i = 0; i < STAR_COUNT; i++) {
            mPaint.setColor(i <= mRating ? mBaseColor : mEmptyColor);
            float cx = cell * i + cell / 2f;
            float cy = getHeight() / 2f;
            mStarPath.reset();
            for (int p = 0; p < 10; p++) {
                // Ten points 36 degrees apart, starting at -90 degrees, which is straight up
                // because y grows downward. Even points sit on the outer radius and odd ones at
                // 45% of it, forming the five arms.
                double angle = Math.PI / 5 * p - Math.PI / 2;
                float r = p % 2 == 0 ? radius : radius * 0.45f;
                float x = cx + (float) (r * Math.cos(angle));
                float y = cy + (float) (r * Math.sin(angle));
                if (p == 0) {
                    mStarPath.moveTo(x, y);
                } else {
                    mStarPath.lineTo(x, y);
                }
            }
            mStarPath.close();
            canvas.drawPath(mStarPath, mPaint);
        }
    }
}
