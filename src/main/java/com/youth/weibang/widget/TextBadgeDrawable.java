/*
 * Paints a string on a filled rectangle. The constructor sets the bounds from the measured text
 * width and the text size plus padding on each side. draw instead sizes the rectangle from the
 * tight glyph box it computes on each call, so the painted box can differ from the bounds. Alpha
 * and color filter calls are ignored.
 */
package com.youth.weibang.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class TextBadgeDrawable extends Drawable {

    private final Paint paint;
    private int activeColor = Color.BLUE;
    private int backgroundColor = Color.RED;
    private int padding = 12;
    private String text;
    private float textSize;
    private Rect textBounds;

    public TextBadgeDrawable(String text, int color, int bgColor, float textSize, int padding) {
        this.text = text;
        this.activeColor = color;
        this.backgroundColor = bgColor;
        this.padding = padding;
        this.textSize = textSize;

        paint = new Paint();
        textBounds = new Rect();
        paint.setAntiAlias(true);
        paint.setTextSize(this.textSize);
        // With padding 12, a measured width of 40 and a text size of 20, the bounds are 64 by 44.
        int textWidth = (int) paint.measureText(text);
        int badgeHeight = padding * 2 + (int) this.textSize;

        int badgeWidth = textWidth + padding * 2;
        this.setBounds(0, 0, badgeWidth, badgeHeight);
    }

    @Override
    public void draw(Canvas canvas) {
        // 绘制背景图
        paint.getTextBounds(this.text, 0, this.text.length(), textBounds);
        paint.setColor(backgroundColor);
        canvas.drawRect(0, 0,
                textBounds.right - textBounds.left + padding * 2,
                textBounds.bottom - textBounds.top + padding * 2,
                paint);

        // 绘制文字
        paint.setColor(activeColor);
        // Subtracting the glyph box's left and top places its top-left corner at (padding,
        // padding), because top is negative relative to the baseline.
        canvas.drawText(text, -textBounds.left + padding, -textBounds.top + padding, paint);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }
}
