/*
 * Shows a bottom dialog whose three wheels act as year, month and day columns, and reports the
 * chosen date to a listener. The constructor creates and shows the dialog at once, wires the
 * confirm and clear buttons, and finds the wheels. show(title, time) then loads calendar, fills
 * the wheel ranges so that no date after today can be picked, and attaches listeners. When the
 * year or month wheel stops scrolling, updateWheels rebuilds the month and day ranges and writes
 * the result into calendar; moving the day wheel changes only the day. Confirm passes calendar's
 * millis to onTimeSelected, and the clear button calls onCleared.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.NumericWheelAdapter;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.util.ScreenUtil;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.widget.timewheel.OnWheelChangedListener;
import com.youth.weibang.widget.timewheel.OnWheelScrollListener;
import com.youth.weibang.widget.timewheel.WheelView;

import java.util.Calendar;

import timber.log.Timber;

public class TimePicker {

    private CustomDialog dialog;
    private TextView titleView;
    private Activity activity;
    /**
     * Holds the selected date that confirm reports; the wheels only change its year, month and
     * day, so its time of day comes from whatever value was last copied in.
     */
    private Calendar calendar;
    private TimeSelectListener listener;

    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minWheel;

    public interface TimeSelectListener {
        void onTimeSelected(long time);
        void onCleared();
    }

    public TimePicker(Activity activity) {
        this.activity = activity;
        initCalendar();
        initDialog();
    }

    /**
     * The 0 branch only applies if calendar is null, which the constructor prevents by setting it
     * first.
     */
    private long getSelectedTime() {
        if (calendar != null) {
            return calendar.getTimeInMillis();
        }
        return 0;
    }

    /**
     * Hides the year column and its divider, then relabels the three remaining wheels as year,
     * month and day; dayWheel holds years, hourWheel months and minWheel days.
     */
    private void initWheels(Window layout) {
        layout.findViewById(R.id.time_picker_divider1).setVisibility(View.GONE);
        layout.findViewById(R.id.time_picker_year_view).setVisibility(View.GONE);

        dayWheel = (WheelView) layout.findViewById(R.id.time_picker_day);
        hourWheel = (WheelView) layout.findViewById(R.id.time_picker_hour);
        minWheel = (WheelView) layout.findViewById(R.id.time_picker_mins);

        ((TextView)layout.findViewById(R.id.time_picker_daytv)).setText("年");
        ((TextView)layout.findViewById(R.id.time_picker_hourtv)).setText("月");
        ((TextView)layout.findViewById(R.id.time_picker_mintv)).setText("日");

        // All three wheels get the same background, foreground and no shadows.
        dayWheel.setWheelBackground(R.drawable.wheel_bg_holo);
        dayWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);
        dayWheel.setDrawShadows(false);

        hourWheel.setWheelBackground(R.drawable.wheel_bg_holo);
        hourWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);
        hourWheel.setDrawShadows(false);

        minWheel.setWheelBackground(R.drawable.wheel_bg_holo);
        minWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);
        minWheel.setDrawShadows(false);

    }

    private void initCalendar() {
        calendar = Calendar.getInstance();
    }

    private void initDialog() {
        // The dialog is shown here in the constructor, so creating a TimePicker displays it
        // immediately; show() only fills in the title and the wheels.
        CustomDialog mDialog = new CustomDialog(activity);
        mDialog.show();
        dialog = mDialog;
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.time_picker_control_layout);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0F;//透明度
        // Stretches the bottom dialog to the full screen width.
        lp.width = ScreenUtil.getScreenWidth(activity);
        window.setAttributes(lp);

        ((TextView) window.findViewById(R.id.time_picker_cancel_btn)).setText("清除");
        titleView = (TextView) window.findViewById(R.id.time_picker_title);

        window.findViewById(R.id.time_picker_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time is read before the dialog is dismissed and passed to the listener
                // afterwards.
                long selectedTime = getSelectedTime();

                if (dialog != null) {
                    dialog.dismiss();
                }

                if (listener != null) {
                    listener.onTimeSelected(selectedTime);
                }

            }
        });

        window.findViewById(R.id.time_picker_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dialog != null) {
                    dialog.dismiss();
                }

                if (null != listener) {
                    listener.onCleared();
                }
            }
        });

        //调用初始化方法
        initWheels(window);
    }

    public void setOnTimeSelectListener(TimeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds the month and day ranges after the year or month wheel moves, then copies the
     * clamped date into calendar. Year index 100 is the current year, because show gives the year
     * wheel the range curYear-100 to curYear; for example, with a current year of 2024, item 98
     * gives 2022.
     */
    public void updateWheels(WheelView curYearView, WheelView curMonthView, WheelView curDayView) {

        Calendar c = Calendar.getInstance();
        int curYear = c.get(Calendar.YEAR);
        // c starts at now, so only its year moves here; its month and day are still today's.
        c.set(Calendar.YEAR, c.get(Calendar.YEAR) + curYearView.getCurrentItem() - 100);
        int changeYear = c.get(Calendar.YEAR);

        int day;
        int actualDay;
        int actualDayIndex;

        Timber.i("updateDays >>> curYear = %s, changeYear = %s", curYear, changeYear);

        // changeYear can be at most curYear, so this branch means the current year is selected.
        // Here months stop at the current one and the selection is clamped: if it is May (MONTH 4)
        // and the wheel was on item 10, it goes to 4. The variable day holds the current month
        // index here.
        if (changeYear >= curYear) {
            day = c.get(Calendar.MONTH);
            curMonthView.setViewAdapter(new NumericWheelAdapter(activity, 1, day + 1, 0));
            if (curMonthView.getCurrentItem() <= day)
                actualDayIndex = curMonthView.getCurrentItem();
            else
                actualDayIndex = day;
        } else {
            // Past years offer all 12 months and keep the wheel's position.
            curMonthView.setViewAdapter(new NumericWheelAdapter(activity, 1, 12, 0));
            actualDayIndex = curMonthView.getCurrentItem();
        }
        curMonthView.setCurrentItem(actualDayIndex);

        // Today's day and month are kept before the month changes; the day is set to 1 first so
        // changing the month does not roll into the next one.
        int today = c.get(Calendar.DAY_OF_MONTH);
        // Still today's month, because only the year of c has changed so far.
        int curMonth = c.get(Calendar.MONTH);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.MONTH, curMonthView.getCurrentItem());
        Timber.i("updateDays >>> changeMonth = %s", c.get(Calendar.MONTH));

        if (changeYear >= curYear && c.get(Calendar.MONTH) >= curMonth) {
            // Today's day-of-month is the upper bound only while the current month of the current
            // year is selected.
            actualDay = today;
            curDayView.setViewAdapter(new NumericWheelAdapter(activity, 1, actualDay, 0));
            if (curDayView.getCurrentItem() >= actualDay)
                actualDayIndex = actualDay - 1;
            else
                actualDayIndex = curDayView.getCurrentItem();
        } else {
            // For other months the range is the length of the selected month in the selected year,
            // e.g. 28 for February 2023. A day index beyond it is clamped to the last day, so day
            // 31 becomes 28.
            actualDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
            curDayView.setViewAdapter(new NumericWheelAdapter(activity, 1, actualDay, 0));

            if (curDayView.getCurrentItem() >= actualDay)
                actualDayIndex = actualDay - 1;
            else
                actualDayIndex = curDayView.getCurrentItem();
        }
        curDayView.setCurrentItem(actualDayIndex);

        // Wheel items are 0-based, so item 0 is day 1.
        c.set(Calendar.DAY_OF_MONTH, curDayView.getCurrentItem() + 1);
        Timber.i("updateDays >>> changeDay = %s", c.get(Calendar.DAY_OF_MONTH));

        // c began as now, so calendar ends up with the picked date at the current clock time, and
        // that value is what confirm reports.
        calendar.setTimeInMillis(c.getTimeInMillis());
    }

    /**
     * A time of 0 means now. The wheels are filled from the given date, clamped so it does not
     * pass today.
     */
    public void show(String title, long time) {
        titleView.setText(title);

        if (time == 0){
            calendar.setTimeInMillis(TimeUtils.now());
        }
        else {
            calendar.setTimeInMillis(time);
        }

        Calendar c = Calendar.getInstance();

        int curYear = c.get(Calendar.YEAR);
        int inYear = calendar.get(Calendar.YEAR);
        // Position of the input year on the year wheel; for example, a current year of 2024 and an
        // input year of 2020 give 96.
        int index = calendar.get(Calendar.YEAR) + 100 - curYear;




        Timber.i("curyear = %s, inYear = %s, yIndex = %s", curYear, inYear, index);

        if (inYear >= curYear) {
            dayWheel.setViewAdapter(new NumericWheelAdapter(activity, curYear - 100, curYear, 99));
        } else {
            dayWheel.setViewAdapter(new NumericWheelAdapter(activity, curYear - 100, curYear, index));
        }

        // Future years clamp to item 100, the current year; an input year of 2026 with a current
        // year of 2024 gives 102, which becomes 100.
        dayWheel.setCurrentItem(Math.min(inYear + 100 - curYear, 100));

        int curMonth = c.get(Calendar.MONTH);
        int mIndex = calendar.get(Calendar.MONTH);

        Timber.i("curMonth = %s, mIndex = %s", curMonth, mIndex);



        // In the current year or later, months stop at the current one and a later month is
        // clamped to it. Earlier years offer all 12 months at the input month.
        if (inYear >= curYear) {
            hourWheel.setViewAdapter(new NumericWheelAdapter(activity, 1, curMonth + 1, 0));

            if (mIndex >= curMonth)
                hourWheel.setCurrentItem(curMonth);
            else
                hourWheel.setCurrentItem(mIndex);
        } else {
            hourWheel.setViewAdapter(new NumericWheelAdapter(activity, 1, 12, 0));
            hourWheel.setCurrentItem(mIndex);
        }

        int curDay = c.get(Calendar.DAY_OF_MONTH);
        int dIndex = calendar.get(Calendar.DAY_OF_MONTH);

        Timber.i("curDay = %s, dIndex = %s", curDay, dIndex);

        // The day range stops at today only when the input date is in the current year or later
        // and in the current month or later. Otherwise it is the real length of the input month.
        if (inYear >= curYear && mIndex >= curMonth) {
            minWheel.setViewAdapter(new NumericWheelAdapter(activity, 1, curDay, 0));

            // dIndex is the 1-based day of month and the wheel is 0-based, so day 15 selects item
            // 14. Days past the limit select the last item.
            if (dIndex >= curDay)
                minWheel.setCurrentItem(curDay - 1);
            else
                minWheel.setCurrentItem(dIndex - 1);
        } else {
            curDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            minWheel.setViewAdapter(new NumericWheelAdapter(activity, 1, curDay, 0));

            if (dIndex >= curDay)
                minWheel.setCurrentItem(curDay - 1);
            else
                minWheel.setCurrentItem(dIndex - 1);
        }


        // Listeners are added on every call, so calling show again on the same picker attaches
        // another set.
        dayWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                updateWheels(dayWheel, hourWheel, minWheel);
            }
        });

        hourWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                updateWheels(dayWheel, hourWheel, minWheel);
            }
        });

        // The changing listener fires on each item change, not only when scrolling stops. It
        // updates only calendar's day and does not rebuild the ranges.
        minWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                calendar.set(Calendar.DAY_OF_MONTH, wheel.getCurrentItem() + 1);
            }
        });
    }

}
