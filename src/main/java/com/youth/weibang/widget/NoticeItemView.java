/*
 * Shows a shortcut history entry as two single-line texts: the title in dark text and the
 * organization name in grey below it. create fills both from the ShortcutHistoryDef and sets the
 * click listener.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.def.ShortcutHistoryDef;

/**
 * A common notice: its title and, under it, the organization's name; built through create().
 */
public class NoticeItemView extends LinearLayout {

    private TextView mTitleView;
    private TextView mOrgView;

    public NoticeItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        // 8 dp above and below the row, and none at the sides.
        setPadding(0, pad, 0, pad);
        mTitleView = new TextView(context);
        mTitleView.setSingleLine(true);
        // Long titles are cut with an ellipsis at the end.
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTitleView.setTextColor(0xFF333333);
        addView(mTitleView);
        mOrgView = new TextView(context);
        mOrgView.setSingleLine(true);
        mOrgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mOrgView.setTextColor(0xFF999999);
        addView(mOrgView);
    }

    public static NoticeItemView create(Context context, ShortcutHistoryDef def, OnClickListener listener) {
        NoticeItemView view = new NoticeItemView(context);
        // A null or empty title falls back to the description; def must not be null.
        view.mTitleView.setText(TextUtils.isEmpty(def.getTitle()) ? def.getDesc() : def.getTitle());
        view.mOrgView.setText(def.getOrgName());
        view.setOnClickListener(listener);
        return view;
    }
}
