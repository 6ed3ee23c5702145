/*
 * Lays out its tags through LableViewGroup, then counts rows as the number of distinct top edges
 * among visible children, for callers that read getRowCount.
 */
package com.youth.weibang.widget.servicekeyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.youth.weibang.widget.LableViewGroup;

import java.util.HashSet;
import java.util.Set;

/**
 * Wrapping container of service keyword tags; tells how many rows its tags took at the last
 * layout.
 */
public class ServiceKeyViewContainer extends LableViewGroup {

    private int mRowCount = 0;

    public ServiceKeyViewContainer(Context context) {
        super(context);
    }

    public ServiceKeyViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Children with the same top share a row: tops 0, 0 and 40 give 2 rows. GONE children take
        // no place and are skipped.
        Set<Integer> tops = new HashSet<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                tops.add(child.getTop());
            }
        }
        mRowCount = tops.size();
    }

    /**
     * Reflects the last layout pass; it is 0 before the first one.
     */
    public int getRowCount() {
        return mRowCount;
    }
}
