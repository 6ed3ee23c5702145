/*
 * Static geometry helpers on PointF: linear interpolation of numbers and points, Euclidean
 * distance, and a pair of points placed one radius to either side of a point, across a line of
 * given slope.
 */
package com.youth.weibang.widget.bubble;

import android.graphics.PointF;

public class PointMath {
    /**
     * Returns x1 at phase 0 and x2 at phase 1; e.g. lerp(0.25, 0, 8) gives 0 + 0.25 * 8 = 2, and
     * phases outside 0..1 extrapolate.
     */
    public static float lerp(float phase, Number x1, Number x2) {
        return x1.floatValue() + phase * (x2.floatValue() - x1.floatValue());
    }

    public static float distance(PointF p1, PointF p2) {
        return (float) Math.sqrt(Math.pow(p1.y - p2.y, 2) + Math.pow(p1.x - p2.x, 2));
    }

    /**
     * The distance argument is the lerp phase applied to each axis, not a length.
     */
    public static PointF interpolate(PointF p1, PointF p2, float distance) {
        return new PointF(
                lerp(distance, p1.x, p2.x),
                lerp(distance, p1.y, p2.y)
        );
    }


    /**
     * 角度偏移
     *
     * @return the two points offset from point by radius
     */
    public static PointF[] offsetPoints(PointF point, float radius, Double derivative) {
        // Null derivative, a vertical line, gives points one radius to either side
        // horizontally.
        float h = radius;
        float v = 0;
        if (derivative != null) {
            // The slope's angle splits the radius into sin and cos parts, so both points sit
            // perpendicular to the line; slope 0 gives h = 0, v = radius, one point straight above
            // and one straight below.
            float radians = (float) Math.atan(derivative);
            h = (float) (radius * Math.sin(radians));
            v = (float) (radius * Math.cos(radians));
        }
        return new PointF[]{
                new PointF(point.x + h, point.y - v),
                new PointF(point.x - h, point.y + v)
        };
    }
}
