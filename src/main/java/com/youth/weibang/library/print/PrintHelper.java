package com.youth.weibang.library.print;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.youth.weibang.R;

/**
 * What PrintView, PrintButton and PrintCheck share: an {@link IconDrawable} shown as the image of
 * the view, with its glyph, colour and size.
 */
class PrintHelper {

    private static final float DEFAULT_SIZE_DP = 20f;

    private final View mView;
    private final IconDrawable mDrawable;
    private boolean mSizeSet;

    PrintHelper(View view, AttributeSet attrs) {
        mView = view;
        Context context = view.getContext();
        mDrawable = new IconDrawable(IconDrawable.defaultTypeface(context));
        mDrawable.setIconSize((int) android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP,
                DEFAULT_SIZE_DP, context.getResources().getDisplayMetrics()));
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PrintView);
            CharSequence text = a.getText(R.styleable.PrintView_print_iconText);
            if (text != null) {
                mDrawable.setIconText(text);
            }
            ColorStateList color = a.getColorStateList(R.styleable.PrintView_print_iconColor);
            if (color != null) {
                mDrawable.setIconColor(color);
            }
            int size = a.getDimensionPixelSize(R.styleable.PrintView_print_iconSize, 0);
            if (size > 0) {
                mDrawable.setIconSize(size);
                mSizeSet = true;
            }
            a.recycle();
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        show(mDrawable);
    }

    /** The glyph as the image of an image view, as the box of a check box. */
    private void show(Drawable drawable) {
        if (mView instanceof ImageView) {
            ((ImageView) mView).setImageDrawable(drawable);
        } else {
            ((CompoundButton) mView).setButtonDrawable(drawable);
        }
    }

    IconDrawable getDrawable() {
        return mDrawable;
    }

    void setIconText(CharSequence text) {
        mDrawable.setIconText(text);
        mView.invalidate();
    }

    void setIconTextRes(int resId) {
        setIconText(mView.getContext().getString(resId));
    }

    CharSequence getIconText() {
        return mDrawable.getIconText();
    }

    /** @param colorRes a colour (or colour state list) resource */
    void setIconColorRes(int colorRes) {
        setIconColor(ContextCompat.getColorStateList(mView.getContext(), colorRes));
    }

    void setIconColor(ColorStateList color) {
        mDrawable.setIconColor(color);
        mDrawable.setState(mView.getDrawableState());
        mView.invalidate();
    }

    /** @param dimenRes a dimension resource */
    void setIconSizeRes(int dimenRes) {
        mDrawable.setIconSize(mView.getResources().getDimensionPixelSize(dimenRes));
        mSizeSet = true;
        refresh();
    }

    /** Without a size of its own, the glyph shrinks to fit a view smaller than it. */
    void onSizeChanged(int w, int h) {
        if (!mSizeSet) {
            int size = Math.min(w - mView.getPaddingLeft() - mView.getPaddingRight(),
                    h - mView.getPaddingTop() - mView.getPaddingBottom());
            if (size > 0 && size < mDrawable.getIntrinsicWidth()) {
                mDrawable.setIconSize(size);
                refresh();
            }
        }
    }

    private void refresh() {
        // a new intrinsic size: the view has to take the drawable again to lay it out
        show(null);
        show(mDrawable);
    }
}
