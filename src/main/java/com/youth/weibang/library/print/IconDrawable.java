/*
 * Draws one icon-font glyph centred in its bounds, with a square intrinsic size equal to the icon
 * size. The colour comes from a state list and is recomputed on state changes and on setAlpha,
 * folding the drawable's alpha into the colour's own. In back-circle mode it fills a circle in
 * that colour and draws the glyph white over it. The builder collects glyph, colour, size, font
 * and circle, falling back to a 20dp size and the default typeface, and build() pushes them
 * through the setters.
 */
package com.youth.weibang.library.print;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

import com.youth.weibang.event.FontManager;

/**
 * A glyph of the icon font drawn as a drawable, coloured by state; optionally on a filled circle.
 */
public class IconDrawable extends Drawable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mTextBounds = new Rect();
    private CharSequence mIconText = "";
    private ColorStateList mIconColor = ColorStateList.valueOf(Color.BLACK);
    /**
     * In pixels; used both as the text size and as the intrinsic width and height, so the drawable
     * is square.
     */
    private int mIconSize;
    private boolean mBackCircle;
    /**
     * Drawable alpha from 0 to 255, multiplied into the colour's own alpha in updateColor.
     */
    private int mAlpha = 255;

    IconDrawable(Typeface typeface) {
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTypeface(typeface);
        mCirclePaint.setStyle(Paint.Style.FILL);
    }

    void setIconText(CharSequence text) {
        mIconText = text == null ? "" : text;
        invalidateSelf();
    }

    void setIconColor(ColorStateList color) {
        // A null list is ignored and the previous colour stays.
        if (color != null) {
            mIconColor = color;
            updateColor(getState());
            invalidateSelf();
        }
    }

    void setIconSize(int size) {
        mIconSize = size;
        mPaint.setTextSize(size);
        invalidateSelf();
    }

    void setBackCircle(boolean backCircle) {
        mBackCircle = backCircle;
        invalidateSelf();
    }

    CharSequence getIconText() {
        return mIconText;
    }

    private boolean updateColor(int[] state) {
        int color = mIconColor.getColorForState(state, mIconColor.getDefaultColor());
        // Scales the colour's alpha by mAlpha: alpha 0x80 (128) with mAlpha 128 gives 128*128/255
        // = 64, or 0x40, and the RGB bits are kept.
        color = (color & 0x00FFFFFF) | (((color >>> 24) * mAlpha / 255) << 24);
        // Returns true only on a real change, which onStateChange passes on so the drawable
        // redraws only when its colour moved.
        if (color != mPaint.getColor()) {
            mPaint.setColor(color);
            mCirclePaint.setColor(color);
            return true;
        }
        return false;
    }

    @Override
    public boolean isStateful() {
        // A single-colour list is not stateful, so the drawable then reports no dependence on
        // state.
        return mIconColor.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        return updateColor(state);
    }

    @Override
    public int getIntrinsicWidth() {
        return mIconSize;
    }

    @Override
    public int getIntrinsicHeight() {
        return mIconSize;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        String text = mIconText.toString();
        if (mBackCircle) {
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), Math.min(bounds.width(), bounds.height()) / 2f, mCirclePaint);
            // mPaint is turned white for the glyph; updateColor after the text compares the icon
            // colour with white and puts it back.
            mPaint.setColor(Color.WHITE);
            mPaint.setAlpha(mAlpha);
        }
        mPaint.getTextBounds(text, 0, text.length(), mTextBounds);
        // Text bounds are measured from the baseline, so subtracting their centre centres the
        // glyph: bounds 0..40 (centre 20) and a glyph from -30 to 0 (centre -15) put the baseline
        // at 35.
        float y = bounds.exactCenterY() - mTextBounds.exactCenterY();
        canvas.drawText(text, bounds.exactCenterX(), y, mPaint);
        if (mBackCircle) {
            updateColor(getState());
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        updateColor(getState());
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Only the glyph paint takes the filter; the circle is drawn without it.
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /** Default typeface: the one FontManager loaded, else the bundled icon font. */
    static Typeface defaultTypeface(Context context) {
        FontManager fontManager = FontManager.getInstance();
        // Without a typeface from the font manager it falls back to the bundled font, which is
        // null if that load fails.
        if (fontManager.getTypeface() != null) {
            return fontManager.getTypeface();
        }
        return FontLoader.loadTypeface(context.getAssets(), FontLoader.DEFAULT_FONT);
    }

    public static class IconDrawableBuilder {

        private final Context mContext;
        private CharSequence mIconText = "";
        private ColorStateList mIconColor = ColorStateList.valueOf(Color.BLACK);
        private int mIconSize;
        private Typeface mTypeface;
        private boolean mBackCircle;

        public IconDrawableBuilder(Context context) {
            mContext = context;
            // Default size of 20dp until setSize or iconSize overrides it.
            mIconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        }

        /** @param iconRes a string resource holding the glyph */
        public IconDrawableBuilder setIcon(int iconRes) {
            mIconText = mContext.getString(iconRes);
            return this;
        }

        /** @param colorRes a colour resource */
        public IconDrawableBuilder setColor(int colorRes) {
            mIconColor = ContextCompat.getColorStateList(mContext, colorRes);
            return this;
        }

        public IconDrawableBuilder setColor(ColorStateList color) {
            mIconColor = color;
            return this;
        }

        /** @param dimenRes a dimension resource */
        public IconDrawableBuilder setSize(int dimenRes) {
            mIconSize = mContext.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        /** @param unit a TypedValue.COMPLEX_UNIT_* unit (0 is pixels) */
        public IconDrawableBuilder iconSize(int unit, float size) {
            mIconSize = (int) TypedValue.applyDimension(unit, size, mContext.getResources().getDisplayMetrics());
            return this;
        }

        public IconDrawableBuilder setFontPath(String path) {
            mTypeface = FontLoader.loadTypeface(mContext.getAssets(), path);
            return this;
        }

        /** Draws the glyph in white on a circle of the icon colour. */
        public IconDrawableBuilder drawableBackCircle(boolean backCircle) {
            mBackCircle = backCircle;
            return this;
        }

        public IconDrawable build() {
            // A font from setFontPath wins; when none was set or it failed to load, the default
            // typeface is used.
            IconDrawable drawable = new IconDrawable(mTypeface != null ? mTypeface : defaultTypeface(mContext));
            drawable.setIconText(mIconText);
            // A null colour is dropped by setIconColor, so black stays.
            drawable.setIconColor(mIconColor);
            drawable.setIconSize(mIconSize);
            drawable.setBackCircle(mBackCircle);
            return drawable;
        }
    }
}
