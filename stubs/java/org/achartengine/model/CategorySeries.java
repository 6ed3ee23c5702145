// Stand-in for AChartEngine (org.achartengine; not served by Maven): CategorySeries, named values (the slices of a pie).
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class CategorySeries {
    private final String mTitle;
    private final List<String> mCategories = new ArrayList<>();
    private final List<Double> mValues = new ArrayList<>();

    public CategorySeries(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public synchronized void add(String category, double value) {
        mCategories.add(category);
        mValues.add(value);
    }

    public synchronized void add(double value) {
        add(mCategories.size() + "", value);
    }

    public synchronized void clear() {
        mCategories.clear();
        mValues.clear();
    }

    public synchronized double getValue(int index) {
        return mValues.get(index);
    }

    public synchronized String getCategory(int index) {
        return mCategories.get(index);
    }

    public synchronized int getItemCount() {
        return mCategories.size();
    }
}
