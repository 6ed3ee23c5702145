/*
 * Builds a white section in code: a header row with a title and a tappable "more" text, then an
 * items row, then an empty hint. Items go in through addItem, which hides the hint, and showEmpty
 * clears the items and shows the hint. Subclasses choose the items' direction through
 * itemsOrientation.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A titled section of the common-use panel: a header with the title and a "more" arrow, then a row
 * of items, or a hint when there are none.
 */
public class SectionView extends LinearLayout {

    private TextView mTitleView;
    private TextView mArrowView;
    private TextView mEmptyView;
    protected LinearLayout mItemsLayout;

    public SectionView(Context context) {
        this(context, null);
    }

    public SectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        int pad = dp(12);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        // Half the padding below the header keeps it close to the items.
        header.setPadding(pad, pad, pad, pad / 2);
        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTitleView.setTextColor(0xFF333333);
        // Zero width with weight 1 lets the title take all the room the arrow leaves.
        header.addView(mTitleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mArrowView = new TextView(context);
        mArrowView.setText("更多 >");
        mArrowView.setTextColor(0xFF999999);
        header.addView(mArrowView);
        addView(header);

        mItemsLayout = new LinearLayout(context);
        // An overridable call from the constructor: a subclass's override runs before that
        // subclass's own fields are set.
        mItemsLayout.setOrientation(itemsOrientation());
        mItemsLayout.setPadding(pad, 0, pad, pad / 2);
        addView(mItemsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mEmptyView = new TextView(context);
        mEmptyView.setText("暂无");
        mEmptyView.setTextColor(0xFF999999);
        mEmptyView.setPadding(pad, 0, pad, pad);
        mEmptyView.setVisibility(GONE);
        addView(mEmptyView);
    }

    protected int itemsOrientation() {
        return HORIZONTAL;
    }

    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setArrowVisible(boolean visible) {
        mArrowView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setArrowClickListener(OnClickListener listener) {
        mArrowView.setOnClickListener(listener);
    }

    public void addItem(View item) {
        mEmptyView.setVisibility(GONE);
        if (itemsOrientation() == HORIZONTAL) {
            // Horizontal items share the row equally by weight, so four items get a quarter each.
            mItemsLayout.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        } else {
            mItemsLayout.addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void clearItems() {
        // Leaves the hint as it is; showEmpty is the call that shows it.
        mItemsLayout.removeAllViews();
    }

    public void showEmpty() {
        mItemsLayout.removeAllViews();
        mEmptyView.setVisibility(VISIBLE);
    }
}
