package com.youth.weibang.library.print;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import com.youth.weibang.R;

/**
 * A check box drawn with icon-font glyphs: one glyph unchecked, another checked. A click toggles it
 * before the click listener runs.
 */
public class PrintCheck extends PrintView implements Checkable {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean mChecked;
    private int mUncheckedIcon = R.string.wb_icon_circle;
    private int mCheckedIcon = R.string.wb_icon_circle_certain_n;

    public PrintCheck(Context context) {
        this(context, null);
    }

    public PrintCheck(Context context, AttributeSet attrs) {
        super(context, attrs);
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
        setIconColor(colorRes);
    }

    private void updateIcon() {
        setIconText(mChecked ? mCheckedIcon : mUncheckedIcon);
    }

    @Override
    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
        }
        updateIcon();
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (mChecked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
