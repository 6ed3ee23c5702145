// Stand-in for AChartEngine (org.achartengine; not served by Maven): XYSeries, a series of (x, y) points.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {
    private final String mTitle;
    private final List<Double> mX = new ArrayList<>();
    private final List<Double> mY = new ArrayList<>();

    public XYSeries(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Points stay in the order they are added here, whereas AChartEngine's XYSeries keeps them
     * sorted by x, so getX(i) and getY(i) can differ.
     */
    public synchronized void add(double x, double y) {
        mX.add(x);
        mY.add(y);
    }

    public synchronized void clear() {
        mX.clear();
        mY.clear();
    }

    public synchronized double getX(int index) {
        return mX.get(index);
    }

    public synchronized double getY(int index) {
        return mY.get(index);
    }

    public synchronized int getItemCount() {
        return mX.size();
    }

    public double getMaxY() {
        double max = -Double.MAX_VALUE;
        for (double y : mY) {
            max = Math.max(max, y);
        }
        return max;
    }

    public double getMinX() {
        double min = Double.MAX_VALUE;
        for (double x : mX) {
            min = Math.min(min, x);
        }
        return min;
    }

    public double getMaxX() {
        double max = -Double.MAX_VALUE;
        for (double x : mX) {
            max = Math.max(max, x);
        }
        return max;
    }
}
