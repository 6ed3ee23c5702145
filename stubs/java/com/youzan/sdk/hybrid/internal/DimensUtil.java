// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): DimensUtil: sizes (DensityUtil), view ids (Ids, ViewIdUtil, ViewIdGenerator) and the drawables of
// the SDK's views (DrawableHelper).
package com.youzan.sdk.hybrid.internal;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

final class DimensUtil {
    static class DensityUtil extends com.youzan.sdk.hybrid.internal.DensityUtil {
    }

    static final class Ids {
        static int generate() {
            return View.generateViewId();
        }
    }

    static final class ViewIdUtil {
        static int generateViewId() {
            return View.generateViewId();
        }
    }

    static final class ViewIdGenerator {
        static int generateViewId() {
            return View.generateViewId();
        }
    }

    static final class DrawableHelper {
        private static final int PRIMARY = 0xfff44444;
        private static final int SECONDARY = 0xffff9900;

        static Drawable createShape(int color) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(color);
            return shape;
        }

        static Drawable createHintBackground() {
            return pressable(Color.WHITE, 0xffeeeeee);
        }

        static View createDivider(ViewGroup parent, int color, float thicknessDp, boolean horizontal) {
            View divider = new View(parent.getContext());
            divider.setBackgroundColor(color);
            int thickness = Math.max(1, DensityUtil.dpToPx(thicknessDp));
            divider.setLayoutParams(horizontal
                    ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, thickness)
                    : new LinearLayout.LayoutParams(thickness, ViewGroup.LayoutParams.MATCH_PARENT));
            return divider;
        }

        static Drawable createTextButtonBackground() {
            return pressable(SECONDARY, 0xffdd8800);
        }

        static Drawable createBuyBackground() {
            return pressable(PRIMARY, 0xffd43333);
        }

        static Drawable getPrimaryButtonBackground() {
            return createBuyBackground();
        }

        static Drawable getSecondaryButtonBackground() {
            return createTextButtonBackground();
        }

        static Drawable getTagBackground(boolean vip) {
            GradientDrawable normal = new GradientDrawable();
            normal.setCornerRadius(DensityUtil.dpToPx(3));
            normal.setStroke(1, 0xffcccccc);
            normal.setColor(Color.WHITE);
            GradientDrawable selected = new GradientDrawable();
            selected.setCornerRadius(DensityUtil.dpToPx(3));
            selected.setColor(vip ? 0xff333333 : PRIMARY);
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[]{android.R.attr.state_selected}, selected);
            states.addState(new int[]{}, normal);
            return states;
        }

        private static Drawable pressable(int color, int pressed) {
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[]{-android.R.attr.state_enabled}, new ColorDrawable(0xffcccccc));
            states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressed));
            states.addState(new int[]{}, new ColorDrawable(color));
            return states;
        }
    }

    private DimensUtil() {
    }
}
