/*
 * Draws a toggle switch whose thumb can be dragged or tapped, over a background that blends from
 * the close color to the open color as the thumb moves. Style 1 draws square shapes with a
 * half-width thumb. Any other style draws rounded shapes with a square thumb the size of the
 * height, plus open/close labels and optional thumb text. onMeasure sizes the view and calls
 * initBounds, which sets the thumb's travel range and places it from open. A drag moves the thumb
 * within that range. On release, animateToState slides the thumb to an end and updates open,
 * notifying the listeners only if the state changed. The open flag survives state saving in a
 * Bundle.
 */
package com.youth.weibang.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.youth.weibang.R;

/**
 * 开关按钮
 */
public class WBSwitchButton extends View {
    private static final int DEFAULT_OPEN_COLOR = Color.parseColor("#ff00ee00");

    private int bottomColorWhenClose;
    private int bottomColorWhenOpen;
    private int closeTextColor;
    private boolean open;
    private int openTextColor;
    private int style;
    private String openText;
    private String closeText;
    private String slideText;
    private Rect backgroundRect;
    private RectF backgroundRectF;
    private Rect thumbRect;  // 滑块元素区域
    private RectF thumbRectF;

    private int maxPosition;
    private int minPosition;
    private int thumbPosition;  // 滑块当前位置

    private int lastPosition = 1;
    private int dragOffset = 0;
    private int rawX;
    private int touchDownX;

    private int overlayAlpha;

    private boolean slideable = true;  // 标记：是否可移动
    private int animDuration = 200;  // 滑动动画时长

    private SlideListener slideListener = null;
    private Paint paint = new Paint();

    public WBSwitchButton(Context context) {
        this(context, null);
    }

    public WBSwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WBSwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setAntiAlias(true);
        openText = "";
        closeText = "";
        slideText = "";

        // Attributes are read by index into the styleable array with defaults; a missing string
        // attribute returns null, replacing the empty strings set above, and draw skips null
        // labels.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WBSwitchButton);

        bottomColorWhenOpen = a.getColor(18, DEFAULT_OPEN_COLOR);
        openTextColor = a.getColor(9, 0xffffffff);
        closeTextColor = a.getColor(6, 0xffffffff);
        bottomColorWhenClose = a.getColor(0, 0xff888888);
        open = a.getBoolean(7, false);
        style = a.getInt(10, 2);

        openText = a.getString(8);
        closeText = a.getString(5);
        slideText = a.getString(17);

