/*
 * Builds a rectangular GradientDrawable with rounded corners, an outline and a solid fill.
 */
package com.youth.weibang.widget;

import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;

/**
 * 形状相关的工具类
 */
public class ShapeUtils {

    /**
     * The radius applies to all four corners and, like strokeWidth, is in pixels. Each call
     * returns a new drawable, so changing one does not affect another.
     */
    public static GradientDrawable createRoundedDrawable(float radius, int strokeWidth, @ColorInt int strokeColor, @ColorInt int fillColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        gradientDrawable.setGradientType(android.graphics.drawable.GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(fillColor);
        return gradientDrawable;
    }
}
