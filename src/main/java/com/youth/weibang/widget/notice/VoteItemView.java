/*
 * Shows one vote option as a row of check mark, option label, option text and result text above a
 * 0 to 100 progress bar, all built in code. The three-argument constructor stores the option and
 * the total vote count. refreshView derives the check symbol, the text, the vote count and the
 * percentage from those fields and the two flags. Every setter that changes the checked or result
 * state calls refreshView. A tap only reports the current state, so the caller decides the new
 * state and sets it with setCheckedState.
 */
package com.youth.weibang.widget.notice;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.youth.weibang.def.VoteItemDef;

/**
 * One option of a vote in the notice detail: a check mark, "选项n" and its text, and, when results
 * may be seen, its votes and share of all votes. A tap tells the listener the state before it.
 */
public class VoteItemView extends LinearLayout {

    public interface VoteItemListener {
        /** @param isChecked the state before the tap */
        void onItemClick(boolean isChecked);
    }

    private final TextView mCheckView;
    private final TextView mItemView;
    private final TextView mContentView;
    private final TextView mResultView;
    private final ProgressBar mRateBar;
    private VoteItemDef mItemDef;
    private int mAllCount;
    private boolean mChecked = false;
    private boolean mShowResult = false;
    private VoteItemListener mListener;

    public VoteItemView(Context context) {
        this(context, (AttributeSet) null);
    }

    public VoteItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 10 dp in pixels, reused for the outer padding, the gaps after the check mark and label,
        // and, halved, as the bar height.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);

        LinearLayout line = new LinearLayout(context);
        line.setGravity(Gravity.CENTER_VERTICAL);
        mCheckView = new TextView(context);
        mCheckView.setPadding(0, 0, pad, 0);
        line.addView(mCheckView);
        mItemView = new TextView(context);
        mItemView.setTextColor(0xFF999999);
        mItemView.setPadding(0, 0, pad, 0);
        line.addView(mItemView);
        mContentView = new TextView(context);
        mContentView.setTextColor(0xFF333333);
        // Width 0 with weight 1 lets the option text take the room the other three texts leave,
        // which pushes the result text to the right end.
        line.addView(mContentView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mResultView = new TextView(context);
        mResultView.setTextColor(0xFF999999);
        line.addView(mResultView);
        addView(line);

        mRateBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mRateBar.setMax(100);
        addView(mRateBar, new LayoutParams(LayoutParams.MATCH_PARENT, pad / 2));

        // The view never flips mChecked itself; the listener gets the state before the tap and
        // must call setCheckedState to change it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(mChecked);
                }
            }
        });
        // With no option set yet, this draws the empty check mark and keeps the result hidden.
        refreshView();
    }

    /** @param allCount the votes of all options together */
    public VoteItemView(Context context, VoteItemDef itemDef, int allCount) {
        this(context, (AttributeSet) null);
        mItemDef = itemDef;
        mAllCount = allCount;
        // Second refresh, now with the option and total, because the refresh inside the delegated
        // constructor ran before they were set.
        refreshView();
    }

    public void setListener(VoteItemListener listener) {
        mListener = listener;
    }

    public void setItemStr(String itemStr) {
        mItemView.setText(itemStr);
    }

    /**
     * Disabling also removes the check mark from the row; GONE means it leaves no gap.
     */
    public void setEnableToClick(boolean enable) {
        setClickable(enable);
        setEnabled(enable);
        mCheckView.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setShowResult(boolean showResult) {
        mShowResult = showResult;
        refreshView();
    }

    public void setCheckedState(boolean checked) {
        mChecked = checked;
        refreshView();
    }

    public boolean isCheckedState() {
        return mChecked;
    }

    private int itemCount() {
        if (mItemDef == null) {
            return 0;
        }
        // The option's votes are the sum of both counters; 0 while no option is set.
        return mItemDef.getAnoVoteCount() + mItemDef.getNanoVoteCount();
    }

    public void refreshView() {
        mCheckView.setText(mChecked ? "◉" : "○");
        if (mItemDef != null) {
            String text = mItemDef.getTextContent();
            // Falls back to the picture description when the option has no text.
            mContentView.setText(TextUtils.isEmpty(text) ? mItemDef.getPicDesc() : text);
        }
        int count = itemCount();
        // Integer percentage, truncated: 3 of 7 votes gives 300 / 7 = 42. A total of 0 yields 0
        // instead of dividing by zero.
        int rate = mAllCount > 0 ? count * 100 / mAllCount : 0;
        mResultView.setText(count + "票 " + rate + "%");
        // Result text and bar are always filled in, but they only show after setShowResult(true).
        mResultView.setVisibility(mShowResult ? VISIBLE : GONE);
        mRateBar.setProgress(rate);
        mRateBar.setVisibility(mShowResult ? VISIBLE : GONE);
    }
}
