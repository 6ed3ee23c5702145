package com.youth.weibang.library.editImage.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Laid over the picture by the doodle, mosaic and sticker tools: finger strokes drawn with the
 * current paint, and glyph stickers placed on it; {@link #drawContent(Canvas)} draws them again
 * into the saved picture.
 */
class DrawOverlayView extends View {

    private static final class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }

    private static final class Sticker {
        final String text;
        final float x;
        final float y;
        final Paint paint;

        Sticker(String text, float x, float y, Paint paint) {
            this.text = text;
            this.x = x;
            this.y = y;
            this.paint = paint;
        }
    }

    private final List<Stroke> mStrokes = new ArrayList<>();
    private final List<Sticker> mStickers = new ArrayList<>();
    private int mColor = Color.RED;
    private float mWidth = 10f;
    private Shader mShader;
    private boolean mDrawEnabled = true;
    private Stroke mCurrent;

    DrawOverlayView(Context context) {
        super(context);
    }

    void setPaintColor(int color) {
        mColor = color;
    }

    void setPaintWidth(float width) {
        mWidth = width;
    }

    /** Strokes drawn with a shader (the pixelated picture for the mosaic). */
    void setShader(Shader shader) {
        mShader = shader;
    }

    void setDrawEnabled(boolean enabled) {
        mDrawEnabled = enabled;
    }

    boolean isEmpty() {
        return mStrokes.isEmpty() && mStickers.isEmpty();
    }

    void clear() {
        mStrokes.clear();
        mStickers.clear();
        invalidate();
    }

    void addSticker(String text, float textSize) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
        paint.setColor(mColor);
        mStickers.add(new Sticker(text, getWidth() / 2f, getHeight() / 2f, paint));
        invalidate();
    }

    private Paint newStrokePaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(mWidth);
        paint.setColor(mColor);
        if (mShader != null) {
            paint.setShader(mShader);
        }
        return paint;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mDrawEnabled) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mCurrent = new Stroke(newStrokePaint());
                mCurrent.path.moveTo(event.getX(), event.getY());
                mStrokes.add(mCurrent);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mCurrent != null) {
                    mCurrent.path.lineTo(event.getX(), event.getY());
                }
                break;
            default:
                mCurrent = null;
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);
    }

    /** Draws the strokes and stickers in this view's coordinates. */
    void drawContent(Canvas canvas) {
        for (Stroke stroke : mStrokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        for (Sticker sticker : mStickers) {
            canvas.drawText(sticker.text, sticker.x, sticker.y, sticker.paint);
        }
    }
}
