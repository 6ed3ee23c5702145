/*
 * Draws a pie-shaped progress indicator: a full background disc with a foreground wedge that grows
 * clockwise from 12 o'clock. The wedge is drawn into a cached bitmap that onDraw only blits,
 * centred in the view. onSizeChanged sizes the arc bounds, and every colour or progress change
 * rebuilds the bitmap through rebuildBitmap. Nothing appears until the view has a positive size,
 * because rebuildBitmap returns early while the bounds are empty.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import com.youth.weibang.R;

public class PieProgressBar extends View {

    private static final Xfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    /**
     * Replaced as a whole by rebuildBitmap and read by onDraw; volatile so onDraw sees the newest
     * reference even when setProgress runs on another thread.
     */
    private volatile Bitmap bitmap;
    private final RectF arcBounds = new RectF();
    private final RectF pieBounds = new RectF();
    private final Paint foregroundPaint = new Paint();
    private final Paint backgroundPaint = new Paint();
    private final Paint clearPaint = new Paint();
    private int foregroundColor = 0xFFFFFFFF;
    private int backgroundColor = 0x00000000;

    // Measurement variables, to reduce allocation we do them once here
    private float margin;

    // State vars
    private int progress;

    public PieProgressBar(Context context) {
        this(context, null);
    }

    public PieProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Load our custom attributes
        readAttributes(context.obtainStyledAttributes(attrs, R.styleable.PieProgressBar));

        // Pre-cache display dependent values
        final Resources resources = context.getResources();

        // Space removed from each side before sizing the pie; onSizeChanged subtracts it twice per
        // axis.
        margin = resources.getDisplayMetrics().density * 4 + resources.getDimension(R.dimen.space_8);

        // Prepare drawing tools
        foregroundPaint.setColor(foregroundColor);
        // readAttributes has already run above, so these paints pick up colours from the layout
        // attributes.
        foregroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true);

        clearPaint.setXfermode(clearXfermode);
        clearPaint.setAntiAlias(true);
    }

    /**
     * Repaints the whole pie into a new bitmap sized to arcBounds, then swaps it in.
     * postInvalidate may be called from any thread, which suits the synchronized setProgress.
     */
    private void rebuildBitmap() {
        // Check bounds
        if (arcBounds == null || (int) arcBounds.width() <= 0 || (int) arcBounds.height() <= 0) {
            return;
        }

        // Create our bitmap
        final Bitmap newBitmap = Bitmap.createBitmap((int)arcBounds.width(), (int)arcBounds.height(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(newBitmap);

        // Draw background
        canvas.drawArc(arcBounds, -90, 360, true, backgroundPaint);

        // Draw progress
        if (progress < 3) {
            // A sweep under 3 degrees is almost invisible, so a line from the centre straight up
            // marks the start. For example, progress 0 maps to 0 degrees and gets this line, while
            // 1 maps to 4 degrees and does not.
            canvas.drawLine(arcBounds.width()  / 2, arcBounds.height() / 2,
                    arcBounds.width()  / 2, 0, foregroundPaint);
        }
        // The sweep is in degrees, already converted by setProgress, so 50% arrives here as 180.
        canvas.drawArc(arcBounds, -90, progress, true, foregroundPaint);
        bitmap = newBitmap;

        postInvalidate();
    }

    private void readAttributes(TypedArray array) {
        // Attribute indices: 1 = foreground color, 0 = background color
        foregroundColor = array.getColor(1, foregroundColor);
        backgroundColor = array.getColor(0, backgroundColor);
        // The array must not be read after recycling, so both colours are taken first.
        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        // Centres the bitmap in the view. For example, a 200px-wide view with a 168px bitmap draws
        // it at x = 16.
        canvas.drawBitmap(bitmap, (getWidth() / 2) - (bitmap.getWidth() / 2), (getHeight() / 2) - (bitmap.getHeight() / 2), null);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Get the needed radiuses, take off margins, go to the smallest
        final float halfX = ((float)width - margin * 2) / 2;
        // The arc rectangle is not forced square, so a non-square view gives an ellipse rather
        // than a circle. For example, width 200 with margin 16 gives 168.
        final float halfY = ((float)height - margin * 2) / 2;
        final float baseRadius = Math.min(halfX, halfY);

        // Get the boundaries of the arc
        arcBounds.set(0, 0, (float)width - margin * 2, (float)height - margin * 2);

        // Get the radius of the pie and create a rect from it (centered on the arc itself)

        float pieRadius = 0.84f * baseRadius;
        pieBounds.set(halfX - pieRadius, halfY - pieRadius, halfX + pieRadius, halfY + pieRadius);

        // Build the new bitmap
        rebuildBitmap();
    }

    @Override
    public void setBackgroundColor(int value) {
        // Does not call the View implementation, so the view's own background stays as it is; only
        // the disc behind the wedge changes.
        backgroundColor = value;
        backgroundPaint.setColor(backgroundColor);

        rebuildBitmap();
    }

    public void setForegroundColor(int value) {
        foregroundColor = value;
        foregroundPaint.setColor(foregroundColor);

        rebuildBitmap();
    }

    /**
     * Set the current progress.
     * @param value 0-100
     */
    public synchronized void setProgress(int value) {
        // Always overwritten below; the stored value ends up in degrees, not percent.
        progress = value;
        if (value > 100) {
            // Anything over 100 is treated as a full circle.
            progress = 360;
        } else {
            double degrees = value * 3.6f;
            // Rounded to whole degrees, for example 25 -> 90.0 -> 90, and 33 -> 118.8 -> 119.
            progress = (int) Math.round(degrees);
        }
        rebuildBitmap();
    }
}
