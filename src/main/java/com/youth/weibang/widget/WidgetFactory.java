/*
 * Static builders for an expandable list with three levels: the list view itself and a text row
 * for each level. Heights come from the public static dp values multiplied by the screen density.
 * The second and third levels are indented by multiples of indent. Because the fields are public
 * and mutable, a change affects only views created after it.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.util.ScreenUtil;

public class WidgetFactory
{
    /**
     * Heights are in dp and are converted when each view is created; 48 at density 2.0 gives 96
     * px.
     */
    public static int rowHeight = 48;
    public static int groupHeight = 48;
    /**
     * Applied as raw pixels with no density scaling: second-level rows get 64 px of left padding
     * and third-level rows get 96 px.
     */
    public static int indent = 32;

    public static ExpandableListView createExpandableListView(Context context)
    {
        // Its height uses groupHeight, while the rows below use rowHeight.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)(groupHeight * ScreenUtil.getDensity(context)));
        ExpandableListView listView = new ExpandableListView(context);
        listView.setLayoutParams(lp);
        // Removes the default expand arrow; the group and child dividers both use the wb5_divider
        // drawable at 2 px.
        listView.setGroupIndicator(null);
        // A fully transparent cache hint, so scrolling does not paint a solid colour behind the
        // rows.
        listView.setCacheColorHint(Color.parseColor("#00000000"));
        listView.setDivider(context.getResources().getDrawable(R.drawable.wb5_divider));
        listView.setDividerHeight(2);
        listView.setFadingEdgeLength(0);
        listView.setPadding(0, 0, 0, 0);
        listView.setChildDivider(context.getResources().getDrawable(R.drawable.wb5_divider));
        // A transparent selector, so tapping a row shows no highlight.
        listView.setSelector(R.color.transparent);
        return listView;
    }

    public static TextView createTopLevelTextView(Context context)
    {
        // Top-level rows have no left padding, 18sp text and the lightest gray background.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (rowHeight * ScreenUtil.getDensity(context)));
        TextView textView = new TextView(context);
        textView.setLayoutParams(lp);
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setBackgroundColor(Color.parseColor("#fafafa"));
        textView.setTextSize(18);
        return textView;
    }

    public static TextView createThirdLevelTextView(Context context)
    {
        // Third-level rows are the deepest indent and keep the default text size on a white
        // background.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (rowHeight * ScreenUtil.getDensity(context)));
        TextView textView = new TextView(context);
        textView.setLayoutParams(lp);
        textView.setPadding(indent * 3, 0, 0, 0);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setBackgroundColor(Color.parseColor("#ffffff"));
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        return textView;
    }

    public static TextView createSecondLevelTextView(Context context)
    {
        // Second-level rows use 16sp text on a slightly darker gray than the top level.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (rowHeight * ScreenUtil.getDensity(context)));
        TextView textView = new TextView(context);
        textView.setLayoutParams(lp);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setPadding(indent * 2, 0, 0, 0);
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        textView.setTextSize(16);
        textView.setBackgroundColor(Color.parseColor("#f0f0f0"));
        return textView;
    }
}
