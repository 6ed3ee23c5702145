package com.youth.weibang.library.print;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.youth.weibang.R;

/**
 * A check box drawn with icon-font glyphs: one glyph unchecked, another checked. A click toggles it
 * before the click listener runs.
 */
public class PrintCheck extends CheckBox {

    private PrintHelper mHelper;
    private int mUncheckedIcon = R.string.wb_icon_circle;
    private int mCheckedIcon = R.string.wb_icon_circle_certain_n;

    public PrintCheck(Context context) {
        this(context, null);
    }

    public PrintCheck(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHelper = new PrintHelper(this, attrs);
        updateIcon();
    }

    /**
     * @param uncheckedIcon string resource of the glyph shown unchecked
     * @param checkedIcon   string resource of the glyph shown checked
     */
    public void setCheckIcons(int uncheckedIcon, int checkedIcon) {
        mUncheckedIcon = uncheckedIcon;
        mCheckedIcon = checkedIcon;
        updateIcon();
    }

    /**
     * One glyph for both states, coloured from a colour (state list) resource, so the checked
     * state shows through the colour alone.
     */
    public void setIconTextAndColor(int iconRes, int colorRes) {
        setCheckIcons(iconRes, iconRes);
        mHelper.setIconColorRes(colorRes);
    }

    private void updateIcon() {
        // the box's own constructor sets its state before this class has its helper
        if (mHelper != null) {
            mHelper.setIconTextRes(isChecked() ? mCheckedIcon : mUncheckedIcon);
        }
    }

    /** @param iconRes a string resource holding the glyph shown until the state changes */
    public void setIconText(int iconRes) {
        mHelper.setIconTextRes(iconRes);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        updateIcon();
    }

    public void setIconColor(ColorStateList color) {
        mHelper.setIconColor(color);
    }

    /** As big as its glyph (with padding), as the image view it draws like; a box's text line would make rows taller. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable glyph = mHelper.getDrawable();
        setMeasuredDimension(resolveSize(glyph.getIntrinsicWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(glyph.getIntrinsicHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHelper.onSizeChanged(w, h);
    }

    /** @param dimenRes a dimension resource */
    public void setIconSize(int dimenRes) {
        mHelper.setIconSizeRes(dimenRes);
    }
}
