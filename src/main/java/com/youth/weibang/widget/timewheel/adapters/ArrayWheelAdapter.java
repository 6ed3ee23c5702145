/*
 * Shows each array element as a wheel item: CharSequences as they are and other objects through
 * toString, with the array length as the count.
 */
package com.youth.weibang.widget.timewheel.adapters;

import android.content.Context;

/**
 * Wheel adapter over an array of items, shown with their toString().
 */
public class ArrayWheelAdapter<T> extends AbstractWheelAdapter {

    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // Overrides the base count, which the constructor leaves at 0.
        return items.length;
    }
}
