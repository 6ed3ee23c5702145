/*
 * Draws a pill-shaped label: a colored rounded border around a white inside, with the text
 * centered in the same color. onMeasure sizes the view from the text and textSize, onSizeChanged
 * turns those sizes into the outer and inner rectangles, and onDraw paints them.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 描述: 标签视图
 * 使用: 实例化BadgeView, 调用addView, 传入
 * <p>
 * setText(标签要显示的文字);
 * setMARGIN(边间的宽度);
 * setTextSize(设置文字大小)
 */

public class BadgeView extends View {

    // 视图外边界
    private RectF outerRect;
    // 视图内边界
    private RectF innerRect;

    // 背景色画笔
    private Paint backgroundPaint;
    // 文字色画笔
    private Paint textPaint;

    // 文字大小
    private int textSize = 26;

    // 视图边界的宽度
    private int bodyWidth;
    // 视图边界的高度
    private int bodyHeight;

    // 设置视图边界的边距
    private int MARGIN = 8;
    // 设置视图颜色
    private int color;
    // 设置视图文字
    private String text;
    private int BORDERWIDTH = 2;

    /**
     * 指定颜色和文字的构造函数
     */
    public BadgeView(Context context, int color, String text) {
        // The chained constructor runs initPaints, which sets a default color and text, so these
        // assignments come after it and replace those defaults.
        this(context, null);
        this.color = color;
        this.text = text;
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {

        this.color = Color.BLUE;
        this.text = "青年";
        this.outerRect = new RectF();
        this.innerRect = new RectF();

        this.backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);

        this.textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(color);
        textPaint.setAntiAlias(true);


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A corner radius of half the height gives fully round ends; textSize 26 and MARGIN 8 make
        // the height 42 and the radius 21.
        backgroundPaint.setColor(color);

        //绘制外椭圆
        canvas.drawRoundRect(
                outerRect, bodyHeight / 2, bodyHeight / 2, backgroundPaint);

        //绘制内椭圆
        backgroundPaint.setColor(Color.WHITE);
        // Reducing the radius by BORDERWIDTH keeps the ring equally thick around the curves: 21 −
        // 2 = 19 in the example above.
        canvas.drawRoundRect(
                innerRect, bodyHeight / 2 - BORDERWIDTH, bodyHeight / 2 - BORDERWIDTH, backgroundPaint);

        //准备显示的标签实例
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Font metrics top is negative and bottom positive, so this centers the font box in the
        // rectangle: with top 0, bottom 42, fontMetrics.top −25 and fontMetrics.bottom 7 the
        // baseline is (42 + 25 − 7) / 2 = 30.
        float baseline = (outerRect.bottom + outerRect.top - fontMetrics.bottom - fontMetrics.top) / 2;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(color);

        //绘制标签的文字
        canvas.drawText(text, outerRect.centerX(), baseline, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The measure specs are ignored: width is the text plus two margins on each side, height
        // is the text size plus one margin above and below, so 52 px of text with MARGIN 8 gives
        // 84 × 42.
        bodyWidth = Math.round(textPaint.measureText(text)) + MARGIN * 4;
        bodyHeight = textSize + MARGIN * 2;

        setMeasuredDimension(bodyWidth, bodyHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 确定绘制标签视图的位置
        outerRect.set(0, 0, bodyWidth, bodyHeight);
        innerRect.set(BORDERWIDTH, BORDERWIDTH, bodyWidth - BORDERWIDTH, bodyHeight - BORDERWIDTH);
    }

    /**
     * setMARGIN, setText and setTextSize do not request layout,
     * so call them before the view is measured.
     */
    public void setMARGIN(int MARGIN) {
        this.MARGIN = MARGIN;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
    }
}
