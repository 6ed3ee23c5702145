/*
 * Feeds a time wheel with numbers from minValue upward, one TextView per index, shown either as
 * plain integers or through a format string. getItem records the index it is building in
 * currentValue. configureTextView then compares that index with selectedValue to colour the
 * selected entry black and the others grey. Only the constructor without a format calls
 * setTextSize(16).
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youth.weibang.util.ScreenUtil;
import com.youth.weibang.widget.timewheel.adapters.AbstractWheelAdapter;

public class NumericWheelAdapter extends AbstractWheelAdapter {
    // Values
    private int minValue;
    /**
     * Compared against currentValue, which holds an index, so it is matched as an index offset
     * from minValue rather than as a value.
     */
    int selectedValue;

    // format
    private String format = null;
    /**
     * Written by each getItem call and read by configureTextView, so the colour decision depends
     * on the most recent item built.
     */
    int currentValue;
    private float density;

    /**
     * Creates an adapter with the given range and selected value
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue, int selectedValue) {
        super(context, minValue, maxValue);
        this.selectedValue = selectedValue;
        this.minValue = minValue;
        density = ScreenUtil.getScreenDensity(context);

        // Only this constructor sets the base text size; the format constructor keeps the base
        // class default.
        setTextSize(16);
    }

    /**
     * Constructor
     *
     * @param context  the current context
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param format   the format string
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue, int selectedValue, String format) {
        super(context, minValue, maxValue);
        this.format = format;
        this.selectedValue = selectedValue;
        this.minValue = minValue;
        density = ScreenUtil.getScreenDensity(context);
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        // Must be set before any text view configuration that reads it for the selected colour.
        currentValue = index;
        TextView tv = null;
        if (cachedView != null) {
            tv = (TextView) cachedView;
        }
        // a fresh view is always built, the cached one is not reused
        tv = new TextView(context);
        // Scales a 60-unit height by density relative to 1.5; at density 3.0 this gives 60 * 3.0 /
        // 1.5 = 120 px, and at density 1.5 exactly 60 px.
        tv.setHeight((int) (60 * density / 1.5f));
        tv.setTextColor(Color.BLACK);
        tv.setText(getItemText(index));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(18);
        return tv;
    }



    @Override
    public CharSequence getItemText(int index) {
        // Maps an index to minValue + index; with minValue 2000 and index 5 this returns "2005",
        // or the result of String.format(format, 2005) when a format is set. Indexes outside 0 to
        // getItemsCount() - 1 yield null.
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    protected void configureTextView(TextView view) {
        super.configureTextView(view);
        // Black marks the entry whose index equals selectedValue; every other entry gets the grey
        // 0xff878787.
        view.setTextColor(currentValue ==selectedValue
                ? Color.BLACK : 0xff878787);
        view.setTypeface(Typeface.SANS_SERIF);
    }
}
