// Stand-in for yjing's imageeditlibrary (com.yjing.imageeditlibrary; not served by Maven), under the obfuscated names the app's files use:
// TextStickerView shows a line of text over the image being edited, at (n, o) with scale s and rotation
// r (degrees); the text can be dragged, a tap tells the listener (a_2), a(canvas, x, y, scale, rotate)
// draws the text into a canvas, a() clears the text and c() puts it back in the middle.
package com.yjing.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

public class TextStickerView extends View {
    public interface a_2 {
        void onClick();
    }

    /** layout_x, layout_y: where the text's centre is. */
    public int n;
    public int o;
    /** scale and rotation of the text. */
    public float s = 1f;
    public float r;

    private final TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";
    private EditText mEditText;
    private a_2 mListener;
    private boolean mIsOperation;
    private int mScreenWidth;
    private boolean mPlaced;
    private float mLastX;
    private float mLastY;
    private float mDownX;
    private float mDownY;
    private boolean mDragged;

    public TextStickerView(Context context) {
        this(context, null);
    }

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, getResources().getDisplayMetrics()));
    }

    public void setmListeren(a_2 listener) {
        mListener = listener;
    }

    public void setEditText(EditText editText) {
        mEditText = editText;
    }

    public void setScreenWidth(int screenWidth) {
        mScreenWidth = screenWidth;
    }

    public void setTextColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        invalidate();
    }

    public String getText() {
        return mText;
    }

    public void setIsOperation(boolean isOperation) {
        mIsOperation = isOperation;
        invalidate();
    }

    /** Clears the text. */
    public void a() {
        mText = "";
        if (mEditText != null) {
            mEditText.setText(null);
        }
        invalidate();
    }

    /** Puts the text back in the middle, unscaled and unrotated. */
    public void c() {
        mPlaced = false;
        s = 1f;
        r = 0f;
        invalidate();
    }

    /** Draws the text centred at (x, y) with the given scale and rotation. */
    public void a(Canvas canvas, int x, int y, float scale, float rotate) {
        if (mText.isEmpty()) {
            return;
        }
        canvas.save();
        canvas.scale(scale, scale, x, y);
        canvas.rotate(rotate, x, y);
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        canvas.drawText(mText, x, y - (metrics.ascent + metrics.descent) / 2, mPaint);
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mPlaced && getWidth() > 0) {
            n = getWidth() / 2;
            o = getHeight() / 2;
            mPlaced = true;
        }
        a(canvas, n, o, s, r);
        if (mIsOperation && !mText.isEmpty()) {
            Rect bounds = new Rect();
            mPaint.getTextBounds(mText, 0, mText.length(), bounds);
            Paint frame = new Paint();
            frame.setStyle(Paint.Style.STROKE);
            frame.setColor(Color.WHITE);
            canvas.drawRect(n - bounds.width() / 2f - 10, o - bounds.height() / 2f - 10,
                    n + bounds.width() / 2f + 10, o + bounds.height() / 2f + 10, frame);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mText.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = mDownX = event.getX();
                mLastY = mDownY = event.getY();
                mDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                n += Math.round(event.getX() - mLastX);
                o += Math.round(event.getY() - mLastY);
                mLastX = event.getX();
                mLastY = event.getY();
                if (Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    mDragged = true;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragged && mListener != null) {
                    mListener.onClick();
                }
                return true;
            default:
                return true;
        }
    }
}
