/*
 * Lets the user pick one date plus a start and an end time, and returns them to the caller as
 * millisecond values. The date and the times are picked in SelectDateActivity and
 * SelectTimeActivity through startActivityForResult. The choices are kept in the year, month, day,
 * hour and minute fields, seeded from intent extras or, when none are given, from today with both
 * times at 00:00. The confirm button returns RESULT_TIME_SET with the start, the end and the day's
 * local midnight, but only when the end is strictly after the start.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MapAttentionSelectTimeActivity extends BaseActivity {
    private static String TAG = MapAttentionSelectTimeActivity.class.getSimpleName();

    private TextView dateText;
    private TextView startTimeText;
    private TextView endTimeText;
    /**
     * One request code is used for all three pickers; onActivityResult tells them apart by
     * resultCode instead.
     */
    private static int REQUEST_PICK_TIME = 4;
    public static int RESULT_TIME_SET = 7;
    public static String EXTRA_START_TIME = "starttime";
    public static String EXTRA_END_TIME = "endtime";
    public static String EXTRA_CUR_DAY = "cur_day";

    private int year;
    /**
     * Held as 1 to 12, matching the MM field that the millis conversions parse.
     */
    private int month;
    private int day;
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_atten_select_time);

        // initView must run first, because it assigns the text views that initTimeFromIntent
        // writes to.
        initView();
        initTimeFromIntent();
    }


    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Builds a yyyyMMdd string and parses it in the default time zone, which gives local midnight.
     * For example, 2015, 3, 7 becomes "20150307". If parsing fails, the current time is returned.
     */
    private long toDateMillis(int year, int month, int day) {
        String s = "" + year + padTwoDigits(month) + padTwoDigits(day);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        long dataMillis = System.currentTimeMillis();
        try {
            Date date = sdf.parse(s);
            dataMillis = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dataMillis;
    }

    /**
     * Same as toDateMillis but adds HHmm: for example, 9:05 on that day parses from
     * "201503070905".
     */
    private long toDateTimeMillis(int year, int month, int day, int hour, int minute) {
        String s = "" + year + padTwoDigits(month) + padTwoDigits(day) + padTwoDigits(hour) + padTwoDigits(minute);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
        long dataMillis = System.currentTimeMillis();
        try {
            Date date = sdf.parse(s);
            dataMillis = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dataMillis;
    }

    /**
     * Pads single-digit values with a leading zero: 7 gives "07" and 12 stays "12".
     */
    private String padTwoDigits(int number) {
        return "" + ((number > 9) ? "" : "0") + number;
    }


    private void initTimeFromIntent() {
        // A start extra of 0 means no range was passed in, so today is used instead.
        long startTime = getIntent().getLongExtra(EXTRA_START_TIME, 0);
        long endTime = getIntent().getLongExtra(EXTRA_END_TIME, 0);
        if (0 != startTime) {
            String strStartTime = TimeUtils.formatDateTime(startTime);
            String strEndTime = TimeUtils.formatDateTime(endTime);
            DebugLog.logInfo(TAG, "start time string =" + strStartTime + " endtime =" + strEndTime);
            // Reads fixed character positions: year 0–4, month 5–7, day 8–10, hour 11–13 and
            // minute 14–16. The formatted string must keep this layout. Only the hour and minute
            // are taken from the end time; its date part is not used.
            year = Integer.parseInt(strStartTime.substring(0, 4));
            month = Integer.parseInt(strStartTime.substring(5, 7));
            day = Integer.parseInt(strStartTime.substring(8, 10));
            DebugLog.logInfo(TAG, "year  ==" + year + " month== " + month + " day==" + day);
            dateText.setText("" + strStartTime.substring(0, 4)
                    + "年" + strStartTime.substring(5, 7)
                    + "月" + strStartTime.substring(8, 10) + "日");

            startTimeText.setText(strStartTime.substring(11, 16));
            endTimeText.setText(strEndTime.substring(11, 16));
            startHour = Integer.parseInt(strStartTime.substring(11, 13));
            startMinute = Integer.parseInt(strStartTime.substring(14, 16));
            endHour = Integer.parseInt(strEndTime.substring(11, 13));
            endMinute = Integer.parseInt(strEndTime.substring(14, 16));

        } else {
            Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH) + 1;
            DebugLog.logInfo(TAG, "month =" + month);
            day = c.get(Calendar.DAY_OF_MONTH);
            dateText.setText("" + year + "年" + month + "月" + day + "日");
            // Both ends start at 00:00. Confirming without changing them is rejected, because the
            // end does not come after the start.
            startHour = 0;
            startMinute = 0;
            endHour = 0;
            endMinute = 0;
            startTimeText.setText("" + ((startHour > 9) ? startHour : ("0" + startHour)) + ":"
                    + ((startMinute > 9) ? startMinute : ("0" + startMinute)));
            endTimeText.setText("" + ((endHour > 9) ? endHour : ("0" + endHour)) + ":"
                    + ((endMinute > 9) ? endMinute : ("0" + endMinute)));

        }


    }


    private void initView() {
        showHeaderBackBtn(true);
        setHeaderText("足迹圈时段设置");
        setsecondImageView(SkinUtil.getOkStringId(getAppTheme()), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both times are built on the same chosen day, so the range can never cross
                // midnight.
                long startTime = toDateTimeMillis(year, month, day, startHour, startMinute);
                long endTime = toDateTimeMillis(year, month, day, endHour, endMinute);
                long curDayTime = toDateMillis(year, month, day);

                DebugLog.logInfo(TAG, "startTime =" + startTime + "  end =" + endTime + " curtime +" + System.currentTimeMillis());

                // Equal times count as invalid, like unordered ones, and only show a toast.
                if (endTime > startTime) {
                    Intent data = new Intent(MapAttentionSelectTimeActivity.this, MapAttentionActivity.class);
                    data.putExtra(EXTRA_START_TIME, startTime);
                    data.putExtra(EXTRA_END_TIME, endTime);
                    // EXTRA_CUR_DAY carries local midnight of the chosen day, taken from
                    // toDateMillis.
                    data.putExtra(EXTRA_CUR_DAY, curDayTime);
                    setResult(RESULT_TIME_SET, data);
                    finish();
                } else {
                    ToastUtils.showText(MapAttentionSelectTimeActivity.this, "请正确选择起止时间");
                }

            }
        });

        dateText = (TextView) findViewById(R.id.map_atten_date_tv);

        startTimeText = (TextView) findViewById(R.id.map_atten_start_time_tv);

        endTimeText = (TextView) findViewById(R.id.map_atten_stop_time_tv);

        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent in = new Intent(MapAttentionSelectTimeActivity.this, SelectDateActivity.class);
                in.putExtra("year", year);
                in.putExtra("month", month);
                in.putExtra("day", day);
                startActivityForResult(in, REQUEST_PICK_TIME);
            }
        });


        startTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent in = new Intent(MapAttentionSelectTimeActivity.this, SelectTimeActivity.class);
                in.putExtra("is_start", true);
                in.putExtra("hour", startHour);
                in.putExtra("min", startMinute);
                startActivityForResult(in, REQUEST_PICK_TIME);
            }
        });


        endTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent in = new Intent(MapAttentionSelectTimeActivity.this, SelectTimeActivity.class);
                in.putExtra("is_start", false);
                in.putExtra("min", endMinute);
                in.putExtra("hour", endHour);
                startActivityForResult(in, REQUEST_PICK_TIME);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent i) {

        super.onActivityResult(requestCode, resultCode, i);

        // Choosing a new date resets the range to the whole day, 00:00 to 23:59.
        if (resultCode == SelectDateActivity.RESULT_CODE) {
            year = i.getIntExtra("year", 2014);
            month = i.getIntExtra("month", 1);
            day = i.getIntExtra("day", 1);
            dateText.setText("" + year
                    + "年" + month
                    + "月" + day + "日");
            startTimeText.setText("00:00");
            endTimeText.setText("23:59");
            startHour = 0;
            startMinute = 0;
            endHour = 23;
            endMinute = 59;

        } else if (resultCode == SelectTimeActivity.resultCode && resultCode == SelectTimeActivity.resultCode) {
            // The is_start flag decides which end is updated; when the flag is missing, the start
            // time is changed.
            if (i.getBooleanExtra("is_start", true)) {
                startHour = i.getIntExtra("hour", 0);
                startMinute = i.getIntExtra("min", 0);
                DebugLog.logInfo(TAG, "hour =" + startHour + " min =" + startMinute);
                startTimeText.setText("" + ((startHour > 9) ? startHour : ("0" + startHour)) + ":"
                        + ((startMinute > 9) ? startMinute : ("0" + startMinute)));
            } else {
                endHour = i.getIntExtra("hour", 0);
                endMinute = i.getIntExtra("min", 0);
                DebugLog.logInfo(TAG, "hour =" + endHour + " min =" + endMinute);
                endTimeText.setText("" + ((endHour > 9) ? endHour : ("0" + endHour)) + ":"
                        + ((endMinute > 9) ? endMinute : ("0" + endMinute)));
            }
        }
    }


}
