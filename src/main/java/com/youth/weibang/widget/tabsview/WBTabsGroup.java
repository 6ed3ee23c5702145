/*
 * Builds a row of text tabs from a title array and styles them as one rounded segmented control.
 * refreshTabs recreates every tab and then calls updateStyles. updateStyles paints the group
 * outline and gives each tab a background whose corners follow its position and whose fill shows
 * whether it is checked. The colour setters store a value and rebuild, while setChecked only
 * restyles the existing tabs and notifies the listener. Widths and heights given to setmWidth and
 * setmHeight take effect only at the next rebuild.
 */
package com.youth.weibang.widget.tabsview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.util.SkinUtil;

/**
 * Segmented tabs: titles side by side in a rounded outline; the checked one is filled. The
 * listener hears the index of the tab checked.
 */
public class WBTabsGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(int index);
    }

    private String[] mTitles = new String[0];
    private int mCurrentItem = 0;
    private int mStrokeColor = Color.WHITE;
    private int mStrokeWidth;
    private int mCheckedInnerColor = Color.WHITE;
    /**
     * Fill of the whole group outline; unchecked tabs are transparent, so this fill shows through
     * them.
     */
    private int mNotCheckedInnerColor = 0x00000000;
    private int mCheckedTextColor = 0xFF333333;
    private int mNotCheckedTextColor = Color.WHITE;
    /**
     * Total width split evenly among the tabs; 0 means the tabs share the width by weight.
     */
    private int mWidth = 0;
    private int mHeight = 0;
    private OnCheckedChangeListener mListener;

    public WBTabsGroup(Context context) {
        this(context, null);
    }

    public WBTabsGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mStrokeWidth = dp(1);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Colours from the skin: theme-coloured outline and checked tab, white text on it. */
    public void setTheme(int theme) {
        // Reads the skin colour for the theme as a hex string and parses it. The same colour
        // serves the outline, the checked fill and the unchecked text.
        int color = Color.parseColor(SkinUtil.getSkinColorHex(theme));
        mStrokeColor = color;
        mCheckedInnerColor = color;
        mNotCheckedInnerColor = Color.WHITE;
        mCheckedTextColor = Color.WHITE;
        mNotCheckedTextColor = color;
        refreshTabs();
    }

    public void setTitles(String[] titles) {
        mTitles = titles == null ? new String[0] : titles;
        refreshTabs();
    }

    public void setStrokeColor(int color) {
        mStrokeColor = color;
        // Unchecked text follows the outline colour.
        mNotCheckedTextColor = color;
        refreshTabs();
    }

    public void setStrokeWidth(int width) {
        mStrokeWidth = width;
        refreshTabs();
    }

    public void setCheckedInnerColor(int color) {
        mCheckedInnerColor = color;
        refreshTabs();
    }

    public void setNotCheckedInnerColor(int color) {
        mNotCheckedInnerColor = color;
        refreshTabs();
    }

    public void setCheckedTextColor(int color) {
        mCheckedTextColor = color;
        refreshTabs();
    }

    /**
     * No rebuild happens here, so call this before setTitles or refreshTabs for it to apply.
     */
    public void setmWidth(int width) {
        mWidth = width;
    }

    public void setmHeight(int height) {
        mHeight = height;
    }

    public void setChedkchandeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /** Checks the tab at index and tells the listener. */
    public void setChecked(int index) {
        // With titles present, an index outside 0 to length - 1 is ignored and the listener is not
        // called.
        if (index < 0 || index >= mTitles.length && mTitles.length > 0) {
            return;
        }
        mCurrentItem = index;
        // Only restyles; the tabs and their click listeners stay as they are.
        updateStyles();
        // Called even when the index equals the current one, so tapping the checked tab notifies
        // again.
        if (mListener != null) {
            mListener.onCheckedChanged(index);
        }
    }

    /** Tells the listener again about the checked tab. */
    public void reselect() {
        setChecked(mCurrentItem);
    }

    /** Rebuilds the tabs from the titles. */
    public void refreshTabs() {
        removeAllViews();
        // A current index beyond the new titles falls back to the first tab, without a listener
        // call.
        if (mCurrentItem >= mTitles.length) {
            mCurrentItem = 0;
        }
        for (int i = 0; i < mTitles.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(mTitles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setSingleLine(true);
            // When a total width was set, each tab gets a fixed share: 300 over 3 titles gives 100
            // each. Otherwise width 0 with weight 1 shares the row equally.
            int tabWidth = mWidth > 0 && mTitles.length > 0 ? mWidth / mTitles.length : 0;
            LayoutParams lp = tabWidth > 0
                    ? new LayoutParams(tabWidth, mHeight > 0 ? mHeight : LayoutParams.MATCH_PARENT)
                    : new LayoutParams(0, mHeight > 0 ? mHeight : LayoutParams.MATCH_PARENT, 1f);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener captures its own copy of the index, so tab i checks index i.
                    setChecked(index);
                }
            });
            addView(tab, lp);
        }
        updateStyles();
    }

    private void updateStyles() {
        float r = dp(4);
        GradientDrawable outline = new GradientDrawable();
        outline.setCornerRadius(r);
        outline.setStroke(mStrokeWidth, mStrokeColor);
        outline.setColor(mNotCheckedInnerColor);
        // The group outline is rebuilt on every restyle, so colour or stroke changes appear at
        // once.
        setBackground(outline);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // The cast holds because every child is a TextView added by refreshTabs.
            TextView tab = (TextView) getChildAt(i);
            boolean checked = i == mCurrentItem;
            GradientDrawable bg = new GradientDrawable();
            float left = i == 0 ? r : 0;
            float right = i == count - 1 ? r : 0;
            // Radii pairs run top-left, top-right, bottom-right, bottom-left. Only the first tab
            // rounds its left corners and only the last its right, so a single tab gets all four.
            bg.setCornerRadii(new float[]{left, left, right, right, right, right, left, left});
            // The checked tab gets the solid fill; the others stay transparent over the outline
            // fill.
            bg.setColor(checked ? mCheckedInnerColor : 0x00000000);
            tab.setBackground(bg);
            tab.setTextColor(checked ? mCheckedTextColor : mNotCheckedTextColor);
        }
    }
}
