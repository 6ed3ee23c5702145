/*
 * Computes the dates once in the constructor from a copy of the given calendar's time, so later
 * changes to that calendar do not move the grid. After that, only the selected day can change,
 * through setSelectedDay, which triggers a redraw. getView derives each cell's label, colour and
 * highlight from its stored Date and tags the cell with it.
 */
package com.youth.weibang.widget.calender;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The days of the month of the given calendar, in whole weeks from Sunday: days of the month in
 * black, the rest grey, the selected day marked. Each day's view is tagged with its Date.
 */
public class CalendarGridViewAdapter extends BaseAdapter {

    private final Context mContext;
    private final Calendar mMonth = Calendar.getInstance();
    private final List<Date> mDays = new ArrayList<>();
    private Calendar mSelectedDay = null;

    public CalendarGridViewAdapter(Context context, Calendar calendar) {
        mContext = context;
        mMonth.setTime(calendar.getTime());
        buildDays();
    }

    private void buildDays() {
        mDays.clear();
        Calendar day = Calendar.getInstance();
        day.setTime(mMonth.getTime());
        day.set(Calendar.DAY_OF_MONTH, 1);
        // Steps back to the Sunday on or before the 1st: DAY_OF_WEEK counts from SUNDAY=1, so a
        // 1st falling on a Wednesday (4) moves back three days.
        day.add(Calendar.DAY_OF_MONTH, -(day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        int month = mMonth.get(Calendar.MONTH);
        // Adds whole weeks until the day after a week lies outside the month, so the month's last
        // day is always included; this gives 28 to 42 cells, e.g. a 28-day month starting on a
        // Sunday stops after four weeks.
        do {
            for (int i = 0; i < 7; i++) {
                mDays.add(day.getTime());
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
        } while (day.get(Calendar.MONTH) == month);
    }

    /**
     * Keeps the given instance and compares it by year and day of year only, so its time of day is
     * ignored; null clears the highlight.
     */
    public void setSelectedDay(Calendar selectedDay) {
        mSelectedDay = selectedDay;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDays.size();
    }

    @Override
    public Object getItem(int position) {
        return mDays.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled TextView; every property is set again below, so nothing from its
        // previous day carries over.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, mContext.getResources().getDisplayMetrics());
        tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        tv.setGravity(Gravity.CENTER);
        Date date = mDays.get(position);
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        tv.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
        // Comparing only the month is enough because the grid spans at most a few days of the
        // neighbouring months.
        boolean inMonth = day.get(Calendar.MONTH) == mMonth.get(Calendar.MONTH);
        tv.setTextColor(inMonth ? Color.BLACK : Color.GRAY);
        boolean selected = mSelectedDay != null
                && day.get(Calendar.YEAR) == mSelectedDay.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == mSelectedDay.get(Calendar.DAY_OF_YEAR);
        tv.setBackgroundColor(selected ? 0xFFB3E5FC : Color.WHITE);
        // The Date tag lets an item click handler read the day without going back to the adapter.
        tv.setTag(date);
        return tv;
    }
}
