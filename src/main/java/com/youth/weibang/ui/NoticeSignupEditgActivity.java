/*
 * Lets the user compose and publish a signup notice with a title, a description, an optional top
 * image, a participant cap, a signup end time and a result visibility, plus the distribution
 * settings held by a NoticeEditConfigWidget. Publishing goes through sendNotice, which checks the
 * input, copies the widget's settings into fields, builds a SignupListDef, and then either asks
 * for confirmation and sends, or first goes through an SMS text editor and a server fee quote.
 * Server replies arrive as ApiEvent objects on the EventBus and are routed by onEventMainThread:
 * the uploaded image id, the refreshed subordinate-org list, the SMS fee quote, and the send
 * result, which closes the screen on success. State such as signupListDef, smsContent and the
 * config fields lives in fields because these steps finish in later callbacks. The end-time picker
 * is a bottom dialog of three wheels that all edit one shared Calendar.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.youth.weibang.R;
import com.youth.weibang.adapter.DialogListAdapterBottom;
import com.youth.weibang.api2.AccountTradeApi;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.api2.PomeloMessageHub;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.SignupListDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.event.ImageDisplayHelper;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.picker.image.ActivityResultParser;
import com.youth.weibang.pomelo.ResultCallback;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.NetworkUtil;
import com.youth.weibang.util.ScreenUtil;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.PieProgressBar;
import com.youth.weibang.widget.WBSwitchButton;
import com.youth.weibang.widget.timewheel.OnWheelChangedListener;
import com.youth.weibang.widget.timewheel.adapters.AbstractWheelAdapter;
import com.youth.weibang.widget.timewheel.WheelView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import timber.log.Timber;

/**
 * 发布组织报名页面
 */
public class NoticeSignupEditgActivity extends BaseActivity {

    private static final String TAG = NoticeSignupEditgActivity.class.getSimpleName();
    /**
     * Built fresh by each sendNotice call and read later by whichever dialog or event callback
     * finally sends the notice, so it must be set before any send path runs.
     */
    private SignupListDef signupListDef;

    //组织ID
    private String orgId;
    //公告标题
    private String title = "";
    //公告内容
    private String content = "";

    //发布公告的相关配置
    private long overdueTime = 0L;
    /**
     * These distribution fields, and overdueTime just above, are overwritten as a group by
     * readConfigValues from the config widget's ContentValues. overdueTime is the notice expiry in
     * milliseconds, and 0 means no expiry, which updateOverdueText shows as the "永久有效" text.
     */
    private boolean containMyOrg = false;
    private OrgNoticeBoardListDef1.NoticeBoardLevel noticeLevel = OrgNoticeBoardListDef1.NoticeBoardLevel.NONE;
    private String subIds = "";
    private int subIdCount = 0;

    /**
     * Comma-separated list of level numbers, possibly ending in a comma; parseSendToUsers turns it
     * into the integer list sent to the server.
     */
    private String sendToUserLevels = "";



    /**
     * The settings header row and its collapsible sub-panel; which of the two icons is visible
     * tracks whether the panel is open, and toggleSettingView keeps the three in step.
     */
    private View settingView;
    private View settingSubView;
    private View expandIcon;
    private View collapseIcon;
    private TextView settingText;

    /**
     * Holds the distribution choices (target orgs, level, expiry, SMS options and more); its
     * buildContentValues output is the only source for readConfigValues.
     */
    private NoticeEditConfigWidget configWidget;
    private WBSwitchButton moreSwitch;
    private TextView endTimeText;
    /**
     * Kept in a field so the sure and cancel handlers created in showTimePicker can dismiss the
     * same dialog instance.
     */
    private CustomDialog timePickerDialog;
    private TextView resultText;
    private TextView addPicText;
    private CustomDialog resultDialog;
    private EditText titleEdit;
    private EditText descEdit;
    private PrintButton removePicButton;
    private View mainPicView;
    private ImageView mainPicImage;
    private PieProgressBar picProgress;

    private EditText maxItemEdit;

