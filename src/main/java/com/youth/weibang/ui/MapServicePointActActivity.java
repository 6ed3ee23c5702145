/*
 * Creates a new service point activity or edits an existing one, using the point and activity ids
 * passed to start(). initData loads both records from the local database and asks the server for
 * point details or the staff list; the replies come back as ApiEvents to onEventMainThread. The
 * views hold the working values. For an existing activity nearly every edit calls modifyActApi,
 * which rebuilds the whole record in doCreateAct and sends it. A new activity is sent once, from
 * the header OK button, after a confirm dialog. Pictures go through doUploadResApi and return as
 * upload events that fill topItems and avatarItem.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.def.NoticeExternalLinkDef;
import com.youth.weibang.def.OrgServicePointActDef;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.def.VideoTagDef;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.TextFormatter.callback.FileDownloadCallback;
import com.youth.weibang.picker.image.ActivityResultParser;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.ScreenUtil;
import com.youth.weibang.util.StringUtil;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.WBSwitchButton;
import com.youth.weibang.widget.notice.ExternalLinkBuilder;
import com.youth.weibang.widget.timewheel.OnWheelChangedListener;
import com.youth.weibang.widget.timewheel.WheelView;
import com.youth.weibang.widget.timewheel.adapters.AbstractWheelAdapter;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 编辑服务点活动界面
 */
