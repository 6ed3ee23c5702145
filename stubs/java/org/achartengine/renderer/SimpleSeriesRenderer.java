// Stand-in for AChartEngine (org.achartengine; not served by Maven): SimpleSeriesRenderer, how one series or slice is drawn.
package org.achartengine.renderer;

public class SimpleSeriesRenderer {
    private int mColor = 0xff0000ff;
    private float mChartValuesTextSize = 10;
    private boolean mDisplayChartValues;
    private boolean mShowLegendItem = true;

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public float getChartValuesTextSize() {
        return mChartValuesTextSize;
    }

    public void setChartValuesTextSize(float textSize) {
        mChartValuesTextSize = textSize;
    }

    public boolean isDisplayChartValues() {
        return mDisplayChartValues;
    }

    public void setDisplayChartValues(boolean display) {
        mDisplayChartValues = display;
    }

    public boolean isShowLegendItem() {
        return mShowLegendItem;
    }

    public void setShowLegendItem(boolean showLegend) {
        mShowLegendItem = showLegend;
    }
}
