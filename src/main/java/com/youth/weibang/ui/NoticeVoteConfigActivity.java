/*
 * Lets a user compose a vote notice for an organization and publish it: a title, a description, an
 * optional top picture, two or more text or picture options, and optional limits on choice count,
 * end time, anonymity and result visibility. Each picked image is uploaded at once. Its server id
 * arrives later through an EventBus ApiEvent carrying "guid;sid", which ties it to the top picture
 * or to one option. Recipient scope, notice expiry, SMS and confirmation settings come from a
 * NoticeEditConfigWidget and are copied into fields by loadConfigValues. Publishing runs
 * submitVote, which validates the input and stores one VoteListDef in voteList; the send happens
 * after a confirm dialog or after the SMS cost flow, and a success event closes the screen.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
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
import com.youth.weibang.def.VoteItemDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.event.ImageDisplayHelper;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.picker.image.ActivityResultParser;
import com.youth.weibang.pomelo.ResultCallback;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.ScreenUtil;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.PieProgressBar;
import com.youth.weibang.widget.VoteItemView;
import com.youth.weibang.widget.WBSwitchButton;
import com.youth.weibang.widget.timewheel.OnWheelChangedListener;
import com.youth.weibang.widget.timewheel.WheelView;
import com.youth.weibang.widget.timewheel.adapters.AbstractWheelAdapter;
import com.youth.weibang.widget.timewheel.adapters.WheelAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import timber.log.Timber;

/**
 * 功能描述：投票公告编辑
 */

public class NoticeVoteConfigActivity extends BaseActivity {

    /**
     * Also returned by getKey as this screen's key.
     */
    public static final String TAG = NoticeVoteConfigActivity.class.getSimpleName();

    /**
     * Request code that onActivityResult matches to route image picker results to onPhotoPicked.
     */
    private static final int REQUEST_CODE_OPEN_IMAGE = 0X1b;

    /**
     * Option kind shared by every item in the list. Changing it through the radio group discards
     * the current options and rebuilds two empty ones of the new kind.
     */
    private VoteListDef.VoteType voteType;
    /**
     * Option views in display order, mirrored by the children of itemsContainer. The position in
     * this list becomes the 1-based sequence number sent with each option and the number in each
     * option's hint.
     */
    private List<VoteItemView> voteItemViews;
    private String orgId;

    private EditText                     titleEdit;
    private EditText                     descEdit;
    private LinearLayout                 itemsContainer;
    private RadioGroup                   voteTypeGroup;
    private ImageView                    mainPicView;
    /**
     * File name of the top picture, taken from the picked path. It is cleared together with
     * topPicSid when the picture is removed.
     */
    private String                       topPicFileName;
    /**
     * Server id of the uploaded top picture, set by onUploadResourceResult when the upload result
     * has an empty guid. An empty value means no top picture is sent.
     */
    private String topPicSid = "";
    private WBSwitchButton               moreSettingSwitch;
    private TextView                     endTimeText;
    private EditText                     maxItemEdit;
    private TextView                     anonymityText;
    private TextView                     resultText;

    private PrintButton                  removePicButton;
    private PieProgressBar               picProgressBar;

    /**
     * Notice expiry read from the config widget; 0 means the notice never expires. It bounds the
     * vote end time and is the default deadline while the extra settings are off.
     */
    private long                         overdueTime                = 0L;
    /**
     * Time last confirmed in the end-time picker, or 0 when none was picked or the picker was
     * cancelled. It only seeds the picker's starting time; submitVote reads the deadline back from
     * endTimeText.
     */
    private long                         pickedEndTime              = 0L;
    /**
     * View that the next picked image belongs to: either mainPicView or one VoteItemView. It is
     * set just before the picker opens and read in handlePhotoPath and uploadResource.
     */
    private View                         currentImageTarget;
    private CustomDialog                 timePickerDialog;
    /**
     * Working date and time while the end-time picker is open. The wheels write into it and the
     * month arrows shift it.
     */
    private Calendar                     pickerCalendar;

