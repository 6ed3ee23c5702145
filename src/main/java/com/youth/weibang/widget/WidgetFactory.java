package com.youth.weibang.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.util.ScreenUtil;

/**
 * Builds fixed-style views for a three-level expandable list. The heights are in dp and converted
 * with the screen density; e.g. 48 at density 3 gives 144 px.
 */
public class WidgetFactory
{
    public static int rowHeight = 48;
    public static int groupHeight = 48;
    /**
     * Indent is applied in raw pixels, not density-scaled: level two pads 64 px and level three
     * pads 96 px.
     */
    public static int indent = 32;

    public static ExpandableListView createExpandableListView(Context context)
    {
        // -1 is MATCH_PARENT width. Its height uses groupHeight, while the rows below use
        // rowHeight.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(-1, (int)(groupHeight * ScreenUtil.getDensity(context)));
        ExpandableListView localTextView = new ExpandableListView(context);
        localTextView.setLayoutParams(lp);
        localTextView.setGroupIndicator(null);
        // A fully transparent cache hint stops the list from flashing a solid background while
        // scrolling.
        localTextView.setCacheColorHint(Color.parseColor("#00000000"));
        localTextView.setDivider(context.getResources().getDrawable(R.drawable.wb5_divider));
        localTextView.setDividerHeight(2);
        localTextView.setFadingEdgeLength(0);
        localTextView.setPadding(0, 0, 0, 0);
        localTextView.setChildDivider(context.getResources().getDrawable(R.drawable.wb5_divider));
        localTextView.setSelector(R.color.transparent);
        return localTextView;
    }

    public static TextView createTopLevelTextView(Context paramContext)
    {
        AbsListView.LayoutParams localLayoutParams1 = new AbsListView.LayoutParams(-1, (int) (rowHeight * ScreenUtil.getDensity(paramContext)));
        TextView localTextView = new TextView(paramContext);
        localTextView.setLayoutParams(localLayoutParams1);
        localTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        localTextView.setTextColor(Color.parseColor("#333333"));
        localTextView.setBackgroundColor(Color.parseColor("#fafafa"));
        localTextView.setTextSize(18);
        return localTextView;
    }

    public static TextView createThirdLevelTextView(Context paramContext)
    {
        AbsListView.LayoutParams localLayoutParams = new AbsListView.LayoutParams(-1, (int) (rowHeight * ScreenUtil.getDensity(paramContext)));
        TextView localTextView = new TextView(paramContext);
        localTextView.setLayoutParams(localLayoutParams);
        localTextView.setPadding(indent * 3, 0, 0, 0);
        localTextView.setTextColor(Color.parseColor("#333333"));
        localTextView.setBackgroundColor(Color.parseColor("#ffffff"));
        localTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        return localTextView;
    }

    public static TextView createSecondLevelTextView(Context paramContext)
    {
        AbsListView.LayoutParams localLayoutParams1 = new AbsListView.LayoutParams(-1, (int) (rowHeight * ScreenUtil.getDensity(paramContext)));
        TextView localTextView = new TextView(paramContext);
        localTextView.setLayoutParams(localLayoutParams1);
        localTextView.setTextColor(Color.parseColor("#333333"));
        localTextView.setPadding(indent * 2, 0, 0, 0);
        localTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        localTextView.setTextSize(16);
        localTextView.setBackgroundColor(Color.parseColor("#f0f0f0"));
        return localTextView;
    }
}
