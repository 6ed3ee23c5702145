/*
 * Measures and places its visible children in rows from left to right, starting a new row when the
 * next child would pass the width inside the padding. onMeasure and onLayout apply the same wrap
 * rule, so the rows that are laid out match the measured height. Single-line mode cuts the
 * measured height to the first row, while every row is still placed. After each layout the
 * listener hears whether more than one row was needed. selectCount is set from outside, and
 * selectFull is recomputed from it against the limit of 10 on each set and each measure.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays label chips out left to right in wrapping rows. In single-line mode only the first row
 * shows; the layout listener hears whether the chips need more than one row. The screens keep the
 * count of checked chips in {@link #selectCount}; {@link #selectFull} tells when no more may be
 * checked.
 */
public class LableViewGroup extends ViewGroup {

    private static final int MAX_SELECT_COUNT = 10;

    public interface LabelLayoutListener {
        /** @param hasMore the chips take more than one row */
        void onLabelLayout(boolean hasMore);
    }

    public interface OnLabelCheckListener {
        void onLabelCheck(View label, boolean checked);
    }

    public int selectCount = 0;
    public boolean selectFull = false;
    public boolean editable = false;

    private boolean mSingleLine = false;
    private LabelLayoutListener mLabelLayoutListener;
    private int mHorizontalSpacing;
    private int mVerticalSpacing;

    public LableViewGroup(Context context) {
        this(context, null);
    }

    public LableViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An 8 dp gap between chips, used both across and down.
        mHorizontalSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        mVerticalSpacing = mHorizontalSpacing;
    }

    public int getmSelectCount() {
        return selectCount;
    }

    public void setmSelectCount(int selectCount) {
        this.selectCount = selectCount;
        selectFull = selectCount >= MAX_SELECT_COUNT;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isSingleLine() {
        return mSingleLine;
    }

    public void setSingleLine(boolean singleLine) {
        mSingleLine = singleLine;
        requestLayout();
    }

    public void setOnLabelLayout(LabelLayoutListener listener) {
        mLabelLayoutListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit every child stays on the first row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int totalHeight = 0;
        int usedWidth = 0;
        int lines = 0;
        int firstLineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // A new row starts with the first child or when this one does not fit. lineWidth
            // carries a trailing gap: with 300 px, an 8 px gap and chips of 100, 120 and 90, the
            // row runs 108, then 236, and 236 + 90 = 326 starts a second row.
            if (lines == 0 || lineWidth + cw > maxWidth) {
                if (lines > 0) {
                    totalHeight += lineHeight + mVerticalSpacing;
                    // The first row's height is fixed once the second row starts.
                    if (lines == 1) {
                        firstLineHeight = lineHeight;
                    }
                }
                lines++;
                lineWidth = cw + mHorizontalSpacing;
                lineHeight = ch;
            } else {
                lineWidth += cw + mHorizontalSpacing;
                lineHeight = Math.max(lineHeight, ch);
            }
            // The widest row, without its trailing gap.
            usedWidth = Math.max(usedWidth, lineWidth - mHorizontalSpacing);
        }
        // The last row adds its height with no gap below; with no visible children the height is
        // just the padding.
        totalHeight += lineHeight;
        // With only one row, the first row's height is only known here.
        if (lines == 1) {
            firstLineHeight = lineHeight;
        }
        selectFull = selectCount >= MAX_SELECT_COUNT;
        int height = (mSingleLine ? firstLineHeight : totalHeight) + getPaddingTop() + getPaddingBottom();
        // Unless the width is exact, it is the widest row plus padding, capped by the given size
        // when that size is above zero.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : Math.min(usedWidth + getPaddingLeft() + getPaddingRight(), widthSize > 0 ? widthSize : Integer.MAX_VALUE);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int lines = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            if (lines == 0) {
                lines = 1;
            } else if (x - getPaddingLeft() + cw > maxWidth) {
                lines++;
                x = getPaddingLeft();
                y += lineHeight + mVerticalSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + cw, y + ch);
            x += cw + mHorizontalSpacing;
            lineHeight = Math.max(lineHeight, ch);
        }
        if (mLabelLayoutListener != null) {
            // Reports more than one row even in single-line mode, where the later rows lie below
            // the measured height.
            mLabelLayoutListener.onLabelLayout(lines > 1);
        }
    }
}
