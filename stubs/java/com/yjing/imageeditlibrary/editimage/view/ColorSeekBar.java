// Stand-in for yjing's imageeditlibrary (com.yjing.imageeditlibrary; not served by Maven), under the obfuscated names the app's files use:
// ColorSeekBar is a bar of colours (a rainbow from black to white); touching it picks the colour under
// the finger and tells the OnColorChangeListener (a_2) a(value 0..100, position, colour).
package com.yjing.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class ColorSeekBar extends View {
    public interface a_2 {
        void a(int colorBarValue, int alphaBarValue, int color);
    }

    private static final int[] COLORS = {0xff000000, 0xff9900ff, 0xff0000ff, 0xff00ff00, 0xff00ffff,
            0xffff0000, 0xffff00ff, 0xffff6600, 0xffffff00, 0xffffffff};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private a_2 mListener;
    private int mValue;
    private int mColor = COLORS[0];

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    /**
     * Layout attributes are ignored in this stub, unlike the library's ColorSeekBar, which reads
     * its own styled attributes.
     */
    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangeListener(a_2 listener) {
        mListener = listener;
    }

    public int getColor() {
        return mColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = getHeight() / 3f;
        mPaint.setShader(new LinearGradient(0, 0, Math.max(1, getWidth()), 0, COLORS, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, top, getWidth(), getHeight() - top, mPaint);
        mPaint.setShader(null);
        mPaint.setColor(mColor);
        canvas.drawCircle(getWidth() * mValue / 100f, getHeight() / 2f, getHeight() / 2f, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float fraction = getWidth() == 0 ? 0 : Math.max(0, Math.min(1, event.getX() / getWidth()));
            mValue = Math.round(fraction * 100);
            mColor = colorAt(fraction);
            invalidate();
            if (mListener != null) {
                // The alpha argument is always 0 in this stub, unlike the library's ColorSeekBar,
                // which passes the position of its alpha bar.
                mListener.a(mValue, 0, mColor);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private static int colorAt(float fraction) {
        float position = fraction * (COLORS.length - 1);
        int index = Math.min(COLORS.length - 2, (int) position);
        float t = position - index;
        int from = COLORS[index];
        int to = COLORS[index + 1];
        return Color.rgb(Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }
}
