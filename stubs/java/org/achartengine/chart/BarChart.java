// Stand-in for AChartEngine (org.achartengine; not served by Maven): BarChart, the bars of an XYMultipleSeriesDataset over the renderer's x and y ranges.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.util.Map;

public class BarChart extends AbstractChart {
    public enum Type {
        DEFAULT, STACKED
    }

    private final XYMultipleSeriesDataset mDataset;
    private final XYMultipleSeriesRenderer mRenderer;
    private final Type mType;

    public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
        mDataset = dataset;
        mRenderer = renderer;
        mType = type;
    }

    @Override
    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        // Unlike AChartEngine's BarChart, this stub draws no chart title, legend, axis titles,
        // y-axis labels or y grid, and ignores the renderer's background color; it draws only the
        // margins fill, the two axis lines, the x text labels and the bars.
        int[] margins = mRenderer.getMargins();
        if (mRenderer.getMarginsColor() != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(mRenderer.getMarginsColor());
            canvas.drawRect(x, y, x + width, y + height, paint);
        }
        float left = x + margins[1];
        float top = y + margins[0];
        float right = x + width - margins[3];
        float bottom = y + height - margins[2];
        double xMin = mRenderer.getXAxisMin();
        double xMax = mRenderer.getXAxisMax();
        double yMin = mRenderer.getYAxisMin();
        double yMax = mRenderer.getYAxisMax();
        for (XYSeries series : mDataset.getSeries()) {
            if (series.getItemCount() == 0) {
                continue;
            }
            if (xMin == Double.MAX_VALUE) {
                xMin = series.getMinX() - 1;
            }
            if (xMax == -Double.MAX_VALUE) {
                xMax = series.getMaxX() + 1;
            }
            if (yMax == -Double.MAX_VALUE) {
                yMax = series.getMaxY();
            }
        }
        if (yMin == Double.MAX_VALUE) {
            yMin = 0;
        }
        if (xMax <= xMin || yMax <= yMin) {
            return;
        }
        float xScale = (float) ((right - left) / (xMax - xMin));
        float yScale = (float) ((bottom - top) / (yMax - yMin));
        paint.setAntiAlias(true);
        paint.setColor(mRenderer.getAxesColor());
        paint.setStrokeWidth(1);
        canvas.drawLine(left, bottom, right, bottom, paint);
        canvas.drawLine(left, top, left, bottom, paint);
        paint.setTextSize(mRenderer.getLabelsTextSize());
        paint.setColor(mRenderer.getXLabelsColor());
        paint.setTextAlign(mRenderer.getXLabelsAlign());
        for (Map.Entry<Double, String> label : mRenderer.getXTextLabels().entrySet()) {
            float lx = left + (float) ((label.getKey() - xMin) * xScale);
            canvas.drawText(label.getValue(), lx, bottom + mRenderer.getLabelsTextSize() + 4, paint);
            if (mRenderer.isShowGridX()) {
                canvas.drawLine(lx, top, lx, bottom, paint);
            }
        }
        int seriesCount = mDataset.getSeriesCount();
        float barWidth = (float) (xScale / Math.max(1, seriesCount) / (1 + mRenderer.getBarSpacing()));
        for (int s = 0; s < seriesCount; s++) {
            XYSeries series = mDataset.getSeriesAt(s);
            SimpleSeriesRenderer renderer = mRenderer.getSeriesRendererAt(s % Math.max(1, mRenderer.getSeriesRendererCount()));
            for (int i = 0; i < series.getItemCount(); i++) {
                float cx = left + (float) ((series.getX(i) - xMin) * xScale);
                if (mType == Type.DEFAULT && seriesCount > 1) {
                    cx += (s - (seriesCount - 1) / 2f) * barWidth;
                }
                float cy = bottom - (float) ((series.getY(i) - yMin) * yScale);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(renderer.getColor());
                canvas.drawRect(cx - barWidth / 2, Math.min(cy, bottom), cx + barWidth / 2, bottom, paint);
                if (renderer.isDisplayChartValues()) {
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setTextSize(renderer.getChartValuesTextSize());
                    double value = series.getY(i);
                    String text = value == Math.rint(value) ? Long.toString((long) value) : Double.toString(value);
                    canvas.drawText(text, cx, cy - 4, paint);
                }
            }
        }
    }
}
