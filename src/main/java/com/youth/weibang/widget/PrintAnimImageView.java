/*
 * ImageView that shows a resting icon or cycles through a sequence of icon frames. The setters
 * only store values. onSizeChanged turns them into IconDrawable frames and the resting drawable,
 * fitting the icon size to the view. So the setters must be called before the view is laid out,
 * and startAnimation and resetImage do nothing until textArray has been turned into an
 * AnimationDrawable there. The animation is stopped when the view leaves the window.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.youth.weibang.library.print.IconDrawable;

public class PrintAnimImageView extends ImageView {
    private int backgroundIconId;// 背景图片id
    private int[] textArray = null; //需要显示图标的集合
    private AnimationDrawable animation = null; //动画页面
    private Context context; //上下文
    private int color = Color.GREEN; //图片颜色
    private int iconSize = 0; // 图片大小
    private int during = 300; //图片切换时间

    private IconDrawable printDrawable = null; //ImageView 的图片

    public PrintAnimImageView(Context context) {
        this(context, null);
    }

    public PrintAnimImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrintAnimImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context; //初始化上下文
    }

    private int min(int value1, int value2) {
        return value1 < value2 ? value1 : value2;
    }

    // 设置图片颜色
    private ColorStateList createColorStateList(@ColorInt int color) {
        // A single colour paired with one empty state set matches every view state, so the icon
        // has the same colour whether pressed, focused or disabled.
        final int[] colors = new int[]{color};
        final int[][] states = new int[1][0];
        states[0] = new int[0];
        return new ColorStateList(states, colors);
    }

    //设置状态图
    private IconDrawable createPrintDrawable(Context context, @StringRes int icon, int color, int iconSize) {
        // The icon argument is a string resource id taken from textArray or backgroundIconId. Each
        // call builds a fresh drawable, so frames do not share state.
        IconDrawable.IconDrawableBuilder builder = new IconDrawable.IconDrawableBuilder(context);
        builder.iconSize(0, iconSize);
        builder.setIcon(icon);
        builder.setColor(createColorStateList(color));
        builder.drawableBackCircle(false);
        return builder.build();
    }


    //回归状态
    public void resetImage() {
        if (animation != null) {
            if (animation.isRunning()) {
                animation.stop();
            }
            // Puts back the resting icon built in onSizeChanged in place of the animation.
            setImageDrawable(printDrawable);
        }
    }

    //开始动画的方法
    public void startAnimation(boolean oneShot) {
        if (animation != null) {
            // Stopping first lets a running animation restart from its first frame.
            if (animation.isRunning()) {
                animation.stop();
            }
            setImageDrawable(animation);
            animation.start();
            // Applied after start, so the one-shot setting governs the run that has just begun.
            animation.setOneShot(oneShot);
        }

    }

    //脱离窗口时停止动画
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animation != null) {
            animation.stop();
        }
    }


    //视图布局改变的时候要做的事情
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //判断大小,同时大小要大于0
        if (iconSize > min(h, w) || iconSize <= 0) {
            iconSize = min(h, w);
        }
        //判断是否设置了图标集合
        if (textArray != null) {
            // Rebuilt on every size change, so new colour, duration or icon values set after
            // layout take effect only at the next size change.
            animation = new AnimationDrawable();
            for (int i : textArray) {
                // during is each frame's display time in milliseconds, 300 by default.
                animation.addFrame(createPrintDrawable(context, i, color, iconSize), during);
            }
        }
        if (backgroundIconId != 0) {
            printDrawable = createPrintDrawable(context, backgroundIconId, color, iconSize);
            setImageDrawable(printDrawable);
        }

    }

    public void setBackgroundIconId(int backgroundIconId) {
        this.backgroundIconId = backgroundIconId;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDuring(int during) {
        this.during = during;
    }

    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
    }

    public void setTextArray(int[] textArray) {
        this.textArray = textArray;
    }
}
