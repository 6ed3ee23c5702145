/*
 * Fills a rectangle with a horizontal gradient that runs from the skin's main color to white and
 * back, and slides that gradient sideways every 40 ms to make a moving shine. onSizeChanged builds
 * the paint, shader and matrix once, on the first nonzero width. Each onDraw then fills the view,
 * shifts the shader's local matrix and schedules the next frame.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.youth.weibang.util.SkinUtil;

/**
 * 带渐变移动效果的矩形视图
 */
public class AlphaRectView extends View {

    private Paint paint;
    private Matrix matrix;
    private Shader shader;
    private Context context;
    private int viewWidth = 0;
    private int offsetX = 0;
    private boolean animating = true;

    public AlphaRectView(Context context) {
        super(context);
        this.context = context;
    }

    public AlphaRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.RED);
        int height = this.getMeasuredHeight();
        canvas.drawRect(new Rect(0, 0, viewWidth, height), paint);
        if (animating && matrix != null) {
            // The step is one twentieth of the width. With a width of 200 the offset grows by 10
            // per frame, and once it passes 400 it jumps back to -200.
            offsetX += viewWidth / 20;
            if (offsetX > viewWidth * 2)
                offsetX = -viewWidth;
            matrix.setTranslate(offsetX, 0);
            shader.setLocalMatrix(matrix);
            // Each frame queues the next redraw, so the loop keeps running for as long as
            // animating is true.
            postInvalidateDelayed(40);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The viewWidth check means the paint and shader are built only once; later size changes
        // keep the first width.
        if (viewWidth == 0) {
            viewWidth = getMeasuredWidth();
            if (viewWidth > 0) {
                paint = new Paint();
                // The gradient spans exactly one view width, and REPEAT tiles it so the shifted
                // shader still covers the whole rectangle.
                shader = new LinearGradient(0, 0, viewWidth / 1, 0,
                        new int[]{getResources().getColor(SkinUtil.getCurrentMainColorId(context)), Color.WHITE,
                                getResources().getColor(SkinUtil.getCurrentMainColorId(context))}, null,
                        Shader.TileMode.REPEAT);
                paint.setShader(shader);
                matrix = new Matrix();
            }
        }

    }
}
