/*
 * A three-wheel date picker (year, month, day) that returns the chosen date through a result
 * intent. onCreate reads optional year, month and day extras, falls back to today for each one
 * missing, and shows a year wheel running from ten years before the base year up to the base year.
 * mMinYear keeps that lower bound so updateDays can turn the year wheel's index into a real year.
 * Changing the year or month rebuilds the day wheel with the correct month length. Confirm sends
 * back year, 1-based month and day with RESULT_CODE and finishes.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.widget.timewheel.OnWheelChangedListener;
import com.youth.weibang.widget.timewheel.WheelView;
import com.youth.weibang.widget.timewheel.adapters.AbstractWheelAdapter;
import com.youth.weibang.widget.timewheel.adapters.ArrayWheelAdapter;

import java.util.Calendar;

/**
 * 选择日期页面
 */
public class SelectDateActivity extends BaseActivity {
    private static String TAG = SelectDateActivity.class.getSimpleName();
    /**
     * This is passed to setResult in place of RESULT_OK, so callers must compare the result code
     * against this value.
     */
    public static int RESULT_CODE = 5; //用于区分返回值
    /**
     * The first year on the year wheel. It is set in onCreate before the first updateDays call,
     * which depends on it.
     */
    private int mMinYear;


    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_date);
        showHeaderBackBtn(true);
        setHeaderText("选择日期");

        final Intent intent = getIntent();
        final String[] months_big = new String[] { "1", "2", "3", "4", "5", "6",
                "7", "8", "9", "10", "11", "12" };

        Calendar calendar = Calendar.getInstance();

        final WheelView year = (WheelView) findViewById(R.id.year);

        final WheelView month = (WheelView) findViewById(R.id.month);

        final WheelView day = (WheelView) findViewById(R.id.day);

        // One listener is shared by the year and month wheels, so either change refreshes the day
        // wheel. The day wheel has no listener.
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays(year, month, day);
            }
        };


        int curMonth = intent.getIntExtra("month", 0);
        // A missing month (0) falls back to Calendar.MONTH plus 1, since Calendar.MONTH is
        // zero-based. A supplied month is taken as 1-based, too.
        curMonth = curMonth == 0 ? calendar.get(Calendar.MONTH) + 1 : curMonth;
        // The third argument is the index drawn in black. For example, month 3 gives index 2.
        month.setViewAdapter(new StringWheelAdapter(this, months_big, curMonth - 1));
        month.setCurrentItem(curMonth - 1);
        month.addChangingListener(listener);
        month.setWheelBackground(R.drawable.wheel_bg_holo);
        month.setWheelForeground(R.drawable.wb3_picker_forcebg);
        month.setDrawShadows(false);

        //设置显示年份
        int selectMonth = intent.getIntExtra("year", 0);
        // A missing "year" extra (0) is replaced by the current year.
        final int curYear = selectMonth == 0 ? calendar.get(Calendar.YEAR) : selectMonth;
        // The wheel covers eleven years: for a base year Y it shows Y-10 through Y, and index i
        // means year mMinYear + i.
        mMinYear = curYear - 10;
        year.setViewAdapter(new NumericWheelAdapter(this, curYear - 10, curYear, 0));
        // Index 10 is the last entry, which is the base year itself.
        year.setCurrentItem(10);

        year.addChangingListener(listener);
        year.setWheelBackground(R.drawable.wheel_bg_holo);
        year.setWheelForeground(R.drawable.wb3_picker_forcebg);
        year.setDrawShadows(false);

        // day
        int selectDay = intent.getIntExtra("day", -1);
        int curDay = (-1 == selectDay) ? calendar.get(Calendar.DATE) : selectDay;
        // The day adapter must be built for the selected year and month before the day index is
        // set.
        updateDays(year, month, day);
        // The 1-based day becomes a 0-based wheel index.
        day.setCurrentItem(curDay - 1);
        day.setWheelBackground(R.drawable.wheel_bg_holo);
        day.setWheelForeground(R.drawable.wb3_picker_forcebg);
        day.setDrawShadows(false);

        setsecondImageView(SkinUtil.getOkStringId(getAppTheme()), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar selectedDate = Calendar.getInstance();
                // Wheel indices are turned into the actual year and the 1-based day before they
                // are written into the calendar.
                selectedDate.set(Calendar.YEAR, year.getCurrentItem() + curYear - 10);
                // The month wheel's index is zero-based, just like Calendar.MONTH, so it is used
                // as is.
                selectedDate.set(Calendar.MONTH, month.getCurrentItem());
                selectedDate.set(Calendar.DAY_OF_MONTH, day.getCurrentItem() + 1);
                DebugLog.logInfo(TAG, "year: " + (year.getCurrentItem() + curYear) + " month :" + selectedDate.get(Calendar.MONTH) + " day: " + selectedDate.get(Calendar.DATE));
                // The intent only carries the extras. The component it names plays no part in
                // delivering a result through setResult.
                Intent resultIntent = new Intent(SelectDateActivity.this, MapAttentionSelectTimeActivity.class);
                resultIntent.putExtra("year", year.getCurrentItem() + curYear - 10);
                resultIntent.putExtra("month", selectedDate.get(Calendar.MONTH) + 1);
                // The day was already set as 1-based above.
                resultIntent.putExtra("day", selectedDate.get(Calendar.DAY_OF_MONTH));
                setResult(RESULT_CODE,resultIntent);
                finish();
            }
        });

    }

    // Adapters
    private class StringWheelAdapter extends ArrayWheelAdapter<String> {
        /**
         * currentIndex is recorded in getItem before the super call, so when configureTextView
         * runs during that call it can compare it with numericCurrent to draw one entry in black.
         */
        int currentIndex;
        int numericCurrent;

        public StringWheelAdapter(Context context, String[] items, int currentItem) {
            super(context, items);
            numericCurrent = currentItem;
            setTextSize(16);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            currentIndex = index;
            return super.getItem(index, cachedView, parent);
        }

        @Override
        protected void configureTextView(TextView textView) {
            super.configureTextView(textView);
            if (currentIndex == numericCurrent) {
                textView.setTextColor(Color.BLACK);
            }

            textView.setTypeface(Typeface.SANS_SERIF);
        }
    }

    /**
     * Works like StringWheelAdapter but labels a numeric range from minValue to maxValue.
     * numericCurrent is an index into that range, not a value.
     */
    private class NumericWheelAdapter extends AbstractWheelAdapter {
        int currentIndex;
        int numericCurrent;

        public NumericWheelAdapter(Context context, int minValue, int maxValue, int currentItem) {
            super(context, minValue, maxValue);
            numericCurrent = currentItem;
            setTextSize(16);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            currentIndex = index;
            return super.getItem(index, cachedView, parent);
        }

        @Override
        protected void configureTextView(TextView textView) {
            super.configureTextView(textView);
            if (currentIndex == numericCurrent) {
                textView.setTextColor(Color.BLACK);
            }
            textView.setTypeface(Typeface.SANS_SERIF);
        }
    }

    /**
     * Updates day wheel. Sets max days according to selected month and year
     */
    void updateDays(WheelView year, WheelView month, WheelView day) {
        Calendar calendar = Calendar.getInstance();
        // The year index (0 to 10) is added to the wheel's base year, so month lengths follow
        // the selected year. The day is set to 1 first, so a short month does not roll over.
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, mMinYear
                + year.getCurrentItem());
        calendar.set(Calendar.MONTH, month.getCurrentItem());

        // getActualMaximum accounts for leap years, so February gives 29 in a leap year and 28
        // otherwise.
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The black highlight follows today's day of the month, not the selected day.
        day.setViewAdapter(new NumericWheelAdapter(this, 1, maxDays, today - 1));
        // Keeps the previous day where possible but clamps it to the new month length. For
        // example, a selected 31st becomes the 30th when switching to a 30-day month.
        int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
        day.setCurrentItem(curDay - 1, true);
    }


}