        a.recycle();
    }

    /**
     * invalidate is used only on the main thread; from other threads postInvalidate queues the
     * redraw instead.
     */
    private void invalidateSafely() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    public int measureDimension(int defaultSize, int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // 1073741824 and -2147483648 are the values of MeasureSpec.EXACTLY and AT_MOST; for
        // example, AT_MOST 80 with default 100 gives 80, and UNSPECIFIED gives 100.
        if (specMode == 1073741824) {
            result = specSize;
        } else if (specMode == -2147483648) {
            result = Math.min(defaultSize, specSize);
        } else {
            result = defaultSize;
        }
        return result;
    }

    /**
     * Creates the drawing rects and the thumb range, so draw and touch handling depend on it
     * having run after a measure.
     */
    public void initBounds() {
        int oWidth = getMeasuredWidth();
        int oHeight = getMeasuredHeight();
        backgroundRectF = new RectF();
        thumbRectF = new RectF();
        thumbRect = new Rect();
        backgroundRect = new Rect(0, 0, oWidth, oHeight);
        minPosition = 1;
        if (style == 1) {
            maxPosition = oWidth / 2;
        } else {
            // Leaves room for a thumb of width height−2 ending 1px inside the right edge: width
            // 100, height 40 gives max 61, and the thumb spans 61 to 99.
            maxPosition = (oWidth - (oHeight - 2)) - 1;
        }
        if (open) {
            thumbPosition = maxPosition;
            overlayAlpha = 255;
        } else {
            thumbPosition = 1;
            overlayAlpha = 0;
        }
        // Drags start from lastPosition, so it must match the freshly placed thumb.
        lastPosition = thumbPosition;
    }

    /**
     * Slides the thumb from its current spot to an end over animDuration; open changes only when
     * the animation ends.
     */
    @TargetApi(11)
    public void animateToState(final boolean state) {
        ValueAnimator va;
        if (state) {
            va = ValueAnimator.ofInt(thumbPosition, maxPosition);
        } else {
            va = ValueAnimator.ofInt(thumbPosition, minPosition);
        }
        va.setDuration(this.animDuration);
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        va.start();
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                thumbPosition = (Integer) animation.getAnimatedValue();
                // Alpha scales with the thumb position, so position 30 of max 61 gives 125 and the
                // open color shows through about halfway.
                overlayAlpha = (int) ((((float) thumbPosition) * 255.0f) / ((float) maxPosition));
                invalidateSafely();
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override // android.animation.AnimatorListenerAdapter
            public void onAnimationEnd(Animator animation) {
                // Computed before open is updated, so the listeners fire only when the final state
                // differs, not when the thumb snaps back.
                boolean flag = open != state;
                if (state) {
                    open = true;
                    lastPosition = maxPosition;
                } else {
                    open = false;
                    lastPosition = minPosition;
                }
                if (slideListener != null) {
                    if (flag) {
                        slideListener.onSlide(open);
                    }
                }
                if (clickListener != null && flag) {
                    clickListener.onClick(WBSwitchButton.this);
                }
            }
        });
    }

    public boolean isOpen() {
        return open;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Style 1 paints the close color and then the open color at overlayAlpha over it; setAlpha
        // must follow setColor because setColor replaces the alpha.
        if (style == 1) {
            paint.setColor(bottomColorWhenClose);
            canvas.drawRect(backgroundRect, paint);
            paint.setColor(bottomColorWhenOpen);
            paint.setAlpha(overlayAlpha);
            canvas.drawRect(backgroundRect, paint);

            // The thumb is half the width, inset 1px top and bottom.
            thumbRect.set(thumbPosition, 1, (getMeasuredWidth() / 2) + thumbPosition - 1, getMeasuredHeight() - 1);
            paint.setColor(0xffffffff);
            canvas.drawRect(thumbRect, paint);
            return;
        }
        int cornerSize = backgroundRect.height() / 2;
        paint.setColor(bottomColorWhenClose);
        backgroundRectF.set(backgroundRect);
        canvas.drawRoundRect(backgroundRectF, (float) cornerSize, (float) cornerSize, paint);
        paint.setColor(bottomColorWhenOpen);
        paint.setAlpha(overlayAlpha);
        canvas.drawRoundRect(backgroundRectF, (float) cornerSize, (float) cornerSize, paint);
        // Label size is the height minus 26, floored at 0, so a height of 90 gives 64.
        int textSize = backgroundRect.height() - 26;
        if (textSize < 0) {
            textSize = 0;
        }
        paint.setTextSize((float) textSize);
        paint.setTextAlign(Paint.Align.LEFT);
        if (open) {
            String text = openText;
            if (text != null) {
                paint.setColor(openTextColor);
                // The open label sits at the left because the open thumb is on the right.
                canvas.drawText(text, backgroundRectF.left + 10.0f, backgroundRectF.height() - 16.0f, paint);
            }
        } else {
            String text = closeText;
            if (text != null) {
                paint.setColor(closeTextColor);
                // The closed label starts at x = height, just right of the closed thumb, which
                // spans 1 to height−1.
                canvas.drawText(text, (float) backgroundRect.height(), backgroundRectF.height() - 16.0f, paint);
            }
        }
        // A square thumb of side height−2, matching the travel range from initBounds.
        thumbRect.set(thumbPosition, 1, (thumbPosition + backgroundRect.height()) - 2, backgroundRect.height() - 1);
        thumbRectF.set(thumbRect);
        paint.setColor(0xffffffff);
        canvas.drawRoundRect(thumbRectF, (float) cornerSize, (float) cornerSize, paint);
        if (slideText != null && !slideText.equals("")) {
            // Integer division happens first, so a thumb height of 88 gives 88/5 = 17, then 51.
            paint.setTextSize((float) ((thumbRect.height() / 5) * 3));
            paint.setTextAlign(Paint.Align.CENTER);
            if (open) {
                paint.setColor(openTextColor);
            } else {
                paint.setColor(closeTextColor);
            }
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float top = fontMetrics.top;
            float bottom = fontMetrics.bottom;
            // Shifting by half of top plus bottom centers the glyph box on the thumb's middle,
            // since top is negative.
            int baseLineY = (int) (thumbRect.centerY() - (top / 2.0f) - (bottom / 2.0f));
            canvas.drawText(slideText, (float) thumbRect.centerX(), (float) baseLineY, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Defaults are 100 by 90; initBounds runs after setMeasuredDimension so the rects use the
        // measured size.
        setMeasuredDimension(measureDimension(100, widthMeasureSpec), measureDimension(90, heightMeasureSpec));
        initBounds();
    }

    @Override // android.view.View
    protected void onRestoreInstanceState(Parcelable state) {
        // Only open is restored here; the thumb position follows from it the next time initBounds
        // runs.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            open = bundle.getBoolean("isOpen");
            state = bundle.getParcelable("instanceState");
        }
        super.onRestoreInstanceState(state);
    }

    @Override // android.view.View
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putBoolean("isOpen", open);
        return bundle;
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent event) {
        if (!slideable) {
            return super.onTouchEvent(event);
        }
        // 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE.
        switch (MotionEventCompat.getActionMasked(event)) {
            case 0:
                // Stops a scrolling parent from taking the gesture while the thumb is dragged;
                // ACTION_UP releases this.
                getParent().requestDisallowInterceptTouchEvent(true);
                touchDownX = (int) event.getRawX();
                break;
            case 1:
                getParent().requestDisallowInterceptTouchEvent(false);
                int moveDistance = (int) (event.getRawX() - touchDownX);
                lastPosition = thumbPosition;
                // Past the midpoint counts as open; a tap with the thumb at 61 of max 61 gives
                // toOpen true, and the short move toggles the switch to close.
                boolean toOpen = lastPosition > maxPosition / 2;
                // 移动不足3像素视为点击，切换状态；否则按滑块位置决定开关
                animateToState(Math.abs(moveDistance) < 3 ? !toOpen : toOpen);
                break;
            case 2:
                rawX = (int) event.getRawX();
                dragOffset = rawX - touchDownX;
                // The drag offset is applied to where the thumb rested at the last release and
                // clamped: from 1, a 40px drag gives 41, and a 100px drag stops at max.
                int position = lastPosition + dragOffset;
                if (position > maxPosition) {
                    position = maxPosition;
                }
                if (position < minPosition) {
                    position = minPosition;
                }
                if (position < minPosition || position > maxPosition) {
                    return true;
                }
                thumbPosition = position;
                overlayAlpha = (int) ((((float) position) * 255.0f) / ((float) maxPosition));
                invalidateSafely();
                break;
        }
        return true;
    }

    public void setAnimDuration(int duration) {
        animDuration = duration;
    }

    public void setBottomColorWhenClose(int color) {
        bottomColorWhenClose = color;
    }

    public void setBottomColorWhenOpen(int color) {
        bottomColorWhenOpen = color;
    }

    /**
     * Called only from the end of animateToState and only when the state actually changed;
     * setState does not call it.
     */
    private OnClickListener clickListener;
    public void setClickCallback(OnClickListener clickCallback) {
        this.clickListener = clickCallback;
    }

    public void setCloseTextColor(int color) {
        closeTextColor = color;
    }

    public void setOpenTextColor(int color) {
        openTextColor = color;
    }

    public void setSlideListener(SlideListener l) {
        slideListener = l;
    }

    public void setSlideText(String text) {
        slideText = text;
    }

    public void setSlideable(boolean slideable) {
        this.slideable = slideable;
    }

    /**
     * Jumps straight to the state with no animation and calls the slide listener even when the
     * state is unchanged; it relies on the view already being measured.
     */
    public void setState(boolean isOpen) {
        open = isOpen;
        initBounds();
        invalidateSafely();
        if (slideListener != null) {
            slideListener.onSlide(open);
        }
    }

    ////////////////////////////////////////////////////////////////
    //// inner interface
    ////////////////////////////////////////////////////////////////

    /**
     * 开关滑动回调
     */
    public interface SlideListener {
        void onSlide(boolean isOpened);
    }
}
