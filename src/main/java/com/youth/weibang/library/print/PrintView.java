/*
 * Shows one icon-font glyph as the image of an image view. Each constructor ends in a PrintHelper,
 * which reads the glyph, colour and size attributes and installs its IconDrawable as the image.
 * Every public setter forwards to that helper, which either invalidates the view or sets the
 * drawable again.
 */
package com.youth.weibang.library.print;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that shows one glyph of the app's icon font.
 */
public class PrintView extends ImageView {

    private PrintHelper mHelper;

    public PrintView(Context context) {
        this(context, null);
    }

    public PrintView(Context context, AttributeSet attrs) {
        // Default style 0 means no theme style attribute applies, unlike the image-button style
        // PrintButton uses.
        this(context, attrs, 0);
    }

    public PrintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Created after super, so the helper's drawable and CENTER_INSIDE scale type replace any
        // image set from the attributes.
        mHelper = new PrintHelper(this, attrs);
    }

    PrintHelper getHelper() {
        return mHelper;
    }

    public IconDrawable getIcon() {
        return mHelper.getDrawable();
    }

    public void setIconText(CharSequence text) {
        mHelper.setIconText(text);
    }

    /** @param iconRes a string resource holding the glyph */
    public void setIconText(int iconRes) {
        // The helper looks up the string and shows it as setIconText(CharSequence) does.
        mHelper.setIconTextRes(iconRes);
    }

    public CharSequence getIconText() {
        return mHelper.getIconText();
    }

    /** @param colorRes a colour resource */
    public void setIconColor(int colorRes) {
        mHelper.setIconColorRes(colorRes);
    }

    public void setIconColor(ColorStateList color) {
        mHelper.setIconColor(color);
    }

    /** @param dimenRes a dimension resource */
    public void setIconSize(int dimenRes) {
        // Marks the size as fixed, so later size changes no longer shrink the glyph.
        mHelper.setIconSizeRes(dimenRes);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Lets the helper shrink an unsized glyph to the new width and height minus padding.
        mHelper.onSizeChanged(w, h);
    }
}
