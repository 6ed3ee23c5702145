package com.youth.weibang.library.print;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.youth.weibang.R;

/**
 * What PrintView, PrintButton and PrintCheck share: an {@link IconDrawable} shown as the image of
 * the view, with its glyph, colour and size.
 */
class PrintHelper {

    private final ImageView mView;
    private final IconDrawable mDrawable;
    private boolean mSizeSet;

    PrintHelper(ImageView view, AttributeSet attrs) {
        mView = view;
        Context context = view.getContext();
        mDrawable = new IconDrawable(IconDrawable.defaultTypeface(context));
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
        view.setImageDrawable(mDrawable);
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

    /** Without a size of its own, the glyph fills the view inside its padding. */
    void onSizeChanged(int w, int h) {
        if (!mSizeSet) {
            int size = Math.min(w - mView.getPaddingLeft() - mView.getPaddingRight(),
                    h - mView.getPaddingTop() - mView.getPaddingBottom());
            if (size > 0) {
                mDrawable.setIconSize(size);
                refresh();
            }
        }
    }

    private void refresh() {
        // a new intrinsic size: the image view has to take the drawable again to lay it out
        mView.setImageDrawable(null);
        mView.setImageDrawable(mDrawable);
    }
}