public class MapServicePointActActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Returned by getKey as this screen's key.
     */
    public static final String TAG = MapServicePointActActivity.class.getSimpleName();

    /**
     * The point this activity belongs to. After initData it is never null: a failed database
     * lookup leaves a blank record. It supplies the address, phones, point id and the fallback
     * cover image.
     */
    private OrgServicePointDef pointDef = null;
    /**
     * The saved activity. An empty actId means the screen is creating a new one, which decides the
     * header text, the OK button and whether modifyActApi sends anything. It is reloaded from the
     * database after each successful modify.
     */
    private OrgServicePointActDef actDef = null;

    private SimpleDraweeView avatarView;
    private TextView nameView;
    private TextView descView;
    private TextView timeView;
    private TextView addressView;
    private TextView telsView;
    private TextView usersView;

    private PrintCheck noneBox;
    private PrintCheck signupBox;
    private View signupDropView;
    private TextView signupTimeView;
    private PrintButton maxNumDecButton;
    private PrintButton maxNumIncButton;
    private PrintButton maleDecButton;
    private PrintButton maleIncButton;
    private PrintButton femaleDecButton;
    private PrintButton femaleIncButton;
    private EditText maxNumEdit;
    private EditText maleMaxEdit;
    private EditText femaleMaxEdit;
    /**
     * True once the total count was set through its field or its +/- buttons. While it is true, a
     * gender edit splits that total instead of being summed into it. It is cleared when the total
     * goes back to "不限" (no limit).
     */
    private boolean manualInput = false;
    /**
     * The three editing flags record which count field the user touched last. Each text watcher
     * acts only when its own flag is set, so text written by code into the other fields does not
     * cascade into more rewrites or requests.
     */
    private boolean limitEditing = false;
    private boolean maleEditing = false;
    private boolean femaleEditing = false;

    private View maleCountLayout;
    private View femaleCountLayout;

    private WBSwitchButton onOffSwitch;
    private View onOffLayout;
    private WBSwitchButton shareSwitch;
    private View shareLayout;
    private View shareIntroLayout;
    private TextView shareIntroView;

    /**
     * Holds the fields that people signing up must fill in, as VideoTagDef items; doCreateAct
     * sends its list as the activity's tags.
     */
    private MapServicePointActItemsView itemsView;
    /**
     * The picture list with one link per picture. It is package-private because ImageItemCallback
     * removes rows from it.
     */
    NoticeItemsRootView noticeItemsView;

    /**
     * Uploaded or loaded display pictures, in order; doCreateAct sends their URLs and links in
     * this same order. avatarItem holds the cover picture separately.
     */
    private List<TopItem> topItems = null;
    private TopItem avatarItem = null;
    /**
     * One picture: topUrl is the server URL, uuid is the upload tag that matches its row, type is
     * the upload type and topLinkUrl is the link shown for it.
     */
    class TopItem {
        String topUrl = "";
        String uuid = "";
        String type = "";
        String topLinkUrl = "";
    }

    /**
     * Staff names passed in by start. They are shown until the server's staff list replaces them.
     */
    private String csUsers = "";
    private String pointId = "";

    /**
     * Tags fetched by doGetActTags. The field stays null until that reply arrives.
     */
    private List<VideoTagDef> videoTags = null;

    // 日期选择器参数
    private CustomDialog timePickerDialog;
    /**
     * The time the open picker edits. showTimePicker creates a fresh one each time, the wheel
     * listeners write into it and the sure button reads it.
     */
    private Calendar calendar;
    /**
     * The TYPE_ values are passed to ActivityLauncher.startInput as the input type, and they also
     * choose the picker mode in showTimePicker.
     */
    private static int TYPE_NAME = 0;
    private static int TYPE_DESC = 1;
    private static int TYPE_END_TIME = 10;
    private static int TYPE_SIGNUP_TIME = 11;

    /**
     * Passes the ids and staff names as extras that initData reads back. It starts this screen for
     * a result, so a caller gets act_id when creation succeeds.
     */
    public static void start(Activity context, String pointId, String pointActId, String csUsers) {
        Intent intent = new Intent(context, MapServicePointActActivity.class);
        intent.putExtra("pointid", pointId);
        intent.putExtra("pointactid", pointActId);
        intent.putExtra("pointcsusers", csUsers);
        context.startActivityForResult(intent, 21);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    // 系统生命周期方法

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.map_service_action_layout);

        // Registration comes before initData so that replies to the requests initData sends are
        // delivered to onEventMainThread.
        EventBus.getDefault().register(this);

        initData(getIntent());

        // initView must run after initData because it reads actDef and pointDef straight away.
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 27 carries picker results and 258 carries text input; both hand the value to
        // pendingCallback. That callback must have been set before the screen was launched, or
        // the result is ignored.
        if (requestCode == 27) {
            List<ContentValues> results = ActivityResultParser.parse(data);
            handleContentResults(results);
            return;
        }

        if (requestCode == 258) {
            // Input that was cancelled returns no data. pendingCallback then stays set until the
            // next launch replaces it.
            if (data == null) {
                return;
            }

            String inputString = data.getStringExtra("input_content");

            ContentValues v = new ContentValues();
            v.put("string", inputString);

            if (pendingCallback != null) pendingCallback.onValueResult(v);
            return;
        }

        // The staff picker returns a ContentValues whose values are names; the keys are not shown.
        // Values {u1:"A", u2:"B"} become "A，B" once the trailing comma is cut off, and an empty
        // set clears the text.
        if (requestCode == 259) {
            if (data == null) {
                return;
            }
            ContentValues s = data.getParcelableExtra("user_list");

            Set<Map.Entry<String, Object>> users = s.valueSet();

            Iterator<Map.Entry<String, Object>> iterator = users.iterator();
            StringBuffer sb = new StringBuffer();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                String uid = entry.getKey();
                String uname = (String) entry.getValue();
                sb.append(uname).append("，");
            }
            String content = sb.toString();
            if (!TextUtils.isEmpty(content)) {
                content = content.substring(0, content.length() - 1);
                usersView.setText(content);
            } else {
                usersView.setText("");
            }
        }
    }

    /**
     * Only the first picked item is used. A null or empty list, or no pending callback, drops the
     * result.
     */
    private void handleContentResults(List<ContentValues> results) {
        if (results == null || results.size() <= 0 || pendingCallback == null) return;

        pendingCallback.onValueResult(results.get(0));
    }

    @Override
    public void onBackPressed() {
        Timber.i("onBackPressed >>>");

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    // 自定义方法 预备参数

    private void initData(Intent intent) {

        if (intent != null) {
            csUsers = intent.getStringExtra("pointcsusers");

            pointId = intent.getStringExtra("pointid");
            pointDef = OrgServicePointDef.getDbOrgServicePointDef(pointId);

            String pointActId = intent.getStringExtra("pointactid");
            actDef = OrgServicePointActDef.getDbOrgServicePointActDef(pointActId);

            Timber.i("initData >>> pointId = %s, pointActId= %s", pointId, pointActId);
        }

        // Blank records replace failed lookups so that the rest of the screen never handles null
        // records.
        if (pointDef == null) {
            pointDef = new OrgServicePointDef();
        }
        if (actDef == null) {
            actDef = OrgServicePointActDef.newInstance();
        }

        // Without a point id or org id, the point detail is fetched first. onGetPointDetailResult
        // then asks for the staff list, so that list is always requested with a known org id.
        if (TextUtils.isEmpty(pointDef.getPointId()) || TextUtils.isEmpty(pointDef.getOrgId())) {
            OrgApi.getOrgServicePointDetail(getMyUid(), pointId);
        } else {
            OrgApi.getOrgServicePointCSList(getMyUid(), pointDef.getOrgId(), pointDef.getPointId());
        }
    }

    // 选择日期时间弹窗方法
    private void showTimePicker(final int type) {
        timePickerDialog = new CustomDialog(this);
        timePickerDialog.show();

        final Window window = timePickerDialog.getWindow();
        window.setContentView(R.layout.time_picker_control_layout);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;
        // The dialog is widened to the full screen width.
        lp.width = getScreenWidth();
        window.setAttributes(lp);

        TextView timePickerTitle = (TextView) window.findViewById(R.id.time_picker_title);
        if(type==TYPE_END_TIME){
            timePickerTitle.setText("选择活动结束时间");
        }else if(type==TYPE_SIGNUP_TIME){
            timePickerTitle.setText("选择报名截止时间");
        }


        timePickerDialog.getWindow().findViewById(R.id.time_picker_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long selectTimeMillis = getSelectedTimeMillis();
                long nowTimeMillis = TimeUtils.now();
                // The selected time must be strictly later than now. A selection equal to now is
                // rejected with a toast.
                if(selectTimeMillis > nowTimeMillis){
                    if(type==TYPE_END_TIME){
                        timeView.setText(TimeUtils.formatDate(selectTimeMillis, "yyyy-MM-dd HH:mm"));

                        modifyActApi("acttime");

                        if(timePickerDialog==null){
                            return;
                        }
                        timePickerDialog.dismiss();
                    }else if(type==TYPE_SIGNUP_TIME){
                        // The deadline is checked against the end time on screen, not the saved
                        // one. "永久有效" parses to 0, which isSignupBeforeEnd accepts for any
                        // deadline.
                        long actEndTime = parseTimeMillis(timeView.getText().toString());

                        if(isSignupBeforeEnd(actEndTime,selectTimeMillis)) {
                            signupTimeView.setText(TimeUtils.formatDate(selectTimeMillis, "yyyy-MM-dd HH:mm"));

                            modifyActApi("signuptime");

                            if(timePickerDialog==null){
                                return;
                            }
                            timePickerDialog.dismiss();

                        }else{
                            ToastUtils.showText(MapServicePointActActivity.this, "报名截止时间不能超过活动有效时间");
                        }
                    }

                }else {
                    ToastUtils.showText(MapServicePointActActivity.this, "结束时间不能小于当前时间");

                }

            }
        });

        timePickerDialog.getWindow().findViewById(R.id.time_picker_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type==TYPE_END_TIME){
                    timeView.setText("永久有效");

                    modifyActApi("acttime");

                    if(timePickerDialog==null){
                        return;
                    }
                    timePickerDialog.dismiss();
                }else if(type==TYPE_SIGNUP_TIME){
                    // Copying the end time text gives a permanent deadline when the end is
                    // permanent. Otherwise the deadline equals the end time, which
                    // isSignupBeforeEnd allows.
                    signupTimeView.setText(timeView.getText());

                    modifyActApi("signuptime");

                    if(timePickerDialog==null){
                        return;
                    }
                    timePickerDialog.dismiss();
                }

            }
        });

        timePickerDialog.getWindow().findViewById(R.id.time_picker_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paging back stops once TimeUtils.isSameMonth is true for the shown time; paging
                // forward has no bound. Calendar.add clamps the day, so Jan 31 plus one month
                // gives Feb 28 or 29.
                if (!TimeUtils.isSameMonth(calendar.getTimeInMillis())) {
                    calendar.add(Calendar.MONTH, -1);
                    setupTimePicker(timePickerDialog.getWindow());
                }
            }
        });

        timePickerDialog.getWindow().findViewById(R.id.time_picker_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.add(Calendar.MONTH, 1);
                setupTimePicker(timePickerDialog.getWindow());
            }
        });

        // The calendar is created after the button listeners, which read it only when clicked, but
        // before setupTimePicker, which needs it.
        calendar = Calendar.getInstance();
        long time = parseTimeMillis(timeView.getText().toString());

        if (type==TYPE_END_TIME) {
            if (time > 0) {
                calendar.setTimeInMillis(time);
            } else {
                // Only 0 (empty or permanent) takes the default: now plus 7*24*60*60*1000L =
                // 604,800,000 ms. A negative parse result leaves the calendar at the current time.
                if (0L == time) {
                    // 默认为7天后
                    calendar.setTimeInMillis(TimeUtils.now() + 7 * 24 * 60 * 60 * 1000L);
                }
            }
        } else {
            // For a signup deadline, the deadline is used first, then the activity end time, then
            // now plus seven days.
            time = parseTimeMillis(signupTimeView.getText().toString());
            if (time > 0) {
                calendar.setTimeInMillis(time);
            } else {
                if (0L == time) {
                    // 默认为活动结束时间，否则为7天后
                    long actTime = parseTimeMillis(timeView.getText().toString());
                    if(actTime > 0){
                        calendar.setTimeInMillis(actTime);
                    }else{
                        calendar.setTimeInMillis(TimeUtils.now() + 7 * 24 * 60 * 60 * 1000L);
                    }
                }
            }
        }

        setupTimePicker(window);
    }

    /**
     * A wheel whose item i shows the value minValue + i, formatted with format when one is given.
     */
    private class NumberWheelAdapter extends AbstractWheelAdapter {
        private int minValue;
        private String format = null;
        private float density;

        int selectedValue;
        int currentIndex;

        public NumberWheelAdapter(Context context, int minValue, int maxValue, int selectedValue, String format) {
            super(context, minValue, maxValue);
            this.format = format;
            this.selectedValue = selectedValue;
            this.minValue = minValue;

            // The screen density scales the row height in getItem.
            density = ScreenUtil.getDensity(getApplicationContext());
        }

        /**
         * Used for the date wheels. Without a format, values are plain integers and the text size
         * is 16.
         */
        public NumberWheelAdapter(Context context, int minValue, int maxValue, int selectedValue) {
            super(context, minValue, maxValue);
            this.selectedValue = selectedValue;
            this.minValue = minValue;
            this.setTextSize(16);

            density = ScreenUtil.getDensity(getApplicationContext());
        }

        @Override
        public View getItem(int i, View convertView, ViewGroup viewGroup) {
            // Records the index getItem last received; configureTextView compares it with
            // selectedValue.
            this.currentIndex = i;

            TextView textView = convertView != null ? (TextView) convertView : new TextView(getApplicationContext());
            // The row height is 60 * density / 1.5 pixels: 60 px at density 1.5 and 120 px at
            // density 3.0.
            textView.setHeight((int) (60 * density / 1.5f));
            textView.setTextColor(0xFF000000);
            textView.setText(this.getItemText(i));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(18);
            return textView;
        }

        @Override
        public CharSequence getItemText(int i) {
            // An index outside the range gives null. On the minutes wheel (minValue 0, "%02d")
            // index 7 gives "07"; on the day wheel (minValue 1) index 0 gives "1".
            if (i >= 0 && i < getItemsCount()) {
                int value = this.minValue + i;
                return (format != null) ? String.format(format, value) : Integer.toString(value);
            }
            return null;
        }

        @Override
        protected void configureTextView(TextView textView) {
            super.configureTextView(textView);
            // Black when the last rendered index equals selectedValue, gray otherwise.
            textView.setTextColor(this.currentIndex == this.selectedValue ? 0xFF000000 : 0xFF878787);
            textView.setTypeface(Typeface.SANS_SERIF);
        }
    }

    /**
     * Returns 0 before any picker has been opened.
     */
    private long getSelectedTimeMillis() {
        return (calendar != null) ? calendar.getTimeInMillis() : 0L;
    }

    // 设置日期时间选择器
    private void setupTimePicker(final Window window) {
        if (window == null) {
            return;
        }

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int day = calendar.get(Calendar.DATE);

        // The number of days in the shown month: 28 for a February outside leap years, 31 for
        // January. The day wheel covers 1 to maxDays.
        int maxDays = calendar.getActualMaximum(Calendar.DATE);

        TextView timePickerMonth = (TextView) window.findViewById(R.id.time_picker_month);
        String timeMon = TimeUtils.formatDate(calendar.getTimeInMillis(), "yyyy年MM月");
        timePickerMonth.setText(timeMon);

        final WheelView dayWheel = (WheelView) window.findViewById(R.id.time_picker_day);
        NumberWheelAdapter dayAdapter = new NumberWheelAdapter(this, 1, maxDays, day);
        dayAdapter.setTextSize(16);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setDrawShadows(true);
        dayWheel.setVisibleItems(3);
        dayWheel.setShadowColor(0x88F6F6F6, 0x88F6F6F6, 0x88F6F6F6);
        dayWheel.setWheelBackground(R.drawable.wheel_gray_bg);
        dayWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);


        final WheelView hourWheel = (WheelView) window.findViewById(R.id.time_picker_hour);
        final NumberWheelAdapter hourAdapter = new NumberWheelAdapter(this, 0, 23, hour);
        hourAdapter.setTextSize(16);
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setDrawShadows(true);
        hourWheel.setVisibleItems(3);
        hourWheel.setShadowColor(0x88F6F6F6, 0x88F6F6F6, 0x88F6F6F6);
        hourWheel.setWheelBackground(R.drawable.wheel_gray_bg);
        hourWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);


        final WheelView minsWheel = (WheelView) window.findViewById(R.id.time_picker_mins);
        final NumberWheelAdapter minsAdapter = new NumberWheelAdapter(this, 0, 59, minute, "%02d");
        minsAdapter.setTextSize(16);
        minsWheel.setViewAdapter(minsAdapter);
        // Only the minutes wheel wraps around from 59 to 00.
        minsWheel.setCyclic(true);
        minsWheel.setDrawShadows(true);
        minsWheel.setVisibleItems(3);
        minsWheel.setShadowColor(0x88F6F6F6, 0x88F6F6F6, 0x88F6F6F6);
        minsWheel.setWheelBackground(R.drawable.wheel_gray_bg);
        minsWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);

        // Hour and minute values equal their indices because those wheels start at 0. The day
        // wheel starts at 1, so day 15 sits at index 14.
        hourWheel.setCurrentItem(hour);
        minsWheel.setCurrentItem(minute);
        dayWheel.setCurrentItem(day - 1);

        // The wheels write their positions back into calendar as they turn, so the sure button can
        // read calendar directly. The day index is shifted back by one.
        dayWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                calendar.set(Calendar.DATE, dayWheel.getCurrentItem() + 1);
            }
        });

        hourWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                calendar.set(Calendar.HOUR_OF_DAY, hourWheel.getCurrentItem());
            }
        });

        minsWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                calendar.set(Calendar.MINUTE, minsWheel.getCurrentItem());
            }
        });
    }

    /**
     * NoticeItemsListener sets up each row the picture list adds. This must run before
     * loadViewValue adds the saved links.
     */
    private void initNoticeItems() {
        noticeItemsView.hideTitle();
        noticeItemsView.setBtnText("添加展示图");
        noticeItemsView.setBtnLayoutBg(Color.parseColor("#fafafa"));
        noticeItemsView.setBuilder(new ExternalLinkBuilder(this, 5));
        noticeItemsView.setOnAddListener(new NoticeItemsListener(this));
    }


    // 业务逻辑方法

    /**
     * 获取活动功能
     */
    private String getActFunc() {
        // Returns "报名" (signup) only when the signup box is checked and the none box is not.
        // loadViewValue restores the boxes with contains("报名").
        if (noneBox.isChecked()) {
            return "";
        }
        if (signupBox.isChecked()) {
            return "报名";
        }
        return "";
    }

    /**
     * Strips the brackets from the saved function data and reads it as one JSON object. For
     * example '[{"peopleNumberLimit":5}]' becomes '{"peopleNumberLimit":5}', giving 5. Empty data
     * gives 0.
     */
    private int getPeopleNumberLimit() {
        Timber.i("getPeopleNumberLimit >>> %s", actDef.getActFunData());

        if(!TextUtils.isEmpty(actDef.getActFunData())){
            return JsonUtils.optIntZero(JsonUtils.parseJsonObject(actDef.getActFunData().replace("[","").replace("]","")), "peopleNumberLimit");
        }else{
            return 0;
        }
    }


    /**
     * Server tags flagged as selected are forced to required and used as fixed leading fields. The
     * result is empty until the tags have loaded.
     */
    private List<VideoTagDef> getSelectedVideoTags() {
        List<VideoTagDef> selectedTags = new ArrayList<>();
        if (videoTags != null && videoTags.size() > 0) {
            for (VideoTagDef def : videoTags) {
                if (def.isSelected()) {
                    def.setRequired(true);
                    selectedTags.add(def);
                }
            }
        }

        return selectedTags;
    }

    /**
     * The male and female count rows are shown only while a gender field is among the signup
     * fields.
     */
    private void setCountLayoutsVisible(boolean visible) {
        int visInt = visible ? View.VISIBLE : View.GONE;

        maleCountLayout.setVisibility(visInt);
        femaleCountLayout.setVisibility(visInt);
    }

    private boolean hasGenderTag(List<VideoTagDef> tags) {
        if (tags != null && tags.size() > 0) {
            for (VideoTagDef def : tags) {
                // A substring match, so any tag whose text contains "性别" (gender) counts.
                if (def.getTag().contains("性别")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Empty text and "永久有效" both give 0, which means no limit everywhere on this screen. Other
     * text is parsed with the same pattern used for display.
     */
    private long parseTimeMillis(String timeStr) {
        if (TextUtils.isEmpty(timeStr)) {
            return 0;
        }

        if(TextUtils.equals(timeStr, "永久有效")){
            return 0;
        }

        return TimeUtils.parseDateTime(timeStr, "yyyy-MM-dd HH:mm");
    }

    /**
     * A 0 end time accepts any deadline. With an end time, the deadline must be set and not later:
     * end 1000 with deadline 1000 gives true, deadline 1001 gives false, and deadline 0 gives
     * false.
     */
    private boolean isSignupBeforeEnd(long actEndTime,long signupEndTime) {
        if(actEndTime > 0){
            if(signupEndTime > 0){
                if(signupEndTime > actEndTime){
                    return false;
                }else {
                    return true;
                }
            }else{
                return false;
            }
        }else{
            return true;
        }
    }


    // 自定义方法 初始化视图

    /**
     * 初始化视图
     */
    private void initView() {

        showHeaderBackBtn(true);
        if (TextUtils.isEmpty(actDef.getActId())) {
            setHeaderText("创建服务点活动");
            setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //创建活动 接口
                    doCreateAct();
                }
            });
        } else {
            setHeaderText("编辑服务点活动");
        }

        avatarView = (SimpleDraweeView) findViewById(R.id.map_service_action_avatar);
        nameView = (TextView) findViewById(R.id.map_serviceaction_edit_name_tv);
        timeView = (TextView) findViewById(R.id.map_serviceaction_time_tv);
        addressView = (TextView) findViewById(R.id.map_serviceaction_edit_address_tv);
        telsView = (TextView) findViewById(R.id.map_serviceaction_edit_tels_tv);
        usersView = (TextView) findViewById(R.id.map_service_edit_users_tv);
        noneBox = (PrintCheck) findViewById(R.id.map_serviceaction_edit_none_box);
        signupBox = (PrintCheck) findViewById(R.id.map_serviceaction_edit_signup_box);
        descView = (TextView) findViewById(R.id.map_serviceaction_edit_desc_tv);

        signupDropView = findViewById(R.id.map_serviceaction_edit_signup_drop);
        signupTimeView = (TextView) findViewById(R.id.map_serviceaction_signuptime_tv);

        maxNumEdit = (EditText) findViewById(R.id.signup_num_max_item_et);
        maxNumIncButton = (PrintButton) findViewById(R.id.signup_num_inc_btn);
        maxNumDecButton = (PrintButton) findViewById(R.id.signup_num_dec_btn);

        maleMaxEdit = (EditText) findViewById(R.id.signup_num_man_max_item_et);
        maleIncButton = (PrintButton) findViewById(R.id.signup_num_man_inc_btn);
        maleDecButton = (PrintButton) findViewById(R.id.signup_num_man_dec_btn);

        femaleMaxEdit = (EditText) findViewById(R.id.signup_num_woman_max_item_et);
        femaleIncButton = (PrintButton) findViewById(R.id.signup_num_woman_inc_btn);
        femaleDecButton = (PrintButton) findViewById(R.id.signup_num_woman_dec_btn);

        onOffLayout = findViewById(R.id.map_service_act_edit_onoff_layout);
        onOffSwitch = (WBSwitchButton) findViewById(R.id.map_service_act_edit_onoff_cb);
        shareLayout = findViewById(R.id.map_service_act_edit_share_layout);
        shareSwitch = (WBSwitchButton) findViewById(R.id.map_service_act_edit_share_cb);

        shareIntroLayout = findViewById(R.id.map_serviceaction_edit_share_intro_layout);
        shareIntroView = (TextView) findViewById(R.id.map_serviceaction_edit_share_intro_tv);

        itemsView = (MapServicePointActItemsView) findViewById(R.id.map_serviceaction_edit_add_item_view);

        maleCountLayout = findViewById(R.id.map_serviceaction_edit_mancount_layout);
        femaleCountLayout = findViewById(R.id.map_serviceaction_edit_womancount_layout);

        noticeItemsView = (NoticeItemsRootView) findViewById(R.id.map_service_act_image_add_view);


        // The none box is the default; loadViewValue switches to signup when the saved function
        // contains it.
        noneBox.setChecked(true);
        signupBox.setChecked(false);

        initNoticeItems();
        loadViewValue();
        registerListeners();

        bindNumberInputs();

        // The reply fills videoTags through the WB_GET_ACT_TAGS_API event.
        doGetActTags();
    }

    /**
     * The total field and the two gender fields each get a click handler, + and - buttons and a
     * text watcher. "不限" means no limit; doCreateAct saves it as 0 for the total and -1 for each
     * gender.
     */
    private void bindNumberInputs() {
        maxNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String inputText = maxNumEdit.getText().toString();
                // Keeps the cursor at the end after code rewrites the text.
                maxNumEdit.setSelection(editable.length());

                if (!limitEditing) return;

                // A new total makes the old split invalid, so both gender limits reset to no
                // limit. Their watchers run but return early, because their flags are false.
                maleMaxEdit.setText("不限");
                femaleMaxEdit.setText("不限");

                if (!TextUtils.isEmpty(actDef.getActId())) {
                    // The comparison is done on text: "5" against a saved limit of 5 sends
                    // nothing.
                    if (!TextUtils.equals(inputText, String.valueOf(getPeopleNumberLimit()))) {
                        modifyActApi("signupnum");
                    }
                }
            }
        });

        maxNumEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the field turns "不限" into an editable number starting at 1.
                limitEditing = true;
                maleEditing = false;
                femaleEditing = false;
                manualInput = true;
                if (maxNumEdit.getText().toString().equals("不限")) {
                    maxNumEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    maxNumEdit.setText("1");
                }
            }
        });

        maxNumIncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                limitEditing = true;
                maleEditing = false;
                femaleEditing = false;
                manualInput = true;

                // Goes "不限" to "1", empty to "1", and "4" to "5".
                String s = maxNumEdit.getText().toString();
                if (s.equals("不限")) {
                    maxNumEdit.setText("1");
                } else {
                    if (!TextUtils.isEmpty(s)) {
                        int num = Integer.parseInt(s);
                        maxNumEdit.setText(String.valueOf(num + 1));
                    } else {
                        maxNumEdit.setText(String.valueOf(1));
                    }
                }
                maxNumEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        });

        maxNumDecButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                limitEditing = true;
                maleEditing = false;
                femaleEditing = false;
                manualInput = true;


                String inputText = maxNumEdit.getText().toString();
                maxNumEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                Timber.i("initMoreSettingView >>> decBtn onClick inputText = %s", inputText);
                // "1" or empty goes back to "不限" and clears manualInput, "5" goes to "4", and "不限"
                // stays as it is with manualInput cleared.
                if (inputText.equals("1") || inputText.equals("")) {
                    maxNumEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                    maxNumEdit.setText("不限");
                    manualInput = false;
                    return;
                }

                if (TextUtils.isEmpty(inputText)) return;

                if (!inputText.equals("不限")) {
                    int num = Integer.parseInt(inputText);
                    maxNumEdit.setText(String.valueOf(num - 1));
                    return;
                }

                manualInput = false;
            }
        });

        maleMaxEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String maleInputText = maleMaxEdit.getText().toString();
                maleMaxEdit.setSelection(maleInputText.length());

                // Runs for every change, including changes made by code, so any numeric gender
                // limit marks the gender field as required.
                syncGenderLimits();

                if (!maleEditing) return;

                String totalInputText = maxNumEdit.getText().toString();
                String femaleInputText = femaleMaxEdit.getText().toString();
                // Text that is not a number, including "不限", parses to -1.
                Integer maleCount = StringUtil.parseIntOrDefault(maleInputText, -1);
                Integer femaleCount = StringUtil.parseIntOrDefault(femaleInputText, -1);
                Integer totalCount = StringUtil.parseIntOrDefault(totalInputText, -1);

                Timber.i("mMaleCountET >>> mTotalManualInput = %s, maleCount = %s, femaleCount = %s, totalCount = %s", manualInput, maleCount, femaleCount, totalCount);

                // Example with a manual total: total 10 and male 3 set female to 7. Male 12 is cut
                // back to 10, the watcher runs again and sets female to 0. A male value of no
                // limit resets the total to no limit and turns manual mode off.
                if (manualInput) {

                    if (maleCount < 0) {
                        manualInput = false;
                        maxNumEdit.setText("不限");
                    } else if (maleCount >= 0 && totalCount > 0) {
                        if (maleCount <= totalCount) {
                            femaleMaxEdit.setText(String.valueOf(totalCount - maleCount));
                        } else {
                            maleMaxEdit.setText(String.valueOf(totalCount));
                        }
                    }
                } else {

                    // Without a manual total, the genders are summed into it: 3 and 4 give 7. Both
                    // at 0 is not kept: female is set to 1. When either gender has no limit, the
                    // total has no limit too.
                    if (maleCount == 0 && femaleCount == 0) {
                        femaleMaxEdit.setText(String.valueOf(1));
                    } else if (maleCount >= 0 && femaleCount >= 0) {
                        maxNumEdit.setText(String.valueOf(maleCount + femaleCount));
                    } else {
                        maxNumEdit.setText("不限");
                    }

                }

                // Sent on every change the user makes to the male field; for a new activity
                // modifyActApi sends nothing.
                modifyActApi("malenum");

            }
        });

        maleMaxEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                limitEditing = false;
                maleEditing = true;
                femaleEditing = false;

                // "不限" becomes "0", or "1" when female is already "0", so that this click cannot
                // leave both genders at zero.
                if (maleMaxEdit.getText().toString().equals("不限")) {
                    maleMaxEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    if (femaleMaxEdit.getText().toString().equals("0")) {
                        maleMaxEdit.setText("1");
                    } else {
                        maleMaxEdit.setText("0");
                    }
                }
            }
        });

        maleIncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                limitEditing = false;
                maleEditing = true;
                femaleEditing = false;

                String s = maleMaxEdit.getText().toString();
                maleMaxEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

                // When the current value has no limit, the same rule as the click applies;
                // otherwise "2" goes to "3".
                int maleCount = StringUtil.parseIntOrDefault(s, -1);
                if (maleCount < 0) {
                    if (femaleMaxEdit.getText().toString().equals("0")) {
                        maleMaxEdit.setText("1");
                    } else {
                        maleMaxEdit.setText("0");
                    }
                } else {
                    maleMaxEdit.setText(String.valueOf(maleCount + 1));
                }
            }
        });

        maleDecButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                limitEditing = false;
                maleEditing = true;
                femaleEditing = false;

                String s = maleMaxEdit.getText().toString();
                maleMaxEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

                int maleCount = StringUtil.parseIntOrDefault(s, -1);
                // "1" goes to "0", while "0" or no limit goes to "不限".
                if (maleCount > 0) {
                    maleMaxEdit.setText(String.valueOf(maleCount - 1));
                } else {
                    maleMaxEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                    maleMaxEdit.setText("不限");
                }

            }
        });

        femaleMaxEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String femaleInputText = femaleMaxEdit.getText().toString();
                femaleMaxEdit.setSelection(femaleInputText.length());

                // Mirrors the male watcher with the roles swapped: with a manual total of 10,
                // female 4 sets male to 6.
                syncGenderLimits();

                if (!femaleEditing) return;

                String totalInputText = maxNumEdit.getText().toString();
                String maleInputText = maleMaxEdit.getText().toString();
                Integer maleCount = StringUtil.parseIntOrDefault(maleInputText, -1);
                Integer femaleCount = StringUtil.parseIntOrDefault(femaleInputText, -1);
                Integer totalCount = StringUtil.parseIntOrDefault(totalInputText, -1);

                Timber.i("mFemaleCountET >>> mTotalManualInput = %s, maleCount = %s, femaleCount = %s, totalCount = %s", manualInput, maleCount, femaleCount, totalCount);

                if (manualInput) {

                    if (femaleCount < 0) {
                        manualInput = false;
                        maxNumEdit.setText("不限");
                    } else if (femaleCount >= 0 && totalCount > 0) {
                        if (femaleCount <= totalCount) {
                            maleMaxEdit.setText(String.valueOf(totalCount - femaleCount));
                        } else {
                            femaleMaxEdit.setText(String.valueOf(totalCount));
                        }
                    }
                } else {

                    // Both at zero is not kept: male is set to 1 here.
                    if (maleCount == 0 && femaleCount == 0) {
                        maleMaxEdit.setText(String.valueOf(1));
                    } else if (maleCount >= 0 && femaleCount >= 0) {
                        maxNumEdit.setText(String.valueOf(maleCount + femaleCount));
                    } else {
                        maxNumEdit.setText("不限");
                    }

                }



                modifyActApi("femalenum");
            }
        });

        femaleMaxEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                limitEditing = false;
                maleEditing = false;
                femaleEditing = true;

                // Same rule as the male field: "不限" becomes "0", or "1" when male is "0".
                if (femaleMaxEdit.getText().toString().equals("不限")) {
                    femaleMaxEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    if (maleMaxEdit.getText().toString().equals("0")) {
                        femaleMaxEdit.setText("1");
                    } else {
                        femaleMaxEdit.setText("0");
                    }
                }
            }
        });

        femaleIncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                limitEditing = false;
                maleEditing = false;
                femaleEditing = true;

                String s = femaleMaxEdit.getText().toString();

                // "不限" becomes 0 or 1 by the male value, empty becomes "0", and a number goes up
                // by one.
                if (s.equals("不限")) {
                    if (maleMaxEdit.getText().toString().equals("0")) {
                        femaleMaxEdit.setText("1");
                    } else {
                        femaleMaxEdit.setText("0");
                    }
                } else {
                    if (!TextUtils.isEmpty(s)) {
                        int num = Integer.parseInt(s);
                        femaleMaxEdit.setText(String.valueOf(num + 1));
                    } else {
                        femaleMaxEdit.setText(String.valueOf(0));
                    }
                }
                femaleMaxEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        });

        femaleDecButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                limitEditing = false;
                maleEditing = false;
                femaleEditing = true;

                String s = femaleMaxEdit.getText().toString();
                femaleMaxEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

                // "0" or empty goes back to "不限". A value of no limit is left as it is.
                if (s.equals("0") || s.equals("")) {
                    femaleMaxEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                    femaleMaxEdit.setText("不限");
                    return;
                }
                if (!TextUtils.isEmpty(s) && !s.equals("不限")) {
                    int num = Integer.parseInt(s);
                    femaleMaxEdit.setText(String.valueOf(num - 1));
                }
            }
        });
    }

    /**
     * Fills the views from pointDef and actDef using the stored conventions: total 0, a negative
     * gender limit and end time 0 all mean no limit or permanent.
     */
    private void loadViewValue() {
        if (avatarItem == null) avatarItem = new TopItem();

        // Starts from the saved cover, so resubmitting without a new avatar keeps it.
        avatarItem.topUrl = actDef.getActPic();
        // A new activity previews the point's thumbnail; an existing one shows its saved cover.
        ImageLoader.displayImage(this, TextUtils.isEmpty(actDef.getActId()) ? avatarView : avatarView, TextUtils.isEmpty(actDef.getActId()) ? pointDef.getPointThumbUrl() : actDef.getActPic(), false);

        nameView.setText(actDef.getActName());
        descView.setText(actDef.getActIntroduction());
        shareIntroView.setText(actDef.getShareIntro());
        addressView.setText(pointDef.getAddress());
        telsView.setText(formatPhones(pointDef.getPointPhones()));

        setUsersText(csUsers);

        if(actDef.getActEndTime() > 0){
            timeView.setText(TimeUtils.formatDate(actDef.getActEndTime(), "yyyy-MM-dd HH:mm"));
        }else{
            timeView.setText("永久有效");
        }

        Timber.i("loadViewValue >>> actfunc = %s, getSignpeopleNumberLimit = %s, getSignEndTimeLimit = %s", actDef.getActFunc(), actDef.getSignpeopleNumberLimit(), actDef.getSignEndTimeLimit());

        if (actDef.getActFunc().contains("报名")) {
            signupBox.setChecked(true);
            noneBox.setChecked(false);

            if(actDef.getSignpeopleNumberLimit()>0){
                maxNumEdit.setText(String.valueOf(actDef.getSignpeopleNumberLimit()));
            }else{
                maxNumEdit.setText("不限");
            }

            if(actDef.getSignEndTimeLimit() > 0){
                signupTimeView.setText(TimeUtils.formatDate(actDef.getSignEndTimeLimit(), "yyyy-MM-dd HH:mm"));
            }else{
                signupTimeView.setText("永久有效");
            }

            // The gender limits are restored only when the activity has stored tags. Otherwise the
            // fields keep the layout's text.
            List<VideoTagDef> itemTags = VideoTagDef.getDbTagDefs(actDef.getActId());
            if (itemTags != null && itemTags.size() > 0) {
                itemsView.setTagDefs(itemTags);
                setCountLayoutsVisible(hasGenderTag(itemTags));

                Timber.i("loadViewValue >>>  getSignpeopleNumberLimit = %s, getMaleNumberLimit = %s, getFemaleNumberLimit = %s", actDef.getSignpeopleNumberLimit(), actDef.getMaleNumberLimit(), actDef.getFemaleNumberLimit());

                if (actDef.getMaleNumberLimit() >= 0) {
                    maleMaxEdit.setText(String.valueOf(actDef.getMaleNumberLimit()));
                } else {
                    maleMaxEdit.setText("不限");
                }

                if (actDef.getFemaleNumberLimit() >= 0) {
                    femaleMaxEdit.setText(String.valueOf(actDef.getFemaleNumberLimit()));
                } else {
                    femaleMaxEdit.setText("不限");
                }
            }


            signupDropView.setVisibility(View.VISIBLE);
        } else {
            signupBox.setChecked(false);
            noneBox.setChecked(true);
            signupDropView.setVisibility(View.GONE);
        }

        //分享功能
        shareLayout.setVisibility(View.VISIBLE);

        //是否开启选项
        if (!TextUtils.isEmpty(actDef.getActId())) {
            onOffLayout.setVisibility(View.VISIBLE);
        } else {
            onOffLayout.setVisibility(View.GONE);
        }


        // Loaded pictures keep an empty uuid and type, so removeImageItem and updateTopLinkUrl
        // find them by URL.
        if (topItems == null) {
            topItems = new ArrayList<>();
        }
        //读取展示图
        List<NoticeExternalLinkDef> links = NoticeExternalLinkDef.getDbActLinkDefs(actDef.getActId());
        if(links != null && links.size() > 0){
            for(NoticeExternalLinkDef def : links){
                TopItem item = new TopItem();
                item.topLinkUrl = def.getTargetUrl();
                item.topUrl = def.getPicUrl();

                topItems.add(item);
            }
        }
        // The same links fill the list, so the rows and topItems start in the same order.
        noticeItemsView.addExternalLinks(links);

    }

    private String formatPhones(String phones) {
        // Turns a JSON-style array into display text: ["123","456"] becomes 123，456.
        return phones.replace("[", "").replace("]", "").replace(",", "，").replaceAll("\"", "");
    }

    /**
     * Empty text hides the staff line instead of showing a blank.
     */
    private void setUsersText(String users) {
        if (!TextUtils.isEmpty(users)) {
            usersView.setText(users);
            usersView.setVisibility(View.VISIBLE);
        } else {
            usersView.setVisibility(View.GONE);
        }
    }

    /**
     * 注册视图监听器
     */
    private void registerListeners() {

        // These layouts are handled by onClick(View).
        findViewById(R.id.map_serviceaction_edit_name_layout).setOnClickListener(this);
        findViewById(R.id.map_serviceaction_edit_time_layout).setOnClickListener(this);
        findViewById(R.id.map_serviceaction_edit_desc_layout).setOnClickListener(this);
        findViewById(R.id.map_serviceaction_edit_signupcount_layout).setOnClickListener(this);
        findViewById(R.id.map_serviceaction_edit_signuptime_layout).setOnClickListener(this);
        shareIntroLayout.setOnClickListener(this);

        noneBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two boxes act as a pair of radio buttons; choosing none hides the signup
                // options.
                noneBox.setChecked(true);
                signupBox.setChecked(false);
                signupDropView.setVisibility(View.GONE);

                Timber.i("registerLister >>> mNoneBox clicked");

                modifyActApi("nonebox");
            }
        });

        signupBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noneBox.setChecked(false);
                signupBox.setChecked(true);
                signupDropView.setVisibility(View.VISIBLE);

                // Each click resets the deadline to the end time text and the total to no limit. A
                // new activity also seeds its fields with the server's default tags, which are
                // empty if the tags have not loaded yet.
                signupTimeView.setText(timeView.getText());
                maxNumEdit.setText("不限");

                if (TextUtils.isEmpty(actDef.getActId())) {
                    itemsView.setTagDefs(getSelectedVideoTags());
                }

                Timber.i("registerLister >>> mSignupBox clicked");

                modifyActApi("signupbox");

            }
        });

        findViewById(R.id.map_service_act_avatar_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both avatar views install the same callback, which clears itself once it has
                // been used.
                pendingCallback = new ResultCallback() {
                    @Override
                    public void onValueResult(ContentValues value) {
                        String path = value.getAsString("path");

                        onAvatarPicked(path);

                        pendingCallback = null;
                    }
                };

                ActivityLauncher.openImagePickerSingle(MapServicePointActActivity.this);
            }
        });

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingCallback = new ResultCallback() {
                    @Override
                    public void onValueResult(ContentValues value) {
                        String path = value.getAsString("path");

                        onAvatarPicked(path);

                        pendingCallback = null;
                    }
                };

                ActivityLauncher.openImagePickerSingle(MapServicePointActActivity.this);
            }
        });


        // The switch shows open for an activity that has not ended; doCreateAct saves the opposite
        // of isOpen as the end flag.
        onOffSwitch.setState(!actDef.isEnd());

        onOffSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyActApi("actioncb");
            }
        });

        if (TextUtils.isEmpty(actDef.getActId())) {
            // Sharing is on by default for new activities.
            shareSwitch.setState(true);
        } else {
            shareSwitch.setState(actDef.isShareOnOff());
        }

        shareSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyActApi("sharecb");
            }
        });

        itemsView.setListener(new MapServicePointActItemsView.ItemsListener() {
            @Override
            public void onAddClick() {
                // The dialog list holds the server tags, minus the preselected defaults (which are
                // always added separately), ticked when already added. Tags already added that the
                // server does not list are appended, ticked. contains depends on
                // VideoTagDef.equals.
                List<VideoTagDef> addedItems = itemsView.getVideoTagDefs();

                List<VideoTagDef> availableTags = new ArrayList<>();
                if(videoTags != null && videoTags.size() > 0){
                    for (VideoTagDef def : videoTags) {
                        def.setChecked(false);
                        if(def.isSelected()){
                            continue;
                        }
                        if (addedItems.contains(def)) {
                            def.setChecked(true);
                        }
                        availableTags.add(def);
                    }
                }
                for(VideoTagDef def : addedItems){
                    if(videoTags == null || !videoTags.contains(def)){
                        def.setChecked(true);
                        availableTags.add(def);
                    }
                }

                // 10 is passed to showVideoTagDialog as is.
                DialogUtil.showVideoTagDialog(
                        MapServicePointActActivity.this,
                        "设置用户填写项目",
                        availableTags,
                        10,
                        new DialogUtil.TagSelectListener() {
                            @Override
                            public void onTagsSelected(final List<VideoTagDef> tags) {
                                // Every chosen tag becomes required. The default tags are put in
                                // front so that they stay first, and the combined list replaces
                                // the fields shown.
                                if (tags != null && tags.size() > 0) {
                                    for (VideoTagDef def : tags) {
                                        def.setRequired(true);
                                    }
                                }

                                setCountLayoutsVisible(hasGenderTag(tags));

                                tags.addAll(0, getSelectedVideoTags());
                                itemsView.setTagDefs(tags);

                                modifyActApi("additems");

                            }

                            @Override
                            public void onError(String error) {
                                ToastUtils.showText(MapServicePointActActivity.this, "已存在相同的项目");
                            }
                        });
            }

            @Override
            public void onTagRemoved(String tagName) {
                // Removing the gender field hides the count rows but leaves their text as it is.
                if (TextUtils.equals(tagName, "性别")) {
                    setCountLayoutsVisible(false);
                }
            }

            @Override
            public void onTagCheckedChanged(String tagName, boolean checked) {
                // Unchecking gender resets both limits to no limit. Their watchers send an update
                // only if their editing flag is still set. Any other check change sends an update.
                if (TextUtils.equals(tagName, "性别") && !checked) {
                    maleMaxEdit.setText("不限");
                    femaleMaxEdit.setText("不限");
                } else {
                    modifyActApi("onCheck");
                }
            }
        });
    }

    /**
     * The gender field is forced to required while either gender field holds anything other than
     * "不限".
     */
    private void syncGenderLimits() {
        String leftCnt = maleMaxEdit.getText().toString();
        String rightCnt = femaleMaxEdit.getText().toString();



        if (TextUtils.equals(leftCnt, "不限") && TextUtils.equals(rightCnt, "不限")) {
            return;
        }
        itemsView.setRequiredBox("性别", true);
    }


    // 接口相关方法

    /**
     * 获取活动中的动态标签
     */
    private void doGetActTags() {
        Timber.i("doGetActTagsApi >>> ");

        // The path comes from AppPrefs; the reply is handled as WB_GET_ACT_TAGS_API.
        String path = AppPrefs.getLbsManagerPath(getApplicationContext());

        // 活动TAG
        OrgApi.getActTags(getMyUid(), path);
    }

    /**
     * enter is only logged. For a new activity nothing is sent. For an existing one doCreateAct
     * rebuilds and sends the whole record, not just the changed field.
     */
    private void modifyActApi(String enter) {
        Timber.i("doModifyActApi >>> enter = %s", enter);
        if (!TextUtils.isEmpty(actDef.getActId())) {
            doCreateAct();
        }

    }

    /**
     * Checks the name, then the description, then the deadline order, and stops at the first
     * failure with a toast. Since every modify passes through here, an empty name blocks all
     * updates.
     */
    private void doCreateAct() {
        Timber.i("doCreateActApi >>> ");
        String actName = nameView.getText().toString();
        if (TextUtils.isEmpty(actName)) {
            ToastUtils.showText(this, "请输入服务点活动名称");
            return;
        }

        String desc = descView.getText().toString();
        if (TextUtils.isEmpty(desc)) {
            ToastUtils.showText(this, "请输入服务点活动简介");
            return;
        }

        // The deadline order is checked only when signup is selected.
        if(!noneBox.isChecked()){
            long actEndTime = parseTimeMillis(timeView.getText().toString());
            long signupEndTime = parseTimeMillis(signupTimeView.getText().toString());

            if(!isSignupBeforeEnd(actEndTime,signupEndTime)){
                ToastUtils.showToast(this, "报名截止时间不能超过活动有效时间", 1);
                return;
            }
        }

        OrgServicePointActDef def = OrgServicePointActDef.newInstance();

        List<String> links = new ArrayList<>();

        String topUrlsString = "";
        // Pictures "a" and "b" give "a,b," with a trailing comma. links holds one link per
        // picture, in the same order, even an empty one.
        if(topItems != null && topItems.size() > 0){
            for(TopItem item : topItems){
                topUrlsString = topUrlsString + item.topUrl + ",";
                links.add(item.topLinkUrl);
            }
        }

        Timber.i("doCreateActApi >>> topUrlsString = %s， topLinksString = %s", topUrlsString, links.toString());

        String avatarUrl = "";
        if(avatarItem != null){
            avatarUrl = avatarItem.topUrl;
        }

        Timber.i("doCreateActApi >>> avatarUrl = %s", avatarUrl);

        def.setActId(actDef.getActId());
        def.setPointId(pointDef.getPointId());
        def.setActName(actName);
        def.setActIntroduction(desc);
        def.setActImgUrls(topUrlsString);
        def.setImgLinks(links);
        // The cover falls back from the uploaded avatar, to the point's original image, to an
        // empty string.
        def.setActPic(TextUtils.isEmpty(avatarUrl) ? (TextUtils.isEmpty(pointDef.getPointOriginUrl()) ? avatarUrl : pointDef.getPointOriginUrl()) : avatarUrl);

        def.setActBeginTime(0L);
        def.setActEndTime(parseTimeMillis(timeView.getText().toString()));

        Timber.i("doCreateActApi >>> actEndTime = %s, actEndTimestr = %s", def.getActEndTime(), timeView.getText().toString());
        //活动功能
        def.setActFunc(getActFunc());

        String limitNumberStr = maxNumEdit.getText().toString();
        Timber.i("doCreateActApi >>> limitnumstr = %s", limitNumberStr);
        // "不限" or empty gives 0 for the total and -1 for each gender, matching what loadViewValue
        // reads back.
        if (!TextUtils.isEmpty(limitNumberStr) && !TextUtils.equals(limitNumberStr, "不限")) {
            def.setSignpeopleNumberLimit(Integer.valueOf(limitNumberStr));
        } else {
            def.setSignpeopleNumberLimit(0);
        }

        //set maleNumberLimit
        String maleLimitStr = maleMaxEdit.getText().toString();
        if (!TextUtils.isEmpty(maleLimitStr) && !TextUtils.equals(maleLimitStr, "不限")) {
            def.setMaleNumberLimit(Integer.valueOf(maleLimitStr));
        } else {
            def.setMaleNumberLimit(-1);
        }

        //set femaleNumberLimit
        String femaleLimitStr = femaleMaxEdit.getText().toString();
        if (!TextUtils.isEmpty(femaleLimitStr) && !TextUtils.equals(femaleLimitStr, "不限")) {
            def.setFemaleNumberLimit(Integer.valueOf(femaleLimitStr));
        } else {
            def.setFemaleNumberLimit(-1);
        }

        def.setTagDefs(itemsView.getVideoTagDefs());

        def.setShareIntro(shareIntroView.getText().toString());
        def.setShareOnOff(shareSwitch.isOpen());

        long signupEndTime = parseTimeMillis(signupTimeView.getText().toString());
        Timber.i("doCreateActApi >>> signupEndTime = %s, signupEndTimestr = %s", signupEndTime, signupTimeView.getText().toString());
        def.setSignEndTimeLimit(signupEndTime);

        // A new activity waits for confirmation; WB_ADD_SERVICE_POINT_ACTION_API then closes the
        // screen. An existing one sends its end flag and modifies at once.
        if (TextUtils.isEmpty(actDef.getActId())) {

            DialogUtil.showConfirmDialog(
                    MapServicePointActActivity.this,
                    "温馨提示",
                    "确认创建活动【" + actName + "】？",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            OrgApi.addServicePointAction(getMyUid(), def);
                        }
                    }
            );
        } else {
            def.setEnd(!onOffSwitch.isOpen());
            OrgApi.modifyServicePointActivity(getMyUid(), def);
        }

    }

    /**
     * 上传图片资源
     */
    final void doUploadResApi(String path, final String type, String uuid) {
        // An empty path is ignored. type decides where the result lands: "avatar_act" updates
        // avatarItem, anything else adds to the picture list. uuid returns as the upload tag.
        Timber.i("doUploadResApi >>> path = %s, type = %s", path, type);

        if (TextUtils.isEmpty(path)) {
            return;
        }

        uploadTopPic(path, uuid, type);
    }

    /**
     * The picked path is first loaded into a file by BitmapUtils, then its bytes are uploaded.
     * Download errors are shown and the item is marked as failed.
     */
    private void uploadTopPic(final String path, final String uuid, final String type) {
        BitmapUtils.downloadFile(this, path, new FileDownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable ex) {
                ToastUtils.showObjectOrDefault(MapServicePointActActivity.this, ex != null ? ex.getMessage() : null, "");
                addNoticeItem(uuid, false);
            }

            @Override
            public void onSuccess(File file) {
                // With no file, nothing is sent and the row is not updated.
                if(file != null && file.exists()){
                    // uuid is sent as the tag, which the upload events carry back so the right row
                    // is marked on success and on failure.
                    OrgApi.requestWithValues(getMyUid(), uuid, 1, "spTopPic", file.getName(), FileUtil.getFileData(file), path, type, null);
                }
            }
        });

    }

    /**
     * Stores o_url as the picture URL and the tag as its uuid. New pictures are appended, so the
     * order sent follows the order in which uploads finish. modifyActApi then sends the change for
     * an existing activity.
     */
    private void onUploadResApiResult(JSONObject object) {

        if (object == null) return;

        Timber.i("uploadResApiResult >>> object = %s", object);

        String o_url = JsonUtils.optStringEmpty(object, "o_url");
        String b_url = JsonUtils.optStringEmpty(object, "b_url");
        String tag = JsonUtils.optStringEmpty(object, "tag");
        String path = JsonUtils.optStringEmpty(object, "path");
        String type = JsonUtils.optStringEmpty(object, "type");

        if (topItems == null) {
            topItems = new ArrayList<>();
        }
        TopItem item = new TopItem();
        item.topUrl = o_url;
        item.uuid = tag;
        item.type = type;
        if(TextUtils.equals(type,"avatar_act")){
            avatarItem = item;
        }else{
            topItems.add(item);
            addNoticeItem(tag, true);
        }

        modifyActApi("uploadavatar");
    }

    private void addNoticeItem(String id, boolean success) {
        // Marks the row with id as uploaded or failed, passing empty text for both strings.
        noticeItemsView.updateItem(id, "", "", success);
    }

    /**
     * Removes the first TopItem whose uuid or URL matches. The break right after remove stops
     * iterating over the changed list. An update is sent only for an existing activity with a
     * non-empty list.
     */
    void removeImageItem(String noticeId, String url) {
        Timber.i("removeImageItem >>> uuid = %s, topUrl = %s", noticeId, url);

        if(topItems != null && topItems.size() > 0){
            for (TopItem item : topItems){
                Timber.i("removeImageItem >>> uuid = %s, topUrl = %s", item.uuid, item.topUrl);
                if (TextUtils.equals(item.uuid, noticeId) || TextUtils.equals(item.topUrl, url)) {
                    topItems.remove(item);
                    break;
                }
            }
            if (!TextUtils.isEmpty(actDef.getActId())) {
                modifyActApi("removeImage");
            }
        }
    }

    /**
     * The first TopItem matching by uuid or URL gets the link. The update is sent even when
     * nothing matched.
     */
    final void updateTopLinkUrl(String id, String url, String link) {

        if (topItems != null && topItems.size() > 0) {
            for (TopItem item : topItems){
                if (TextUtils.equals(item.uuid, id) || TextUtils.equals(item.topUrl, url)) {
                    item.topLinkUrl = link;
                    break;
                }
            }
        }

        modifyActApi("imagelinkurl");
    }

    /**
     * 修改头像
     * @param imagePath
     */
    private void onAvatarPicked(String imagePath) {
        // Missing or nonexistent files are ignored. The local file is previewed at once, and
        // "avatar_act" routes the upload result into avatarItem.
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }

        File f = new File(imagePath);

        if (!f.exists()) {
            return;
        }

        ImageLoader.displayImage(this, avatarView, Uri.fromFile(f).toString(), false);

        String uuid = UUID.randomUUID().toString();

        doUploadResApi(imagePath, "avatar_act", uuid);
    }

    /**
     * Reads the point back from the local database by the returned id, refreshes the address and
     * phones, then requests the staff list now that the org id is known.
     */
    private void onGetPointDetailResult(String spId) {
        Timber.i("onGetOrgServicePointDetailApiResult >>> spid = %s", spId);
        pointDef = OrgServicePointDef.getDbOrgServicePointDef(spId);
        if (pointDef == null) {
            pointDef = new OrgServicePointDef();
        }

        addressView.setText(pointDef.getAddress());
        telsView.setText(formatPhones(pointDef.getPointPhones()));

        OrgApi.getOrgServicePointCSList(getMyUid(), pointDef.getOrgId(), pointDef.getPointId());
    }

    /**
     * The names in the array are joined with "，" and the trailing one is cut: names A and B give
     * "A，B". An empty array leaves the current text.
     */
    public void onGetCsListResult(Object data) {
        if (data == null) {
            return;
        }

        JSONArray users = (JSONArray) data;

        if (users != null && users.length() > 0) {
            StringBuffer sb = new StringBuffer();

            for (int i = 0; i < users.length(); i++) {
                JSONObject object = JsonUtils.optJsonObjectAt(users, i);

                String uid = JsonUtils.optStringEmpty(object, "uid");
                int status = JsonUtils.optIntZero(object, "status");
                String name = JsonUtils.optStringEmpty(object, "cs_name");

                sb.append(name).append("，");
            }

            String content = sb.toString();
            content = content.substring(0, content.length() - 1);

            setUsersText(content);
        }
    }


    /**
     * Each text field stores a callback that writes the returned text back and calls modifyActApi,
     * then opens the input screen with the current text. maxLength stays 200 unless a case
     * overrides it.
     */
    @Override
    public void onClick(View v) {
        int type = 0;
        String inputTip = "";
        String hintText = "";
        int maxLength = 200;

        switch (v.getId()) {
            case R.id.map_serviceaction_edit_name_layout:
                type = TYPE_NAME;

                inputTip = "请输入活动名称（50字以内）";
                hintText = "输入活动名称";
                maxLength = 50;

                pendingCallback = new ResultCallback() {
                    @Override
                    public void onValueResult(ContentValues value) {
                        String name = value.getAsString("string");
                        nameView.setText(name);

                        pendingCallback = null;

                        modifyActApi("actname");
                    }
                };

                ActivityLauncher.startInput(this, hintText, nameView.getText().toString(), inputTip, maxLength, type);
                break;

            case R.id.map_serviceaction_edit_time_layout:
                type = TYPE_END_TIME;

                showTimePicker(type);

                break;

            case R.id.map_serviceaction_edit_desc_layout:
                type = TYPE_DESC;

                inputTip = "请输入活动简介（300字以内）";
                hintText = "输入活动简介";
                maxLength = 300;

                pendingCallback = new ResultCallback() {
                    @Override
                    public void onValueResult(ContentValues value) {
                        String desc = value.getAsString("string");
                        descView.setText(desc);

                        pendingCallback = null;

                        modifyActApi("actdesc");
                    }
                };

                ActivityLauncher.startInput(this, hintText, descView.getText().toString(), inputTip, maxLength, type);
                break;


            case R.id.map_serviceaction_edit_share_intro_layout:
                inputTip = "请输入简要说明（32字以内）";
                hintText = "分享到圆角外简介";
                maxLength = 32;

                pendingCallback = new ResultCallback() {
                    @Override
                    public void onValueResult(ContentValues value) {
                        String shareIntro = value.getAsString("string");

                        shareIntroView.setText(shareIntro);

                        pendingCallback = null;

                        modifyActApi("shareintro");
                    }
                };

                // Share intro input uses TYPE_NAME as its type and passes true as the last
                // argument.
                ActivityLauncher.startInputNullable(this, "分享到圆角外简介", shareIntroView.getText().toString(), inputTip, maxLength, TYPE_NAME, true);
                break;

            case R.id.map_serviceaction_edit_signuptime_layout:
                type = TYPE_SIGNUP_TIME;

                showTimePicker(type);

                break;

            default:
                break;
        }

    }

    /**
     * EventBus delivers events to onEventMainThread on the main thread. A successful modify
     * reloads actDef from the database by id, so later checks such as getPeopleNumberLimit use the
     * saved values. Failures show the message carried in the event data.
     */
    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.WB_MODIFY_SERVICE_POINT_ACTIVITY_API == event.getEventType()) {

            if (event.getCode() == 200) {
                //安全获取
                actDef = OrgServicePointActDef.getDbOrgServicePointActDef(actDef.getActId());
                if (actDef == null) {
                    actDef = OrgServicePointActDef.newInstance();
                }

            } else {
                if (event.getData() != null) {
                    showFirstNonEmpty((String) event.getData(), "");
                }
            }
        } else if (ApiEvent.EventType.WB_UPLOAD_RES_API_ACT == event.getEventType()) {
            if (event.getCode() != 200) {
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "");
                if (event.getData() != null) {
                    // For a failed upload the event data is the upload tag, which marks that row
                    // as failed.
                    String tag = (String) event.getData();
                    addNoticeItem(tag, false);
                }
            } else {
                if (event.getData() != null) {
                    JSONObject object = (JSONObject) event.getData();
                    onUploadResApiResult(object);
                }
            }
        } else if (ApiEvent.EventType.WB_ADD_SERVICE_POINT_ACTION_API == event.getEventType()) {
            if (event.getCode() == 200) {
                String actId = "";
                if (event.getData() != null) {
                    actId = (String) event.getData();
                }

                // Returns the new act_id to the caller of start and closes the screen.
                Intent intent = new Intent();
                intent.putExtra("act_id", actId);
                setResult(Activity.RESULT_OK, intent);

                ToastUtils.showText(this, "活动创建成功");

                finish();
            } else {
                if (event.getData() != null) {
                    showFirstNonEmpty((String) event.getData(), "");
                }
            }
        } else if (ApiEvent.EventType.WB_GET_ACT_TAGS_API == event.getEventType()) {
            if(event.getCode() == 200){
                if(event.getData()!=null){
                    List<VideoTagDef> tagDefs = (List<VideoTagDef>) event.getData();
                    setVideoTags(tagDefs);
                }
            }
        } else if (ApiEvent.EventType.WB_GET_ORG_SERVICE_POINT_CS_LIST_API == event.getEventType()) {
            onGetCsListResult(event.getData());
        }


        //获得服务点详情
        if (ApiEvent.EventType.WB_GET_ORG_SERVICE_POINT_DETAIL_API == event.getEventType()) {
            if (event.getCode() == 200) {
                if (event.getData() != null) {
                    String spId = (String) event.getData();
                    onGetPointDetailResult(spId);
                }
            }
        }
    }

    /**
     * A null list is stored as an empty one.
     */
    private void setVideoTags(List<VideoTagDef> tags) {
        this.videoTags = tags;
        if(this.videoTags == null){
            this.videoTags = new ArrayList<>();
        }
    }

    /**
     * Shows message, or fallback when message is empty. With an empty fallback, an empty message
     * shows nothing.
     */
    private void showFirstNonEmpty(String message, String fallback) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showText(this, message);
        } else if (!TextUtils.isEmpty(fallback)) {
            ToastUtils.showText(this, fallback);
        }
    }

    /**
     * Receives one result as ContentValues: "path" for a picked picture, "string" for text input.
     */
    interface ResultCallback {
        void onValueResult(ContentValues value);
    }

    /**
     * A single slot: each launch that expects a result stores its callback here first, and a new
     * launch replaces an older callback. Callbacks clear it once they have run.
     */
    ResultCallback pendingCallback = null;
}
