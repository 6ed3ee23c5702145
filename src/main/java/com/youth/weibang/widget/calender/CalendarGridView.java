/*
 * Sets up a month grid in code: seven equal columns stretched across the width, one pixel between
 * cells, no vertical scrollbar, and LinearLayout parameters that fill the parent's width while the
 * height wraps the rows.
 */
package com.youth.weibang.widget.calender;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.LinearLayout;

/**
 * The grid of one month's days: seven columns, a week a row.
 */
public class CalendarGridView extends GridView {

    public CalendarGridView(Context context) {
        this(context, null);
    }

    public CalendarGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setNumColumns(7);
        setStretchMode(STRETCH_COLUMN_WIDTH);
        setVerticalSpacing(1);
        setHorizontalSpacing(1);
        setGravity(Gravity.CENTER_VERTICAL);
        setVerticalScrollBarEnabled(false);
    }
}
