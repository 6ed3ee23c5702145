/*
 * Shows the load-more state as one centred grey line of text, implementing the three UI callbacks
 * by switching its visibility and text. setText can replace the text shown for an empty result;
 * the other texts come from string resources.
 */
package com.youth.weibang.widget.pulltorefresh.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.weibang.R;

/**
 * The footer a load-more container shows by default: one line of text telling the state.
 */
public class LoadMoreDefaultFooterView extends RelativeLayout implements LoadMoreUIHandler {

    private TextView mTextView;
    /**
     * Text for a finished load that returned nothing and has no more pages; it starts as a string
     * resource.
     */
    private String mEmptyText;

    public LoadMoreDefaultFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreDefaultFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextColor(0xff999999);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        mTextView.setPadding(0, pad, 0, pad);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mTextView, lp);
        mEmptyText = context.getString(R.string.cube_views_load_more_loaded_empty);
        // Starts in the click-to-load state. No callback here reads its container argument, so
        // null is accepted.
        onWaitToLoadMore(null);
    }

    public void setText(String text) {
        // This also becomes the empty-result text, so it comes back after a later empty final
        // load.
        mEmptyText = text;
        mTextView.setText(text);
    }

    public void setTextSize(float sizeSp) {
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        setVisibility(VISIBLE);
        mTextView.setText(R.string.cube_views_load_more_loading);
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        // No more pages: the footer stays visible and shows either the empty text or the no-more
        // text.
        if (!hasMore) {
            setVisibility(VISIBLE);
            if (empty) {
                mTextView.setText(mEmptyText);
            } else {
                mTextView.setText(R.string.cube_views_load_more_loaded_no_more);
            }
        } else {
            // More pages: INVISIBLE rather than GONE keeps the footer's height, so the list does
            // not jump.
            setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        setVisibility(VISIBLE);
        mTextView.setText(R.string.cube_views_load_more_click_to_load_more);
    }
}
