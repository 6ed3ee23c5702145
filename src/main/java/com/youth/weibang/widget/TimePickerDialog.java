/*
 * Static helper that shows a bottom dialog with a month header, day, hour and minute wheels, and
 * buttons to step the month back or forward. All state lives in one static Calendar that
 * showTimePicker creates and updateWheels reads. The wheel listeners and the month buttons change
 * it, and getSelectedTime reads it back. Opening another picker therefore replaces the calendar
 * that any earlier dialog's buttons use. The start time is defaultTime if positive, otherwise one
 * week from now when maxTime is 0, otherwise maxTime. Confirm passes the calendar's millis to
 * onConfirm, and cancel calls onCancel.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.adapter.NumericWheelAdapter;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.widget.timewheel.OnWheelChangedListener;
import com.youth.weibang.widget.timewheel.WheelView;

import java.util.Calendar;

public class TimePickerDialog {

    /**
     * Shared by every open picker and replaced on each showTimePicker call; listeners read it at
     * event time, not when they are attached.
     */
    private static Calendar calendar;

    public interface TimePickerCallback {
        void onConfirm(long time);
        void onCancel();
    }

    /**
     * Pixel width of the default display, used to stretch the dialog across the screen.
     */
    private static int getScreenWidth(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 开启时间选择对话框
     * @param activity                  Activity
     * @param title                     标题
     * @param maxTime                   未指定默认时间时初始显示的时间，传0表示使用一周后的当前时间
     * @param defaultTime               默认选择的时间，传0表示不指定
     * @param callback                  选择时间的回调
     */
    public static void showTimePicker(final Activity activity, String title, long maxTime, long defaultTime, final TimePickerCallback callback) {
        final CustomDialog customDialog = new CustomDialog(activity);
        customDialog.show();

        Window timePickerDialog = customDialog.getWindow();
        timePickerDialog.setContentView(R.layout.time_picker_control_layout);
        timePickerDialog.setGravity(Gravity.BOTTOM);
        timePickerDialog.setWindowAnimations(R.style.dialogWindowAnim);

        WindowManager.LayoutParams lp = timePickerDialog.getAttributes();
        lp.alpha = 1f;
        lp.width = getScreenWidth(activity);
        timePickerDialog.setAttributes(lp);

        TextView titleTexdView = (TextView) timePickerDialog.findViewById(R.id.time_picker_title);
        titleTexdView.setText(title);
        // The time is read before dismissing; only day, hour and minute are set by the wheels, so
        // seconds and milliseconds carry over from the start time.
        customDialog.getWindow().findViewById(R.id.time_picker_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long selected = getSelectedTime();
                if(customDialog != null){
                    customDialog.dismiss();
                }

                if (callback != null) {
                    callback.onConfirm(selected);
                }
            }
        });

        customDialog.getWindow().findViewById(R.id.time_picker_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customDialog != null) {
                    customDialog.dismiss();
                }

                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        ///////////////////////////////////////////////////////////////////////////
        // 选择月份
        ///////////////////////////////////////////////////////////////////////////
        customDialog.getWindow().findViewById(R.id.time_picker_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TimeUtils.isSameMonth(calendar.getTimeInMillis())) {
                    calendar.add(Calendar.MONTH,-1);
                    updateWheels(customDialog.getWindow(), activity);
                }

            }
        });
        customDialog.getWindow().findViewById(R.id.time_picker_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Has no upper limit; Calendar.add carries into the next year and clamps the day,
                // so day 31 followed by a 30-day month becomes day 30.
                calendar.add(Calendar.MONTH,1);
                updateWheels(customDialog.getWindow(), activity);
            }
        });

        // Created after the click listeners are attached, which is safe because they read the
        // field only when clicked.
        calendar = Calendar.getInstance();
        if (defaultTime > 0) {
            calendar.setTimeInMillis(defaultTime);
        } else if (0 == maxTime) {
            // 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, which fits in an int before being widened
            // to long.
            long intervalTime = 7 * 24 * 60 * 60 * 1000;
            long defaultTids = TimeUtils.now() + intervalTime;
            calendar.setTimeInMillis(defaultTids);
        } else {
            calendar.setTimeInMillis(maxTime);
        }

        // First fill of the wheels; the month buttons call updateWheels again after each change.
        updateWheels(timePickerDialog, activity);
    }

    /**
     * Builds fresh adapters from the calendar on every call, so the day range always matches the
     * month shown.
     */
    private static void updateWheels(Window timePickerDialog, Activity activity) {
        if (timePickerDialog == null) {
            return;
        }
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int sel_d = calendar.get(Calendar.DAY_OF_MONTH);
        // The actual maximum follows the month and year, giving a day wheel of 28 to 31 entries.
        int max_d = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        TextView mtw = ((TextView)timePickerDialog.findViewById(R.id.time_picker_month));
        mtw.setText(TimeUtils.formatDate(calendar.getTimeInMillis(), "yyyy年MM月"));

        final WheelView dayWheel = (WheelView) timePickerDialog.findViewById(R.id.time_picker_day);
        NumericWheelAdapter dya = new NumericWheelAdapter(activity, 1, max_d, sel_d);
        dya.setTextSize(16);
        dayWheel.setViewAdapter(dya);
        dayWheel.setDrawShadows(true);
        dayWheel.setVisibleItems(3);
        dayWheel.setShadowColor(-1997080842, -1997080842, -1997080842);
        dayWheel.setWheelBackground(R.drawable.wheel_gray_bg);
        dayWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);


        final WheelView hourWheel = (WheelView) timePickerDialog.findViewById(R.id.time_picker_hour);
        NumericWheelAdapter hya = new NumericWheelAdapter(activity, 0, 23, hour);
        hya.setTextSize(16);
        hourWheel.setViewAdapter(hya);
        hourWheel.setDrawShadows(true);
        hourWheel.setVisibleItems(3);
        hourWheel.setShadowColor(-1997080842, -1997080842, -1997080842);
        hourWheel.setWheelBackground(R.drawable.wheel_gray_bg);
        hourWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);

        final WheelView minuteWheel = (WheelView) timePickerDialog.findViewById(R.id.time_picker_mins);
        // Minutes are shown with two digits and the wheel is cyclic, so scrolling past 59 wraps to
        // 00.
        NumericWheelAdapter mya = new NumericWheelAdapter(activity, 0, 59, min, "%02d");
        mya.setTextSize(16);
        minuteWheel.setViewAdapter(mya);
        minuteWheel.setCyclic(true);
        minuteWheel.setDrawShadows(true);
        minuteWheel.setVisibleItems(3);
        minuteWheel.setShadowColor(-1997080842, -1997080842, -1997080842);
        minuteWheel.setWheelBackground(R.drawable.wheel_gray_bg);
        minuteWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);

        hourWheel.setCurrentItem(hour);
        minuteWheel.setCurrentItem(min);
        // The day wheel starts at 1, so day 15 is index 14; hour and minute ranges start at 0, so
        // their index is the value.
        dayWheel.setCurrentItem(sel_d-1);

        dayWheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Converts the zero-based index back to a day, so index 0 writes day 1.
                calendar.set(Calendar.DAY_OF_MONTH,dayWheel.getCurrentItem() + 1);
            }
        });

        hourWheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                calendar.set(Calendar.HOUR_OF_DAY,hourWheel.getCurrentItem());
            }
        });

        minuteWheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                calendar.set(Calendar.MINUTE,minuteWheel.getCurrentItem());
            }
        });

    }

    /**
     * Returns 0 when no picker has been opened yet.
     */
    private static long getSelectedTime() {
        if (calendar != null) {
            return calendar.getTimeInMillis();
        }
        return 0L;
    }
}
