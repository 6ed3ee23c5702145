/*
 * Builds a foldable settings section with a header and a replay checkbox, and moves the replay
 * flag between it and a NoticeParamDef. init must run before the section shows anything. bindData
 * copies the flag in and fillParam copies it back, and both do nothing before init or with a null
 * param. Tapping the header flips the content's visibility and tells the listener the new state
 * and this view's Y position.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.def.NoticeParamDef;

/**
 * The video notice's presentation section of the editor: a header that folds the section open or
 * shut, and whether the video is offered as a replay.
 */
public class NoticeVideoDecorView extends LinearLayout {

    public interface OnExpandListener {
        /** @param expandTarget the section's Y, to scroll to */
        void onExpandChanged(boolean expand, int expandTarget);
    }

    private TextView mHeaderView;
    private LinearLayout mContentLayout;
    private CheckBox mReplayCheck;
    private OnExpandListener mListener;

    public NoticeVideoDecorView(Context context) {
        this(context, null);
    }

    public NoticeVideoDecorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Builds the section, folded. */
    public void init() {
        // Clearing first lets init be called again; each call rebuilds the section folded and
        // unchecked.
        removeAllViews();
        int pad = dp(12);
        mHeaderView = new TextView(getContext());
        mHeaderView.setText("视频展示设置");
        mHeaderView.setTextColor(0xFF333333);
        mHeaderView.setGravity(Gravity.CENTER_VERTICAL);
        mHeaderView.setPadding(pad, pad, pad, pad);
        addView(mHeaderView);

        mContentLayout = new LinearLayout(getContext());
        mContentLayout.setOrientation(VERTICAL);
        mContentLayout.setPadding(pad, 0, pad, pad);
        mReplayCheck = new CheckBox(getContext());
        mReplayCheck.setText("直播结束后提供回放");
        mContentLayout.addView(mReplayCheck);
        mContentLayout.setVisibility(GONE);
        addView(mContentLayout);

        mHeaderView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expands when the content is hidden and folds when it is showing.
                boolean expand = mContentLayout.getVisibility() != VISIBLE;
                mContentLayout.setVisibility(expand ? VISIBLE : GONE);
                if (mListener != null) {
                    // getY is the position within the parent, including any translation.
                    mListener.onExpandChanged(expand, (int) getY());
                }
            }
        });
    }

    public void setListener(OnExpandListener listener) {
        mListener = listener;
    }

    public void bindData(NoticeParamDef param) {
        if (param != null && mReplayCheck != null) {
            mReplayCheck.setChecked(param.isReplay());
        }
    }

    public void fillParam(NoticeParamDef param) {
        if (param != null && mReplayCheck != null) {
            param.setReplay(mReplayCheck.isChecked());
        }
    }
}
