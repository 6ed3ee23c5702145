/*
 * Builds colors and drawables that change with a view's state, for Android views. Two methods
 * return a ColorStateList and two return a StateListDrawable. Each one maps pressed, focused,
 * checked or disabled states to one color and every other state to a normal color. Each method
 * lists its specific states first and an empty state set last. Both Android classes take the first
 * entry that matches the view's current state, and an empty set matches any state.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;

import com.youth.weibang.util.DensityUtil;

public class DrawableUtils {

    /**
     * Resolves both color resources through the context. The selected color is paired with the
     * pressed, focused and checked states, so a view that is unpressed, unfocused and unchecked
     * gets the normal color.
     */
    public static ColorStateList createColorStateList(Context context, @ColorRes int normalRes, @ColorRes int selectedRes) {
        int selectedColor = context.getResources().getColor(selectedRes);
        int[] colors = new int[]{
                selectedColor,
                selectedColor,
                selectedColor,
                context.getResources().getColor(normalRes)
        };
        int[][] states = new int[4][];
        states[0] = new int[]{android.R.attr.state_pressed};
        states[1] = new int[]{android.R.attr.state_focused};
        states[2] = new int[]{android.R.attr.state_checked};
        // The empty set is the fallback, so it must stay last; placed earlier, it would hide every
        // row after it.
        states[3] = new int[]{};
        return new ColorStateList(states, colors);
    }

    public static StateListDrawable createColorSelector(int normalColor, int selectedColor) {
        StateListDrawable stateDrawable = new StateListDrawable();
        ColorDrawable selectedColorDrawable = new ColorDrawable();
        selectedColorDrawable.setColor(selectedColor);
        ColorDrawable normalColorDrawable = new ColorDrawable();
        normalColorDrawable.setColor(normalColor);
        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, selectedColorDrawable);
        stateDrawable.addState(new int[]{android.R.attr.state_focused}, selectedColorDrawable);
        stateDrawable.addState(new int[]{android.R.attr.state_checked}, selectedColorDrawable);
        // Added last for the same reason: StateListDrawable scans entries in insertion order, so
        // an empty set placed first would always win.
        stateDrawable.addState(new int[]{}, normalColorDrawable);
        return stateDrawable;
    }

    /**
     * Converts a radius of 4dp and a border of 1dp to pixels for the context's screen density.
     * Each state gets its own rounded drawable, built with its color passed twice.
     */
    public static StateListDrawable createBorderSelector(Context context, int normalColor, int pressColor, int enableColor) {
        StateListDrawable stateDrawable = new StateListDrawable();
        float radius = DensityUtil.dpToPx(4.0F, context);
        int borderWidth = DensityUtil.dpToPx(1.0F, context);
        GradientDrawable pressedDrawable = ShapeUtils.createRoundedDrawable(radius, borderWidth, pressColor, pressColor);
        GradientDrawable normalDrawable = ShapeUtils.createRoundedDrawable(radius, borderWidth, normalColor, normalColor);
        GradientDrawable enableDrawable = ShapeUtils.createRoundedDrawable(radius, borderWidth, enableColor, enableColor);
        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        // The minus sign negates the attribute, so this entry matches a disabled view. A view that
        // is both pressed and disabled still shows the pressed drawable because that entry comes
        // first.
        stateDrawable.addState(new int[]{-android.R.attr.state_enabled}, enableDrawable);
        stateDrawable.addState(new int[]{}, normalDrawable);
        return stateDrawable;
    }

    /**
     * Uses the same state order as createColorStateList but takes color ints rather than resource
     * ids, so it needs no context.
     */
    public static ColorStateList createTintStateList(@ColorInt int normalColor, @ColorInt int pressedColor) {
        int[] colors = new int[]{
                pressedColor,
                pressedColor,
                pressedColor,
                normalColor
        };

        int[][] states = new int[4][];
        states[0] = new int[]{android.R.attr.state_pressed};
        states[1] = new int[]{android.R.attr.state_focused};
        states[2] = new int[]{android.R.attr.state_checked};
        states[3] = new int[]{};
        return new ColorStateList(states, colors);
    }

}
