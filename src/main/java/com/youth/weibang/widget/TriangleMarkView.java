/*
 * Fills the top-right half of the view, split along its diagonal, with a coloured triangle and
 * writes up to two lines of text rotated to run along the diagonal. Size comes from onSizeChanged,
 * sizes given in dp are converted to pixels in init, and onDraw rebuilds the path and text
 * positions on every draw. Only the text setters redraw at once; the other setters apply on the
 * next draw.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.youth.weibang.util.DensityUtil;

public class TriangleMarkView extends View {

    private Path trianglePath;
    private RectF bounds;
    private Paint fillPaint;
    private TextPaint textPaint;

    private int fillColor = Color.parseColor("#f4626c");
    private int textColor = Color.parseColor("#ffffff");
    /**
     * Starts as 12 dp and init turns it into pixels. A value passed to setTextSize is used as
     * pixels without conversion.
     */
    private int textSize = 12;

    /**
     * init replaces this with 2 dp in pixels, so the starting 4 is never drawn with.
     */
    private int lineSpacing = 4; // 2dp
    private int bottomMargin = 0;

    private int viewWidth = 0;         // 画布宽度
    private int viewHeight = 0;        // 画布高度

    private float offsetX = 0;

    private String firstLineStr = "";
    private String secondLineStr = "";

    public String getFirstLineStr() {
        return firstLineStr;
    }

    public String getSecondLineStr() {
        return secondLineStr;
    }

    public TriangleMarkView(Context context) {
        this(context, null);
    }

    public TriangleMarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriangleMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        bounds = new RectF();

        fillPaint = new Paint();
        textPaint = new TextPaint();
        trianglePath = new Path();

        fillPaint.setAntiAlias(true);
        textPaint.setAntiAlias(true);

        textSize = DensityUtil.dip2px(textSize, context);
        lineSpacing = DensityUtil.dip2px(2.0F, context);
        bottomMargin = DensityUtil.dip2px(2.0F, context);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // 先画三角形
        trianglePath.reset();
        // After reset the path starts at the origin. The points (0,0), (width,0) and
        // (width,height) outline the triangle above the diagonal from top-left to bottom-right.
        trianglePath.lineTo(0, 0);
        trianglePath.lineTo(viewWidth, 0);
        trianglePath.lineTo(viewWidth, viewHeight);
        trianglePath.close();


        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(trianglePath, fillPaint);

        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        // 旋转画布
        double angle = Math.atan2(viewHeight, viewWidth) * 180.0 / Math.PI; // angle in degrees
        canvas.rotate((float) angle, viewWidth / 2, viewHeight / 2);

        // 第二行出现的位置
        float secondLineStrWidth = textPaint.measureText(secondLineStr);
        float secondLineStrX = 0 + offsetX;
        // The second line's baseline sits bottomMargin above the vertical centre in the rotated
        // canvas.
        float secondLineStrY = viewHeight / 2 - bottomMargin;
        // Text narrower than the view is centred and then shifted by offsetX. Wider text starts at
        // offsetX and may run past the edges.
        if (secondLineStrWidth >= viewWidth) {
            canvas.drawText(secondLineStr, secondLineStrX, secondLineStrY, textPaint);
        } else {
            secondLineStrX = (viewWidth - secondLineStrWidth) / 2 + offsetX;
            canvas.drawText(secondLineStr, secondLineStrX, secondLineStrY, textPaint);
        }

        // 第一行出现的位置
        float firstLineStrWidth = textPaint.measureText(firstLineStr);
        float firstLineStrX = 0 + offsetX;
        // The first line sits one text height plus lineSpacing above the second line's baseline.
        float firstLineStrY = viewHeight / 2 - textSize - lineSpacing - bottomMargin;
        if (firstLineStrWidth > viewWidth) {
            canvas.drawText(firstLineStr, firstLineStrX, firstLineStrY, textPaint);
        } else {
            firstLineStrX = (viewWidth - firstLineStrWidth) / 2 + offsetX;
            canvas.drawText(firstLineStr, firstLineStrX, firstLineStrY, textPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;

        // 设置好画布范围
        bounds.set(0, 0, w, h/2);
    }

    /**
     * 设置背景色
     *
     * 使用如： triangleMarkView.setBackgroundColor(color);
     */
    @Override
    public void setBackgroundColor(int fillColor) {
        // Only changes the triangle's fill. It does not set the view background or redraw, so the
        // new colour shows on the next draw.
        this.fillColor = fillColor;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public void setFirstLineStr(String firstLineStr) {
        this.firstLineStr = firstLineStr;
        invalidate();
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setOffsetX(float offsetX) {
        // In pixels along the rotated baseline, added to both lines. It takes effect on the next
        // draw.
        this.offsetX = offsetX;
    }

    public void setSecondLineStr(String secondLineStr) {
        this.secondLineStr = secondLineStr;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
