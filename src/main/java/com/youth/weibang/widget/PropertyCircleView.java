/*
 * Draws a ring chart of a total amount split into two coloured arcs, with the total printed in the
 * middle. setAmounts sums the two amounts, turns the second one's share into a sweep angle and
 * invalidates. onDraw reads the sizes saved by onMeasure and the state set by setAmounts to draw
 * the arcs and text. When the total is not positive, a plain grey ring is drawn instead of the
 * split.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.youth.weibang.R;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.SkinUtil;

import java.math.BigDecimal;

import timber.log.Timber;

/**
 * The colour fields hold resource ids, resolved with getResources().getColor only at draw time.
 */
public class PropertyCircleView extends View {

    /** View宽度 */
    private int viewWidth;
    /** View高度 */
    private int viewHeight;

    /** 笔 */
    private Paint arcPaint;
    private Paint textPaint;

    /** 总资产 */
    private BigDecimal total = BigDecimal.ZERO;
    /** 第一段圆弧颜色 */
    private int primaryColor = R.color.property_blue;
    /** 第二段圆弧颜色 */
    private int secondaryColor = R.color.property_yellow;
    /** 起始角度度数 */
    private float startAngle = -90;
    /** 第一段圆弧的扫描角度 */
    private float middleAngle = 90;
    /** 扫描角度的度数 */
    private float sweepAngle = 360;
    /** 画笔宽度 */
    private float strokeWidth = 60;
    /** 字体文本大小 */
    private float textSize = 50;
    /** 字体文本大小集（1-5） */
    private float[] textSizes = new float[]{
            DensityUtil.dip2px(38, getContext()),DensityUtil.dip2px(34, getContext()),
            DensityUtil.dip2px(30, getContext()),DensityUtil.dip2px(26, getContext()),
            DensityUtil.dip2px(22, getContext())};
    /** 字体文本偏移 */
    private float textOffset = 60;

    /**
     * Field initialisers run after the super constructor, so getContext() in textSizes is already
     * usable.
     */
    private Context context;

    public PropertyCircleView(Context context) {
        super(context);
        this.context = context;
    }

    public PropertyCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PropertyCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }


    /**
     * The second argument decides the first arc's sweep. For example, srcTotal 300 and tradeflo
     * 100 give a total of 400, and 100/400*360 = 90 degrees.
     */
    public void setAmounts(BigDecimal srcTotal,BigDecimal tradeflo){

        //总资产
        total = tradeflo.add(srcTotal);
        //总资产小于等于0返回，不做处理
        if(total.floatValue() <= 0)
            return;

        //交易流水弧长
        middleAngle = tradeflo.floatValue() / total.floatValue() * 360;
        //防止middleAngle太小不显示圆弧，导致两个颜色颠倒
        middleAngle = middleAngle < 2 && middleAngle > 0 ? 2 : middleAngle;

        // When the total is not positive this point is never reached: middleAngle keeps its old
        // value and no redraw is requested, though onDraw will show the grey ring at the next
        // redraw.
        Timber.i("setMiddleAngle    middleAngle--->%s",middleAngle);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the ring by an eighth on every side so the stroke stays inside the view. For
        // example, a 400px width spans 50 to 350, using integer division.
        super.onDraw(canvas);
        /** 圆弧边界 */
        RectF rectF = new RectF(
                viewWidth / 8,
                viewHeight / 8,
                viewWidth - viewWidth / 8,
                viewHeight - viewHeight / 8);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(false);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setAntiAlias(true);

        if(total.floatValue() <= 0){
            // 画背景色
            arcPaint.setColor(Color.parseColor("#ebebeb"));
            canvas.drawArc(rectF, startAngle, sweepAngle, false, arcPaint);
        }else{

            // 画第一段色
            arcPaint.setColor(getResources().getColor(primaryColor));
            // The extra degree runs one degree into the second arc, which is drawn next over it,
            // so no gap shows at the joint.
            canvas.drawArc(rectF, startAngle, middleAngle + 1, false, arcPaint);
            // 画第二段色
            arcPaint.setColor(getResources().getColor(secondaryColor));
            // Starts where the first arc's true sweep ends and fills the rest of the circle, so
            // the two arcs together cover 360 degrees.
            canvas.drawArc(rectF, middleAngle + startAngle, sweepAngle - middleAngle, false, arcPaint);

        }

        //显示文本
        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(getResources().getColor(R.color.hight_text_color));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The label sits textOffset above the vertical centre and the amount textOffset below it.
        canvas.drawText("总资产(元)", rectF.centerX(), (viewHeight / 2 - textOffset), textPaint);

        //显示总资产，动态适配其字体大小（五段不同字体大小）
        /** 总资产文本 */
        String totalStr = total.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        float textsize = textSizes[0];
        // Shrinks the font as the two-decimal string grows. Lengths up to 8 use index 0. Lengths 9
        // to 12 use index length-8. Longer strings use index 4. For example, "12345678.90" (11
        // characters) uses index 3, which is 26dp.
        if(totalStr.length()-8 < 5 && totalStr.length()-8 > 0){
            textsize = textSizes[totalStr.length()-8];
        }else if(totalStr.length()-8 >= 5){
            textsize = textSizes[4];
        }
        textPaint.setTextSize(textsize);

        textPaint.setColor(getResources().getColor(SkinUtil.getCurrentMainColorId(context)));
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(totalStr, rectF.centerX(), (viewHeight / 2 + textOffset), textPaint);

        canvas.save();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Raw spec sizes are kept as given, so under an at-most spec the limit itself, not a
        // measured size, drives the ring bounds.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
    }
}