    private TextView defaultText;
    /**
     * File name of the chosen top image; stays null until a picture is picked and becomes "" when
     * the user removes it.
     */
    private String topImgFileName;
    /**
     * Server id of the uploaded top image, filled in only by handleUploadResult once the upload
     * event arrives, so sending before that event leaves it empty.
     */
    private String topImgId = "";
    /**
     * Working calendar the three time wheels write into; created anew on each showTimePicker call.
     */
    private Calendar pickerCalendar;
    /**
     * Last end time confirmed in the picker, or 0 when none is confirmed or the picker was
     * cancelled; it seeds the next opening of the picker.
     */
    private long pickedTime = 0L;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_regist_edit_layout);
        // Registration happens before initData so replies to the requests fired there can already
        // reach onEventMainThread.
        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the bus would keep delivering events
        // to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the org id from the launching intent, then asks for a refresh of that org's info and
     * for its account info. The account request runs even when the id is empty, while the org
     * refresh is skipped in that case.
     */
    private void initData() {
        Intent intent = getIntent();

        if (intent != null) {
            //组织ID
            orgId = intent.getStringExtra("yuanjiao.intent.action.ORG_ID");
        }
        Timber.i("initData >>> mOrgId = %s", orgId);

        if (!TextUtils.isEmpty(orgId)) {
            ContactSync.refreshOrgInfo(orgId, "");
        }

        //拉取组织账户信息
        AccountTradeApi.getOrgAccountInfoApi(getMyUid(), orgId);

    }

    /**
     * Binds every view and wires the editors. The helper calls below run in a fixed order:
     * configWidget must exist before refreshSettingText reads its summary, and initDefaultValues
     * runs last, while overdueTime is still 0, so the end time first shows as having no limit.
     */
    private void initView() {

        setHeaderText("编辑报名公告");

        showHeaderBackBtn(true);

        // The header's right-hand button publishes; toggleSettingView swaps it for an OK icon
        // while the settings panel is open and restores it on close.
        setSecondTextBtn("发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendNotice();
            }
        });

        settingView = findViewById(R.id.regist_edit_setting_view);
        settingSubView = findViewById(R.id.regist_setting_sub_view);
        // The settings panel starts collapsed; onBackPressed and toggleSettingView rely on GONE
        // meaning closed.
        settingSubView.setVisibility(View.GONE);

        expandIcon = findViewById(R.id.regist_setting_expand_iv);
        collapseIcon = findViewById(R.id.regist_setting_collaps_iv);
        settingText = (TextView) findViewById(R.id.regist_settingtv);

        moreSwitch = (WBSwitchButton) findViewById(R.id.regist_more_setting_cb);
        endTimeText = (TextView) findViewById(R.id.regist_endtime_tv);
        titleEdit = (EditText) findViewById(R.id.regist_title_et);
        descEdit = (EditText) findViewById(R.id.regist_desc_et);
        addPicText = (TextView) findViewById(R.id.regist_add_pic_tv);
        removePicButton = (PrintButton) findViewById(R.id.regist_remove_pic_btn);
        mainPicView = findViewById(R.id.regist_main_pic_view);
        mainPicImage = (ImageView) findViewById(R.id.regist_main_pic_iv);
        picProgress = (PieProgressBar) findViewById(R.id.regist_main_pic_progressbar);

        maxItemEdit = (EditText) findViewById(R.id.regist_max_item_et);
        resultText = (TextView) findViewById(R.id.regist_result_tv);
        Button sendBtn = (Button) findViewById(R.id.regist_commit_btn);


        defaultText = (TextView) findViewById(R.id.regist_default_tv);

        // The length filter caps the title at 40 characters, so the watcher below fires its toast
        // once the cap is reached, for example on typing the 40th character.
        titleEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the limit hint whenever the text length is 40 or more, including on every
                // later edit while the title stays full.
                if (!TextUtils.isEmpty(titleEdit.getText().toString()) && titleEdit.getText().toString().length() >= 40) {
                    ToastUtils.showText(NoticeSignupEditgActivity.this, "标题最多40字");
                }
            }
        });

        descEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The hint appears at 2000 characters or more; the hard cap comes from the length
                // filter set right after this watcher.
                if (!TextUtils.isEmpty(descEdit.getText().toString()) && descEdit.getText().toString().length() >= 2000) {
                    ToastUtils.showText(NoticeSignupEditgActivity.this, "内容最多2000字");
                }
            }
        });
        // Caps the description at 10000 characters.
        descEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10000)});

        // Each helper below assumes the views found above are already bound.
        initPicViews();
        initConfigWidget();
        initMoreSettingView();
        refreshSettingText();
        initDefaultValues();

        // setOnClickListener replaces the listener that initConfigWidget attached to the same row,
        // so this one is the listener in effect; both do the same toggle.
        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSettingView();
            }
        });

        // Tapping inside the open panel's background also closes it, which triggers the config
        // read done on close.
        settingSubView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSettingView();
            }
        });

    }

    /**
     * Resets the extra-settings fields to their defaults: no participant cap, an end time taken
     * from the current overdueTime, and results always visible. It runs at start-up and again each
     * time the switch is turned on, so reopening the switch discards earlier edits.
     */
    private void initDefaultValues() {
        if (maxItemEdit != null) {
            //默认不限制报名人数
            maxItemEdit.setText("不限");
            // Plain text input is needed here because the number-only input type cannot hold the
            // word shown for "no limit".
            maxItemEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        if (endTimeText != null) {
            // Shows overdueTime, not pickedTime, so the field falls back to the notice expiry (or
            // "永久有效" for 0) each time defaults are applied.
            updateOverdueText(overdueTime);
        }

        if (resultText != null) {
            resultText.setText("始终可见");
        }

    }

    /**
     * Wires the extra-settings switch, the participant-cap editor with its plus and minus buttons,
     * and the rows that open the end-time and result-visibility pickers. The cap field holds
     * either the "不限" word or a number, and the handlers move it between text and number input as
     * it changes.
     */
    private void initMoreSettingView() {

        moreSwitch.setState(false);
        moreSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                Timber.i("initMoreSettingView >>> isOpen = %s", moreSwitch.isOpen());
                // When the switch is on, sendNotice reads the end time and result visibility from
                // these fields; when it is off, the summary text is shown instead and the notice
                // expiry is used as the close time.
                if (moreSwitch.isOpen()) {
                    findViewById(R.id.regist_more_setting_layout).setVisibility(View.VISIBLE);
                    defaultText.setVisibility(View.GONE);
                    // Reapplies defaults each time the panel opens, so the fields never show stale
                    // values from before the switch was turned off.
                    initDefaultValues();
                } else {
                    findViewById(R.id.regist_more_setting_layout).setVisibility(View.GONE);
                    defaultText.setVisibility(View.VISIBLE);

                }
            }
        });

        maxItemEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Timber.i("initMoreSettingView >>> mVoteMaxItemET afterTextChanged inputText = %s", maxItemEdit.getText().toString());
                // Keeps the cursor at the end after the programmatic setText calls made by the
                // plus and minus buttons, which would otherwise leave it at the start.
                maxItemEdit.setSelection(maxItemEdit.getText().toString().length());
            }
        });

        maxItemEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The first focus on the unlimited word turns the field into a numeric one
                // starting at 1, so the user types a number rather than editing the word.
                if (hasFocus && maxItemEdit.getText().toString().equals("不限")) {
                    maxItemEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    maxItemEdit.setText("1");
                }
            }
        });

        maxItemEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same switch as the focus handler, for taps while the field already has focus and
                // so gets no focus change.
                if (maxItemEdit.getText().toString().equals("不限")) {
                    maxItemEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    maxItemEdit.setText("1");
                }
            }
        });

        PrintButton incButton = (PrintButton) findViewById(R.id.regist_inc_btn);
        PrintButton decButton = (PrintButton) findViewById(R.id.regist_dec_btn);
        incButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String inputText = maxItemEdit.getText().toString();
                Timber.i("initMoreSettingView >>> incBtn onClick inputText = %s", inputText);
                // Stepping up: "不限" becomes 1, an empty field becomes 1, and a number n becomes n
                // + 1, for example 3 to 4.
                if (inputText.equals("不限")) {
                    maxItemEdit.setText("1");
                } else {
                    if (!TextUtils.isEmpty(inputText)) {
                        int value = Integer.parseInt(inputText);
                        maxItemEdit.setText(String.valueOf(value + 1));
                    } else {
                        maxItemEdit.setText(String.valueOf(1));
                    }
                }
                maxItemEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        });

        decButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputText = maxItemEdit.getText().toString();
                Timber.i("initMoreSettingView >>> decBtn onClick inputText = %s", inputText);
                maxItemEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Stepping down: 1 wraps to the unlimited word with text input, a number n above 1
                // becomes n - 1, and an empty field or the unlimited word stays as it is. For
                // example, 2 goes to 1, then to "不限", and a plus press then gives 1 again.
                if (inputText.equals("1")) {
                    maxItemEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                    maxItemEdit.setText("不限");
                } else {
                    if (!TextUtils.isEmpty(inputText) && !inputText.equals("不限")) {
                        int value = Integer.parseInt(inputText);
                        maxItemEdit.setText(String.valueOf(value - 1));
                    }
                }
            }
        });

        // The keyboard is hidden first so the bottom picker dialog is not covered.
        findViewById(R.id.regist_endtime_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                showTimePicker();
            }
        });

        findViewById(R.id.regist_result_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                showResultVisibilityDialog();
            }
        });

    }


    /**
     * Builds the distribution-settings widget for this org, passing the vote message type and the
     * activity theme.
     */
    private void initConfigWidget() {

        // Created after orgId is read in initData, since the widget is built for that org.
        configWidget = new NoticeEditConfigWidget(this, orgId, PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_VOTE, super.getAppTheme());
        findViewById(R.id.regist_edit_setting_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSettingView();
            }
        });

    }

    /**
     * The remove button and the add-picture row swap the two states of the picture area: empty
     * with add controls, or a preview with a remove button.
     */
    private void initPicViews() {
        removePicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing both the name and the server id means a notice sent afterwards carries
                // no top image.
                topImgFileName = "";
                topImgId = "";
                mainPicView.setVisibility(View.GONE);
                removePicButton.setVisibility(View.GONE);

                findViewById(R.id.vote_add_pic_btn).setVisibility(View.VISIBLE);
                addPicText.setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.vote_add_pic_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                openPicPicker();
            }
        });
    }

    /**
     * Summary shown while the extra settings are off: the default cap and visibility, plus either
     * a permanent signup or an end time equal to the notice expiry formatted as yyyy-MM-dd HH:mm.
     */
    private void updateDefaultText() {
        if (0 == overdueTime) {
            defaultText.setText("默认不限制报名人数，报名永久有效，报名结果始终可见");
        } else {
            String time = TimeUtils.formatDate(overdueTime, "yyyy-MM-dd HH:mm");
            defaultText.setText("默认不限制报名人数，报名(" + time + ")结束，报名结果始终可见");
        }

    }

    /**
     * Copies the widget's one-line summary into the settings header; it does nothing before the
     * widget exists.
     */
    private void refreshSettingText() {
        if (configWidget != null) {
            String text = configWidget.getSummaryText();
            settingText.setText(text);
        }
    }

    /**
     * Pulls every distribution setting out of the widget into fields that sendNotice and the later
     * send callbacks share. It must run before those fields are used, because it is the only place
     * they change.
     */
    private void readConfigValues() {
        ContentValues cv = configWidget.buildContentValues();

        containMyOrg = cv.getAsBoolean("iscontainmyorg");
        noticeLevel = OrgNoticeBoardListDef1.NoticeBoardLevel.getType(cv.getAsInteger("noticelevel"));
        subIds = cv.getAsString("sub_ids");
        subIdCount = cv.getAsInteger("sub_id_count");
        // This overwrite is where overdueTime gets its real value; before the first call it is
        // still 0.
        overdueTime = cv.getAsLong("overdue_time");
        sendToUserLevels = cv.getAsString("send_to_user_levels");
        sendSmsOpen = cv.getAsBoolean("send_sms_open");
        isSendSmsAll = cv.getAsBoolean("is_send_sms_all");

        needConfirm = cv.getAsBoolean("need_confirm");
        anonymityState = cv.getAsInteger("anonymity_state");
    }

    /**
     * Both are sent with the notice and set only by readConfigValues; the initial values apply
     * just before the first read.
     */
    private boolean needConfirm = false;
    private int anonymityState = 1;

    //发送公告
    private void sendNotice() {
        // Publishing is gated in order: network, non-blank title, non-blank description. The
        // config read follows, and then the cap, close time and visibility are worked out before
        // the send dialog appears. The blank checks trim, so a title of spaces only is rejected.
        hideKeyboard();
        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }
        title = titleEdit.getText().toString();
        content = descEdit.getText().toString();

        if (TextUtils.isEmpty(title.trim())) {
            ToastUtils.showText(this, "请输入标题");
            return;
        }

        if (TextUtils.isEmpty(content.trim())) {
            ToastUtils.showText(this, "请输入报名说明");
            return;
        }
        //读取公告配置

        readConfigValues();

        // Runs after readConfigValues, so overdueTime below is the widget's current expiry.
        String countStr = maxItemEdit.getText().toString();
        Timber.i("sendNotice >>> countStr = %s", countStr);
        int count = 0;
        // The unlimited word, an empty field or the text "null" all yield a cap of 0, which is
        // what the notice carries for no limit; for example "12" yields 12.
        if (!TextUtils.isEmpty(countStr) && !countStr.equals("不限") && !TextUtils.equals(countStr, "null")) {
            count = Integer.parseInt(countStr);
        }
        TimeUtils.now();

        // With the extra settings off, signup closes exactly when the notice expires, 0 meaning
        // both are open-ended.
        long closeTime = overdueTime;
        if (moreSwitch.isOpen()) {
            String endTimeTips = endTimeText.getText().toString();

            // A permanent signup is allowed only when the notice itself never expires; any expiry
            // above 0 makes it longer than the notice and stops the send.
            if (endTimeTips.contains("永久有效")) {
                //判断报名的有效期是否大于公告的有效期
                if (overdueTime > 0) {
                    ToastUtils.showToast(this, "报名结束时间应不大于公告有效期时间", Toast.LENGTH_LONG);
                    return;
                }
                closeTime = 0;
            } else {
                // The end-time text was written by updateOverdueText in the same pattern, so this
                // parse reads back the chosen minute.
                closeTime = TimeUtils.parseDateTime(endTimeTips, "yyyy-MM-dd HH:mm");

                // The close time must lie in the future. The upper bound is only checked when the
                // notice has an expiry.
                if (!isTimeInFuture(closeTime) || (0l != overdueTime && closeTime > overdueTime)) {
                    ToastUtils.showToast(this, "报名结束时间应不大于公告有效期时间", Toast.LENGTH_LONG);
                    return;
                }
            }
        }


        // Results stay always visible unless the extra settings are on and the field holds another
        // choice; the stored value is the enum ordinal.
        int ordinal = SignupListDef.ResultVibType.VISIBLE.ordinal();

        if (moreSwitch.isOpen()) {
            String resultTips = resultText.getText().toString();
            if (TextUtils.equals(resultTips, "不可见")) {
                ordinal = SignupListDef.ResultVibType.GONE.ordinal();
            } else if (TextUtils.equals(resultTips, "报名后可见")) {
                ordinal = SignupListDef.ResultVibType.AFTER_VISIBLE.ordinal();
            } else if (TextUtils.equals(resultTips, "始终可见")) {
                ordinal = SignupListDef.ResultVibType.VISIBLE.ordinal();
            }
        }

        // Gathers the signup fields the server needs; the image name and id come from the picker
        // and upload flow and may be empty.
        signupListDef = new SignupListDef();

        signupListDef.setTitle(title);
        signupListDef.setContent(content);
        signupListDef.setUserCountLimit(count);
        signupListDef.setResultVisibleType(ordinal);
        signupListDef.setCloseTime(closeTime);
        signupListDef.setTopImgFileName(topImgFileName);
        signupListDef.setTopImgId(topImgId);
        // With SMS on, sending is deferred: the user edits the SMS text, the server returns a fee
        // quote, and onSmsDeductInfo then performs the send.
        if (sendSmsOpen) {
            showSmsEditDialog();
        } else {

            // Without SMS the notice goes out once the confirmation text built from the level and
            // target count is acknowledged, and with an empty order id.
            DialogUtil.showNormalTextDialog(this, "温馨提示", buildConfirmMessage(noticeLevel, containMyOrg, subIdCount), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //发送公告
                    ContactSync.sendNoticeSignup(
                            getMyUid(),
                            orgId,
                            containMyOrg,
                            noticeLevel,
                            subIds,
                            overdueTime,
                            parseSendToUsers(sendToUserLevels),
                            "",
                            signupListDef,
                            needConfirm,
                            anonymityState);

                    // The activity closes when the result event reports success.
                }
            });

        }

    }

    /**
     * Allows up to 999 ms in the past, since the formatted time has no seconds. For example, with
     * now at 10,000 ms, 9,500 gives 9,500 - 10,000 + 999 = 499 and passes, while 9,000 gives -1
     * and fails.
     */
    private boolean isTimeInFuture(long timestampMilliseconds) {
        return (timestampMilliseconds - System.currentTimeMillis() + 999) >= 0;
    }

    /**
     * 0 is shown as the permanent word, which sendNotice later treats as no close time; any other
     * value is shown to the minute in the format sendNotice parses back.
     */
    private void updateOverdueText(long timestamp) {

        if (0 == timestamp) {
            endTimeText.setText("永久有效");
        } else {
            String timeTip = TimeUtils.formatDate(timestamp, "yyyy-MM-dd HH:mm");
            endTimeText.setText(timeTip);
        }

    }

    /**
     * Maps the picked list position to the shown text: 0 is always visible, 1 is visible after
     * signing up, and any other position leaves the text unchanged.
     */
    private void setResultVisibility(int which) {

        switch (which) {

            case 0:
                resultText.setText("始终可见");
                break;

            case 1:
                resultText.setText("报名后可见");
                break;

            default:
                break;
        }

    }

    /**
     * Starts the image picker; its answer comes back through onActivityResult.
     */
    private void openPicPicker() {
        ActivityLauncher.startImagePicker(this, false);
    }

    /**
     * Only the first picked entry is used, and an empty or null list does nothing.
     */
    private void onPhotoPicked(List<ContentValues> infoList) {
        Timber.i("photoPickedWithUriResult >>> images = %s", infoList);

        if (infoList != null && infoList.size() > 0) {
            ContentValues cv = infoList.get(0);
            String photoPath = cv.getAsString("path");
            cv.getAsString("desc");
            cv.getAsString("descColor");
            handlePhotoPath(photoPath);
        }
    }

    /**
     * Shows and uploads a picked image file. An empty path or a file of zero length is ignored,
     * leaving the picture area as it was.
     */
    private void handlePhotoPath(String photoPath) {
        Timber.i("photoPickedWithUriResult >>> photoPath = %s", photoPath);

        if (TextUtils.isEmpty(photoPath)) {
            return;
        }

        if (FileUtils.getFileLength(photoPath) <= 0) {
            return;
        }

        // Only the bare file name is kept for the notice; the full path is used just for the
        // preview and the upload.
        topImgFileName = FileUtil.getFileName(photoPath);

        addPicText.setVisibility(View.GONE);
        findViewById(R.id.vote_add_pic_btn).setVisibility(View.GONE);

        mainPicView.setVisibility(View.VISIBLE);
        removePicButton.setVisibility(View.VISIBLE);

        // The preview and the upload start together; the upload's server id arrives later through
        // the upload event.
        showMainPic(photoPath, mainPicImage);
        uploadPicResource(photoPath);
    }

    /**
     * Loads a local file into the preview and puts the default background in place if loading
     * fails or is cancelled.
     */
    private void showMainPic(String photoPath, final ImageView imageView) {

        if (TextUtils.isEmpty(photoPath) || imageView == null) {
            return;
        }

        String imagePath = photoPath.contains("file://") ? photoPath : ("file://" + Uri.decode(photoPath));

        ImageDisplayHelper.displayWithListener(imagePath, imageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                ToastUtils.showText(NoticeSignupEditgActivity.this, "照片解析错误");
                imageView.setImageResource(R.drawable.pic_def_bg);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                imageView.setImageResource(R.drawable.pic_def_bg);
            }
        });
    }

    /**
     * Sends the image as a base64 string under the fixed guid "top_resource_id". The callback only
     * drives the progress pie and failure toast; the resource id itself comes back through the
     * WB_UPLOAD_RESOURCE event.
     */
    private void uploadPicResource(String imagePath) {
        Timber.i("wbUploadResource >>> imagePath = %s", imagePath);
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }

        // The encoding is done by BitmapUtils; an empty result is treated as a failed upload
        // without contacting the server.
        ContentValues cv = BitmapUtils.buildFileValues(imagePath);
        String imageData64 = cv.getAsString("data64");

        if (!TextUtils.isEmpty(imageData64)) {
            String httpAddress = AppPrefs.getUploadResourceHttpAddress(getApplicationContext());
            // The guid passed here is the key handleUploadResult later matches to decide which
            // field receives the returned id.
            ContactSync.uploadResource(getMyUid(), "top_resource_id", imageData64, httpAddress, new ResultCallback() {
                @Override
                public void onSuccess() {
                    Timber.i("wbUploadResource >>> onSuccess");
                    if (picProgress != null) {
                        picProgress.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure() {
                    Timber.i("wbUploadResource >>> onFailure");
                    if (picProgress != null) {
                        picProgress.setVisibility(View.GONE);
                    }
                    ToastUtils.showText(NoticeSignupEditgActivity.this, "上传失败");
                }

                @Override
                public void onProgress(int bytesWritten, int totalSize) {
                    Timber.i("wbUploadResource >>> bytesWritten = %s, totalSize = %s", bytesWritten, totalSize);
                    if (picProgress != null) {
                        // Scales progress to the pie's 0 to 360 degree range; the long cast keeps
                        // bytesWritten times 360 from overflowing an int. For example, 512 of 1024
                        // bytes gives 180.
                        picProgress.setProgress((int) ((long) bytesWritten * 360 / totalSize));
                    }
                }
            });
        } else {
            ToastUtils.showText(this, "上传失败");
        }
    }

    /**
     * Parses an upload reply of the form "guid;id" and stores the id when the guid is the top
     * image's; for example "top_resource_id;abc" sets topImgId to "abc".
     */
    private void handleUploadResult(String result) {
        Timber.i("uploadResourceResult >>> ");
        if (TextUtils.isEmpty(result)) {
            return;
        }

        try {

            // A reply without a semicolon has only one part, so reading the second throws, the
            // catch swallows it, and topImgId keeps its previous value.
            String[] resultArr = result.split(";");

            String guid = resultArr[0];
            String sid = resultArr[1];
            Timber.i("uploadResourceResult >>> guid = %s, sid = %s", guid, sid);

            // Replies for any other guid are ignored, so only this screen's top-image upload
            // updates the field.
            if (TextUtils.equals("top_resource_id", guid)) {
                topImgId = sid;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both are set by readConfigValues: the first picks the SMS path in sendNotice, and the second
     * is passed to the fee query.
     */
    private boolean sendSmsOpen = false;
    private boolean isSendSmsAll = false;

    /**
     * Handles the server's SMS fee quote. When it reports a charge, a detailed cost confirmation
     * is shown; otherwise the plain send confirmation is used. Either way the returned order id
     * travels with the send, tying it to the quote.
     */
    private void onSmsDeductInfo(Object obj) {
        if (obj == null) {
            return;
        }
        ContentValues cv = (ContentValues) obj;
        String succNum = cv.getAsString("receive_sms_user_count");
        String smsNum = cv.getAsString("send_sms_count");
        String deduMon = cv.getAsString("deduct_money");
        String orderId = cv.getAsString("order_id");
        boolean isCharge = cv.getAsBoolean("is_charge");
        // The balance comes from the locally stored org account record and falls back to "0" when
        // none exists.
        AccountInfoDef account = AccountInfoDef.getDbAccountInfoDef(orgId, AccountInfoDef.AccountType.ORG);
        String balance = "0";
        if (account != null) {
            balance = account.getAccountBalance();
        }

        // The dialog is given the smsContent field set by the SMS edit dialog's confirm handler.
        if (isCharge) {

            String orgName = ContactSync.getOrgNameById(orgId);
            String smsType = "短信内容：";
            showSmsConfirmDialog(smsContent, orgName, succNum, smsNum, deduMon, balance, smsType, orderId);
        } else {
            // The confirmation text here is the same one the non-SMS path shows.
            DialogUtil.showNormalTextDialog(this, "温馨提示", buildConfirmMessage(noticeLevel, containMyOrg, subIdCount), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //发送公告
                    ContactSync.sendNoticeSignup(
                            getMyUid(),
                            orgId,
                            containMyOrg,
                            noticeLevel,
                            subIds,
                            overdueTime,
                            parseSendToUsers(sendToUserLevels),
                            orderId,
                            signupListDef,
                            needConfirm,
                            anonymityState);
                }
            });
        }

    }

    /**
     * Full SMS text chosen in the edit dialog, without the bracketed tag; written there and read
     * by onSmsDeductInfo.
     */
    private String smsContent = "";

    /**
     * Cost confirmation for a charged SMS send. It shows the recipient count, message count and
     * amount in highlighted HTML, the org name, the org balance and the final message text;
     * confirming sends the notice with the quote's order id.
     */
    private void showSmsConfirmDialog(String smsContent, String orgName, String succNum, String smsNum, String deduMon, String balance, String smsType, final String orderId) {
        final CustomDialog tempDialog = new CustomDialog(this);
        tempDialog.show();

        tempDialog.setCanceledOnTouchOutside(true);
        Window window = tempDialog.getWindow();

        window.setContentView(R.layout.dialog_msg_notice_layut);

        Button sureBtn = (Button) window.findViewById(R.id.dialog_msg_notice_sure_btn);
        sureBtn.setText("确认");
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tempDialog.dismiss();

                //发送公告
                ContactSync.sendNoticeSignup(
                        getMyUid(),
                        orgId,
                        containMyOrg,
                        noticeLevel,
                        subIds,
                        overdueTime,
                        parseSendToUsers(sendToUserLevels),
                        orderId,
                        signupListDef,
                        needConfirm,
                        anonymityState);
            }
        });
        View cancleBtn = window.findViewById(R.id.dialog_msg_notice_cancel_btn);
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tempDialog.dismiss();

            }
        });
        TextView smsContentTv = (TextView) window.findViewById(R.id.dialog_msg_notice_smscontent_tv);
        smsContentTv.setVisibility(View.VISIBLE);
        // smsContent here is the parameter, which shadows the field, so adding the bracketed tag
        // changes only what this dialog shows.
        smsContent = smsContent.startsWith("【晨星信息】") ? smsContent : "【晨星信息】" + smsContent;

        smsContentTv.setText(smsContent);

        // The numbers are joined into HTML font tags and rendered through Html.fromHtml so the
        // counts and amount stand out in green.
        String content = "<font color=\"#333333\">您将通过晨星向</font>"
                + "<font color=\"#45c01a\">" + succNum + "</font>"
                + "<font color=\"#333333\">人发送短信公告(共计</font>"
                + "<font color=\"#45c01a\">" + smsNum + "</font>"
                + "<font color=\"#333333\"> 条)。将从本组织钱包支付</font>"
                + "<font color=\"#45c01a\">" + deduMon + "</font>"
                + "<font color=\"#333333\"> 元。" + smsType + "</font>";

        TextView titleTv = (TextView) window.findViewById(R.id.dialog_msg_notice_header);
        titleTv.setText("温馨提示");
        TextView contentTv = (TextView) window.findViewById(R.id.dialog_msg_notice_content_tv);
        contentTv.setText(Html.fromHtml(content));

        TextView nameTv = (TextView) window.findViewById(R.id.dialog_msg_notice_name_tv);
        nameTv.setText(orgName);

        TextView remarkTv = (TextView) window.findViewById(R.id.dialog_msg_notice_remark_tv);
        remarkTv.setText(balance + "元");
    }


    /**
     * Lets the user edit the SMS body under a fixed header. Confirming joins the header, without
     * its bracketed tag, and the body, then requests the fee quote whose event drives the rest of
     * the send.
     */
    private void showSmsEditDialog() {


        final CustomDialog tempDialog = new CustomDialog(this);
        tempDialog.show();

        tempDialog.setCanceledOnTouchOutside(true);
        Window window = tempDialog.getWindow();

        window.setContentView(R.layout.input_dlg_with_title_layout);

        TextView headerTv = (TextView) window.findViewById(R.id.input_dlg_title_tv);
        final TextView headTv = (TextView) window.findViewById(R.id.input_dlg_text_header_tv);
        headTv.setVisibility(View.VISIBLE);
        headerTv.setText("编辑短信内容");
        headerTv.setTextSize(22);
        TextView remarkTv = (TextView) window.findViewById(R.id.input_dlg_remark_tv);
        remarkTv.setVisibility(View.GONE);
        // The header is a read-only label above the editable body, so users cannot change the tag
        // or org name part.
        headTv.setText(buildSmsHeader());
        final EditText contentEt = (EditText) window.findViewById(R.id.input_dlg_et);

        contentEt.setMovementMethod(new ScrollingMovementMethod());
        window.findViewById(R.id.input_dlg_offline_send_layout).setVisibility(View.GONE);
        window.findViewById(R.id.input_dlg_all_send_layout).setVisibility(View.GONE);
        // The body is pre-filled from the current title plus a fixed note inviting recipients to
        // view the notice and reply.
        String content = titleEdit.getText().toString() + "。具体内容请登录晨星查看，您可直接回复此短信";
        contentEt.setText(content);
        Button sureBtn = (Button) window.findViewById(R.id.input_dlg_sure_btn);
        Button cancleBtn = (Button) window.findViewById(R.id.input_dlg_cancel_btn);
        sureBtn.setText("确定");
        cancleBtn.setText("取消");
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the tag keeps it out of the stored text; showSmsConfirmDialog adds it
                // back for display when it is missing.
                smsContent = headTv.getText().toString().replace("【晨星信息】", "") + contentEt.getText().toString();
                if (TextUtils.isEmpty(smsContent.trim())) {
                    ToastUtils.showText(NoticeSignupEditgActivity.this, "请输入短信内容");
                    return;
                }

                ActivityLauncher.hideKeyboard(NoticeSignupEditgActivity.this, contentEt.getWindowToken());

                tempDialog.dismiss();

                // No notice is sent here; the quote request's result event reaches
                // onSmsDeductInfo, which sends it.
                OrgApi.getNoticeSmsDeductInfo(
                        getMyUid(),
                        orgId,
                        subIds.toString(),
                        smsContent,
                        containMyOrg,
                        noticeLevel.ordinal(),
                        parseSendToUsers(sendToUserLevels),
                        isSendSmsAll
                );
            }
        });
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tempDialog.dismiss();


            }
        });

    }

    /**
     * Builds the SMS lead-in from the bracketed tag, the org name in square brackets and a fixed
     * phrase announcing a signup notice.
     */
    private String buildSmsHeader() {

        String orgName = ContactSync.getOrgNameById(orgId);

        StringBuffer smsContent = new StringBuffer("");

        smsContent.append("【晨星信息】[").append(orgName).append("]").append("发布报名公告：");

        return smsContent.toString();
    }


    /**
     * Bottom sheet listing the result-visibility choices; a tap closes it and applies the chosen
     * position through setResultVisibility.
     */
    private void showResultVisibilityDialog() {


        resultDialog = new CustomDialog(this);
        resultDialog.show();

        Window window = resultDialog.getWindow();

        window.setContentView(R.layout.dialog_list_no_header);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;
        lp.width = getScreenWidth();
        window.setAttributes(lp);

        ListView lv = (ListView) window.findViewById(R.id.dialog_list_no_header_lv);
        // The choices come from a string-array resource, and their order must match the position
        // mapping in setResultVisibility.
        lv.setAdapter(new DialogListAdapterBottom(this, R.array.signup_config_result_is_see));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (resultDialog != null) {
                    resultDialog.dismiss();
                }

                // The dialog is dismissed first, and then the position is applied.
                setResultVisibility(position);
            }
        });

    }


    /**
     * Opens or closes the settings panel. Closing is what copies the widget's choices into fields
     * and refreshes the summary texts, so edits made in the panel reach the default text only
     * after it is closed.
     */
    private void toggleSettingView() {

        if (View.GONE == settingSubView.getVisibility()) {
            settingSubView.setVisibility(View.VISIBLE);
            expandIcon.setVisibility(View.VISIBLE);
            collapseIcon.setVisibility(View.GONE);

            // While the panel is open, the header button becomes an OK icon that just closes it,
            // so the notice cannot be published from inside the panel.
            setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSettingView();
                }
            });

        } else {
            settingSubView.setVisibility(View.GONE);
            expandIcon.setVisibility(View.GONE);
            collapseIcon.setVisibility(View.VISIBLE);

            // Reading before the two text refreshes ensures the default text uses the newly chosen
            // overdueTime.
            readConfigValues();
            updateDefaultText();
            refreshSettingText();
            setSecondTextBtn("发布", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();
                    sendNotice();
                }
            });
        }

    }

    /**
     * Opens the end-time picker as a bottom sheet. Month arrows move pickerCalendar and rebuild
     * the wheels; sure saves the calendar's time if it fits within the notice expiry, and cancel
     * restores the expiry time in the field.
     */
    private void showTimePicker() {
        timePickerDialog = new CustomDialog(this);
        timePickerDialog.show();

        Window window = timePickerDialog.getWindow();

        window.setContentView(R.layout.time_picker_control_layout);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;
        lp.width = getScreenWidth();
        window.setAttributes(lp);

        TextView titleTv = (TextView) window.findViewById(R.id.time_picker_title);
        titleTv.setText("选择报名结束时间");

        View sureBtn = timePickerDialog.getWindow().findViewById(R.id.time_picker_sure_btn);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                long timeStamp = getPickedTimeMillis();

                // A time past the notice expiry keeps the dialog open with a hint; with no expiry
                // (0) any time is accepted here, and sendNotice later checks it is in the future.
                if (overdueTime > 0 && timeStamp > overdueTime) {
                    ToastUtils.showText(NoticeSignupEditgActivity.this, "报名的有效时间不能大于公告的有效时间");
                    return;
                } else {
                    if (timePickerDialog != null) {
                        timePickerDialog.dismiss();
                    }
                    pickedTime = timeStamp;
                }

                updateOverdueText(pickedTime);
            }
        });

        View cancelBtn = timePickerDialog.getWindow().findViewById(R.id.time_picker_cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timePickerDialog != null) {
                    timePickerDialog.dismiss();
                }
                // Cancelling forgets the earlier pick, so the next opening starts again from the
                // expiry or the one-week default.
                pickedTime = 0;
                updateOverdueText(overdueTime);
            }
        });

        window.findViewById(R.id.time_picker_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops paging back before the current month, as judged by TimeUtils.isSameMonth
                // on the calendar's time.
                if (TimeUtils.isSameMonth(pickerCalendar.getTimeInMillis())) {
                    return;
                }
                pickerCalendar.add(Calendar.MONTH, -1);
                setupTimePicker(timePickerDialog.getWindow());

            }
        });

        window.findViewById(R.id.time_picker_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add clamps the day when the next month is shorter, for example January
                // 31 becomes February 28 in a non-leap year, and the wheels are rebuilt so the day
                // range matches.
                pickerCalendar.add(Calendar.MONTH, 1);
                setupTimePicker(timePickerDialog.getWindow());
            }
        });

        pickerCalendar = Calendar.getInstance();
        // Start point priority: the last confirmed pick, then the notice expiry, then one week
        // from now, where 604,800,000 ms equals 7 × 24 × 3600 × 1000.
        long time = pickedTime > 0 ? pickedTime : overdueTime;

        if (0 == time) {
            // 默认一周后结束
            time = TimeUtils.now() + 604800000L;
        }

        pickerCalendar.setTimeInMillis(time);

        setupTimePicker(window);
    }

    /**
     * Returns 0 when the picker has never been opened.
     */
    private long getPickedTimeMillis() {
        if (pickerCalendar != null) {
            return pickerCalendar.getTimeInMillis();
        }
        return 0L;
    }

    /**
     * Rebuilds the day, hour and minute wheels from pickerCalendar. It is called on open and after
     * each month change, so the day wheel always has as many items as the shown month has days.
     */
    private void setupTimePicker(Window window) {

        if (window == null) {
            return;
        }

        int hour = pickerCalendar.get(Calendar.HOUR_OF_DAY);

        int mins = pickerCalendar.get(Calendar.MINUTE);

        int day = pickerCalendar.get(Calendar.DAY_OF_MONTH);
        // The day count comes from the calendar's month, for example 28 in a non-leap February or
        // 31 in March.
        int dayCount = pickerCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        TextView monthTv = (TextView) window.findViewById(R.id.time_picker_month);
        monthTv.setText(TimeUtils.formatDate(pickerCalendar.getTimeInMillis(), "yyyy年MM月"));

        final WheelView dayWheel = (WheelView) window.findViewById(R.id.time_picker_day);
        NumericWheelAdapter dayAdapter = new NumericWheelAdapter(this, 1, dayCount, day);
        dayAdapter.setTextSize(textWidth);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setDrawShadows(true);
        dayWheel.setVisibleItems(wheelNumber);
        dayWheel.setShadowColor(centerColor, shadowColors, centerColor);
        dayWheel.setWheelBackground(R.drawable.wheel_gray_bg);
        dayWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);

        final WheelView hourWheel = (WheelView) window.findViewById(R.id.time_picker_hour);
        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(this, 0, 23, hour);
        hourAdapter.setTextSize(textWidth);
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setDrawShadows(true);
        hourWheel.setVisibleItems(wheelNumber);
        hourWheel.setShadowColor(centerColor, shadowColors, centerColor);
        hourWheel.setWheelBackground(R.drawable.wheel_gray_bg);
        hourWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);


        final WheelView minsWheel = (WheelView) window.findViewById(R.id.time_picker_mins);
        // Minutes are shown with two digits (5 becomes "05") and the wheel loops, so scrolling
        // past 59 returns to 0.
        NumericWheelAdapter minsAdapter = new NumericWheelAdapter(this, 0, 59, mins, "%02d");
        minsAdapter.setTextSize(textWidth);
        minsWheel.setViewAdapter(minsAdapter);
        minsWheel.setCyclic(true);
        minsWheel.setDrawShadows(true);
        minsWheel.setVisibleItems(wheelNumber);
        minsWheel.setShadowColor(centerColor, shadowColors, centerColor);
        minsWheel.setWheelBackground(R.drawable.wheel_gray_bg);
        minsWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);

        hourWheel.setCurrentItem(hour);
        minsWheel.setCurrentItem(mins);
        // Hours and minutes start at 0, so their index equals the value, while days start at 1, so
        // the day index is one less, for example the 15th is index 14.
        dayWheel.setCurrentItem(day - 1);

        dayWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Each wheel writes only its own field into the shared calendar, converting the
                // day index back to a day number by adding one.
                pickerCalendar.set(Calendar.DAY_OF_MONTH, dayWheel.getCurrentItem() + 1);
            }
        });

        hourWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                pickerCalendar.set(Calendar.HOUR_OF_DAY, hourWheel.getCurrentItem());
            }
        });

        minsWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                pickerCalendar.set(Calendar.MINUTE, minsWheel.getCurrentItem());
            }
        });


    }

    /**
     * Shared wheel styling: text size, the number of visible rows, and the colors passed to the
     * wheels' shadow setting.
     */
    private final int textWidth = 16;

    private final int wheelNumber = 3;

    private final int centerColor = 0x88f6f6f6;

    private final int shadowColors = 0x88f6f6f6;


    /**
     * Wheel adapter that shows the consecutive integers from minValue upward, optionally through a
     * format string, drawing the item whose index equals selectedValue in black and the rest in
     * grey.
     */
    private class NumericWheelAdapter extends AbstractWheelAdapter {

        /**
         * The min value
         */
        private int minValue;

        // format
        private String formatString = null;

        private float density;


        /**
         * Constructor
         *
         * @param context the current context
         * @param minValue the wheel min value
         * @param maxValue the wheel max value
         */
        public NumericWheelAdapter(Context context, int minValue, int maxValue, int currentPosition) {
            super(context, minValue, maxValue);
            // selectedValue is stored as given and compared against item indexes in
            // configureTextView.
            selectedValue = currentPosition;
            this.minValue = minValue;
            setTextSize(16);
            density = ScreenUtil.getScreenDensity(getApplicationContext());
        }

        /**
         * Constructor
         *
         * @param context the current context
         * @param minValue the wheel min value
         * @param maxValue the wheel max value
         * @param format the format string
         */
        public NumericWheelAdapter(Context context, int minValue, int maxValue, int currentPosition, String format) {
            super(context, minValue, maxValue);
            this.formatString = format;
            selectedValue = currentPosition;
            this.minValue = minValue;
            density = ScreenUtil.getScreenDensity(getApplicationContext());
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            itemIndex = index;
            TextView view;
            if (cachedView != null) {
                view = (TextView) cachedView;
            } else {
                view = new TextView(getApplicationContext());
            }

            // Item height scales with screen density from a base of 60 at density 1.5; for example
            // density 3.0 gives 120 pixels.
            view.setHeight((int) (60 * density / 1.5f));

            view.setTextColor(0xFF000000);

            view.setText(getItemText(index));
            view.setGravity(Gravity.CENTER);
            view.setTextSize(18);
            return view;
        }

        @Override
        public CharSequence getItemText(int index) {
            if (index >= 0 && index < getItemsCount()) {
                int value = minValue + index;
                // The index is turned into the value by adding minValue; for example index 4 on
                // the day wheel, which starts at 1, reads "5".
                return formatString != null ? String.format(formatString, value) : Integer.toString(value);
            }
            return null;
        }

        @Override
        protected void configureTextView(TextView itemsView) {
            super.configureTextView(itemsView);
            // itemIndex is the index last passed to getItem, which sets it just before producing a
            // view.
            itemsView.setTextColor(itemIndex == selectedValue ? 0xFF000000 : 0xFF878787);
            itemsView.setTypeface(Typeface.SANS_SERIF);
        }

        int itemIndex;
        int selectedValue;

    }


    /**
     * On a successful reply with the subordinate-org list, the widget reloads its list so its
     * choices match the server's current data.
     */
    private void onGetDirectlyUnderLowerLevelOrgList2ListEvent(ApiEvent event) {

        if (ApiEvent.EventType.WB_GET_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST != event.getEventType()) {
            return;
        }

        int code = event.getCode();
        if (code == 200) {

            //刷新直属下级组织列表
            if (configWidget != null) {
                configWidget.reloadOrgList();
            }
        }

    }

    /**
     * Handles the send result: success shows a toast and closes the screen, code 73102 opens the
     * org's insufficient-balance dialog, and any other code is ignored. The caller has already
     * matched the event type.
     */
    private void onSendNoticeSignupEvent(ApiEvent event) {

        int code = event.getCode();

        switch (code) {
            case 200:
                ToastUtils.showText(NoticeSignupEditgActivity.this, "发送成功");
                finish();
                break;

            // This code is the only failure given its own handling; the dialog receives the org id
            // and the org account type's ordinal.
            case 73102:

                DialogUtil.showInsufficientBalanceDialog(this, orgId, AccountInfoDef.AccountType.ORG.ordinal());

                break;

            default:
                break;
        }
    }


    /**
     * Chooses the confirmation text from whether the own org is included and the level. For
     * example, excluding the own org with DIRECTLY_LOWER_ORG_USER and 3 orgs yields a message
     * naming 3 direct subordinate orgs. Any other combination, such as NONE without the own org,
     * yields the prompt to choose receiving orgs.
     */
    private String buildConfirmMessage(OrgNoticeBoardListDef1.NoticeBoardLevel level, boolean containAll, int orgCount) {

        String smsContent = "";

        if (containAll && OrgNoticeBoardListDef1.NoticeBoardLevel.NONE == level) {
            smsContent = "该条公告将发布到本组织， 确认发布？";
        } else if (containAll && OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER == level) {
            smsContent = "该条公告将发布到本组织及所有下级组织， 确认发布？";
        } else if (containAll && OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER == level) {
            smsContent = "该条公告将发布到本组织及" + orgCount + "个直属下级组织， 确认发布？";
        } else if (!containAll && OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER == level) {
            smsContent = "该条公告将发布到" + orgCount + "个直属下级组织， 确认发布？";
        } else if (!containAll && OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER == level) {
            smsContent = "该条公告将发布到所有下级组织， 确认发布？";
        } else {
            smsContent = "请选择接收公告的组织！";
        }

        return smsContent;
    }


    /**
     * Turns a comma-separated level string into integers, for example "1,2,3," into [1, 2, 3]. An
     * empty or null string gives an empty list, and a part that is not a number throws
     * NumberFormatException, which this method does not catch.
     */
    private List<Integer> parseSendToUsers(String sendToUserLevels) {

        List<Integer> list = new ArrayList<>();

        if (TextUtils.isEmpty(sendToUserLevels)) {
            return list;
        }

        //去除最后的逗号得到string
        if (sendToUserLevels.endsWith(",")) {
            // Dropping one trailing comma avoids an empty last part, which Integer.parseInt would
            // reject.
            sendToUserLevels = sendToUserLevels.substring(0, sendToUserLevels.length() - 1);
        }

        String[] arr = sendToUserLevels.split(",");

        if (arr != null && arr.length > 0) {
            for (String str : arr) {
                list.add(Integer.parseInt(str));
            }
        }

        Timber.i("getSendToUsers >>> tempList = %s", list);

        return list;
    }

    /**
     * The title field's window token stands for the whole activity window, so this hides the
     * keyboard whichever field opened it.
     */
    public void hideKeyboard() {
        if (titleEdit != null) {
            ActivityLauncher.hideKeyboard(this, titleEdit.getWindowToken());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for request code 27 are parsed as picked images and passed to onPhotoPicked;
        // other results are left to the base class.
        if (requestCode == 27) {
            //将选图返回的结果解析为图片信息列表
            onPhotoPicked(ActivityResultParser.parse(data));
        }
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();

        // Back first closes an open settings panel, which also applies its choices, and only a
        // second press leaves the screen.
        if (settingSubView != null && settingSubView.getVisibility() == View.VISIBLE) {
            toggleSettingView();
            return;
        }
        super.onBackPressed();
    }

    /**
     * EventBus calls this on the main thread for every ApiEvent; it dispatches by event type, and
     * each branch returns so one event reaches at most one handler.
     */
    public void onEventMainThread(ApiEvent event) {

        if (ApiEvent.EventType.WB_UPLOAD_RESOURCE == event.getEventType()) {

            // Only a successful upload carrying a reply string is passed on; failures are already
            // reported by the upload callback's toast.
            if (200 != event.getCode() || event.getData() == null) {
                return;
            }

            handleUploadResult((String) event.getData());
            return;
        }

        if (ApiEvent.EventType.WB_GET_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST == event.getEventType()) {

            onGetDirectlyUnderLowerLevelOrgList2ListEvent(event);
            return;
        }

        if (ApiEvent.EventType.WB_GET_NOTICE_SMS_DEDUCT_INFO_API == event.getEventType()) {
            hideWaittingDialog();
            if (200 == event.getCode()) {
                onSmsDeductInfo(event.getData());
            }

            return;
        }

        if (ApiEvent.EventType.WB_SEND_NOTICE_SIGNUP_API == event.getEventType()) {

            onSendNoticeSignupEvent(event);
            return;
        }
    }


}
