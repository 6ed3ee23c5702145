// Stand-in for AChartEngine (org.achartengine; not served by Maven): PieChart, slices of a CategorySeries, each labelled with its category.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class PieChart extends AbstractChart {
    private final CategorySeries mDataset;
    private final DefaultRenderer mRenderer;

    public PieChart(CategorySeries dataset, DefaultRenderer renderer) {
        mDataset = dataset;
        mRenderer = renderer;
    }

    @Override
    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        // Unlike AChartEngine's PieChart, this stub draws no chart title, legend or background,
        // whatever the renderer sets; it draws only the slices and their labels.
        int[] margins = mRenderer.getMargins();
        int left = x + margins[1];
        int top = y + margins[0];
        int right = x + width - margins[3];
        int bottom = y + height - margins[2];
        float radius = Math.max(1, Math.min(right - left, bottom - top) * 0.35f);
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        double total = 0;
        for (int i = 0; i < mDataset.getItemCount(); i++) {
            total += mDataset.getValue(i);
        }
        if (total <= 0) {
            return;
        }
        float start = 0;
        paint.setAntiAlias(true);
        int count = mRenderer.getSeriesRendererCount();
        for (int i = 0; i < mDataset.getItemCount(); i++) {
            float sweep = (float) (mDataset.getValue(i) / total * 360);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(count == 0 ? 0xff888888 : mRenderer.getSeriesRendererAt(i % count).getColor());
            canvas.drawArc(oval, start, sweep, true, paint);
            if (mRenderer.isShowLabels()) {
                double angle = Math.toRadians(start + sweep / 2);
                float lx = (float) (cx + Math.cos(angle) * radius * 1.25);
                float ly = (float) (cy + Math.sin(angle) * radius * 1.25);
                paint.setColor(mRenderer.getLabelsColor());
                paint.setTextSize(mRenderer.getLabelsTextSize());
                paint.setTextAlign(Math.cos(angle) >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                canvas.drawText(mDataset.getCategory(i), lx, ly, paint);
            }
            start += sweep;
        }
    }
}
