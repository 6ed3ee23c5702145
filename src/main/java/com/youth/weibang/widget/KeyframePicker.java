/*
 * Shows a bottom-anchored dialog with hour, minute and second wheels and reports the chosen time
 * through OnKeyframePickedListener. The constructor builds and shows the dialog at once, and the
 * wheels get their views and styling then. The wheels get no adapters or positions until showTime
 * is called. The picked values are not read from the wheels at click time. They sit in three
 * fields, which showTime seeds and each wheel's scroll-finished callback overwrites. The cancel
 * button dismisses the dialog and hands those cached values to the listener.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.youth.weibang.R;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.adapter.NumericWheelAdapter;
import com.youth.weibang.util.ScreenUtil;
import com.youth.weibang.widget.timewheel.OnWheelScrollListener;
import com.youth.weibang.widget.timewheel.WheelView;

import timber.log.Timber;

/**
 * 关键帧选择器
 */

public class KeyframePicker {

    /**
     * 时间选择回调接口
     */
    public interface OnKeyframePickedListener {
        /**
         * 回调方法
         * @param hour      选择的时
         * @param minute    选择的分
         * @param second    选择的秒
         */
        void onPicked(int hour, int minute, int second);
    }

    /**
     * Used to build the dialog, to measure the screen width and as the context for the wheel
     * adapters.
     */
    private Activity activity;
    private CustomDialog dialog;  // 选择控件对话框
    private WheelView hourWheel;  // 小时滚轮
    private WheelView minuteWheel;  // 分钟滚轮
    private WheelView secondWheel;  // 秒滚轮

    /**
     * The values reported to the listener; they change only through showTime or a wheel finishing
     * a scroll.
     */
    private int selectedHour = 0;  // 选择的小时
    private int selectedMinute = 0;  // 选择的分钟
    private int selectedSecond = 0;  // 选择的秒
    private OnKeyframePickedListener listener;

    /**
     * The dialog is already visible when the constructor returns, but the wheels stay empty until
     * showTime supplies adapters.
     */
    public KeyframePicker(Activity actiivty) {
        this.activity = actiivty;
        setupDialog();
    }

    /**
     * The dialog is shown before its window is configured, so the content view, gravity, animation
     * and width are applied to the live window.
     */
    private void setupDialog() {
        dialog = new CustomDialog(activity);
        dialog.show();

        Window window = dialog.getWindow();

        window.setContentView(R.layout.widget_keyframe_picker);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1f;
        // Stretching the window to the full screen width makes the bottom-anchored picker span the
        // display.
        lp.width = ScreenUtil.getScreenWidth(activity);
        window.setAttributes(lp);

        // Dismisses first, then reports the cached hour, minute and second; the listener is only
        // called when one has been set.
        window.findViewById(R.id.keyframe_picker_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dialog != null) {
                    dialog.dismiss();
                }

                if (listener != null) {
                    listener.onPicked(selectedHour, selectedMinute, selectedSecond);
                }
            }
        });

        // Runs after setContentView so that findViewById can reach the wheel views in the inflated
        // layout.
        bindWheels(window);
    }

    /**
     * Looks up the three wheels, styles them and attaches scroll listeners; adapters are set later
     * in showTime.
     */
    private void bindWheels(Window window) {
        // set up reference
        hourWheel = (WheelView) window.findViewById(R.id.keyframe_picker_hour);
        minuteWheel = (WheelView) window.findViewById(R.id.keyframe_picker_minutes);
        secondWheel = (WheelView) window.findViewById(R.id.keyframe_picker_secondss);

        // set up hour wheel
        hourWheel.setWheelBackground(R.drawable.wheel_bg_holo);
        hourWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);
        hourWheel.setDrawShadows(false);

        // set up minute wheel
        minuteWheel.setWheelBackground(R.drawable.wheel_bg_holo);
        minuteWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);
        minuteWheel.setDrawShadows(false);

        // set up second wheel
        secondWheel.setWheelBackground(R.drawable.wheel_bg_holo);
        secondWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);
        secondWheel.setDrawShadows(false);

        // The selection is read when scrolling finishes, so the value saved is the item the wheel
        // lands on.
        hourWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // The item index equals the hour because the adapter range starts at 0, so index 7
                // stores hour 7.
                selectedHour = hourWheel.getCurrentItem();
            }
        });

        minuteWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                selectedMinute = minuteWheel.getCurrentItem();
            }
        });

        secondWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                selectedSecond = secondWheel.getCurrentItem();
            }
        });
    }

    /**
     * 显示时间
     * @param hour      时
     * @param minut     分
     * @param seccond   秒
     */
    public void showTime(int hour, int minut, int seccond) {

        // Logs the requested time before the wheels are rebuilt.
        Timber.i("showDataPicker >>> hour = %s, minut = %s, second= %s", hour, minut, seccond);

        // Each adapter's range starts at 0, so the item index is the value itself; showTime(9, 5,
        // 30) puts the wheels on indices 9, 5 and 30.
        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(activity, 0, 23, hour);
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCurrentItem(hour);
        // Seeding the cache here means a user who never scrolls still gets back the time that was
        // shown.
        selectedHour = hour;

        NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(activity, 0, 59, minut);
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCurrentItem(minut);
        selectedMinute = minut;

        NumericWheelAdapter secondAdapter = new NumericWheelAdapter(activity, 0, 59, seccond);
        secondWheel.setViewAdapter(secondAdapter);
        secondWheel.setCurrentItem(seccond);
        selectedSecond = seccond;
    }

    /**
     * 设置时间选择监听器
     * @param l  {@link OnKeyframePickedListener}
     */
    public void setPickListener(OnKeyframePickedListener l) {
        // May stay null; the cancel button then only dismisses the dialog.
        listener = l;
    }
}
