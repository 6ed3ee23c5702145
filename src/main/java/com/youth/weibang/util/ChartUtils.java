/*
 * Builds AChartEngine bar-chart data and renderers for the traffic statistics screen. buildDataset
 * makes one series per title. buildRenderer makes one series renderer per colour.
 * configureRenderer sets the titles, axis ranges and colours. Renderers pair with series by index,
 * so colours must come in the same order as the titles.
 */
package com.youth.weibang.util;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.List;

/**
 * Builds the bar chart data and renderer of the traffic statistics screen.
 */
public final class ChartUtils {

    private ChartUtils() {
    }

    /** One series per title; the values of a series sit at x = 1, 2, 3 ... */
    public static XYMultipleSeriesDataset buildDataset(String[] titles, List<double[]> values) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        // Only pairs present in both inputs become series. Three titles with two value arrays give
        // two series.
        int count = Math.min(titles.length, values.size());
        for (int i = 0; i < count; i++) {
            XYSeries series = new XYSeries(titles[i]);
            double[] v = values.get(i);
            for (int k = 0; k < v.length; k++) {
                // X positions start at 1, so values {5, 7} become points (1, 5) and (2, 7).
                series.add(k + 1, v[k]);
            }
            dataset.addSeries(series);
        }
        return dataset;
    }

    /** One series renderer per colour. */
    public static XYMultipleSeriesRenderer buildRenderer(int[] colors) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        // The i-th renderer draws the i-th series, so the colour at index i styles the series
        // named by titles[i].
        for (int color : colors) {
            XYSeriesRenderer r = new XYSeriesRenderer();
            r.setColor(color);
            renderer.addSeriesRenderer(r);
        }
        return renderer;
    }

    /**
     * Applies chart and axis titles, fixed axis ranges and colours to a renderer from
     * buildRenderer. The ranges are used as given, so they should cover the x positions 1..n that
     * buildDataset produces.
     */
    public static void configureRenderer(XYMultipleSeriesRenderer renderer, String title, String xTitle, String yTitle,
                                         double xMin, double xMax, double yMin, double yMax,
                                         int axesColor, int labelsColor) {
        renderer.setChartTitle(title);
        renderer.setXTitle(xTitle);
        renderer.setYTitle(yTitle);
        renderer.setXAxisMin(xMin);
        renderer.setXAxisMax(xMax);
        renderer.setYAxisMin(yMin);
        renderer.setYAxisMax(yMax);
        renderer.setAxesColor(axesColor);
        renderer.setLabelsColor(labelsColor);
    }
}
