/*
 * Supplies a wheel with one styled TextView per item. The text comes from getItemText, which by
 * default shows minValue + index, and getItemsCount is maxValue − minValue + 1. Out-of-range
 * requests get null from getItem, while getEmptyItem returns a blank view styled the same way.
 * Observers are kept in a list created on first registration and hear data changes through the two
 * notify methods.
 */
package com.youth.weibang.widget.timewheel.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * Wheel adapter of text items; by default the numbers minValue to maxValue. Subclasses give
 * {@link #getItemText(int)} and may restyle each item in {@link #configureTextView(TextView)}.
 */
public abstract class AbstractWheelAdapter implements WheelAdapter {

    public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    public static final int DEFAULT_TEXT_SIZE = 24;

    protected Context context;
    private int minValue;
    private int maxValue;
    private int textColor = DEFAULT_TEXT_COLOR;
    private int textSize = DEFAULT_TEXT_SIZE;
    private List<DataSetObserver> datasetObservers;

    protected AbstractWheelAdapter(Context context) {
        // The range 0 to −1 gives an item count of 0 unless a subclass overrides getItemsCount.
        this(context, 0, -1);
    }

    protected AbstractWheelAdapter(Context context, int minValue, int maxValue) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public int getItemsCount() {
        // Both bounds are inclusive: 1 to 12 gives 12 items.
        return maxValue - minValue + 1;
    }

    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            // Index 0 with minValue 1 shows "1".
            return Integer.toString(minValue + index);
        }
        return null;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A passed-in TextView is reused; any other view or null gets a fresh TextView.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        CharSequence text = getItemText(index);
        // Null text is shown as an empty string.
        textView.setText(text == null ? "" : text);
        configureTextView(textView);
        return textView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // The blank item is styled like real items, with the same text size and one line, so
        // filler rows match their height.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        textView.setText("");
        configureTextView(textView);
        return textView;
    }

    /** Styles an item's text view: colour, centre gravity, text size, one line. */
    protected void configureTextView(TextView view) {
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        // TextView.setTextSize with a single argument reads the size in scaled pixels.
        view.setTextSize(textSize);
        view.setLines(1);
        view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (datasetObservers == null) {
            datasetObservers = new LinkedList<>();
        }
        datasetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (datasetObservers != null) {
            datasetObservers.remove(observer);
        }
    }

    /**
     * WheelView's observer maps onChanged to invalidateWheel(false) and onInvalidated to
     * invalidateWheel(true).
     */
    protected void notifyDataChangedEvent() {
        if (datasetObservers != null) {
            for (DataSetObserver observer : datasetObservers) {
                observer.onChanged();
            }
        }
    }

    protected void notifyDataInvalidatedEvent() {
        if (datasetObservers != null) {
            for (DataSetObserver observer : datasetObservers) {
                observer.onInvalidated();
            }
        }
    }
}