    private CustomDialog anonymityDialog;
    private CustomDialog resultVisibilityDialog;
    private View hintView;
    private Button commitButton;
    private View settingView;
    private View settingSubView;
    private View            expandIcon;
    private View            collapseIcon;
    private TextView        settingSummaryText;
    private NoticeEditConfigWidget configWidget;
    /**
     * Holds the vote sent by every send path, so dialogs that confirm later still send the vote
     * built by the latest submitVote.
     */
    private List<VoteListDef> voteList;
    //发送公告范围变量
    private boolean containsMyOrg     = false;
    private OrgNoticeBoardListDef1.NoticeBoardLevel noticeLevel         = OrgNoticeBoardListDef1.NoticeBoardLevel.NONE;
    //发送公告组织变量
    private String                       subIds                    = "";
    private int                          subIdCount                = 0;
    //发送公告给用户层级
    private String                       sendToUserLevels          = "";
    //短信变量
    private boolean sendSmsOpen    = false;
    private boolean sendSmsAll     = false;
    //确认变量
    private boolean needConfirm    = false;
    //匿名方式
    private int anonymityState = 1;
    /**
     * Summary line shown while the extra settings are closed; updateEndTimeHint writes the default
     * rules into it.
     */
    private TextView    defaultSettingText;
    //短信内容
    private String smsContent = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_vote_config_layout);
        // Registration comes before initData so that results of the loads it starts reach
        // onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initData();
        initView();
        Timber.i(" ====== onCreate");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker request is handled. ActivityResultParser turns the returned Intent into
        // one ContentValues per image.
        switch (requestCode) {
            case REQUEST_CODE_OPEN_IMAGE:
                List<ContentValues> images = ActivityResultParser.parse(data);
                onPhotoPicked(images);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Timber.i(" ====== onResume");
    }

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Dispatches server results on the main thread. An upload result feeds the id to the top
     * picture or an option, a lower-org list reloads the widget, SMS cost info opens the cost
     * dialogs, and a send result either closes the screen or reports a problem.
     */
    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.WB_UPLOAD_RESOURCE == event.getType()) {
            if (event.getCode() == 200 && event.getData() != null) {
                // The event data is the "guid;sid" string parsed by onUploadResourceResult.
                onUploadResourceResult((String) event.getData());
            }
        } else if (ApiEvent.EventType.WB_GET_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST == event.getType()) {
            if (event.getCode() == 200) {
                if (configWidget != null) {
                    configWidget.reloadOrgList();
                }
            }
        } else if (ApiEvent.EventType.WB_GET_NOTICE_SMS_DEDUCT_INFO_API == event.getType()) {
            hideWaittingDialog();
            if (event.getCode() == 200) {
                handleSmsDeductInfo(event.getData());
            }
        } else if (ApiEvent.EventType.WB_SEND_ORG_NOTICE_BOARD_VOTE == event.getType()) {
            int code = event.getCode();
            if (code != 200) {
                // Code 73102 opens the insufficient-balance dialog for this organization's
                // account; any other failure code is ignored here.
                if (code == 73102) {
                    DialogUtil.showInsufficientBalanceDialog(this, orgId, AccountInfoDef.AccountType.ORG.ordinal());
                }
            } else {
                ToastUtils.showText(this, "发送成功");
                finish();
            }
        }
    }

    /**
     * Starts with an empty option list of text type and reads the organization id from the intent.
     */
    private void initData() {
        voteItemViews = new ArrayList<>();

        voteType = VoteListDef.VoteType.VOTE_TEXT;

        Intent intent = getIntent();
        if (intent != null) {
            orgId = intent.getStringExtra("yuanjiao.intent.action.ORGID");
        }

        // With an organization id, it loads the organization details and its account info.
        // handleSmsDeductInfo later reads that account back through AccountInfoDef to show the
        // balance.
        if (!TextUtils.isEmpty(orgId)) {
            ContactSync.loadOrgDetail(orgId, "");
            AccountTradeApi.getOrgAccountInfoApi(getMyUid(), orgId);
        }
    }

    /**
     * Binds views and listeners, then fills the form. Several of the later calls depend on earlier
     * ones, as noted below.
     */
    private void initView() {
        setHeaderText("编辑投票公告");
        showHeaderBackBtn(true);
        setSecondTextBtn("发布", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                submitVote();
            }
        });

        settingView = findViewById(R.id.vote_edit_setting_view);
        settingSubView = findViewById(R.id.vote_config_setting_sub_view);
        settingSubView.setVisibility(View.GONE);
        expandIcon = findViewById(R.id.vote_edit_setting_expand_iv);
        collapseIcon = findViewById(R.id.vote_edit_setting_collaps_iv);
        settingSummaryText = (TextView) findViewById(R.id.vote_edit_settingtv);
        moreSettingSwitch = (WBSwitchButton) findViewById(R.id.vote_more_setting_cb);
        endTimeText = (TextView) findViewById(R.id.vote_endtime_tv);
        voteTypeGroup = (RadioGroup) findViewById(R.id.vote_radiogroup);
        titleEdit = (EditText) findViewById(R.id.vote_title_et);
        descEdit = (EditText) findViewById(R.id.vote_desc_et);
        itemsContainer = (LinearLayout) findViewById(R.id.vote_items_root_view);
        commitButton = (Button) findViewById(R.id.vote_commit_btn);
        anonymityText = (TextView) findViewById(R.id.vote_anonymity_tv);
        resultText = (TextView) findViewById(R.id.vote_result_tv);

        mainPicView = (ImageView) findViewById(R.id.vote_main_pic_iv);
        maxItemEdit = (EditText) findViewById(R.id.vote_max_item_et);
        removePicButton = (PrintButton) findViewById(R.id.vote_remove_pic_btn);
        picProgressBar = (PieProgressBar) findViewById(R.id.vote_main_pic_progressbar);


        voteTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The old options are removed before the switch, so even an unknown id leaves the
                // list empty.
                clearVoteItems();
                switch (checkedId) {
                    case R.id.vote_radio_text:
                        voteType = VoteListDef.VoteType.VOTE_TEXT;
                        break;
                    case R.id.vote_radio_pic:
                        voteType = VoteListDef.VoteType.VOTE_PIC;
                        break;
                    // An id other than the two radio buttons returns without adding default items.
                    default:
                        return;
                }
                addDefaultVoteItems(voteType);
            }
        });

        // The order matters here. bindInputListeners assigns defaultSettingText, which
        // updateEndTimeHint needs. initConfigWidget must run before loadConfigValues.
        // loadConfigValues must set overdueTime before resetMoreSettings shows it as the end time.
        bindInputListeners();

        initMoreSettings();

        addDefaultVoteItems(voteType);

        initConfigWidget();

        loadConfigValues();

        resetMoreSettings();

        updateSettingSummary();
        updateEndTimeHint();
    }

    /**
     * Keeps at least two options through the UI: with two or fewer items every remove button is
     * hidden, and with three or more every one is shown. Call it after each add or remove.
     */
    private void updateItemRemovable() {
        if (voteItemViews != null && voteItemViews.size() > 0) {
            for (VoteItemView v : voteItemViews) {

                if (voteItemViews.size() <= 2) {
                    v.hideRemoveButton();
                } else {
                    v.showRemoveButton();
                }
            }
        }
    }

    private void bindInputListeners() {
        // Caps the title at 40 characters. The watcher below shows a toast once the title reaches
        // that length, for example on typing the 40th character.
        titleEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(40)});
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String title = titleEdit.getText().toString();
                if (!TextUtils.isEmpty(title)) {
                    if (title.length() >= 40) {
                        ToastUtils.showText(NoticeVoteConfigActivity.this, "投票标题最长40个字");
                    }
                }
            }
        });
        // Consumes the Done action and the Enter key, so neither does anything further in the
        // title field.
        titleEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    return true;
                } else if (event != null) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        return true;
                    }

                }

                return false;
            }
        });

        // The display is cleared together with topPicSid and topPicFileName, so a removed picture
        // is not sent with the vote.
        removePicButton.setOnClickListener(new View.OnClickListener() {
            // Clearing the picture also hides the picture frame and its remove button, and shows
            // the add-picture prompt and button again.
            @Override
            public void onClick(View view) {
                hideKeyboard();

                topPicSid = "";
                topPicFileName = null;
                mainPicView.setImageDrawable(null);
                findViewById(R.id.vote_main_pic_view).setVisibility(View.GONE);
                removePicButton.setVisibility(View.GONE);

                findViewById(R.id.vote_add_pic_tv).setVisibility(View.VISIBLE);
                findViewById(R.id.vote_add_pic_btn).setVisibility(View.VISIBLE);
            }
        });

        // Tapping the description row reveals the hidden description field, hides the add prompt
        // and moves focus into the field.
        findViewById(R.id.vote_desc_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                descEdit.setVisibility(View.VISIBLE);

                findViewById(R.id.vote_add_desc_btn).setVisibility(View.GONE);
                findViewById(R.id.vote_add_desc_tv).setVisibility(View.GONE);

                descEdit.setFocusable(true);
                descEdit.setFocusableInTouchMode(true);
                descEdit.requestFocus();
            }
        });

        findViewById(R.id.vote_add_pic_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();

                // Marks the top picture as the target so the picked image goes to mainPicView.
                currentImageTarget = mainPicView;
                openImagePicker();
            }
        });


        findViewById(R.id.vote_add_item_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addVoteItem(voteType);
            }
        });

        // The extra settings start closed. With the switch closed, submitVote ignores the panel
        // and uses single choice, the notice expiry as deadline, optional anonymity and
        // always-visible results.
        moreSettingSwitch.setState(false);
        findViewById(R.id.vote_more_setting_layout).setVisibility(View.GONE);
        defaultSettingText = (TextView) findViewById(R.id.notice_vote_default_tv);
        defaultSettingText.setVisibility(View.VISIBLE);
        moreSettingSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                // Opening the switch resets the panel to its defaults through resetMoreSettings,
                // so values set before the switch was last closed are lost.
                if (moreSettingSwitch.isOpen()) {
                    resetMoreSettings();
                    findViewById(R.id.vote_more_setting_layout).setVisibility(View.VISIBLE);
                    defaultSettingText.setVisibility(View.GONE);
                } else {
                    findViewById(R.id.vote_more_setting_layout).setVisibility(View.GONE);
                    defaultSettingText.setVisibility(View.VISIBLE);
                }
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                submitVote();
            }
        });

        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSettingView();
            }
        });

        settingSubView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSettingView();
            }
        });
    }

    /**
     * Puts the extra settings back to their defaults. The choice limit becomes 1, the end time
     * shows overdueTime (or the permanent text when it is 0), anonymity is optional and results
     * are always visible.
     */
    private void resetMoreSettings() {
        if (maxItemEdit != null) {
            maxItemEdit.setText("1");
        }
        if (endTimeText != null) {
            updateEndTimeText(overdueTime);
        }

        if (anonymityText != null) {
            anonymityText.setText("可匿名");
        }
        if (resultText != null) {
            resultText.setText("始终可见");
        }
    }

    /**
     * Wires the choice-limit field, its plus and minus buttons, and the rows that open the
     * end-time, result and anonymity pickers.
     */
    private void initMoreSettings() {
        maxItemEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputText = maxItemEdit.getText().toString();

                Timber.i("initMoreSettingView >>> mVoteMaxItemET afterTextChanged inputText = %s", inputText);

                if (!TextUtils.isEmpty(inputText)) {
                    // Writing a corrected value from inside afterTextChanged runs this watcher
                    // again; the second pass sees a valid number and stops.
                    int maxCount = Integer.parseInt(inputText);

                    // Clamps to the option count. For example, typing 5 with 3 options shows "at
                    // most 3" and writes 3.
                    if (maxCount > voteItemViews.size()) {
                        ToastUtils.showText(NoticeVoteConfigActivity.this, "最多选" + voteItemViews.size() + "项");
                        maxItemEdit.setText(String.valueOf(voteItemViews.size()));
                    }

                    // A 0 is turned back into 1 with the "at least 1" toast. The minus button
                    // relies on this when it steps from 1 to 0.
                    if (maxCount == 0) {
                        ToastUtils.showText(NoticeVoteConfigActivity.this, "最少选1项");
                        maxItemEdit.setText(String.valueOf(1));
                    }
                }

                // Keeps the cursor at the end of the field after any rewrite.
                maxItemEdit.setSelection(maxItemEdit.getText().toString().length());
            }
        });

        // An empty field gets 1 on any focus change, so the limit is seldom left blank.
        maxItemEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (TextUtils.isEmpty(maxItemEdit.getText().toString())) {
                    maxItemEdit.setText("1");
                }
            }
        });

        ImageButton incBtn = (PrintButton) findViewById(R.id.vote_inc_btn);
        ImageButton decBtn = (PrintButton) findViewById(R.id.vote_dec_btn);

        incBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String inputText = maxItemEdit.getText().toString();
                Timber.i("initMoreSettingView >>> incBtn onClick inputText = %s", inputText);

                if (!TextUtils.isEmpty(inputText)) {
                    int maxCount = Integer.parseInt(inputText);

                    // Plus steps up only while below the option count; at the count it only shows
                    // the toast. An empty field becomes 1.
                    if (maxCount < voteItemViews.size()) {
                        maxItemEdit.setText(String.valueOf(maxCount + 1));
                        maxItemEdit.setSelection(maxItemEdit.getText().toString().length());
                    } else {

                        ToastUtils.showText(NoticeVoteConfigActivity.this, "最多选" + voteItemViews.size() + "项");
                    }
                } else {
                    maxItemEdit.setText(String.valueOf(1));
                }
            }
        });

        decBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String inputText = maxItemEdit.getText().toString();
                Timber.i("initMoreSettingView >>> decBtn onClick inputText = %s", inputText);

                if (!TextUtils.isEmpty(inputText)) {
                    int maxCount = Integer.parseInt(inputText);

                    // Minus allows stepping 1 down to 0, which the text watcher then resets to 1.
                    if (maxCount > 0) {
                        maxItemEdit.setText(String.valueOf(maxCount - 1));

                        maxItemEdit.setSelection(maxItemEdit.getText().toString().length());
                    } else {
                        ToastUtils.showText(NoticeVoteConfigActivity.this, "最少选1项");
                    }
                } else {
                    maxItemEdit.setText(String.valueOf(1));
                }
            }
        });


        // The end-time row opens the wheel picker, which writes the chosen time into endTimeText.
        findViewById(R.id.vote_endtime_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                showEndTimePicker();
            }
        });

        findViewById(R.id.vote_result_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                showResultDialog();
            }
        });

        findViewById(R.id.vote_anonymity_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                showAnonymityDialog();
            }
        });
    }

    /**
     * Builds the widget that holds recipient scope, expiry, SMS and confirmation settings for a
     * vote notice. The empty area beside it toggles the settings panel.
     */
    private void initConfigWidget() {
        configWidget = new NoticeEditConfigWidget(this, orgId, PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_VOTE, super.getAppTheme());

        View emptyView = findViewById(R.id.notice_edit_config_empty_view);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSettingView();
            }
        });
    }

    /**
     * Default-rules summary. With overdueTime 0 the vote is described as never ending; otherwise
     * the notice expiry is shown as the end, formatted like 2024-05-01 18:30.
     */
    private void updateEndTimeHint() {
        if (0L == overdueTime) {
            defaultSettingText.setText("默认单选，可匿名，投票永久有效，投票结果始终可见");
        } else {
            String hint = TimeUtils.formatDate(overdueTime, "yyyy-MM-dd HH:mm");
            defaultSettingText.setText("默认单选，可匿名，" + hint + "结束，投票结果始终可见");
        }
    }

    /**
     * Shows the widget's own recipient summary next to the settings row.
     */
    private void updateSettingSummary() {
        if (null != configWidget) {
            String summary = configWidget.getSummaryText();
            settingSummaryText.setText(summary);
        }
    }

    /**
     * Copies the widget's settings into fields. Each key is unboxed into a primitive or read
     * directly, so the widget's values must contain every key read here. It runs at start and each
     * time the settings panel collapses.
     */
    private void loadConfigValues() {
        ContentValues values = configWidget.buildContentValues();
        containsMyOrg = values.getAsBoolean("iscontainmyorg");
        noticeLevel = OrgNoticeBoardListDef1.NoticeBoardLevel.getType(values.getAsInteger("noticelevel"));
        subIds = values.getAsString("sub_ids");
        subIdCount = values.getAsInteger("sub_id_count");
        overdueTime = values.getAsLong("overdue_time");
        sendToUserLevels = values.getAsString("send_to_user_levels");
        sendSmsOpen = values.getAsBoolean("send_sms_open");
        sendSmsAll = values.getAsBoolean("is_send_sms_all");
        needConfirm = values.getAsBoolean("need_confirm");
        anonymityState = values.getAsInteger("anonymity_state");
    }

    /**
     * Adds two options numbered 1 and 2. It appends to whatever is already listed, so callers
     * clear the list first when rebuilding.
     */
    private void addDefaultVoteItems(VoteListDef.VoteType voteType) {

        for (int i = 0; i < 2; i++) {
            final VoteItemView itemView = new VoteItemView(this);
            // The random guid is sent with the option's image upload and matched in
            // onUploadResourceResult to attach the returned resource id.
            itemView.setVoteItemGuid(UUID.randomUUID().toString());
            itemView.setHinttext("选项" + (i + 1) + "，最多20字");


            itemView.setRemoveLinster(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeVoteItem(itemView);
                }
            });

            if (voteType == VoteListDef.VoteType.VOTE_TEXT) {
                itemView.applyImageState(VoteItemView.STATE_HIDE_IMAGE);
            } else if (voteType == VoteListDef.VoteType.VOTE_PIC) {
                itemView.applyImageState(VoteItemView.STATE_SHOW_IMAGE);
                itemView.setImageLinster(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hideKeyboard();
                        currentImageTarget = itemView;
                        openImagePicker();
                    }
                });

            }
            itemsContainer.addView(itemView);
            voteItemViews.add(itemView);
        }

        updateItemRemovable();
    }

    /**
     * Empties both the layout and the list together, keeping them in step.
     */
    private void clearVoteItems() {
        itemsContainer.removeAllViews();
        voteItemViews.clear();
    }

    /**
     * Appends one option of the current kind. Unlike the defaults, it is numbered after being
     * added to the list, so a third option reads "选项3", and it is opened for editing at once.
     */
    private void addVoteItem(VoteListDef.VoteType voteType) {
        final VoteItemView itemView = new VoteItemView(this);
        itemView.setVoteItemGuid(UUID.randomUUID().toString());

        itemView.setRemoveLinster(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeVoteItem(itemView);
            }
        });
        if (voteType == VoteListDef.VoteType.VOTE_TEXT) {
            itemView.applyImageState(VoteItemView.STATE_HIDE_IMAGE);
        } else if (voteType == VoteListDef.VoteType.VOTE_PIC) {
            itemView.applyImageState(VoteItemView.STATE_SHOW_IMAGE);
            itemView.setImageLinster(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideKeyboard();
                    currentImageTarget = itemView;
                    openImagePicker();
                }
            });
        }
        voteItemViews.add(itemView);
        itemView.setHinttext("选项" + voteItemViews.size() + "，最多20字");
        itemsContainer.addView(itemView);
        itemView.enableEditing();
        updateItemRemovable();
    }

    /**
     * Removes the option from the layout and the list, then renumbers the remaining hints.
     * Removing the second of three leaves options labelled 1 and 2.
     */
    private void removeVoteItem(VoteItemView itemView) {
        itemsContainer.removeView(itemView);
        voteItemViews.remove(itemView);

        if (voteItemViews != null && voteItemViews.size() > 0) {
            int i = 0;
            for (VoteItemView v : voteItemViews) {
                i++;
                v.setHinttext("选项" + i + "，最多20字");
            }
        }

        // When an option is removed, the choice limit is lowered to the new count, for example 4
        // to 3. An empty field is left alone.
        if (maxItemEdit != null && !TextUtils.isEmpty(maxItemEdit.getText().toString())
                && Integer.parseInt(maxItemEdit.getText().toString()) > voteItemViews.size()) {
            maxItemEdit.setText(String.valueOf(voteItemViews.size()));
        }

        updateItemRemovable();
    }

    /**
     * Stores the server id of a finished upload. A result like ";abc" splits into an empty guid
     * and "abc" and goes to topPicSid. Otherwise the id goes to the option whose guid matches; if
     * no option matches, nothing is stored.
     */
    private void onUploadResourceResult(String result) {
        Timber.i("uploadResourceResult >>> ");

        if (TextUtils.isEmpty(result)) {
            return;
        }

        try {
            // 结果格式为 "guid;sid"，guid 为空表示顶部图片
            String[] parts = result.split(";");
            // A result without a semicolon throws on parts[1]; the catch swallows it and nothing
            // changes.
            String guid = parts[0];
            String sid = parts[1];
            Timber.i("uploadResourceResult >>> guid = %s, sid = %s", guid, sid);

            if (TextUtils.isEmpty(guid)) {
                topPicSid = sid;
            } else if (voteItemViews != null && voteItemViews.size() > 0) {
                for (VoteItemView itemView : voteItemViews) {
                    if (TextUtils.equals(itemView.getVoteItemGuid(), guid)) {
                        Timber.i("uploadResourceResult >>> NoticeVoteItem equals guid");
                        itemView.setResourceId(sid);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the form into a VoteListDef, validates it, stores it as the only entry of voteList,
     * and then starts either the SMS flow or the plain confirm dialog. Any failed check shows a
     * toast and returns before anything is sent.
     */
    private void submitVote() {
        final int type                    = voteType.ordinal();
        String    title                   = titleEdit.getText().toString();
        String    desc                    = descEdit.getText().toString();
        String    topPic                  = topPicSid;
        String    picFileName             = topPicFileName;
        final List<VoteItemDef> voteItems = new ArrayList<>();

        // These hold the defaults used when the extra settings are closed. The minimum choice
        // count stays 1.
        int                        minCount   = 1;
        int                        maxCount   = 1;
        long                       deadline   = overdueTime;
        boolean                    isMultipleChoice  = false;

        if (voteItemViews != null && voteItemViews.size() > 0) {
            int index = 0;
            for (VoteItemView item : voteItemViews) {
                VoteItemDef voteItem = new VoteItemDef();
                // Sequence numbers start at 1 and follow the on-screen order.
                voteItem.setVoteItemSeq(++index);

                switch (voteType) {
                    case VOTE_TEXT:
                        voteItem.setTextContent(item.getTextContent());
                        break;
                    case VOTE_PIC:
                        Timber.i("sendVote >>> text = %s", item.getTextContent());
                        // The resource id is present only once the upload event for this option
                        // has arrived, so a picture still uploading fails the check below.
                        voteItem.setResourceId(item.getResourceId());
                        voteItem.setPicDesc(item.getTextContent());
                        voteItem.setPicFileName(item.getFileName());
                        break;
                    default:
                        break;
                }

                voteItems.add(voteItem);
            }

        }

        if (moreSettingSwitch.isOpen()) {
            String inputText = maxItemEdit.getText().toString();
            Timber.i("sendVote >>> inputText = %s", inputText);

            if (!TextUtils.isEmpty(inputText)) {
                maxCount = Integer.parseInt(inputText);
            }
            // A limit above 1 makes the vote multiple choice. A value of 1, or a blank field that
            // leaves maxCount at 1, means single choice.
            if (maxCount > 1) {
                isMultipleChoice = true;
            } else {
                maxCount = 1;
            }
        }


        TimeUtils.now();
        if (moreSettingSwitch.isOpen()) {
            // The deadline is read back from the shown text rather than from pickedEndTime. The
            // permanent label maps to 0, and any other text is parsed as yyyy-MM-dd HH:mm.
            String endTimeStr = endTimeText.getText().toString();

            // A permanent vote is refused when the notice itself expires, because it would outlast
            // the notice.
            if (endTimeStr.contains("永久有效")) {
                if (overdueTime > 0L) {
                    ToastUtils.showToast(this, "投票结束时间应不大于公告有效期时间", Toast.LENGTH_LONG);
                    return;
                }
                deadline = 0;

            } else {
                deadline = TimeUtils.parseDateTime(endTimeStr, "yyyy-MM-dd HH:mm");


                if (0L != overdueTime || !isNotExpired(deadline)) {
                    // Checked when the notice has an end time or the vote is already over. The
                    // vote must not already be over, and it must not outlast the notice. An
                    // overdueTime of 0 means the notice never expires, so any future deadline is
                    // accepted.
                    if (!isNotExpired(deadline) || deadline > overdueTime) {
                        ToastUtils.showToast(this, "投票结束时间应不大于公告有效期时间", Toast.LENGTH_LONG);
                        return;
                    }
                }
            }

        }

        // Anonymity and result visibility are chosen by matching the label text set by the list
        // dialogs. An unmatched label keeps the default.
        int anonymousState = VoteListDef.AnonymousType.SELECT_ANONYMOUS.ordinal();

        if (moreSettingSwitch.isOpen()) {
            String anonymityTitle = anonymityText.getText().toString();
            if (TextUtils.equals(anonymityTitle, "禁止匿名")) {
                anonymousState = VoteListDef.AnonymousType.NO_ANONYMOUS.ordinal();
            } else if (TextUtils.equals(anonymityTitle, "可匿名")) {
                anonymousState = VoteListDef.AnonymousType.SELECT_ANONYMOUS.ordinal();
            } else if (TextUtils.equals(anonymityTitle, "全部匿名")) {
                anonymousState = VoteListDef.AnonymousType.ALL_ANONYMOUS.ordinal();
            }
        }

        int voteResultVisibilityState = VoteListDef.VoteResultType.VISIBLE.ordinal();

        if (moreSettingSwitch.isOpen()) {
            String resultTitle = resultText.getText().toString();
            if (TextUtils.equals(resultTitle, "不可见")) {
                voteResultVisibilityState = VoteListDef.VoteResultType.INVISIBLE.ordinal();
            } else if (TextUtils.equals(resultTitle, "投票后可见")) {
                voteResultVisibilityState = VoteListDef.VoteResultType.VOTED_VISIBLE.ordinal();
            } else if (TextUtils.equals(resultTitle, "始终可见")) {
                voteResultVisibilityState = VoteListDef.VoteResultType.VISIBLE.ordinal();
            }
        }
        // Title, description and option checks run after the end-time checks, so an end-time error
        // is reported first.
        if (TextUtils.isEmpty(title.trim())) {
            ToastUtils.showText(this, "投票标题不能为空");
            return;
        }

        if (TextUtils.isEmpty(desc.trim())) {
            ToastUtils.showText(this, "投票说明不能为空");
            return;
        }

        if (voteItems.size() <= 0) {
            ToastUtils.showText(this, "投票选项不能为空");
            return;
        }

        if (voteType == VoteListDef.VoteType.VOTE_TEXT) {
            for (VoteItemDef item : voteItems) {
                if (TextUtils.isEmpty(item.getTextContent())) {
                    ToastUtils.showText(this, "投票选项内容不能为空");
                    return;
                }
            }
        } else if (voteType == VoteListDef.VoteType.VOTE_PIC) {
            for (VoteItemDef item : voteItems) {
                // Every picture option needs both an uploaded resource id and a description.
                if (TextUtils.isEmpty(item.getResourceId())) {
                    ToastUtils.showText(this, "投票选项图片资源不能为空");
                    return;
                }

                if (TextUtils.isEmpty(item.getPicDesc())) {
                    ToastUtils.showText(this, "投票选项图片描述不能为空");
                    return;
                }
            }
        }

        VoteListDef vote = new VoteListDef();
        vote.setVoteType(type);
        vote.setVoteTitle(title);
        vote.setVoteContent(desc);
        vote.setVoteTopPicSid(topPic);
        vote.setVoteTopPicFilename(picFileName);
        vote.voteItemList = voteItems;
        vote.setIsMultiSelect(isMultipleChoice);
        vote.setMinMultiSelect(minCount);
        vote.setMaxMultiSelect(maxCount);
        vote.setVoteCloseTime(deadline);
        vote.setAnonymousType(anonymousState);
        vote.setVoteResultVisibleType(voteResultVisibilityState);
        // Each voter gets one vote, with no minimum interval between votes.
        vote.setMaxVoteCount(1);
        vote.setOneVoteMinTimespace(0L);
        if (voteList == null) {
            voteList = new ArrayList<>();
        }
        // voteList is created once and holds only the vote from the latest submit. An entry left
        // by a submit that was cancelled in a dialog is replaced by the next submit.
        voteList.clear();
        voteList.add(vote);

        // With SMS on, sending waits for the user to edit the SMS text and approve its cost.
        // Otherwise a confirm dialog sends with an empty order id.
        if (sendSmsOpen) {
            showSmsEditDialog();
        } else {
            DialogUtil.showNormalTextDialog(this, "温馨提示",
                    buildPublishConfirmMessage(noticeLevel, containsMyOrg, subIdCount),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ContactSync.sendOrgNoticeBoardVote(
                                    orgId,
                                    subIds,
                                    containsMyOrg,
                                    noticeLevel,
                                    overdueTime,
                                    parseSubIds(sendToUserLevels),
                                    voteList,
                                    "",
                                    needConfirm,
                                    anonymityState);
                        }
                    });
        }
    }

    /**
     * Chooses the confirm text from the recipient scope. For example, containsMyOrg true with
     * DIRECTLY_LOWER_ORG_USER and subCount 3 names this organization and 3 direct lower
     * organizations.
     */
    private String buildPublishConfirmMessage(OrgNoticeBoardListDef1.NoticeBoardLevel level, boolean containsMyOrg, int subCount) {
        if (containsMyOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.NONE == level) {
            return "该条公告将发布到本组织， 确认发布？";
        } else if (containsMyOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER == level) {
            return "该条公告将发布到本组织及所有下级组织， 确认发布？";
        } else if (containsMyOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER == level) {
            return "该条公告将发布到本组织及" + subCount + "个直属下级组织， 确认发布？";
        } else if (!containsMyOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER == level) {
            return "该条公告将发布到" + subCount + "个直属下级组织， 确认发布？";
        } else if (!containsMyOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER == level) {
            return "该条公告将发布到所有下级组织， 确认发布？";
        }
        // Any other combination, such as containsMyOrg false with level NONE, asks the user to
        // pick recipient organizations. This text still appears in the same confirm dialog.
        return "请选择接收公告的组织！";
    }

    /**
     * Handles the SMS cost reply requested by showSmsEditDialog. A charged send opens the cost
     * dialog; a free one opens the plain confirm. Both pass the returned order id to the send.
     */
    private void handleSmsDeductInfo(Object result) {
        if (result != null) {
            ContentValues values = (ContentValues) result;
            String receiveUserCount = values.getAsString("receive_sms_user_count");
            String sendSmsCount = values.getAsString("send_sms_count");
            String deductMoney = values.getAsString("deduct_money");
            final String orderId = values.getAsString("order_id");
            boolean isCharge = values.getAsBoolean("is_charge");
            AccountInfoDef accountInfo = AccountInfoDef.getDbAccountInfoDef(orgId, AccountInfoDef.AccountType.ORG);
            // The balance comes from the account info loaded in initData, and shows "0" when no
            // record exists.
            String balance = accountInfo != null ? accountInfo.getAccountBalance() : "0";

            if (isCharge) {
                String orgName = ContactSync.getOrgNameById(orgId);
                showSmsChargeDialog(smsContent, orgName, receiveUserCount, sendSmsCount, deductMoney, balance, "短信内容：", orderId);
            } else {
                DialogUtil.showNormalTextDialog(this, "温馨提示",
                        buildPublishConfirmMessage(noticeLevel, containsMyOrg, subIdCount),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ContactSync.sendOrgNoticeBoardVote(
                                        orgId,
                                        subIds,
                                        containsMyOrg,
                                        noticeLevel,
                                        overdueTime,
                                        parseSubIds(sendToUserLevels),
                                        voteList,
                                        orderId,
                                        needConfirm,
                                        anonymityState);
                            }
                        });
            }
        }
    }

    /**
     * Shows the SMS text, the recipient and message counts, the amount to deduct, the organization
     * name and its balance. Confirming sends the vote with the order id; cancel and outside taps
     * only dismiss the dialog.
     */
    private void showSmsChargeDialog(String smsText, String orgName, String receiveUserCount, String sendSmsCount,
                                     String deductMoney, String balance, String contentLabel, final String orderId) {
        final CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_msg_notice_layut);
        Button sureBtn = (Button) window.findViewById(R.id.dialog_msg_notice_sure_btn);
        sureBtn.setText("确认");
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ContactSync.sendOrgNoticeBoardVote(
                        orgId,
                        subIds,
                        containsMyOrg,
                        noticeLevel,
                        overdueTime,
                        parseSubIds(sendToUserLevels),
                        voteList,
                        orderId,
                        needConfirm,
                        anonymityState);
            }
        });
        window.findViewById(R.id.dialog_msg_notice_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView smsContentTv = (TextView) window.findViewById(R.id.dialog_msg_notice_smscontent_tv);
        smsContentTv.setVisibility(View.VISIBLE);
        // Adds the bracketed signature prefix unless the text already starts with it.
        smsContentTv.setText(!smsText.startsWith("【星桥信使】") ? "【星桥信使】" + smsText : smsText);

        // The counts and amount are inserted into coloured HTML spans and rendered through
        // Html.fromHtml.
        String html = "<font color=\"#333333\">您将通过星桥向</font><font color=\"#45c01a\">"
                + receiveUserCount
                + "</font><font color=\"#333333\">人发送短信公告(共计</font><font color=\"#45c01a\">"
                + sendSmsCount
                + "</font><font color=\"#333333\"> 条)。将从本组织钱包支付</font><font color=\"#45c01a\">"
                + deductMoney + "</font><font color=\"#333333\"> 元。" + contentLabel + "</font>";
        ((TextView) window.findViewById(R.id.dialog_msg_notice_header)).setText("温馨提示");
        ((TextView) window.findViewById(R.id.dialog_msg_notice_content_tv)).setText(Html.fromHtml(html));
        ((TextView) window.findViewById(R.id.dialog_msg_notice_name_tv)).setText(orgName);
        ((TextView) window.findViewById(R.id.dialog_msg_notice_remark_tv)).setText(balance + "元");
    }

    /**
     * Bottom sheet listing the anonymity choices. Tapping a row closes it and sets the label that
     * submitVote later maps to an AnonymousType.
     */
    private void showAnonymityDialog() {
        anonymityDialog = new CustomDialog(this);
        anonymityDialog.show();
        Window window = anonymityDialog.getWindow();
        window.setContentView(R.layout.dialog_list_no_header);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1f; //设置本身透明度
        lp.width = super.getScreenWidth();//设置宽度
        window.setAttributes(lp);
        AdapterView.OnItemClickListener listener = null;

        ListView listView = (ListView) window.findViewById(R.id.dialog_list_no_header_lv);
        DialogListAdapterBottom adapter = new DialogListAdapterBottom(this, R.array.vote_config_anonymity);
        listView.setAdapter(adapter);
        listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {

                if (anonymityDialog != null) anonymityDialog.dismiss();

                updateAnonymityText(pos);

            }
        };
        listView.setOnItemClickListener(listener);

    }

    /**
     * Asks for the SMS body before the cost request. The fixed header from buildSmsPrefix sits
     * above an editable body that starts as the vote title plus a fixed closing sentence.
     */
    private void showSmsEditDialog() {
        final CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);

        final Window window = dialog.getWindow();
        window.setContentView(R.layout.input_dlg_with_title_layout);
        final TextView titleTV = (TextView) window.findViewById(R.id.input_dlg_title_tv);
        final TextView smsHeaderTv = (TextView) window.findViewById(R.id.input_dlg_text_header_tv);
        smsHeaderTv.setVisibility(View.VISIBLE);
        titleTV.setText("编辑短信内容");
        titleTV.setTextSize(22);
        TextView remarkTV = (TextView) window.findViewById(R.id.input_dlg_remark_tv);
        remarkTV.setVisibility(View.GONE);
        smsHeaderTv.setText(buildSmsPrefix());

        final EditText editText = (EditText) window.findViewById(R.id.input_dlg_et);
        editText.setMovementMethod(new ScrollingMovementMethod());


        window.findViewById(R.id.input_dlg_offline_send_layout).setVisibility(View.GONE);
        window.findViewById(R.id.input_dlg_all_send_layout).setVisibility(View.GONE);
        editText.setText(titleEdit.getText().toString() + "。具体内容请登录星桥查看，您可直接回复此短信");

        Button sureBtn = (Button) window.findViewById(R.id.input_dlg_sure_btn);
        Button cancelBtn = (Button) window.findViewById(R.id.input_dlg_cancel_btn);
        sureBtn.setText("确定");
        cancelBtn.setText("取消");

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The stored SMS text is the header without its signature prefix plus the body,
                // for example "[OrgName]发布投票公告：" followed by the typed text.
                smsContent = smsHeaderTv.getText().toString().replace("【星桥信使】", "") + editText.getText().toString();

                // A blank body keeps the dialog open with a toast. Otherwise the SMS cost is
                // requested, and its reply is handled by handleSmsDeductInfo.
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    ToastUtils.showText(NoticeVoteConfigActivity.this, "请输入短信内容");

                } else {
                    ActivityLauncher.hideKeyboard(NoticeVoteConfigActivity.this, editText.getWindowToken());
                    dialog.dismiss();

                    OrgApi.getNoticeSmsDeductInfo(getMyUid(), orgId, subIds.toString(), smsContent, containsMyOrg, noticeLevel.ordinal(), parseSubIds(sendToUserLevels), sendSmsAll);
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Builds the SMS header from the signature prefix, the organization name in square brackets
     * and a fixed "published a vote notice:" phrase.
     */
    private String buildSmsPrefix() {
        String orgName = ContactSync.getOrgNameById(orgId);

        StringBuffer smsContent = new StringBuffer("");
        smsContent.append("【星桥信使】").append("[").append(orgName).append("]").append("发布投票公告：");
        return smsContent.toString();
    }

    /**
     * Opens the bottom time picker. The start time is the last picked time, else the notice
     * expiry, else now plus seven days (7 × 24 × 60 × 60 × 1000 = 604,800,000 ms).
     */
    private void showEndTimePicker() {
        timePickerDialog = new CustomDialog(this);
        timePickerDialog.show();
        Window window = timePickerDialog.getWindow();
        window.setContentView(R.layout.time_picker_control_layout);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1f; //设置本身透明度
        lp.width = getScreenWidth();//设置宽度
        window.setAttributes(lp);

        timePickerDialog.getWindow().findViewById(R.id.time_picker_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long timeInMil = getPickedTimeMillis();

                // A time later than a limited notice expiry is refused and the picker stays open.
                // With overdueTime 0, any time is accepted here.
                if (overdueTime > 0L && timeInMil > overdueTime) {
                    ToastUtils.showText(NoticeVoteConfigActivity.this, "投票的有效时间不能大于公告的有效时间");
                    return;
                }

                if (timePickerDialog != null) {
                    timePickerDialog.dismiss();
                }

                pickedEndTime = timeInMil;

                updateEndTimeText(pickedEndTime);
            }
        });

        timePickerDialog.getWindow().findViewById(R.id.time_picker_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (timePickerDialog != null) {
                    timePickerDialog.dismiss();
                }
                // Cancelling forgets the picked time and shows the notice expiry again, or the
                // permanent text when it is 0.
                pickedEndTime = 0L;
                updateEndTimeText(overdueTime);
            }
        });

        timePickerDialog.getWindow().findViewById(R.id.time_picker_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going back a month is blocked when TimeUtils.isSameMonth reports the calendar's
                // month as the current one; going forward has no limit.
                if (!TimeUtils.isSameMonth(pickerCalendar.getTimeInMillis())) {
                    pickerCalendar.add(Calendar.MONTH, -1);
                    setupTimeWheels(timePickerDialog.getWindow());
                }
            }
        });

        timePickerDialog.getWindow().findViewById(R.id.time_picker_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calendar.add clamps the day, so moving from 31 January lands on the last day of
                // February, and the day wheel is rebuilt for that month's length.
                pickerCalendar.add(Calendar.MONTH, 1);
                setupTimeWheels(timePickerDialog.getWindow());
            }
        });

        pickerCalendar = Calendar.getInstance();
        long defMil = pickedEndTime;
        if (defMil <= 0L) {
            defMil = overdueTime;
            if (0L == defMil) {
                defMil = TimeUtils.now() + 7 * 24 * 60 * 60 * 1000L;
            }
        }
        pickerCalendar.setTimeInMillis(defMil);

        setupTimeWheels(window);
    }

    /**
     * Bottom sheet listing the result-visibility choices. Tapping a row closes it and sets the
     * label that submitVote maps to a VoteResultType.
     */
    private void showResultDialog() {
        resultVisibilityDialog = new CustomDialog(this);
        resultVisibilityDialog.show();
        Window window = resultVisibilityDialog.getWindow();
        window.setContentView(R.layout.dialog_list_no_header);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1f; //设置本身透明度
        lp.width = super.getScreenWidth();//设置宽度
        window.setAttributes(lp);
        AdapterView.OnItemClickListener listener = null;

        ListView listView = (ListView) window.findViewById(R.id.dialog_list_no_header_lv);
        DialogListAdapterBottom adapter = new DialogListAdapterBottom(this, R.array.vote_config_result_is_see);
        listView.setAdapter(adapter);
        listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {

                if (resultVisibilityDialog != null) resultVisibilityDialog.dismiss();

                updateResultVisibilityText(pos);
            }
        };
        listView.setOnItemClickListener(listener);
    }

    /**
     * Returns 0 if the picker was never opened.
     */
    private long getPickedTimeMillis() {
        if (null != pickerCalendar) {
            return pickerCalendar.getTimeInMillis();
        } else {
            return 0;
        }
    }

    /**
     * A value of 0 shows the permanent label, which submitVote reads back as a deadline of 0.
     */
    private void updateEndTimeText(long timeMillis) {
        if (0L == timeMillis) {
            endTimeText.setText("永久有效");
        } else {
            String printTime = TimeUtils.formatDate(timeMillis, "yyyy-MM-dd HH:mm");
            endTimeText.setText(printTime);
        }
    }

    /**
     * Rebuilds the day, hour and minute wheels from pickerCalendar and the month title. Scrolling
     * a wheel writes its value straight back into the calendar.
     */
    private void setupTimeWheels(Window view) {
        if (view == null) {
            return;
        }
        int hour = pickerCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = pickerCalendar.get(Calendar.MINUTE);
        final int day = pickerCalendar.get(Calendar.DATE);
        // The day wheel runs from 1 to this month's length, for example 1 to 28 for February in a
        // common year, and is positioned at index day - 1.
        final int maxDay = pickerCalendar.getActualMaximum(Calendar.DATE);

        TextView tvTitle = (TextView) view.findViewById(R.id.time_picker_month);
        tvTitle.setText(TimeUtils.formatDate(pickerCalendar.getTimeInMillis(), "yyyy年MM月"));

        // day
        final WheelView dayWheel = (WheelView) view.findViewById(R.id.time_picker_day);
        WheelAdapter dayAdapter = new NumericWheelAdapter(this, 1, maxDay, day);
        dayAdapter.setTextSize(16);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setDrawShadows(true);
        dayWheel.setVisibleItems(3);
        dayWheel.setShadowColor(-1997080842, -1997080842, -1997080842);
        dayWheel.setWheelBackground(R.drawable.wheel_gray_bg);
        dayWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);

        // hour
        final WheelView hourWheel = (WheelView) view.findViewById(R.id.time_picker_hour);
        WheelAdapter hourAdapter = new NumericWheelAdapter(this, 0, 23, hour);
        hourAdapter.setTextSize(16);
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setDrawShadows(true);
        hourWheel.setVisibleItems(3);
        hourWheel.setShadowColor(-1997080842, -1997080842, -1997080842);
        hourWheel.setWheelBackground(R.drawable.wheel_gray_bg);
        hourWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);

        // mins
        final WheelView minsWheel = (WheelView) view.findViewById(R.id.time_picker_mins);
        // Minutes are shown with two digits (5 becomes "05") and the wheel wraps from 59 back to
        // 0.
        WheelAdapter minAdapter = new NumericWheelAdapter(this, 0, 59, minute, "%02d");
        minAdapter.setTextSize(16);
        minsWheel.setViewAdapter(minAdapter);
        minsWheel.setCyclic(true);
        minsWheel.setDrawShadows(true);
        minsWheel.setVisibleItems(3);
        minsWheel.setShadowColor(-1997080842, -1997080842, -1997080842);
        minsWheel.setWheelBackground(R.drawable.wheel_gray_bg);
        minsWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);

        hourWheel.setCurrentItem(hour);
        minsWheel.setCurrentItem(minute);
        dayWheel.setCurrentItem(day - 1);

        // add listeners
        dayWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Wheel index 0 is day 1, so one is added back.
                pickerCalendar.set(Calendar.DATE, dayWheel.getCurrentItem() + 1);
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
     * True when the deadline is now or later, with up to 999 ms of slack. A deadline 500 ms in the
     * past gives -500 + 999 = 499 and counts as not expired; one 1000 ms in the past gives -1 and
     * counts as expired.
     */
    private boolean isNotExpired(long deadline) {
        long remain = deadline - System.currentTimeMillis();
        remain += 999L;
        if (remain >= 0L) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Dialog rows map to labels in this order: 0 not visible, 1 always visible, 2 visible after
     * voting. The mapping must match the item order of R.array.vote_config_result_is_see, and any
     * other position leaves the label unchanged.
     */
    private void updateResultVisibilityText(int pos) {
        switch (pos) {
            case 0:

                resultText.setText("不可见");
                break;
            case 1:

                resultText.setText("始终可见");
                break;
            case 2:

                resultText.setText("投票后可见");
                break;
        }
    }

    /**
     * Dialog rows map to labels in this order: 0 optional anonymity, 1 no anonymity, 2 all
     * anonymous. The mapping must match the item order of R.array.vote_config_anonymity.
     */
    private void updateAnonymityText(int pos) {
        switch (pos) {
            case 0:

                anonymityText.setText("可匿名");
                break;
            case 1:

                anonymityText.setText("禁止匿名");
                break;
            case 2:

                anonymityText.setText("全部匿名");
                break;
        }
    }

    /**
     * Turns a comma-separated string of integers into a list after dropping one trailing comma.
     * For example, "3,5," gives [3, 5], and a null or empty string gives an empty list.
     */
    private List<Integer> parseSubIds(String subIdStr) {
        List<Integer> subIds = new ArrayList<>();

        if (TextUtils.isEmpty(subIdStr)) {
            return subIds;
        }

        String preString = subIdStr;
        if (subIdStr.endsWith(",")) {
            preString = subIdStr.substring(0, subIdStr.length() - 1);
        }

        String[] subStrings = preString.split(",");

        if (null != subStrings && subStrings.length > 0) {
            for (String subId : subStrings) {
                int temp = Integer.parseInt(subId);

                subIds.add(temp);

            }
        }

        Timber.i("getSubIds >>> tempList = %s", subIds);

        return subIds;
    }

    private void openImagePicker() {
        ActivityLauncher.startImagePicker(this, false);
    }

    /**
     * Only the first returned image is used; its "path" value drives the display and the upload.
     */
    private void onPhotoPicked(List<ContentValues> objs) {
        Timber.i("photoPickedWithUriResult >>> images = %s", objs);

        if (null != objs && objs.size() > 0) {
            ContentValues cv = objs.get(0);
            String photoPath = cv.getAsString("path");
            String imageDesc = cv.getAsString("desc");
            String imageDescColor = cv.getAsString("descColor");

            handlePhotoPath(photoPath);
        }
    }

    /**
     * Sends the picked image to currentImageTarget and starts its upload. An empty path stops
     * here. The top picture shows the image with a progress pie and swaps the add prompt for the
     * picture frame; an option receives the image and its file name.
     */
    private void handlePhotoPath(final String photoPath) {
        Timber.i("photoPickedWithUriResult >>> photoPath = %s", photoPath);

        if (TextUtils.isEmpty(photoPath)) {
            return;
        }

        if (currentImageTarget.getId() == R.id.vote_main_pic_iv) {
            ImageView target = (ImageView) currentImageTarget;

            currentImageTarget.setVisibility(View.VISIBLE);
            picProgressBar.setVisibility(View.VISIBLE);
            showPicture(photoPath, target);

            topPicFileName = FileUtil.getFileName(photoPath);

            findViewById(R.id.vote_add_pic_tv).setVisibility(View.GONE);
            findViewById(R.id.vote_add_pic_btn).setVisibility(View.GONE);
            findViewById(R.id.vote_main_pic_view).setVisibility(View.VISIBLE);
            removePicButton.setVisibility(View.VISIBLE);

        } else {
            final VoteItemView itemView = (VoteItemView) currentImageTarget;
            if (null != itemView) {
                itemView.setImageUri(photoPath);
                itemView.setFileName(FileUtil.getFileName(photoPath));
            }
        }

        // The upload starts even while the preview is still loading.
        uploadResource(photoPath, currentImageTarget);
    }

    /**
     * Uploads the image as base64 data under the guid of the target option, or under an empty guid
     * for the top picture. The callbacks only update progress and overlays; the resource id is
     * stored by onUploadResourceResult when the upload event arrives.
     */
    private void uploadResource(final String uri, final View target) {
        Timber.i("wbUploadResource >>> imagePath = %s", uri);

        if (TextUtils.isEmpty(uri)) {
            ToastUtils.showText(this, "上传失败");
            return;
        }

        String curVoteItemGuid = "";

        if (null != target && target.getId() != R.id.vote_main_pic_iv) {
            VoteItemView itemView = (VoteItemView) target;
            if (null != itemView) {
                curVoteItemGuid = itemView.getVoteItemGuid();
            }
        }

        Timber.i("wbUploadResource >>> curVoteItemGuid = %s", curVoteItemGuid);

        // An empty base64 result from FileUtil, for example for an unreadable file, ends with the
        // failure toast and no upload.
        ContentValues fileInfos = FileUtil.buildFileValues(uri);
        String data64 = fileInfos.getAsString("data64");

        if (!TextUtils.isEmpty(data64)) {
            String httpIpPort = AppPrefs.getUploadResourceHttpAddress(getApplicationContext());
            ContactSync.uploadResource(getMyUid(), curVoteItemGuid, data64, httpIpPort, new ResultCallback() {
                @Override
                public void onProgress(int writeByte, int totalSize) {
                    Timber.i("wbUploadResource >>> bytesWritten = %s, totalSize = %s", writeByte, totalSize);

                    if (null != target) {
                        if (target.getId() == R.id.vote_main_pic_iv) {
                            // The top picture's pie is scaled to 0–360, so 512 of 1024 bytes gives
                            // 180.
                            picProgressBar.setProgress((int) (((float) writeByte / totalSize) * 360));
                        } else {
                            // Option progress is scaled to 0–100, so 512 of 1024 bytes gives 50.
                            float progress = ((float) writeByte / totalSize) * 100;
                            VoteItemView itemView = (VoteItemView) target;
                            if (null != itemView) {
                                itemView.setProgress((int) progress);
                            }
                        }

                    }
                }

                @Override
                public void onFailure() {
                    Timber.i("wbUploadResource >>> onFailure");

                    // On failure the top picture only hides its pie, while an option hides its
                    // overlays and shows its failure text. The shared toast follows either way.
                    if (null != target) {
                        if (target.getId() == R.id.vote_main_pic_iv) {

                            if (picProgressBar != null) {
                                picProgressBar.setVisibility(View.GONE);
                            }
                        } else {
                            VoteItemView itemView = (VoteItemView) target;
                            if (null != itemView) {
                                itemView.hideOverlays();
                                itemView.setFailTextView(true);
                            }
                        }
                    }

                    ToastUtils.showText(NoticeVoteConfigActivity.this, "上传失败");
                }

                // Success hides the progress and clears an option's failure text.
                @Override
                public void onSuccess() {
                    Timber.i("wbUploadResource >>> onSuccess");
                    if (null != target) {
                        if (target.getId() == R.id.vote_main_pic_iv) {
                            if (picProgressBar != null) {
                                picProgressBar.setVisibility(View.GONE);
                            }
                        } else {
                            VoteItemView itemView = (VoteItemView) target;
                            if (null != itemView) {
                                itemView.hideOverlays();
                                itemView.setFailTextView(false);
                            }
                        }
                    }
                }
            });
        } else {
            ToastUtils.showText(this, "上传失败");
        }
    }

    /**
     * Shows a local image through ImageDisplayHelper. A failed or cancelled load puts the default
     * background in its place, and a failure also shows a toast.
     */
    private void showPicture(final String imageUri, final ImageView picView) {
        final ImageView imageView = picView;
        if (TextUtils.isEmpty(imageUri) || imageView == null) {
            return;
        }
        String uri = imageUri;
        if (!imageUri.contains("file://")) {
            uri = "file://" + Uri.decode(imageUri);
        }
        ImageDisplayHelper.displayWithListener(uri, imageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                ToastUtils.showText(NoticeVoteConfigActivity.this, "照片解析错误");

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
     * Uses the title field's window token, which this activity's other fields share, so the
     * keyboard closes whichever field has focus.
     */
    public void hideKeyboard() {
        if (titleEdit != null) {
            ActivityLauncher.hideKeyboard(this, titleEdit.getWindowToken());
        }
    }

    /**
     * Back first hides the keyboard. An open settings panel is collapsed instead of leaving, which
     * also applies its values; only otherwise does the activity close.
     */
    @Override
    public void onBackPressed() {

        hideKeyboard();

        if (hintView != null) {
            if (hintView.getVisibility() == View.VISIBLE) {
                hintView.setVisibility(View.GONE);
                return;
            }
        }

        if (settingSubView != null && settingSubView.getVisibility() == View.VISIBLE) {
            toggleSettingView();
            return;
        }

        super.onBackPressed();
    }

    /**
     * Expands or collapses the recipient settings panel and swaps the header action. Expanding
     * offers an OK action that collapses again. Collapsing reloads the widget's values, refreshes
     * the hint and summary, and restores the publish action.
     */
    private void toggleSettingView() {
        if (View.GONE == settingSubView.getVisibility()) {
            settingSubView.setVisibility(View.VISIBLE);
            expandIcon.setVisibility(View.VISIBLE);
            collapseIcon.setVisibility(View.GONE);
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
            // Settings edited in the panel reach the fields only here, so a publish started while
            // the panel is open still uses the last collapsed values.
            loadConfigValues();
            updateEndTimeHint();
            updateSettingSummary();
            setSecondTextBtn("发布", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideKeyboard();
                    submitVote();
                }
            });
        }

    }

    /**
     * Wheel adapter whose rows show minValue + index, optionally through a format string. For
     * example, with minValue 1, row 0 reads "1".
     */
    private class NumericWheelAdapter extends AbstractWheelAdapter {
        private int minValue;
        private float density;

        private String format = null;

        /**
         * currentIndex records the row last built by getItem, and configureTextView compares it
         * with selectedIndex to pick the row colour.
         */
        int currentIndex;
        int selectedIndex;

        public NumericWheelAdapter(Context context, int minValue, int maxValue, int selected) {
            super(context, minValue, maxValue);
            selectedIndex = selected;
            this.minValue = minValue;
            setTextSize(16);
            density = ScreenUtil.getDensity(getApplicationContext());
        }

        public NumericWheelAdapter(Context context, int minValue, int maxValue, int selected, String format) {
            super(context, minValue, maxValue);
            this.format = format;
            selectedIndex = selected;
            this.minValue = minValue;
            density = ScreenUtil.getDensity(getApplicationContext());
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            currentIndex = index;
            if (convertView == null) {
                TextView textView = new TextView(getApplicationContext());
                // Row height is density × 60 / 1.5, that is 40 dp; at density 2.0 this is 80 px.
                textView.setHeight((int) ((density * 60.0F) / 1.5F));
                textView.setTextColor(Color.BLACK);
                textView.setText(getItemText(index));
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(18);
                return textView;
            }
            TextView textView = (TextView) convertView;
            textView.setHeight((int) ((density * 60.0F) / 1.5F));
            textView.setTextColor(Color.BLACK);
            textView.setText(getItemText(index));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(18);
            return convertView;
        }

        /**
         * Out-of-range indexes return null.
         */
        @Override
        public CharSequence getItemText(int index) {
            if (index >= 0 && index < getItemsCount()) {
                int value = minValue + index;
                if (format != null) {
                    return String.format(format, value);
                } else {
                    return Integer.toString(value);
                }
            }
            return null;
        }

        /**
         * The row matching selectedIndex is drawn in black; every other row gets a second colour.
         */
        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            if (currentIndex == selectedIndex) {
                view.setTextColor(Color.BLACK);
            } else {
                view.setTextColor(-7895161);
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }

    }

}
