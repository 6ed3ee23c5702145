/*
 * Shows every item of a ListAdapter side by side in one sideways-scrolling row, held in a single
 * horizontal LinearLayout. setAdapter moves the data observer to the new adapter, and each change
 * or invalidation rebuilds the whole row through fillViews.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A one-row list that scrolls sideways: the adapter's views side by side.
 */
public class HorizontalListView extends HorizontalScrollView {

    private final LinearLayout mContent;
    private ListAdapter mAdapter;

    /**
     * Registered only with the current adapter, so an adapter that has been replaced no longer
     * rebuilds the row.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.HORIZONTAL);
        // Wrap-content width lets the row grow wider than the screen, which gives the scroll view
        // something to scroll.
        addView(mContent, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        fillViews();
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    /** The width of all the items, so the row can scroll to its end. */
    public void setContentWidth(int width) {
        // A minimum, so the row is at least this wide even when the items add up to less.
        mContent.setMinimumWidth(width);
        mContent.requestLayout();
    }

    private void fillViews() {
        // Every rebuild creates all views anew: getView gets no view to reuse, and an adapter with
        // no items leaves the row empty.
        mContent.removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            mContent.addView(mAdapter.getView(i, null, mContent));
        }
    }
}
