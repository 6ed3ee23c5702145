/*
 * Lets the user edit map-attention settings for their own account: which location sources to draw,
 * a precision radius, the location mode, the upload mode with up to three hourly time ranges, and
 * a switch that starts or ends attention on themselves. onCreate loads the stored
 * MapAttenSettingDef, or a fresh one, and initView builds each section from it. Click handlers
 * then change the fields showModeIndex, locMode and uploadMode, and the texts of the three time
 * rows, which are the only place the chosen ranges are kept. Back runs saveSettings, which
 * compares the screen against the loaded setting and either just goes back or sends the new values
 * and returns them as a result. Switch actions go through MapAttentionHelper, and their outcomes
 * come back as ApiEvents on EventBus, handled in onEventMainThread.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.MapAttentionHelper;
import com.youth.weibang.def.MapAttenSettingDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.location.FootprintUploadServer;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.ScreenUtil;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.WBSwitchButton;
import com.youth.weibang.widget.timewheel.OnWheelChangedListener;
import com.youth.weibang.widget.timewheel.WheelView;
import com.youth.weibang.widget.timewheel.adapters.AbstractWheelAdapter;
import com.youth.weibang.widget.timewheel.adapters.WheelAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class MapAttentionSetting extends BaseActivity {

    public static final String TAG = MapAttentionSetting.class.getSimpleName();
    /**
     * Extra keys and result code for the intent passed to setResult in saveSettings. The draw type
     * carries showModeIndex and the radius carries the parsed precision. These fields are static
     * but not final, so any code can reassign them.
     */
    public static String DRAW_TYPE_KEY = "draw_type";
    public static String DRAW_RADIUS_KEY = "draw_radius";
    public static int RESULT_CODE = 16;

    private WBSwitchButton routeSwitch;

    private PrintView allPointCheck;
    private PrintView gpsPointCheck;
    private PrintView netPointCheck;
    private EditText radiusEdit;
    private LinearLayout allPointLayout;
    private LinearLayout gpsPointLayout;
    private LinearLayout netPointLayout;
    private TextView radiusTipText;
    /**
     * showModeIndex is the value that is saved and returned. The three point-row click handlers
     * update only this index; showMode is set once in initRadiusView from the loaded setting.
     */
    private int showModeIndex = FootprintUploadServer.LocSource.NONE.ordinal();
    private FootprintUploadServer.LocSource showMode = FootprintUploadServer.LocSource.NONE;

    /**
     * Loaded from the setting and shown in radiusEdit. saveSettings reads the edit box, not this
     * field.
     */
    private int showRadius = 0;

    private LinearLayout attentionSetLayout;
    private View highAccuracyView; // 高精度
    private View standardView; // 标准
    private View lowView; // 节能

    private PrintView highAccuracyCheck; // 高精度选择
    private PrintView standardCheck; // 标准选择
    private PrintView lowCheck; // 节能选择

    private ImageView highAccuracyIcon;// 高精度定位图片
    private ImageView standardIcon;// 标准定位图片
    private ImageView savingIcon;// 节能模式定位图片

    /**
     * Set when the route switch is turned on, so hasSettingChanged reports a change and
     * saveSettings sends the config and sets a result even if no other value differs.
     */
    private boolean dirty = false;


    private FootprintUploadServer.LocMode locMode = FootprintUploadServer.LocMode.NONE; // 定位模式
    /**
     * Identifiers 1, 2 and 3 for the three time rows. showTimePicker compares its timeSlot
     * argument against them to decide which row's text to write.
     */
    private int timeSlot1 = 1;
    private int timeSlot2 = 2;
    private int timeSlot3 = 3;
    /**
     * Hours currently chosen on the picker wheels. setupWheels and the wheel listeners write them,
     * and the picker's confirm button reads them.
     */
    private int startHour = 0;
    private int endHour = 0;
    private FootprintUploadServer.UploadMode uploadMode = FootprintUploadServer.UploadMode.DEF; // 上传模式
    private LinearLayout timeLayout1;  // 时间段布局
    private LinearLayout timeLayout2;  // 时间段布局
    private LinearLayout timeLayout3;  // 时间段布局
    private LinearLayout pauseUploadLayout; // 暂停上传布局
    private LinearLayout defaultUploadLayout; // 默认上传布局
    private LinearLayout timingUploadLayout; // 定时上传布局

    private PrintView pauseCheck; // 暂停上传复选框
    private PrintView defaultCheck; // 默认上传复选框
    private PrintView timingCheck; // 定时上传复选框
    private TextView timeText1;
    private TextView timeText2;
    private TextView timeText3;

    /**
     * Baseline for change detection. After onCreate it is never null, because a missing stored
     * setting is replaced by a new default instance.
     */
    private MapAttenSettingDef setting = null;
    /**
     * False while uploading is paused. The three location-mode click handlers return early while
     * it is false.
     */
    private Boolean enabled = true;

    /**
     * Replaced by a new Dialog on each showTimePicker call. The button handlers dismiss whichever
     * dialog is current.
     */
    private Dialog timePickerDialog;


    /**
     * Turns a row text such as "08:00 ~ 17:59" into start "08:00" and end "17:59", after removing
     * spaces and splitting on "~". Empty text gives null, so collectTimeRanges skips that row.
     * Non-empty text without "~" gives an empty ContentValues instead of null.
     */
    private ContentValues parseTimeRange(String timeStr) {
        ContentValues cv = null;

        if (!TextUtils.isEmpty(timeStr)) {
            cv = new ContentValues();
            // 去掉空格
            String time = timeStr.replace(" ", "");
            String[] ts = time.split("~");
            if (ts != null && ts.length > 1) {
                cv.put("start", ts[0]);
                cv.put("end", ts[1]);
            }
        }

        return cv;
    }

    /**
     * Joins each range as start;end; and then drops the final ';'. For example, 08:00–17:59 and
     * 20:00–21:59 become "08:00;17:59;20:00;21:59". A null or empty list gives "".
     * hasSettingChanged compares the result as a string against setting.getUploadTimeStr, so the
     * format must match the stored form.
     */
    private String serializeTimeRanges(List<ContentValues> timeContentValue) {

        if (timeContentValue == null) {
            return "";
        }

        StringBuffer sb = new StringBuffer();

        for (ContentValues cv : timeContentValue) {

            sb.append(cv.getAsString("start") + ";" + cv.getAsString("end") + ";");
        }

        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    private void showTimePicker(final int timeSlot, int startHour, int endHour) {

        // The dialog is shown before its content is set, so the window obtained below already
        // exists when the layout and size are applied.
        timePickerDialog = new Dialog(MapAttentionSetting.this);
        timePickerDialog.show();
        Window window = timePickerDialog.getWindow();
        // A ColorDrawable with color 0 is fully transparent, so only the dialog layout's own
        // background is drawn.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(R.layout.map_gps_time_dialog);

        View sure = window.findViewById(R.id.map_gps_time_sure_btn);
        View cancel = window.findViewById(R.id.map_gps_time_cancel_btn);
        // Seeds the wheels and the startHour/endHour fields that the confirm handler below reads.
        setupWheels(window,startHour,endHour);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timePickerDialog.dismiss();
                // Cancel writes "00:00 ~ 00:00" into the slot's row instead of keeping the earlier
                // text. That row is then still collected and saved as a 00:00–00:00 range.
                if (timeSlot == MapAttentionSetting.this.timeSlot1) {
                    timeText1.setText("00:00 ~ 00:00");
                } else if (timeSlot == MapAttentionSetting.this.timeSlot2) {
                    timeText2.setText("00:00 ~ 00:00");
                } else if (timeSlot == MapAttentionSetting.this.timeSlot3) {
                    timeText3.setText("00:00 ~ 00:00");
                }

            }
        });

        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Confirm writes the hours held in the activity fields, ending at ":59" so the
                // last hour is covered in full. For example, start 8 and end 17 give "08:00 ~
                // 17:59". The fixed layout is what the row click handlers later cut apart with
                // substring(0, 2) and substring(8, 10).
                if (timeSlot == MapAttentionSetting.this.timeSlot1) {
                    timeText1.setText(formatTwoDigits(MapAttentionSetting.this.startHour)+":00 ~ "+formatTwoDigits(MapAttentionSetting.this.endHour)+":59");
                } else if (timeSlot == MapAttentionSetting.this.timeSlot2) {
                    timeText2.setText(formatTwoDigits(MapAttentionSetting.this.startHour)+":00 ~ "+formatTwoDigits(MapAttentionSetting.this.endHour)+":59");
                } else if (timeSlot == MapAttentionSetting.this.timeSlot3) {
                    timeText3.setText(formatTwoDigits(MapAttentionSetting.this.startHour)+":00 ~ "+formatTwoDigits(MapAttentionSetting.this.endHour)+":59");
                }
                timePickerDialog.dismiss();
            }
        });

        WindowManager.LayoutParams lp = window.getAttributes();

        // Size and gravity are applied after setContentView. A touch outside dismisses the dialog
        // without either button, which leaves the row text unchanged.
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        timePickerDialog.setCanceledOnTouchOutside(true);
        lp.alpha = 1.0f;
        window.setAttributes(lp);

    }

    /**
     * Uses startActivity rather than startActivityForResult, so the result set in saveSettings
     * reaches a caller only when the activity is launched in some other way.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, MapAttentionSetting.class);
        context.startActivity(intent);
    }


    /**
     * Adapter for numeric wheels.
     */
    private class NumberWheelAdapter extends AbstractWheelAdapter {
        // Values
        private int minValue;

        // format
        private String formatPattern = null;
        /**
         * Screen density, used to scale each item's height. For example, at density 3.0 a row is
         * 3.0 * 60 / 1.5 = 120 px, and at 1.5 it is 60 px.
         */
        private float density;

        /**
         * Constructor
         *
         * @param context  the current context
         * @param minValue the wheel min value
         * @param maxValue the wheel max value
         */
        public NumberWheelAdapter(Context context, int minValue, int maxValue, int currentValue) {
            // Only the min and max go to the base adapter; currentValue is not stored. The
            // minValue field here is never assigned and stays 0.
            super(context, minValue, maxValue);
            this.setTextSize(16);
            density = ScreenUtil.getDensity(MapAttentionSetting.this.getApplicationContext());
        }

        /**
         * Reuses convertView when it is given, and otherwise builds a new TextView. Height,
         * colors, text and an 18sp size are reapplied every time, so recycled views never keep
         * stale values.
         */
        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            TextView text;
            if (convertView != null) {
                text = (TextView) convertView;
            } else {
                text = new TextView(MapAttentionSetting.this.getApplicationContext());
            }
            text.setHeight((int) (density * 60 / 1.5f));
            text.setTextColor(Color.BLACK);
            text.setBackgroundResource(R.color.wb3_main_bg);
            text.setText(getItemText(index));
            text.setGravity(Gravity.CENTER);
            text.setTextSize(18);

            return text;
        }

        /**
         * Because minValue stays 0, the text is the index itself. On the 0–23 hour wheels, index 9
         * shows "9". Indexes outside the item count give null.
         */
        @Override
        public CharSequence getItemText(int index) {
            if (index >= 0 && index < getItemsCount()) {
                int value = minValue + index;
                return formatPattern != null ? String.format(formatPattern, value) : Integer.toString(value);
            }
            return null;
        }

        @Override
        protected void configureTextView(TextView textView) {
            super.configureTextView(textView);
            textView.setTextColor(Color.BLACK);
            textView.setTypeface(Typeface.SANS_SERIF);
        }
    }


    /**
     * The startHour and endHour locals are wheels that shadow the int fields of the same names,
     * which is why the fields are written through MapAttentionSetting.this. Both wheels show hours
     * 0–23. Their listeners keep start ≤ end by moving the other wheel.
     */
    private void setupWheels(Window window,int startHourindex,int endHourIndex) {

        // init hour wheel

        final WheelView startHour = (WheelView) window.findViewById(R.id.map_gps_starthour);
        final WheelView endHour = (WheelView) window.findViewById(R.id.map_gps_endhour);


        WheelAdapter hourDate = new NumberWheelAdapter(MapAttentionSetting.this, 0, 23, startHourindex);
        ((NumberWheelAdapter) hourDate).setTextSize(16);
        startHour.setViewAdapter(hourDate);
        startHour.setDrawShadows(true);
        startHour.setShadowColor(0x88f0f0f0, 0x88f0f0f0, 0x88f0f0f0);
        startHour.setWheelForeground(R.drawable.wb3_picker_forcebg);
        startHour.setWheelBackground(R.drawable.wheel_time_dialog_bg);
        startHour.setCurrentItem(startHourindex);
        startHour.setVisibleItems(3);
        // Seeded here so that confirming without touching either wheel still writes the passed
        // hours.
        MapAttentionSetting.this.startHour = startHourindex;
        startHour.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The listener reads the wheel's current item rather than newValue, stores it, and
                // raises the end wheel when it is at or below the new start. For example, moving
                // start to 10 while end is 7 sets end to 10.
                int newIndex = startHour.getCurrentItem();
                MapAttentionSetting.this.startHour = newIndex;
                int endindex = endHour.getCurrentItem();
                // Keeps the end hour at or after the start hour by moving the end wheel up to
                // match. When the start hour is 23, the end wheel goes to 23 as well.
                if (endindex <= newIndex) {
                    if (newIndex == 23) {
                        endindex = 23;
                    } else {
                        endindex = newIndex;
                    }
                    endHour.setCurrentItem(endindex);
                }
            }
        });


        WheelAdapter start = new NumberWheelAdapter(MapAttentionSetting.this, 0, 23, endHourIndex);
        ((NumberWheelAdapter) start).setTextSize(16);
        endHour.setViewAdapter(start);
        endHour.setDrawShadows(true);
        endHour.setVisibleItems(3);
        endHour.setWheelBackground(R.drawable.wheel_time_dialog_bg);
        endHour.setWheelForeground(R.drawable.wb3_picker_forcebg);
        // An end hour of 24 shows item 0 on the wheel, but the field below still keeps 24 until
        // the end wheel is moved.
        if (endHourIndex == 24) {
            endHour.setCurrentItem(0);
        } else {
            endHour.setCurrentItem(endHourIndex);
        }
        MapAttentionSetting.this.endHour = endHourIndex;
        endHour.setShadowColor(0xaaf0f0f0, 0xaaf0f0f0, 0xaaf0f0f0);
        endHour.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Moving the end below the start pulls the start down to the same hour. For
                // example, end moved to 5 while start is 9 sets start to 5.
                int newIndex = endHour.getCurrentItem();
                MapAttentionSetting.this.endHour = newIndex;
                int startindex = startHour.getCurrentItem();
                if (newIndex < startindex) {
                    startHour.setCurrentItem(newIndex);
                }
            }
        });


    }


    /**
     * Reports a change when dirty is set or when any given value differs from the loaded setting.
     * The values are enum ordinals and the serialized time string. TextUtils.equals treats null
     * and "" as different, so a null stored string against "" counts as a change.
     */
    private boolean hasSettingChanged(int showRadius, int showMode, int locMode, int uploadMode, String uploadTimeStr) {
        if (dirty) {
            return true;
        }
        if (setting.getShowRadius() != showRadius) {
            return true;
        }

        if (setting.getShowMode() != showMode) {
            return true;
        }

        if (setting.getLocMode() != locMode) {
            return true;
        }

        if (setting.getUploadMode() != uploadMode) {
            return true;
        }

        if (!TextUtils.equals(setting.getUploadTimeStr(), uploadTimeStr)) {
            return true;
        }

        return false;
    }

    private void updateLocModeColors(boolean enabled) {
        if (enabled) {
            highAccuracyIcon.setImageResource(R.drawable.map_high_accury);
            standardIcon.setImageResource(R.drawable.map_standard);
            savingIcon.setImageResource(R.drawable.map_saving);
            ((TextView)findViewById(R.id.map_atten_high_title)).setTextColor(getResources().getColor(R.color.text_color_2));
            ((TextView)findViewById(R.id.map_atten_high_desc)).setTextColor(getResources().getColor(R.color.text_gray));
            ((TextView)findViewById(R.id.map_atten_standard_title)).setTextColor(getResources().getColor(R.color.text_color_2));
            ((TextView)findViewById(R.id.map_atten_standard_desc)).setTextColor(getResources().getColor(R.color.text_gray));
            ((TextView)findViewById(R.id.map_atten_low_title)).setTextColor(getResources().getColor(R.color.text_color_2));
            ((TextView)findViewById(R.id.map_atten_low_desc)).setTextColor(getResources().getColor(R.color.text_gray));
            ((TextView)findViewById(R.id.map_atten_low_title_other)).setTextColor(getResources().getColor(R.color.text_gray));
        } else {
            // Disabled state swaps in the "_press" icon variants and uses light_text_color for
            // every title and description.
            highAccuracyIcon.setImageResource(R.drawable.map_high_accury_press);
            standardIcon.setImageResource(R.drawable.map_standard_press);
            savingIcon.setImageResource(R.drawable.map_saving_press);
            ((TextView)findViewById(R.id.map_atten_high_title)).setTextColor(getResources().getColor(R.color.light_text_color));
            ((TextView)findViewById(R.id.map_atten_high_desc)).setTextColor(getResources().getColor(R.color.light_text_color));
            ((TextView)findViewById(R.id.map_atten_standard_title)).setTextColor(getResources().getColor(R.color.light_text_color));
            ((TextView)findViewById(R.id.map_atten_standard_desc)).setTextColor(getResources().getColor(R.color.light_text_color));
            ((TextView)findViewById(R.id.map_atten_low_title)).setTextColor(getResources().getColor(R.color.light_text_color));
            ((TextView)findViewById(R.id.map_atten_low_desc)).setTextColor(getResources().getColor(R.color.light_text_color));
            ((TextView)findViewById(R.id.map_atten_low_title_other)).setTextColor(getResources().getColor(R.color.light_text_color));
        }
    }

    /**
     * Changes only the look and clickability of the three time rows. Their text is kept, and
     * collectTimeRanges still reads it in any upload mode.
     */
    private void updateTimingEnabled(boolean enabled) {
        //时间段的选项是否可以点击编辑
        if (enabled) {
            timeLayout1.setBackgroundResource(R.color.time_layout_editable);
            timeLayout2.setBackgroundResource(R.color.time_layout_editable);
            timeLayout3.setBackgroundResource(R.color.time_layout_editable);

            timeText1.setTextColor(getResources().getColor(R.color.black));
            timeText2.setTextColor(getResources().getColor(R.color.black));
            timeText3.setTextColor(getResources().getColor(R.color.black));

            timeLayout1.setClickable(true);
            timeLayout2.setClickable(true);
            timeLayout3.setClickable(true);


        } else {
            timeLayout1.setBackgroundResource(R.color.wb3_main_bg);
            timeLayout2.setBackgroundResource(R.color.wb3_main_bg);
            timeLayout3.setBackgroundResource(R.color.wb3_main_bg);

            timeText1.setTextColor(getResources().getColor(R.color.text_gray));
            timeText2.setTextColor(getResources().getColor(R.color.text_gray));
            timeText3.setTextColor(getResources().getColor(R.color.text_gray));

            timeLayout1.setClickable(false);
            timeLayout2.setClickable(false);
            timeLayout3.setClickable(false);
        }
    }

    /**
     * Pads 0–9 with a leading zero: 5 gives "05" and 12 gives "12". The two-character width is
     * what the substring(0, 2) and substring(8, 10) parsing in initUploadView depends on.
     */
    private String formatTwoDigits(int number) {
        return ((number > 9) ? "" : "0") + number;
    }

    // 收集时间段
    private List<ContentValues> collectTimeRanges() {
        // Reads rows 1, 2 and 3 in that order. Rows with empty text are skipped, so two filled
        // rows give a list of two no matter which rows they are.
        List<ContentValues> lists = new ArrayList<>();

        String time1 = timeText1.getText().toString();
        String time2 = timeText2.getText().toString();
        String time3 = timeText3.getText().toString();

        ContentValues cv1 = parseTimeRange(time1);
        ContentValues cv2 = parseTimeRange(time2);
        ContentValues cv3 = parseTimeRange(time3);

        if (cv1 != null) lists.add(cv1);
        if (cv2 != null) lists.add(cv2);
        if (cv3 != null) lists.add(cv3);

        return lists;
    }

    private String readLocModeJson() {
        // Gives "" when no setting is loaded. initLocModeView treats empty text as "no
        // configuration" and keeps the layout's texts.
        return (setting != null) ? setting.getLocModeJson() : "";
    }

    private void initRadiusView() {
        radiusTipText = (TextView) findViewById(R.id.map_point_radius_tip_textview);
        radiusTipText.setText("显示定位点精确度(米)< ");
        radiusEdit = (EditText) findViewById(R.id.map_point_radius_input_edittext);

        // The length filter caps input at 5 characters, so the largest value is 99999. The watcher
        // below can therefore only see a length of exactly 5 when it warns.
        radiusEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        radiusEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // An empty box returns early without a toast; saveSettings later turns empty text into
            // 3000.
            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.equals("", MapAttentionSetting.this.radiusEdit.getText().toString())) {
                    return;
                }
                if (MapAttentionSetting.this.radiusEdit.getText().toString().length() >= 5) {
                    ToastUtils.showText(getApplicationContext(), "输入最大值不能超过5位");
                }
            }
        });

        allPointLayout = (LinearLayout) findViewById(R.id.map_atten_all_point_view);
        gpsPointLayout = (LinearLayout) findViewById(R.id.map_atten_gps_point_view);
        netPointLayout = (LinearLayout) findViewById(R.id.map_atten_net_point_view);

        // Each point row sets only its own check mark and showModeIndex. Nothing is saved until
        // back is pressed.
        allPointLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheckState(allPointCheck, true);
                setCheckState(gpsPointCheck, false);
                setCheckState(netPointCheck, false);
                showModeIndex = FootprintUploadServer.LocSource.ALL.ordinal();
            }
        });

        gpsPointLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheckState(allPointCheck, false);
                setCheckState(gpsPointCheck, true);
                setCheckState(netPointCheck, false);
                showModeIndex = FootprintUploadServer.LocSource.GPS.ordinal();
            }
        });

        netPointLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheckState(allPointCheck, false);
                setCheckState(gpsPointCheck, false);
                setCheckState(netPointCheck, true);
                showModeIndex = FootprintUploadServer.LocSource.WIFI.ordinal();
            }
        });

        allPointCheck = (PrintView) findViewById(R.id.map_atten_all_point_cb);
        gpsPointCheck = (PrintView) findViewById(R.id.map_atten_gps_point_cb);
        netPointCheck = (PrintView) findViewById(R.id.map_atten_net_point_cb);
        // The check icons are made non-clickable, so taps on them reach the surrounding row
        // layouts whose listeners are set above.
        allPointCheck.setClickable(false);
        gpsPointCheck.setClickable(false);
        netPointCheck.setClickable(false);


        // Initial state comes from the loaded setting. setting must be set before initView, which
        // onCreate guarantees.
        showRadius = setting.getShowRadius();
        int showMode = setting.getShowMode();

        PrintView checkBtn;
        // A stored ordinal that matches none of ALL, GPS or WIFI, including NONE, is shown as ALL.
        // showModeIndex then becomes ALL's ordinal, so it differs from the stored value and
        // hasSettingChanged will report a change.
        if (FootprintUploadServer.LocSource.ALL.ordinal() == showMode) {
            this.showMode = FootprintUploadServer.LocSource.ALL;
            checkBtn = allPointCheck;
        } else if (FootprintUploadServer.LocSource.GPS.ordinal() == showMode) {
            this.showMode = FootprintUploadServer.LocSource.GPS;
            checkBtn = gpsPointCheck;
        } else if (FootprintUploadServer.LocSource.WIFI.ordinal() == showMode) {
            this.showMode = FootprintUploadServer.LocSource.WIFI;
            checkBtn = netPointCheck;
        } else {
            this.showMode = FootprintUploadServer.LocSource.ALL;
            checkBtn = allPointCheck;
        }
        setCheckState(checkBtn, true);
        this.showModeIndex = this.showMode.ordinal();

        if (radiusEdit != null) {
            // The hint 3000 matches the default saveSettings uses when the box is left empty.
            radiusEdit.setHint(String.valueOf(3000));
            radiusEdit.setText(String.valueOf(this.showRadius));
        }

    }

    private void initView() {
        setHeaderText("设置");
        showHeaderBackBtn(true);

        routeSwitch = (WBSwitchButton) findViewById(R.id.set_route_switch);

        highAccuracyView = findViewById(R.id.map_atten_hight_accury_view);
        standardView = findViewById(R.id.map_atten_standard_view);
        lowView = findViewById(R.id.map_atten_low_view);

        attentionSetLayout = (LinearLayout)findViewById(R.id.map_attention_set_layout);

        TextView title = (TextView) (findViewById(R.id.map_atten_check_type_bar).findViewById(R.id.separate_title_textview));
        title.setText("显示位置方式");

        title = (TextView) (findViewById(R.id.map_attention_upload_setting_bar).findViewById(R.id.separate_title_textview));
        title.setText("定位时间间隔");

        title = (TextView) (findViewById(R.id.map_gps_uoloade_setting_bar).findViewById(R.id.separate_title_textview));
        title.setText("上传定位方式");

        // Order matters. initUploadView calls setSettingEnabled, which uses the location-mode
        // check views and row views and reads locMode. All of these are set earlier, here in
        // initView and in initLocModeView.
        this.initRadiusView();
        this.initLocModeView(); // 定位模式设置
        this.initUploadView(); // 上传设置
        this.initSwitch();        
    }

    private void initSwitch() {
    	// Shows the switch and the settings block from the helper's current attention state before
    	// any click.
    	updateSwitchState();
    	
        routeSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Turning on marks the screen dirty, uploads the last point, and asks to start
            	// attention. Turning off asks to disband. Both outcomes arrive later as ApiEvents
            	// that reset the switch.
            	boolean isOpen = routeSwitch.isOpen();
            	if (isOpen) {
                    dirty = true;
                    FootprintUploadServer.fromAppContext().uploadLastPointNow();
            		MapAttentionHelper.processLaunchMapAttention(getMyUid());
                    showPowerHungryDialog();
            	} else {
            		MapAttentionHelper.disbandMapAttention(getMyUid(), getMyUid());
            	}
            }
        });
        
        MapAttentionHelper.syncMapAttentionUsers();
    }

    private void initUploadView() {
        // 时间段初始化
        timeText1 = (TextView) findViewById(R.id.map_gps_timing1);
        timeText2 = (TextView) findViewById(R.id.map_gps_timing2);
        timeText3 = (TextView) findViewById(R.id.map_gps_timing3);

        timeLayout1 = (LinearLayout) findViewById(R.id.map_gps_timing1_layout);
        timeLayout2 = (LinearLayout) findViewById(R.id.map_gps_timing2_layout);
        timeLayout3 = (LinearLayout) findViewById(R.id.map_gps_timing3_layout);
        pauseUploadLayout = (LinearLayout) findViewById(R.id.map_gps_pause_upload);
        defaultUploadLayout = (LinearLayout) findViewById(R.id.map_gps_default_upload);
        timingUploadLayout = (LinearLayout) findViewById(R.id.map_gps_timing_upload);

        pauseCheck = (PrintView) findViewById(R.id.map_gps_pause_cb);
        defaultCheck = (PrintView) findViewById(R.id.map_gps_default_cb);
        timingCheck = (PrintView) findViewById(R.id.map_gps_timing_cb);

        defaultCheck.setClickable(false);
        pauseCheck.setClickable(false);
        timingCheck.setClickable(false);

        // Pause sets uploadMode to STOP and greys out the location-mode section and the time rows.
        // The stored location mode is kept for when uploading is turned back on.
        pauseUploadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSettingEnabled(false);
                setCheckState(pauseCheck, true);
                setCheckState(defaultCheck, false);
                setCheckState(timingCheck, false);
                MapAttentionSetting.this.updateTimingEnabled(false);
                uploadMode = FootprintUploadServer.UploadMode.STOP;
            }
        });

        // Default mode also uploads the last point at once, before any settings are saved.
        defaultUploadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSettingEnabled(true);
                setCheckState(pauseCheck, false);
                setCheckState(defaultCheck, true);
                setCheckState(timingCheck, false);
                MapAttentionSetting.this.updateTimingEnabled(false);
                uploadMode = FootprintUploadServer.UploadMode.DEF;
                FootprintUploadServer.fromAppContext().uploadLastPointNow();
            }
        });

        timingUploadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSettingEnabled(true);
                setCheckState(pauseCheck, false);
                setCheckState(defaultCheck, false);
                setCheckState(timingCheck, true);
                MapAttentionSetting.this.updateTimingEnabled(true);
                uploadMode = FootprintUploadServer.UploadMode.CUSTOM;
            }
        });

        // 初始化
        uploadMode = FootprintUploadServer.UploadMode.fromIndex(setting.getUploadMode());
        // An upload mode outside DEF, STOP and CUSTOM shows the default row checked, but
        // uploadMode keeps the value that fromIndex returned.
        if (FootprintUploadServer.UploadMode.DEF == uploadMode) {
            setCheckState(defaultCheck, true);
            setSettingEnabled(true);
        } else if (FootprintUploadServer.UploadMode.STOP == uploadMode) {
            setCheckState(pauseCheck, true);
            setSettingEnabled(false);
        } else if (FootprintUploadServer.UploadMode.CUSTOM == uploadMode) {
            setCheckState(timingCheck, true);
            MapAttentionSetting.this.updateTimingEnabled(true);
            setSettingEnabled(true);
        } else {
            setCheckState(defaultCheck, true);
            setSettingEnabled(true);
        }
        timeLayout1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Row text is expected as "HH:mm ~ HH:mm". For "08:00 ~ 17:59", characters 0–1
                // give start 8 and characters 8–9 give end 17. An empty row opens the picker at
                // 0–0.
                String curString = timeText1.getText().toString();
                if (TextUtils.isEmpty(curString)) {
                    showTimePicker(timeSlot1, 0, 0);
                } else {

                    int startHour = Integer.parseInt(curString.substring(0, 2));
                    int endHour = Integer.parseInt(curString.substring(8, 10));
                    showTimePicker(timeSlot1, startHour, endHour);
                }

            }
        });
        timeLayout2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String curString = timeText2.getText().toString();
                if (TextUtils.isEmpty(curString)) {
                    showTimePicker(timeSlot2, 0, 0);
                } else {

                    int startHour = Integer.parseInt(curString.substring(0, 2));
                    int endHour = Integer.parseInt(curString.substring(8, 10));
                    showTimePicker(timeSlot2, startHour, endHour);
                }

            }
        });
        timeLayout3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String curString = timeText3.getText().toString();
                if (TextUtils.isEmpty(curString)) {
                    showTimePicker(timeSlot3, 0, 0);
                } else {

                    int startHour = Integer.parseInt(curString.substring(0, 2));
                    int endHour = Integer.parseInt(curString.substring(8, 10));
                    showTimePicker(timeSlot3, startHour, endHour);
                }

            }
        });

        // Enables the time rows only in CUSTOM mode and disables them in every other mode,
        // including rows already enabled by the CUSTOM branch above.
        MapAttentionSetting.this.updateTimingEnabled(FootprintUploadServer.UploadMode.CUSTOM == uploadMode);

        // Fills at most three rows from the stored ranges, joining start and end with " ~ ".
        // Ranges past the third are ignored. Rows without a stored range keep their layout text.
        String timeIntervalString = setting.getUploadTimeStr();
        List<ContentValues> timeContentValues = FootprintUploadServer.parseTimeRanges(timeIntervalString);

        if (timeContentValues != null && timeContentValues.size() > 0) {
            for (int i = 0; i < timeContentValues.size(); i++) {
                String timeString = timeContentValues.get(i).getAsString("start") + " ~ " + timeContentValues.get(i).getAsString("end");
                if (i == 0) {
                    timeText1.setText(timeString);
                } else if (1 == i) {
                    timeText2.setText(timeString);
                } else if (2 == i) {
                    timeText3.setText(timeString);
                }
            }
        }
    }

    private void initLocModeView() {
        highAccuracyCheck = (PrintView) findViewById(R.id.map_atten_high_view);
        highAccuracyCheck.setClickable(false);
        standardCheck = (PrintView) findViewById(R.id.map_atten_standard);
        standardCheck.setClickable(false);
        lowCheck = (PrintView) findViewById(R.id.map_atten_low);
        lowCheck.setClickable(false);

        highAccuracyIcon = (ImageView) findViewById(R.id.map_high_accury_iv);
        standardIcon = (ImageView) findViewById(R.id.map_standard_iv);
        savingIcon = (ImageView) findViewById(R.id.map_saving_iv);

        // 根据配置设置各定位模式的标题和描述
        try {
            String desc = readLocModeJson();
            Timber.i("initUploadSettingView: uploadDesc = %s", desc);
            if (!TextUtils.isEmpty(desc)) {
                // The configuration is a JSON object keyed "1", "2" and "3" for high accuracy,
                // standard and saving. Each entry has a "name" and a "time_space" in seconds. For
                // example, time_space 10 under "2" makes the standard description begin "定位间隔10秒".
                // Other keys are ignored.
                JSONObject descObj = new JSONObject(desc);
                Iterator it = descObj.keys();
                while (it.hasNext()) {
                    String key = (String)it.next();
                    JSONObject cfgObj = JsonUtils.optJsonObjectNull(descObj, key);
                    String title = JsonUtils.optStringEmpty(cfgObj, "name");
                    int spaceTimeSecond = JsonUtils.optIntZero(cfgObj, "time_space");
                    if (TextUtils.equals(key, "1")) {
                        ((TextView) findViewById(R.id.map_atten_high_title)).setText(title);
                        ((TextView) findViewById(R.id.map_atten_high_desc)).setText("定位间隔" + spaceTimeSecond + "秒，将消耗较多电量和上网流量用以实时获取并上传您的位置信息");
                    } else if (TextUtils.equals(key, "2")) {
                        ((TextView) findViewById(R.id.map_atten_standard_title)).setText(title);
                        ((TextView) findViewById(R.id.map_atten_standard_desc)).setText("定位间隔" + spaceTimeSecond + "秒，平衡电量、流量消耗和定位实时性");
                    } else if (TextUtils.equals(key, "3")) {
                        ((TextView) findViewById(R.id.map_atten_low_title)).setText(title);
                        ((TextView) findViewById(R.id.map_atten_low_desc)).setText("定位间隔" + spaceTimeSecond + "秒，更加省电和省流量");
                    }
                }
            }
        } catch (JSONException je) {
            // A JSON error is only printed, and loading the location mode below goes on with
            // whatever titles were already set.
            je.printStackTrace();
        }

        // A stored mode outside the three known ones marks the low row here. The later
        // setSettingEnabled(true) then marks high accuracy instead, while locMode keeps the
        // unknown value.
        locMode = FootprintUploadServer.LocMode.fromIndex(setting.getLocMode());
        PrintView checkBtn = null;
        if (locMode == FootprintUploadServer.LocMode.HIGHT_ACCURACY) {
            checkBtn = highAccuracyCheck;
        } else if (locMode == FootprintUploadServer.LocMode.STANDARD) {
            checkBtn = standardCheck;
        } else if (locMode == FootprintUploadServer.LocMode.BATTERY_SAVING) {
            checkBtn = lowCheck;
        } else {
            checkBtn = lowCheck;
        }
        setCheckState(checkBtn, true);

        findViewById(R.id.map_atten_hight_accury_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enabled check guards the handler no matter whether the row is clickable.
                // setOnClickListener makes the row clickable again, until setSettingEnabled sets
                // it back.
                if (!enabled) {
                    return;
                }

                setCheckState(highAccuracyCheck, true);
                setCheckState(standardCheck, false);
                setCheckState(lowCheck, false);
                locMode = FootprintUploadServer.LocMode.HIGHT_ACCURACY;
            }
        });

        findViewById(com.youth.weibang.R.id.map_atten_standard_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!enabled) {
                    return;
                }

                setCheckState(highAccuracyCheck, false);
                setCheckState(standardCheck, true);
                setCheckState(lowCheck, false);
                locMode = FootprintUploadServer.LocMode.STANDARD;
            }
        });

        findViewById(com.youth.weibang.R.id.map_atten_low_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!enabled) {
                    return;
                }

                setCheckState(highAccuracyCheck, false);
                setCheckState(standardCheck, false);
                setCheckState(lowCheck, true);
                locMode = FootprintUploadServer.LocMode.BATTERY_SAVING;
            }
        });
    }

    private void saveSettings() {
        Timber.i("onSettingDone >>> ");
        // Empty text becomes 3000, which is the hint shown in the box.
        String radiusStr = radiusEdit.getText().toString();
        int radius = TextUtils.isEmpty(radiusStr) ? 3000 : Integer.parseInt(radiusStr);

        List<ContentValues> timeContentValues = collectTimeRanges();

        String timeIntervalString = serializeTimeRanges(timeContentValues);

        // Unchanged settings call super.onBackPressed, which reaches BaseActivity's handler rather
        // than this class's override, so it does not loop back into saveSettings.
        if (!hasSettingChanged(radius, showModeIndex, locMode.ordinal(), uploadMode.ordinal(), timeIntervalString)) {
            Timber.i("onSettingDone >>> hasSettingChanged is false, do return.");
            super.onBackPressed();
            return;
        }


        ContentValues values = new ContentValues();
        // The time string is always sent, even in default or pause mode. upload_position_mode is 1
        // for DEF and 2 for CUSTOM, and is left out for STOP, where pause_upload is 1.
        values.put("show_position_mode", showModeIndex);
        values.put("show_position_precision", radius);
        values.put("fixed_position_mode", locMode.ordinal());
        values.put("upload_position_time_interval", timeIntervalString);

        if (uploadMode == FootprintUploadServer.UploadMode.STOP) {
            values.put("pause_upload", 1);
        } else {
            values.put("pause_upload", 0);
            if (uploadMode == FootprintUploadServer.UploadMode.DEF) {
                values.put("upload_position_mode", 1);
            } else if (uploadMode == FootprintUploadServer.UploadMode.CUSTOM) {
                values.put("upload_position_mode", 2);
            }
        }

        ContactSync.updateUserConfigInfo(getMyUid(), values);

        // The intent only carries the result. setResult with RESULT_CODE hands the chosen show
        // mode and radius back to the caller before finish.
        Intent intent = new Intent(this, MapAttentionActivity.class);
        intent.putExtra(DRAW_TYPE_KEY, this.showModeIndex);
        intent.putExtra(DRAW_RADIUS_KEY, radius);
        setResult(RESULT_CODE, intent);
        finish();
    }
    
    private void updateSwitchState() {
    	// The helper's attention state decides both the switch position and whether the settings
    	// block is shown.
    	final boolean isAttenedSelf = MapAttentionHelper.isAttentioning(getMyUid());
    	Timber.i("updateSwitchBtnView >>> isAttenedSelf = %s", isAttenedSelf);
    	if (isAttenedSelf) {
    		routeSwitch.setState(true);
    		attentionSetLayout.setVisibility(View.VISIBLE);
    	} else {
    		routeSwitch.setState(false);    		
    		attentionSetLayout.setVisibility(View.GONE);
    	} 
    }

    /**
     * Checked shows the circle_o icon in the current skin's main color. Unchecked shows the circle
     * icon in checkbox_uncheck_color.
     */
    public void setCheckState(PrintView view, boolean flag) {
        if (flag) {
            view.setIconColor(SkinUtil.getCurrentMainColorId(this));
            view.setIconText(R.string.wb_icon_circle_o);
        } else {
            view.setIconColor(R.color.checkbox_uncheck_color);
            view.setIconText(R.string.wb_icon_circle);
        }
    }

    public void setSettingEnabled(boolean enabled) {
        if (enabled) {
            // Restores the check marks from locMode. Any mode other than STANDARD and
            // BATTERY_SAVING, including NONE, shows high accuracy checked without changing
            // locMode.
            if (locMode != FootprintUploadServer.LocMode.HIGHT_ACCURACY) {
                if (locMode == FootprintUploadServer.LocMode.STANDARD) {
                    setCheckState(highAccuracyCheck, false);
                    setCheckState(standardCheck, true);
                    setCheckState(lowCheck, false);
                } else if (locMode == FootprintUploadServer.LocMode.BATTERY_SAVING) {
                    setCheckState(highAccuracyCheck, false);
                    setCheckState(standardCheck, false);
                    setCheckState(lowCheck, true);
                } else {
                    setCheckState(highAccuracyCheck, true);
                    setCheckState(standardCheck, false);
                    setCheckState(lowCheck, false);
                }
            } else {
                setCheckState(highAccuracyCheck, true);
                setCheckState(standardCheck, false);
                setCheckState(lowCheck, false);
            }
        } else {
            // Disabled greys all three icons but keeps their icon shapes, so the checked mode can
            // still be told apart.
            highAccuracyCheck.setIconColor(R.color.light_text_color);
            lowCheck.setIconColor(R.color.light_text_color);
            standardCheck.setIconColor(R.color.light_text_color);
        }
        // Stores the flag that the location-mode click handlers test, then updates colors and
        // clickability to match.
        this.enabled = enabled;
        updateLocModeColors(enabled);
        this.highAccuracyView.setClickable(enabled);
        this.standardView.setClickable(enabled);
        this.lowView.setClickable(enabled);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        // Every back press goes through saveSettings, which either finishes with a result or
        // defers to BaseActivity's back handling.
        this.saveSettings();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_attention_setting);

        // Registration must precede initView, because initSwitch starts a sync and later switch
        // actions are answered through onEventMainThread.
        EventBus.getDefault().register(this);

        this.setting = MapAttenSettingDef.getSettingDef(getMyUid());
        // With no stored setting, a default instance becomes the baseline that hasSettingChanged
        // compares against.
        if (null == this.setting) {
            this.setting = new MapAttenSettingDef();
        }

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters what onCreate registered, so events are not delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收Api回调事件
     */
    public void onEventMainThread(ApiEvent apiEvent) {
        // Events are ignored unless this screen is the current activity.
        if (AppContext.currentActivity != this) {
            return;
        }
    	
        if (ApiEvent.EventType.WB_LAUNCH_MAP_ATTENTION_MYSELF == apiEvent.getEventType()) {
            // A successful launch refreshes the switch, toasts and returns. A failure turns the
            // switch off and then falls through to the final updateSwitchState, which re-reads the
            // helper's state.
            if (apiEvent.getCode() == 200) {
            	updateSwitchState();
            	ToastUtils.showText(this, getString(R.string.launch_attention_myself_succeed));
            	return;
            } else {
            	routeSwitch.setState(false);
            }
        } else if (ApiEvent.EventType.WB_DISBAND_MAP_ATTENTION == apiEvent.getEventType()) {
            // A successful disband toasts, refreshes and clears the last called uid when it
            // matches this user. A failed disband falls through to updateSwitchState, which
            // restores the switch from the helper.
            if (apiEvent.getCode() == 200) {
            	ToastUtils.showText(this, getString(R.string.disable_attention_myself_succeed));
            	updateSwitchState();
            	MapAttentionActivity.clearLastCalledUidIfMatch(this, getMyUid(), apiEvent.getData());
            	return;
            }
        } else if (ApiEvent.EventType.WB_GET_MAP_ATTENTION_USER_COLLECTION == apiEvent.getEventType()) {
            int code = apiEvent.getCode();
            // Any code other than 200 returns, so the user-collection event refreshes the switch
            // only on success.
            if (code == 1 || code != 200) {
                return;
            }
        } else {
        	return;
        }
        
        updateSwitchState();
    }
}
