/*
 * Screen for composing and publishing a score notice for one organization, with a title, a
 * description, an optional top picture, a list of text or picture options, an end time, an
 * anonymity rule and a result-visibility rule. onCreate subscribes to EventBus, reads the org id
 * and builds the views; publish-target settings come from a NoticeEditConfigWidget and are copied
 * into fields by loadConfigValues. A picked photo goes from onActivityResult through
 * handlePhotoPath to uploadPicture, and the returned resource id comes back as an ApiEvent that
 * onUploadResult writes onto the matching item by guid. publishScore validates the input and
 * stores a ScoreListDef in a field, then either asks for confirmation and sends it, or, when SMS
 * is enabled, runs SMS editing, a deduct-info request and a cost confirmation before sendScore.
 * currentPicTarget and pickerCalendar are shared between click handlers and later callbacks, so
 * each must be set before the step that reads it.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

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
import com.youth.weibang.def.ScoreItemDef;
import com.youth.weibang.def.ScoreListDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.event.ImageDisplayHelper;
import com.youth.weibang.picker.image.ActivityResultParser;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.pomelo.ResultCallback;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.BitmapUtils;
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import timber.log.Timber;

public class NoticeScoreEditActivity extends BaseActivity {
    private static final String TAG = NoticeScoreEditActivity.class.getSimpleName();

    /**
     * Org id from the intent extra. Every API call and the config widget are scoped to it, and
     * when it is empty handleIntent skips the org data and account loads.
     */
    private String orgId;
    /**
     * Created in initEditConfig. loadConfigValues copies its ContentValues into the publish fields
     * below, and refreshConfigSummary shows its summary text.
     */
    private NoticeEditConfigWidget noticeConfigWidget;

    //当前评分方式
    private ScoreListDef.ScoreType scoreType;
    //要发布的评分数据
    private ScoreListDef scoreDef;

    //评分项，用于保存每个评分选项的内容
    private List<VoteItemView> voteItems;
    //要添加图片的选项目标对象
    private View currentPicTarget;

    private RadioGroup voteRadioGroup;
    private EditText titleEdit;
    private EditText descEdit;
    private ImageView mainPicImage;
    private PrintButton removePicButton;
    private LinearLayout itemsContainer;
    private View editSettingView;
    private TextView settingSummaryText;
    private TextView defaultSettingText;
    /**
     * When open, publishScore reads the end time, anonymity and visibility from the three text
     * views. When closed, it uses fixed defaults and ignores those texts.
     */
    private WBSwitchButton moreSettingSwitch;
    private TextView anonymityText;
    private TextView resultVisibilityText;
    /**
     * The displayed text is what publishScore uses for the close time: the permanent label means
     * no close time, and any other text is parsed back with the pattern "yyyy-MM-dd HH:mm".
     */
    private TextView endTimeText;
    private Button commitButton;

    /**
     * Collapsible panel holding the config widget. toggleSettingPanel decides which way to switch
     * by testing whether it is GONE.
     */
    private View configSubView;
    private View expandIcon;
    private View collapseIcon;

    /**
     * Created anew on each showEndTimeDialog call. The month arrows use it to rebuild the wheels
     * in its window.
     */
    private CustomDialog timePickerDialog;
    /**
     * Working value of the end-time picker: the wheels write day, hour and minute into it, the
     * arrows move its month, and the sure button reads it through getPickedTimeMillis.
     */
    private Calendar pickerCalendar;

    private CustomDialog anonymityDialog;
    private CustomDialog resultVisibilityDialog;

    //公告的有效时间, 0表示永久有效
    private long overdueTime = 0;
    //选择的评分结束时间，0表示未选择
    private long pickedCloseTime = 0;

    //是否发布到本组织
    private boolean containMyOrg = false;
    //发布的组织层级
    private OrgNoticeBoardListDef1.NoticeBoardLevel noticeLevel = OrgNoticeBoardListDef1.NoticeBoardLevel.NONE;

    //发布的组织们
    private String subIds = "";
    //直属下级组织个数，用于做提示。
    private int subIdCount = 0;

    /**
     * Comma-separated integers. parseSubIds turns them into a list before each API call that takes
     * them.
     */
    private String sendToUserLevels = "";

    //是否发短信
    private boolean sendSmsOpen = false;
    /**
     * Only passed through to the SMS deduct-info request.
     */
    private boolean sendSmsAll = false;

    //是否需要反馈
    private boolean needConfirm = false;
    //匿名状态
    private int anonymityState = 1;

    //短信内容
    private String smsContent = "";

    /**
     * Upload progress for the top picture, in degrees from 0 to 360. It is hidden when the upload
     * succeeds or fails.
     */
    private PieProgressBar mainPicProgress;

    /**
     * Server resource id of the top picture. onUploadResult sets it when the result's guid field
     * is empty, and the remove button clears it; empty means no top picture is attached.
     */
    private String topPicResId = "";
    /**
     * File name of the picked top picture, set in handlePhotoPath and sent with topPicResId.
     */
    private String topPicFileName = "";

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * The activity registers with EventBus before handleIntent, so it is already subscribed when
     * the requests made there go out. handleIntent must run before initView, because the config
     * widget needs orgId and addDefaultItem needs scoreType and voteItems.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_vote_config_layout);
        EventBus.getDefault().register(this);
        handleIntent(getIntent());
        initView();
    }

    /**
     * scoreType and voteItems are set whether or not an intent is present, so initView can always
     * add the first item.
     */
    private void handleIntent(Intent intent) {

        if (null != intent) {
            orgId = intent.getStringExtra("yuanjiao.intent.action.ORGID");
        }

        scoreType = ScoreListDef.ScoreType.TEXT;
        voteItems = new ArrayList<>();

        if (!TextUtils.isEmpty(orgId)) {
            ContactSync.loadOrgData(orgId, "");
            AccountTradeApi.getOrgAccountInfoApi(getMyUid(), orgId);
        }
    }

    /**
     * Order matters here. initEditConfig must create the widget before loadConfigValues
     * dereferences it, and loadConfigValues must fill overdueTime before resetDefaultSettings and
     * refreshDefaultDescription display it. The header button and the bottom commit button both
     * hide the keyboard and then call publishScore.
     */
    private void initView() {

        setHeaderText("编辑评分公告");
        showHeaderBackBtn(true);
        setSecondTextBtn("发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                publishScore();
            }
        });

        ((RadioButton)findViewById(R.id.vote_radio_text)).setText("文字评分");
        ((RadioButton)findViewById(R.id.vote_radio_pic)).setText("图片评分");
        editSettingView = findViewById(R.id.vote_edit_setting_view);
        configSubView = findViewById(R.id.vote_config_setting_sub_view);
        // The panel starts collapsed, so the first toggleSettingPanel call expands it.
        configSubView.setVisibility(View.GONE);
        expandIcon = findViewById(R.id.vote_edit_setting_expand_iv);
        collapseIcon = findViewById(R.id.vote_edit_setting_collaps_iv);
        settingSummaryText = (TextView) findViewById(R.id.vote_edit_settingtv);
        moreSettingSwitch = (WBSwitchButton) findViewById(R.id.vote_more_setting_cb);
        endTimeText = (TextView) findViewById(R.id.vote_endtime_tv);
        voteRadioGroup = (RadioGroup) findViewById(R.id.vote_radiogroup);
        titleEdit = (EditText) findViewById(R.id.vote_title_et);
        descEdit = (EditText) findViewById(R.id.vote_desc_et);
        descEdit.setHint("请输入评分说明");
        itemsContainer = (LinearLayout) findViewById(R.id.vote_items_root_view);
        commitButton = (Button) findViewById(R.id.vote_commit_btn);
        anonymityText = (TextView) findViewById(R.id.vote_anonymity_tv);
        ((TextView)findViewById(R.id.vote_result_title_tv)).setText("评分结果显示");
        resultVisibilityText = (TextView) findViewById(R.id.vote_result_tv);
        mainPicImage = (ImageView) findViewById(R.id.vote_main_pic_iv);
        removePicButton = (PrintButton) findViewById(R.id.vote_remove_pic_btn);
        mainPicProgress = (PieProgressBar) findViewById(R.id.vote_main_pic_progressbar);

        // Switching the type discards every item, including any text or uploaded picture, and adds
        // one fresh item of the new type. For an id outside the two buttons, the method returns
        // after clearing and the list stays empty.
        voteRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //清空选项，重新加默认选项
                clearVoteItems();

                switch (checkedId) {
                    case R.id.vote_radio_text:
                        scoreType = ScoreListDef.ScoreType.TEXT;
                        break;
                    case R.id.vote_radio_pic:
                        scoreType = ScoreListDef.ScoreType.PIC;
                        break;
                    default:
                        return;
                }

                addDefaultItem();
            }
        });

        bindEditListeners();
        bindOptionListeners();
        initEditConfig();
        loadConfigValues();
        resetDefaultSettings();
        refreshDefaultDescription();
        refreshConfigSummary();
        addDefaultItem();

    }

    /**
     * Builds the SMS header: a fixed bracketed prefix, the org name from
     * ContactSync.getOrgNameById in square brackets, and a label. showSmsEditDialog strips the
     * bracketed prefix again when it composes smsContent.
     */
    private String buildSmsPrefix() {
        String orgName = ContactSync.getOrgNameById(orgId);
        StringBuffer smsContent = new StringBuffer();
        smsContent.append("").append("【圆角通讯】" + "[").append(orgName).append("]")
                .append("发布评分公告：");
        return smsContent.toString();
    }

    /**
     * The remove button is hidden only when exactly one item exists, so the last item cannot be
     * removed; with two or more items, each one shows it. Nothing happens for an empty list. This
     * is called after every add and remove.
     */
    private void refreshItemButtons() {
        if (null != voteItems && voteItems.size()>0) {
            for (final VoteItemView v : voteItems) {
                if(voteItems.size() <= 1) {
                    v.hideRemoveButton();
                }else {
                    v.showRemoveButton();
                }
            }
        }
    }

    /**
     * Adds addItemSize items, currently one, with hints numbered from the loop index starting at
     * 1. That numbering is only right when the list is empty, which holds where it is called: in
     * initView and right after clearVoteItems. Unlike addVoteItem, it does not call enableEditing.
     */
    private void addDefaultItem() {
        int addItemSize = 1;
        for (int i=0; i<addItemSize; i++) {
            final int itemNumber = i+1;
            final VoteItemView item = new VoteItemView(this);
            // The random guid ties an item to its asynchronous upload: uploadPicture sends it, and
            // onUploadResult matches the returned string against it.
            item.setVoteItemGuid(UUID.randomUUID().toString());

            item.setHinttext("选项" + itemNumber + "，最多20字");
            item.setRemoveLinster(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //移除选项
                    removeVoteItem(item);
                }
            });

            // Only PIC items show the image area and get a click listener for picking a photo;
            // TEXT items hide the image area.
            if (ScoreListDef.ScoreType.TEXT == scoreType) {
                item.applyImageState(VoteItemView.STATE_HIDE_IMAGE);
            }
            else if (ScoreListDef.ScoreType.PIC == scoreType) {
                item.applyImageState(VoteItemView.STATE_SHOW_IMAGE);
                item.setImageLinster(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideSoftInput();
                        // The target is recorded before the picker opens so that handlePhotoPath,
                        // which runs after the picker returns, knows which item receives the
                        // photo.
                        currentPicTarget = item;
                        openPhotoPicker();
                    }
                });
            }

            itemsContainer.addView(item);

            voteItems.add(item);
        }

        refreshItemButtons();
    }

    private void bindEditListeners() {

        // The LengthFilter caps the title at 40 characters, so the length check below is met only
        // when the title reaches the cap. The toast then repeats on every change made while the
        // title is at 40.
        titleEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
        titleEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String title = titleEdit.getText().toString();
                if (!TextUtils.isEmpty(title)) {
                    if (title.length() >= 40) {
                        ToastUtils.showText(NoticeScoreEditActivity.this, "评分标题最长40个字");
                    }
                }
            }
        });

        // The listener returns true for the Done action and for any Enter key event, so the editor
        // consumes both. Other actions, and events with a null KeyEvent, return false and keep the
        // default handling.
        titleEdit.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE)
                    return true;
                else {
                    if (event != null) {
                        int keyCode = event.getKeyCode();
                        if (keyCode == KeyEvent.KEYCODE_ENTER) // 回车键
                            return true;
                        else
                            return false;
                    }
                }

                return false;
            }
        });
        removePicButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();

                // The preview is cleared together with topPicResId and topPicFileName, so no top
                // picture is sent when publishing.
                topPicResId = "";
                topPicFileName = "";
                mainPicImage.setImageDrawable(null);
                // These steps restore the empty state, hiding the preview container and showing
                // the add prompts, which reverses what handlePhotoPath does for the main picture.
                findViewById(R.id.vote_main_pic_view).setVisibility(View.GONE);
                removePicButton.setVisibility(View.GONE);
                findViewById(R.id.vote_add_pic_tv).setVisibility(View.VISIBLE);
                findViewById(R.id.vote_add_pic_btn).setVisibility(View.VISIBLE);
            }
        });
        // The description editor stays hidden until this row is tapped. The tap reveals it, hides
        // the add prompt and moves focus into it.
        findViewById(R.id.vote_desc_layout).setOnClickListener(new OnClickListener() {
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

        // For the top picture, the target is mainPicImage itself. handlePhotoPath and
        // uploadPicture recognise it by the id vote_main_pic_iv.
        findViewById(R.id.vote_add_pic_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                currentPicTarget = mainPicImage;
                openPhotoPicker();
            }
        });

        // New items use the current scoreType, so every item in the list shares the type chosen on
        // the radio group.
        findViewById(R.id.vote_add_item_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addVoteItem(scoreType);
            }
        });

        // Initial state: the switch is off, the detailed settings are hidden and the summary of
        // defaults is shown.
        moreSettingSwitch.setState(false);
        findViewById(R.id.vote_more_setting_layout).setVisibility(View.GONE);
        defaultSettingText = (TextView)findViewById(R.id.notice_vote_default_tv);
        defaultSettingText.setVisibility(View.VISIBLE);
        moreSettingSwitch.setClickCallback(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                // Opening the switch first resets the three texts to their defaults, so earlier
                // choices are dropped. Closing only hides the texts, and publishScore then ignores
                // them.
                if (moreSettingSwitch.isOpen()) {
                    resetDefaultSettings();
                    findViewById(R.id.vote_more_setting_layout).setVisibility(View.VISIBLE);
                    defaultSettingText.setVisibility(View.GONE);
                }
                else {
                    findViewById(R.id.vote_more_setting_layout).setVisibility(View.GONE);
                    defaultSettingText.setVisibility(View.VISIBLE);
                }
            }
        });
        commitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                publishScore();
            }
        });

        editSettingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSettingPanel();
            }
        });
        configSubView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSettingPanel();
            }
        });
    }

    /**
     * The defaults are: end time equal to the notice expiry (the permanent label when it is 0),
     * anonymity allowed, and results always visible. These strings must match the ones
     * publishScore compares against.
     */
    private void resetDefaultSettings() {
        if (endTimeText != null) {
            showEndTime(overdueTime);
        }
        if (anonymityText != null) {
            anonymityText.setText("可匿名");
        }
        if (resultVisibilityText != null) {
            resultVisibilityText.setText("始终可见");
        }
    }

    /**
     * The max-count editor is hidden because publishScore always sets maxScoreCount to 1. Each
     * option row hides the keyboard and then opens its own dialog.
     */
    private void bindOptionListeners() {
        findViewById(R.id.max_edit_layout).setVisibility(View.GONE);
        findViewById(R.id.vote_endtime_view).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideSoftInput();
                showEndTimeDialog();
            }
        });

        findViewById(R.id.vote_result_layout).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideSoftInput();
                showResultVisibilityDialog();
            }
        });

        findViewById(R.id.vote_anonymity_layout).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideSoftInput();
                showAnonymityDialog();
            }
        });
    }

    /**
     * The widget is built with the notice-board vote message type and the app theme. Tapping its
     * empty view also toggles the panel.
     */
    private void initEditConfig() {
        noticeConfigWidget = new NoticeEditConfigWidget(this, orgId,
                PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_VOTE, super.getAppTheme());
        findViewById(R.id.notice_edit_config_empty_view).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleSettingPanel();
            }
        });
    }

    /**
     * 刷新默认描述
     */
    private void refreshDefaultDescription() {
        // An overdueTime of 0 means the notice never expires. Otherwise the expiry is formatted as
        // "yyyy-MM-dd HH:mm" and placed inside the summary sentence.
        if (0 == overdueTime) {
            defaultSettingText.setText("默认可匿名，评分永久有效，评分结果始终可见");
        }
        else {
            String endTime = TimeUtils.formatDate(overdueTime, "yyyy-MM-dd HH:mm");
            defaultSettingText.setText("可匿名，" + endTime + "结束，评分结果始终可见");
        }
    }

    /**
     * 刷新发布配置概要
     */
    private void refreshConfigSummary() {
        // The null check covers any call made before initEditConfig creates the widget.
        if (noticeConfigWidget != null) {
            String summary = noticeConfigWidget.getSummaryText();
            settingSummaryText.setText(summary);
        }
    }

    /**
     * 加载发布配置
     */
    private void loadConfigValues() {
        // getAsBoolean, getAsInteger and getAsLong return boxed values, which are unboxed into
        // primitive fields, so each key must be present or a NullPointerException is thrown. This
        // runs at startup and again each time the panel collapses.
        ContentValues cv = noticeConfigWidget.buildContentValues();
        containMyOrg = cv.getAsBoolean("iscontainmyorg");
        noticeLevel = OrgNoticeBoardListDef1.NoticeBoardLevel.getType(cv.getAsInteger("noticelevel"));
        subIds = cv.getAsString("sub_ids");
        subIdCount = cv.getAsInteger("sub_id_count");
        overdueTime = cv.getAsLong("overdue_time");
        sendToUserLevels = cv.getAsString("send_to_user_levels");
        sendSmsOpen = cv.getAsBoolean("send_sms_open");
        sendSmsAll = cv.getAsBoolean("is_send_sms_all");
        needConfirm = cv.getAsBoolean("need_confirm");
        anonymityState = cv.getAsInteger("anonymity_state");
    }

    /**
     * Views and list entries are removed together so that voteItems always matches the container's
     * children.
     */
    private void clearVoteItems() {
        //移除容器中的控件
        itemsContainer.removeAllViews();
        //评分项移除
        voteItems.clear();
    }

    /**
     * 发布评分
     */
    private void publishScore() {
        // Close time, anonymity and visibility are worked out first, then the title, description
        // and items are checked. Any failed check shows a toast and returns before scoreDef is
        // built. scoreDef is kept in a field because sendScore runs later, from a dialog callback.
        String title = titleEdit.getText().toString();
        String desc = descEdit.getText().toString();

        TimeUtils.now();

        // With the switch closed, the close time equals the notice expiry, and 0 means scoring
        // never closes.
        long closeTime = overdueTime;
        if (moreSettingSwitch.isOpen()) {
            String endTimeText = this.endTimeText.getText().toString();
            // The permanent label is rejected when the notice itself expires, because a permanent
            // score would outlive the notice. When the notice never expires, the close time stays
            // 0.
            if (endTimeText.contains("永久有效")) {
                if (overdueTime > 0) {
                    ToastUtils.showToast(this, "评分结束时间应不大于公告有效期时间", 1);
                    return;
                }
                closeTime = 0;
            }else {
                // The displayed text has only minute precision, so the parsed close time has no
                // seconds.
                closeTime = TimeUtils.parseDateTime(endTimeText, "yyyy-MM-dd HH:mm");
                // The close time must not be in the past. When the notice itself expires, it must
                // also not be later than the notice expiry.
                if (!isNotExpired(closeTime)) {
                    ToastUtils.showToast(this, "评分结束时间不能早于当前时间", 1);
                    return;
                }
                if (0 != overdueTime && closeTime > overdueTime) {
                    ToastUtils.showToast(this, "评分结束时间应不大于公告有效期时间", 1);
                    return;
                }
            }
        }

        // Without more settings, the defaults are SELECT_ANONYMOUS and VISIBLE, stored as
        // ordinals. With the switch open, the label is mapped back by exact string match against
        // the labels set by setAnonymityText and resetDefaultSettings, and a label that matches
        // none keeps the default.
        int anonymousState = ScoreListDef.AnonymousType.SELECT_ANONYMOUS.ordinal();
        if (moreSettingSwitch.isOpen()) {
            String state = anonymityText.getText().toString();
            if (TextUtils.equals(state, "禁止匿名")) {
                anonymousState = ScoreListDef.AnonymousType.NO_ANONYMOUS.ordinal();
            }
            else if (TextUtils.equals(state, "可匿名")) {
                anonymousState = ScoreListDef.AnonymousType.SELECT_ANONYMOUS.ordinal();
            }
            else if (TextUtils.equals(state, "全部匿名")) {
                anonymousState = ScoreListDef.AnonymousType.ALL_ANONYMOUS.ordinal();
            }
        }

        int visbleState = ScoreListDef.ResultVisbType.VISIBLE.ordinal();
        if (moreSettingSwitch.isOpen()) {
            String state = resultVisibilityText.getText().toString();
            if (TextUtils.equals(state, "不可见")) {
                visbleState = ScoreListDef.ResultVisbType.INVISIBLE.ordinal();
            }
            else if (TextUtils.equals(state, "评分后可见")) {
                visbleState = ScoreListDef.ResultVisbType.VOTED_VISIBLE.ordinal();
            }
            else if (TextUtils.equals(state, "始终可见")) {
                visbleState = ScoreListDef.ResultVisbType.VISIBLE.ordinal();
            }
        }

        // The check uses the trimmed text, but the untrimmed title and description are what get
        // stored.
        if (TextUtils.isEmpty(title.trim())) {
            ToastUtils.showText(this, "评分标题不能为空");
            return ;
        }

        if (TextUtils.isEmpty(desc.trim())) {
            ToastUtils.showText(this, "评分说明不能为空");
            return ;
        }

        // scoreSeq counts from 1 in list order, so three items get 1, 2 and 3. A TEXT item carries
        // its text; a PIC item carries its resource id, its description and its file name.
        List<ScoreItemDef> scoreItemDefList = new ArrayList<ScoreItemDef>();
        if (null != voteItems && voteItems.size() > 0) {

            int indexNumber = 0;
            for (VoteItemView item : voteItems) {
                ScoreItemDef itemDef = new ScoreItemDef();
                indexNumber += 1;

                itemDef.setScoreSeq(indexNumber);
                if (ScoreListDef.ScoreType.TEXT == scoreType) {
                    itemDef.setTextContent(item.getTextContent());
                }
                else if (ScoreListDef.ScoreType.PIC == scoreType) {
                    Timber.i("sendVote >>> text = %s", item.getTextContent());
                    itemDef.setResId(item.getResourceId());
                    itemDef.setPicDesc(item.getTextContent());
                    itemDef.setPicFileName(item.getFileName());
                }

                scoreItemDefList.add(itemDef);
            }
        }

        // TEXT requires text on every item. PIC requires a resource id, which is set only when
        // onUploadResult receives the upload result, and a description, so an item whose upload
        // has not come back fails here. An empty list gets its own toast.
        if (scoreItemDefList.size() > 0) {

            if (scoreType == ScoreListDef.ScoreType.TEXT) {
                for (ScoreItemDef scoreItemDef : scoreItemDefList) {
                    if (TextUtils.isEmpty(scoreItemDef.getTextContent())) {
                        ToastUtils.showText(this, "评分选项内容不能为空");
                        return ;
                    }
                }
            }
            else if (scoreType == ScoreListDef.ScoreType.PIC) {
                for (ScoreItemDef scoreItemDef : scoreItemDefList) {
                    if (TextUtils.isEmpty(scoreItemDef.getResId())) {
                        ToastUtils.showText(this, "评分选项图片资源不能为空");
                        return ;
                    }

                    if (TextUtils.isEmpty(scoreItemDef.getPicDesc())) {
                        ToastUtils.showText(this, "评分选项图片描述不能为空");
                        return ;
                    }
                }
            }
        }
        else {
            ToastUtils.showText(this, "评分选项不能为空");
            return ;
        }

        // The score definition always allows one score per user.
        scoreDef = new ScoreListDef();
        scoreDef.setScoreType(this.scoreType.ordinal());
        scoreDef.setTitle(title);
        scoreDef.setContent(desc);
        scoreDef.setTopPicResId(topPicResId);
        scoreDef.setTopPicFilename(topPicFileName);
        scoreDef.scoreItemList = scoreItemDefList;
        scoreDef.setScoreCloseTime(closeTime);
        scoreDef.setAnonymousType(anonymousState);
        scoreDef.setResultVisbType(visbleState);
        scoreDef.setMaxScoreCount(1);
        // With SMS enabled, sending continues through the SMS edit dialog. Otherwise a
        // confirmation tip is shown, and confirming sends with an empty order id and finishes at
        // once.
        if (sendSmsOpen) {
            showSmsEditDialog();
        } else {
            DialogUtil.showNormalTextDialog(this, "温馨提示", buildPublishTip(noticeLevel, containMyOrg, subIdCount),
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            sendScore("");
                            finish();
                        }
                    });
        }


    }

    /**
     * A full-width list dialog anchored to the bottom. The tapped position goes to
     * setAnonymityText, so the order of R.array.vote_config_anonymity must match that switch.
     */
    private void showAnonymityDialog() {
        anonymityDialog = new CustomDialog(this);
        anonymityDialog.show();
        Window dialogWindow = anonymityDialog.getWindow();
        dialogWindow.setContentView(R.layout.dialog_list_no_header);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 1.0f;
        lp.width = getScreenWidth();
        dialogWindow.setAttributes(lp);

        ListView listView = (ListView) dialogWindow.findViewById(R.id.dialog_list_no_header_lv);
        listView.setAdapter(new DialogListAdapterBottom(this, R.array.vote_config_anonymity));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(anonymityDialog!=null)
                {
                    anonymityDialog.dismiss();
                }
                setAnonymityText(position);
            }
        });
    }

    /**
     * Positions 0, 1 and 2 set the three labels that publishScore maps to anonymity types; any
     * other position leaves the text unchanged.
     */
    private void setAnonymityText(int position) {
        switch (position) {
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
     * The body is prefilled with the title followed by fixed sentences, and the offline-send and
     * send-to-all options are hidden. On confirm, smsContent becomes the header without its
     * bracketed prefix plus the body. For an org named A, it starts with "[A]", then the label,
     * then the body.
     */
    private void showSmsEditDialog() {
        final CustomDialog smsDialog = new CustomDialog(this);
        smsDialog.show();
        smsDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = smsDialog.getWindow();

        dialogWindow.setContentView(R.layout.input_dlg_with_title_layout);

        final TextView smsTitle = (TextView)dialogWindow.findViewById(R.id.input_dlg_title_tv);

        final TextView headerTV = (TextView)dialogWindow.findViewById(R.id.input_dlg_text_header_tv);
        headerTV.setVisibility(View.VISIBLE);
        smsTitle.setText("编辑短信内容");
        smsTitle.setTextSize(22);
        TextView tips = (TextView)dialogWindow.findViewById(R.id.input_dlg_remark_tv);
        tips.setVisibility(View.GONE);
        headerTV.setText(buildSmsPrefix());
        final EditText contentEdit = (EditText)dialogWindow.findViewById(R.id.input_dlg_et);
        contentEdit.setMovementMethod(new ScrollingMovementMethod());

        View offlineSendLayout = dialogWindow.findViewById(R.id.input_dlg_offline_send_layout);
        offlineSendLayout.setVisibility(View.GONE);

        View allSendSmsLayout = dialogWindow.findViewById(R.id.input_dlg_all_send_layout);
        allSendSmsLayout.setVisibility(View.GONE);

        StringBuffer sb = new StringBuffer();
        sb.append(titleEdit.getText().toString()).append("。").append("具体内容请登录圆角查看，")
                .append("您可直接回复此短信");
        contentEdit.setText(sb.toString());

        final Button sureBtn = (Button)dialogWindow.findViewById(R.id.input_dlg_sure_btn);
        Button cancelBtn = (Button)dialogWindow.findViewById(R.id.input_dlg_cancel_btn);
        sureBtn.setText("确定");
        cancelBtn.setText("取消");

        sureBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // smsContent is stored without the bracketed prefix; showSmsConfirmDialog adds it
                // back for display only.
                smsContent = headerTV.getText().toString().replace("【圆角通讯】","") +contentEdit.getText().toString();
                if (TextUtils.isEmpty(smsContent.trim())) {
                    ToastUtils.showText(NoticeScoreEditActivity.this, "请输入短信内容");
                    return;
                }

                ActivityLauncher.hideKeyboard(NoticeScoreEditActivity.this, contentEdit.getWindowToken());
                smsDialog.dismiss();
                // The reply comes back as a WB_GET_NOTICE_SMS_DEDUCT_INFO_API event in
                // onEventMainThread and continues in onSmsDeductInfo. Calling toString on the
                // String subIds returns the same value.
                OrgApi.getNoticeSmsDeductInfo(getMyUid(), orgId, subIds.toString(), smsContent, containMyOrg, noticeLevel.ordinal(),
                        parseSubIds(sendToUserLevels), sendSmsAll);
            }
        });
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                smsDialog.dismiss();
            }
        });
    }

    /**
     * Works like the anonymity dialog, except that the window is laid out after the list is bound.
     * Positions map to invisible, always visible and visible after scoring.
     */
    private void showResultVisibilityDialog() {
        resultVisibilityDialog = new CustomDialog(this);
        resultVisibilityDialog.show();
        Window dialogWindow = resultVisibilityDialog.getWindow();
        dialogWindow.setContentView(R.layout.dialog_list_no_header);

        ListView listView = (ListView) dialogWindow.findViewById(R.id.dialog_list_no_header_lv);
        listView.setAdapter(new DialogListAdapterBottom(this, R.array.socre_config_result_is_see));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(resultVisibilityDialog!=null)
                {
                    resultVisibilityDialog.dismiss();
                }
                setResultVisibilityText(position);
            }
        });

        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 1.0f;
        lp.width = getScreenWidth();
        dialogWindow.setAttributes(lp);
    }

    private void setResultVisibilityText(int position) {
        switch (position) {
            case 0:
                resultVisibilityText.setText("不可见");
                break;
            case 1:
                resultVisibilityText.setText("始终可见");
                break;
            case 2:
                resultVisibilityText.setText("评分后可见");
                break;
        }
    }

    /**
     * Expanding swaps the header action for an OK button that collapses the panel again.
     * Collapsing reloads the widget values, refreshes both summaries and restores the publish
     * button, so changes made in the widget take effect only on collapse.
     */
    private void toggleSettingPanel() {
        if (View.GONE == configSubView.getVisibility()) {
            configSubView.setVisibility(View.VISIBLE);
            expandIcon.setVisibility(View.VISIBLE);
            collapseIcon.setVisibility(View.GONE);

            setsecondImageView(R.string.wb_title_ok, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSettingPanel();
                }
            });
        }
        else {
            configSubView.setVisibility(View.GONE);
            expandIcon.setVisibility(View.GONE);
            collapseIcon.setVisibility(View.VISIBLE);

            loadConfigValues();
            refreshDefaultDescription();
            refreshConfigSummary();
            setSecondTextBtn("发布", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideSoftInput();
                    publishScore();
                }
            });
        }
    }

    /**
     * The picker starts at the time picked earlier; failing that, at the notice expiry; failing
     * that, seven days from now (7*24*60*60*1000 = 604,800,000 ms, which fits in an int).
     * pickerCalendar is assigned before initTimePicker, which reads it, and the button listeners
     * read it later.
     */
    private void showEndTimeDialog() {
        timePickerDialog = new CustomDialog(this);
        timePickerDialog.show();
        Window dialogWindow = timePickerDialog.getWindow();
        dialogWindow.setContentView(R.layout.time_picker_control_layout);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 1.0f;
        lp.width = getScreenWidth();
        dialogWindow.setAttributes(lp);
        TextView titleText = (TextView)dialogWindow.findViewById(R.id.time_picker_title);
        titleText.setText("选择评分结束时间");

        timePickerDialog.getWindow().findViewById(R.id.time_picker_sure_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long pickedTime = getPickedTimeMillis();
                // A time later than a non-zero notice expiry is rejected and the dialog stays
                // open. A time in the past is not checked here; publishScore catches it through
                // isNotExpired.
                if (overdueTime > 0 && pickedTime > overdueTime) {
                    ToastUtils.showText(NoticeScoreEditActivity.this,"评分的有效时间不能大于公告的有效时间");
                    return ;
                }

                if (null != timePickerDialog) {
                    timePickerDialog.dismiss();
                }

                pickedCloseTime = pickedTime;
                showEndTime(pickedTime);
            }
        });

        timePickerDialog.getWindow().findViewById(R.id.time_picker_cancel_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != timePickerDialog) {
                    timePickerDialog.dismiss();
                }

                // Cancel clears any earlier pick and shows the notice expiry again.
                pickedCloseTime = 0;
                showEndTime(overdueTime);
            }
        });


        timePickerDialog.getWindow().findViewById(R.id.time_picker_left).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow moves one month back only when TimeUtils.isSameMonth returns
                // false for the picker time, while the forward arrow has no bound. Calendar.add
                // clamps the day, so moving from the 31st into a 30-day month lands on the 30th,
                // and the wheels are rebuilt so the day range fits the new month.
                if (!TimeUtils.isSameMonth(pickerCalendar.getTimeInMillis())) {
                    pickerCalendar.add(Calendar.MONTH, -1);
                    initTimePicker(timePickerDialog.getWindow());
                }
            }
        });

        timePickerDialog.getWindow().findViewById(R.id.time_picker_right).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerCalendar.add(Calendar.MONTH, 1);
                initTimePicker(timePickerDialog.getWindow());
            }
        });

        pickerCalendar = Calendar.getInstance();
        long curTime = pickedCloseTime>0 ? pickedCloseTime : (overdueTime == 0 ? (TimeUtils.now() + 7*24*60*60*1000) : overdueTime);
        pickerCalendar.setTimeInMillis(curTime);

        initTimePicker(dialogWindow);
    }

    /**
     * Returns 0 if the picker has not been opened yet.
     */
    private long getPickedTimeMillis() {
        long time = 0;
        if (null != pickerCalendar) {
            time = pickerCalendar.getTimeInMillis();
        }

        return time;
    }

    /**
     * The 999 ms allowance lets a close time up to 999 ms before now still pass. For closeTime =
     * now - 500, tDiff = 499 and the result is true; for now - 1000, tDiff = -1 and the result is
     * false.
     */
    private boolean isNotExpired(long closeTime) {
        long tDiff = closeTime - System.currentTimeMillis() + 999;

        return tDiff >= 0 ? true : false;
    }

    /**
     * 0 shows the permanent label, which publishScore detects with contains.
     */
    private void showEndTime(long closeTime) {
        if (0 == closeTime) {
            endTimeText.setText("永久有效");
        } else {
            endTimeText.setText(TimeUtils.formatDate(closeTime, "yyyy-MM-dd HH:mm"));
        }
    }

    /**
     * Rebuilds the three wheels from pickerCalendar on each call and does nothing for a null
     * window. The day range runs from 1 to the current month's actual maximum, between 28 and 31.
     */
    private void initTimePicker(Window timePickerDialogWindow) {
        if (null == timePickerDialogWindow) {
            return ;
        }

        int hour = pickerCalendar.get(Calendar.HOUR_OF_DAY);
        int minutes = pickerCalendar.get(Calendar.MINUTE);
        int day = pickerCalendar.get(Calendar.DATE);
        int maxDays = pickerCalendar.getActualMaximum(Calendar.DATE);

        TextView yearMonthText = (TextView)timePickerDialogWindow.findViewById(R.id.time_picker_month);
        yearMonthText.setText(TimeUtils.formatDate(pickerCalendar.getTimeInMillis(), "yyyy年MM月"));

        final WheelView daysWheel = (WheelView)timePickerDialogWindow.findViewById(R.id.time_picker_day);
        NumericWheelAdapter daysAdapter = new NumericWheelAdapter(this, 1, maxDays, day);
        daysAdapter.setTextSize(16);
        daysWheel.setViewAdapter(daysAdapter);
        daysWheel.setDrawShadows(true);
        daysWheel.setVisibleItems(3);
        daysWheel.setShadowColor(0x88F6F6F6, 0x88F6F6F6, 0x88F6F6F6);
        daysWheel.setWheelBackground(R.drawable.wheel_gray_bg);
        daysWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);

        final WheelView hoursWheel = (WheelView)timePickerDialogWindow.findViewById(R.id.time_picker_hour);
        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(this, 0, 23, hour);
        hourAdapter.setTextSize(16);
        hoursWheel.setViewAdapter(hourAdapter);
        hoursWheel.setDrawShadows(true);
        hoursWheel.setVisibleItems(3);
        hoursWheel.setShadowColor(0x88F6F6F6, 0x88F6F6F6, 0x88F6F6F6);
        hoursWheel.setWheelBackground(R.drawable.wheel_gray_bg);
        hoursWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);

        final WheelView minutesWheel = (WheelView)timePickerDialogWindow.findViewById(R.id.time_picker_mins);
        NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(this, 0, 59, minutes, "%02d");
        minuteAdapter.setTextSize(16);
        minutesWheel.setViewAdapter(minuteAdapter);
        minutesWheel.setCyclic(true);
        minutesWheel.setDrawShadows(true);
        minutesWheel.setVisibleItems(3);
        minutesWheel.setShadowColor(0x88F6F6F6, 0x88F6F6F6, 0x88F6F6F6);
        minutesWheel.setWheelBackground(R.drawable.wheel_gray_bg);
        minutesWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);

        // 设置当前时间
        hoursWheel.setCurrentItem(hour);
        minutesWheel.setCurrentItem(minutes);
        // The day wheel's index is day - 1 because its adapter starts at 1; the hour and minute
        // adapters start at 0, so their index equals the value.
        daysWheel.setCurrentItem(day-1);

        // 添加OnWheelChangedListener
        daysWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                pickerCalendar.set(Calendar.DATE, daysWheel.getCurrentItem()+1);
            }
        });
        // 添加OnWheelChangedListener
        hoursWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                pickerCalendar.set(Calendar.HOUR_OF_DAY, hoursWheel.getCurrentItem());
            }
        });

        // 添加minutesWheel
        minutesWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                pickerCalendar.set(Calendar.MINUTE, minutesWheel.getCurrentItem());
            }
        });
    }

    /**
     * A trailing comma is dropped before splitting, so "1,3," gives [1, 3], and null or empty
     * input gives an empty list. Each part must be an integer: a part such as the empty one in
     * "1,,2" makes Integer.parseInt throw NumberFormatException, which is not caught here.
     */
    private List<Integer> parseSubIds(String subIdsStr) {
        List<Integer> tempList = new ArrayList<Integer>();
        if (TextUtils.isEmpty(subIdsStr)) {
            return tempList;
        }

        if (subIdsStr.endsWith(",")) {
            subIdsStr = subIdsStr.substring(0, subIdsStr.length() - 1);
        }
        String[] subIdPart = subIdsStr.split(",");
        if (null != subIdPart && subIdPart.length > 0) {
            for (String s : subIdPart) {
                tempList.add(Integer.parseInt(s));
            }
        }

        Timber.i("getSubIds >>> tempList = %s", tempList);

        return tempList;
    }

    /**
     * The tip depends on containMyOrg and the level, and the count appears only in the
     * directly-lower cases. For example, false with DIRECTLY_LOWER_ORG_USER and 3 gives a tip
     * naming three direct sub-orgs. Any other combination, such as false with NONE, asks the user
     * to choose receiving orgs.
     */
    private String buildPublishTip(OrgNoticeBoardListDef1.NoticeBoardLevel noticeBoardLevel,
                                   boolean containMyOrg, int allSubOrgCount) {
        String tip = "";

        if (containMyOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.NONE == noticeBoardLevel) {
            tip = "该条公告将发布到本组织， 确认发布？";
        }
        else if (containMyOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER == noticeBoardLevel) {
            tip = "该条公告将发布到本组织及所有下级组织， 确认发布？";
        }
        else if (containMyOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER == noticeBoardLevel) {
            tip = "该条公告将发布到本组织及" + allSubOrgCount + "个直属下级组织， 确认发布？";
        }
        else if (!containMyOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER == noticeBoardLevel) {
            tip = "该条公告将发布到" + allSubOrgCount + "个直属下级组织， 确认发布？";
        }
        else if (!containMyOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER == noticeBoardLevel) {
            tip = "该条公告将发布到所有下级组织， 确认发布？";
        }
        else {
            tip = "请选择接收公告的组织！";
        }

        return tip;
    }

    /**
     * Sends the scoreDef built by publishScore together with the config fields. The config's
     * anonymityState is passed separately from the anonymous type stored in scoreDef. The result
     * arrives as a WB_SEND_NOTICE_SCORE_API event.
     */
    private void sendScore(String vipOrderId) {
        ContactSync.sendNoticeScore(getMyUid(), orgId, subIds, containMyOrg, noticeLevel,overdueTime, parseSubIds(sendToUserLevels), scoreDef, vipOrderId, needConfirm, anonymityState);
    }


    @Override
    protected void onPause() {
        // Hides the keyboard before the activity leaves the foreground.
        hideSoftInput();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 图片选择结果
        if (27 == requestCode) {
            // ActivityResultParser turns the returned intent into a list of ContentValues, and
            // only the first entry is used.
            onPhotoPicked(ActivityResultParser.parse(data));
        }
    }

    /**
     * 上传图片
     */
    private void uploadPicture(final String imagePath, final View v) {
        // The guid is empty for the top picture and holds the item's guid otherwise.
        // onUploadResult uses that first field to route the returned resource id. The file is
        // encoded into data64 by BitmapUtils.buildFileValues, and an empty encoding stops the
        // upload. onSuccess only clears the overlays; the resource id itself is recorded in
        // onUploadResult.
        Timber.i("wbUploadResource >>> imagePath = %s", imagePath);

        //如果文件路径为空
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtils.showText(this, "上传失败");
            return;
        }

        String curVoteItemGuid = "";
        if(null != v && v.getId() != R.id.vote_main_pic_iv)
        {
            VoteItemView item = (VoteItemView)v;
            curVoteItemGuid = item!=null?item.getVoteItemGuid() : "";
        }

        Timber.i("wbUploadResource >>> curVoteItemGuid = %s", curVoteItemGuid);

        ContentValues cv = BitmapUtils.buildFileValues(imagePath);
        String data64 = cv.getAsString("data64");
        if (TextUtils.isEmpty(data64)) {
            ToastUtils.showText(this, "图片上传失败");
            return;
        }

        String httpAddress = AppPrefs.getUploadResourceHttpAddress(this.getApplicationContext());
        ContactSync.uploadResource(getMyUid(), curVoteItemGuid, data64, httpAddress, new ResultCallback() {
            @Override
            public void onProgress(int progress, int total) {
                Timber.i("wbUploadResource >>> bytesWritten = %s, totalSize = %s", progress, total);

                if(null != v)
                {
                    if(v.getId() == R.id.vote_main_pic_iv)
                    {
                        // Progress is shown in degrees for the pie: 50 of 200 gives 90.
                        mainPicProgress.setProgress((int) ((float) progress / total * 360));
                    }
                    else
                    {
                        // Items show a percentage: 50 of 200 gives 25.
                        float progressf = (float) progress / total * 100;
                        VoteItemView item = (VoteItemView)v;
                        if(item!=null)
                        {
                            item.setProgress((int)progressf);
                        }
                    }
                }
            }
            @Override
            public void onFailure() {
                Timber.i("wbUploadResource >>> onFailure");
                if(null != v)
                {
                    if(v.getId() == R.id.vote_main_pic_iv)
                    {
                        if(mainPicProgress!=null)
                        {
                            mainPicProgress.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        VoteItemView item = (VoteItemView)v;
                        if(item!=null)
                        {
                            item.hideOverlays();
                            item.setFailTextView(true);
                        }
                    }
                }
                ToastUtils.showText(NoticeScoreEditActivity.this, "图片上传失败");
            }
            @Override
            public void onSuccess() {
                Timber.i("wbUploadResource >>> onSuccess");
                if(null != v)
                {
                    if(v.getId() == R.id.vote_main_pic_iv)
                    {
                        if(mainPicProgress!=null)
                        {
                            mainPicProgress.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        VoteItemView item = (VoteItemView)v;
                        if(item!=null)
                        {
                            item.hideOverlays();
                            item.setFailTextView(false);
                        }
                    }
                }
            }
        });
    }


    private void openPhotoPicker() {
        ActivityLauncher.startImagePicker(this, false);
    }


    /**
     * Runs on the main thread through EventBus. A failed upload only shows a toast. The waiting
     * dialog is hidden for any deduct-info reply, but the flow continues only on 200. A successful
     * sub-org list reloads the widget. A send result of 200 shows a toast and finishes, 73102
     * opens the insufficient-balance dialog for the org account, and other codes are ignored.
     */
    public void onEventMainThread(ApiEvent ae) {

        if (ApiEvent.EventType.WB_UPLOAD_RESOURCE == ae.getEventType()) {
            if (ae.getCode() != 200) {
                ToastUtils.showText(this, "图片上传失败");
                return;
            }

            if(ae.getData() != null) {
                String result = (String) ae.getData();
                onUploadResult(result);
            }
        }else if (ApiEvent.EventType.WB_GET_NOTICE_SMS_DEDUCT_INFO_API == ae.getEventType()) {
            hideWaittingDialog();
            if (ae.getCode() == 200 ) {
                onSmsDeductInfo(ae.getData());
            }
            return;
        }else if (ApiEvent.EventType.WB_GET_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST == ae.getEventType()) {
            if(ae.getCode() == 200)
            {
                if(noticeConfigWidget!=null)
                {
                    noticeConfigWidget.reloadOrgList();
                }
            }
        }else if(ApiEvent.EventType.WB_SEND_NOTICE_SCORE_API == ae.getEventType())
        {
            switch (ae.getCode()) {
                case 200:
                    ToastUtils.showText(this, "发送成功");
                    finish();
                    break;
                case 73102:
                    DialogUtil.showInsufficientBalanceDialog(this, orgId, AccountInfoDef.AccountType.ORG.ordinal());
                    break;
                default:
            }
            return;
        }
    }

    /**
     * The result has the form "guid;sid". ";abc" sets topPicResId to abc, and "g1;abc" gives abc
     * to the item whose guid is g1. Because String.split drops trailing empty fields, "g1;" has no
     * second field, so res[1] throws; the exception is caught and printed, and nothing changes.
     */
    private void onUploadResult(String result) {
        Timber.i("uploadResourceResult >>> ");

        if (TextUtils.isEmpty(result)) {
            return ;
        }

        try {
            String[] res = result.split(";");
            //guid为空时是主图片的资源
            String curVoteItemGuid = res[0];
            String sid = res[1];
            Timber.i("uploadResourceResult >>> guid = %s, sid = %s", curVoteItemGuid, sid);

            if (TextUtils.isEmpty(curVoteItemGuid)) {
                topPicResId = sid;
            }
            else {
                if(voteItems!=null && voteItems.size()>0)
                {
                    for (VoteItemView voteItemView : voteItems) {
                        if(TextUtils.equals(voteItemView.getVoteItemGuid(), curVoteItemGuid))
                        {
                            voteItemView.setResourceId(sid);
                        }
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the "path" of the first picked image is used, and null or empty input is ignored.
     */
    private void onPhotoPicked(final List<ContentValues> images) {
        Timber.i("photoPickedWithUriResult >>> images = %s", images);
        if (null == images || images.size() <= 0)
            return;

        String photoPath = images.get(0).getAsString("path");
        handlePhotoPath(photoPath);
    }
    /**
     * currentPicTarget must be set before this runs; both picture click handlers set it before
     * opening the picker. For the top picture, it shows the preview with its progress pie and
     * swaps the add prompts for the preview; for an item, it sets the image and file name. Either
     * way, the same target goes to uploadPicture so progress reaches the right view.
     */
    private void handlePhotoPath(String curPhotoPath) {
        Timber.i("photoPickedWithUriResult >>> photoPath = %s", curPhotoPath);
        if(TextUtils.isEmpty(curPhotoPath)){
            return;
        }

        if(currentPicTarget.getId() == R.id.vote_main_pic_iv)
        {
            currentPicTarget.setVisibility(View.VISIBLE);
            //设置进度条显示
            mainPicProgress.setVisibility(View.VISIBLE);
            //设置图片显示
            loadImage(curPhotoPath, (ImageView)currentPicTarget);
            //设置资源文件
            topPicFileName = FileUtil.getFileName(curPhotoPath);

            findViewById(R.id.vote_add_pic_tv).setVisibility(View.GONE);
            findViewById(R.id.vote_add_pic_btn).setVisibility(View.GONE);
            findViewById(R.id.vote_main_pic_view).setVisibility(View.VISIBLE);
            removePicButton.setVisibility(View.VISIBLE);
        }
        else
        {
            VoteItemView itemView = (VoteItemView)currentPicTarget;
            if(itemView != null)
            {
                itemView.setImageUri(curPhotoPath);

                itemView.setFileName(FileUtil.getFileName(curPhotoPath));
            }
        }

        //上传图片
        uploadPicture(curPhotoPath, currentPicTarget);
    }

    /**
     * Counts and money arrive as strings. The balance comes from the locally stored org account
     * and falls back to "0". When is_charge is true, a cost confirmation is shown; otherwise a
     * plain tip is shown. Both paths pass order_id to sendScore. Unlike the non-SMS path, the
     * screen is not finished here; it finishes when a 200 send result arrives.
     */
    private void onSmsDeductInfo(Object data) {
        if(data == null){
            return;
        }
        ContentValues cv = (ContentValues)data;
        String numberOfReceivers = cv.getAsString("receive_sms_user_count");
        String numberOfSms = cv.getAsString("send_sms_count");
        String sumOfMoney = cv.getAsString("deduct_money");
        String order_id = cv.getAsString("order_id");
        boolean is_charge = cv.getAsBoolean("is_charge");
        //本地余额
        AccountInfoDef accountInfoDef = AccountInfoDef.getDbAccountInfoDef(orgId, AccountInfoDef.AccountType.ORG);
        String accountBalance = (accountInfoDef != null ? accountInfoDef.getAccountBalance() : "0");
        if (is_charge) {
            // This local smsContent is only the label passed as smsContentTitle, while
            // this.smsContent holds the message text entered earlier.
            String smsContent = "短信内容：";
            String orgName = ContactSync.getOrgNameById(orgId);
            showSmsConfirmDialog(this.smsContent, orgName, numberOfReceivers, numberOfSms, sumOfMoney, accountBalance, smsContent, order_id);
        }else {
            DialogUtil.showNormalTextDialog(this, "温馨提示", buildPublishTip(noticeLevel, containMyOrg, subIdCount),
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            sendScore(order_id);
                        }
                    });
        }
    }

    /**
     * The bracketed prefix is restored for display. The text is built as HTML, with plain wording
     * in dark gray and the receiver count, message count and amount in green, then rendered with
     * Html.fromHtml. Confirming dismisses the dialog and sends with the given order id.
     */
    private void showSmsConfirmDialog(String smsContent,String orgName,String numberOfReceivers,String numberOfSms,String sumOfMoney,String accountBalance,String smsContentTitle, final String order_id) {
        final CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setContentView(R.layout.dialog_msg_notice_layut);
        Button btOK= (Button)dialogWindow.findViewById(R.id.dialog_msg_notice_sure_btn);
        btOK.setText("确认");
        View cancelBtn = dialogWindow.findViewById(R.id.dialog_msg_notice_cancel_btn);
        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sendScore(order_id);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView smsContentTV = (TextView)dialogWindow.findViewById(R.id.dialog_msg_notice_smscontent_tv);
        smsContentTV.setVisibility(View.VISIBLE);
        if(!smsContent.startsWith("【圆角通讯】")){
            smsContent = "【圆角通讯】" + smsContent;
        }
        StringBuffer textBuffer = new StringBuffer();

        smsContentTV.setText(smsContent);

        textBuffer.append("<font color=\"#333333\">").append("您将通过圆角向").append("</font>")
                .append("<font color=\"#45c01a\">")
                .append(numberOfReceivers).append("</font>")
                .append("<font color=\"#333333\">").append("人发送短信公告(共计")
                .append("</font>")
                .append("<font color=\"#45c01a\">").append(numberOfSms)
                .append("</font>").append("<font color=\"#333333\">")
                .append(" 条)。将从");
        textBuffer.append("本组织钱包支付")
                .append("</font>").append("<font color=\"#45c01a\">")
                .append(sumOfMoney).append("</font>")
                .append("<font color=\"#333333\">").append(" 元。")
                .append(smsContentTitle).append("</font>");

        TextView headerTV = (TextView)dialogWindow.findViewById(R.id.dialog_msg_notice_header);
        headerTV.setText("温馨提示");
        TextView contentTV = (TextView)dialogWindow.findViewById(R.id.dialog_msg_notice_content_tv);
        contentTV.setText(Html.fromHtml(textBuffer.toString()));

        TextView nameTV = (TextView)dialogWindow.findViewById(R.id.dialog_msg_notice_name_tv);
        nameTV.setText(orgName);

        TextView remarkTV = (TextView)dialogWindow.findViewById(R.id.dialog_msg_notice_remark_tv);
        remarkTV.setText(accountBalance+"元");

    }

    private void loadImage(String imageUriString, final ImageView iv) {

        if (TextUtils.isEmpty(imageUriString) || null == iv) {
            return ;
        }

        String imageUri = imageUriString;
        if (!imageUriString.contains("file://")) {
            imageUri = "file://" + Uri.decode(imageUriString);
        }

        ImageDisplayHelper.displayWithListener(imageUri, iv, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                ToastUtils.showText(NoticeScoreEditActivity.this, "照片解析错误");
                iv.setImageResource(R.drawable.pic_def_bg);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                iv.setImageResource(R.drawable.pic_def_bg);
            }
        });
    }

    /**
     * The item is appended before its hint is set, so its number is the new list size; a third
     * item gets 3. Unlike addDefaultItem, it calls enableEditing.
     */
    private void addVoteItem(final ScoreListDef.ScoreType type) {
        final VoteItemView item = new VoteItemView(this);
        item.setVoteItemGuid(UUID.randomUUID().toString());
        item.setRemoveLinster(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //移除选项
                removeVoteItem(item);
            }
        });

        if (type == ScoreListDef.ScoreType.TEXT) {
            item.applyImageState(VoteItemView.STATE_HIDE_IMAGE);
        }
        else if (type == ScoreListDef.ScoreType.PIC) {
            item.applyImageState(VoteItemView.STATE_SHOW_IMAGE);
            item.setImageLinster(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideSoftInput();

                    currentPicTarget = item;
                    openPhotoPicker();
                }
            });
        }

        voteItems.add(item);

        item.setHinttext("选项" + voteItems.size() + "，最多20字");
        itemsContainer.addView(item);
        item.enableEditing();

        refreshItemButtons();
    }

    /**
     * Removes the item from both the container and the list, then renumbers the hints from 1;
     * removing the second of three items leaves hints 1 and 2.
     */
    private void removeVoteItem(VoteItemView curItem) {
        itemsContainer.removeView(curItem);
        voteItems.remove(curItem);

        //重新设置提示
        if (null != voteItems && voteItems.size() > 0) {
            int index = 0;
            for (VoteItemView v : voteItems) {
                v.setHinttext("选项" + (++index) + "，最多20字");
            }
        }

        refreshItemButtons();
    }

    /**
     * Uses the title field's window token, which serves the whole activity window; a null
     * titleEdit, before initView runs, is skipped.
     */
    public void hideSoftInput() {
        if (titleEdit != null) {
            ActivityLauncher.hideKeyboard(this, titleEdit.getWindowToken());
        }
    }

    /**
     * Non-static inner class: it uses the activity's application context for new views and for
     * density. Index i shows minValue + i.
     */
    private class NumericWheelAdapter extends AbstractWheelAdapter {
        int currentPosition;
        private String valueFormat = null;
        int selectedValue;
        private int minValue;
        private float density;

        /**
         * Only this constructor sets a text size. initTimePicker sets 16 on all three adapters
         * anyway, and getItem then sets 18 on each view it builds.
         */
        public NumericWheelAdapter(Context context, int min, int max, int selected) {
            super(context, min, max);
            selectedValue = selected;
            minValue = min;
            setTextSize(16);
            density = ScreenUtil.getDensity(getApplicationContext());
        }

        public NumericWheelAdapter(Context context, int min, int max, int selected, String format) {
            super(context, min, max);
            this.valueFormat = format;
            selectedValue = selected;
            minValue = min;
            density = ScreenUtil.getDensity(getApplicationContext());
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            currentPosition = index;
            TextView textView = null;
            if (convertView != null) {
                textView = (TextView) convertView;
            } else{
                textView = new TextView(getApplicationContext());
            }
            // The row height scales with density: 60*density/1.5 gives 60 px at density 1.5 and
            // 120 px at density 3.0.
            textView.setHeight((int)(60*density/1.5f));
            textView.setTextColor(Color.BLACK);
            textView.setText(getItemText(index));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(18);
            return textView;
        }

        @Override
        public CharSequence getItemText(int index) {
            // With min 0 and "%02d", index 7 gives "07"; with min 1 and no format, index 0 gives
            // "1". An index outside the range returns null.
            if (index >= 0 && index < getItemsCount()) {
                int value = minValue + index;
                return valueFormat != null ? String.format(valueFormat, value) : Integer.toString(value);
            }
            return null;
        }


        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            // currentPosition holds the last index passed to getItem, not necessarily the
            // selected row.
            view.setTextColor(currentPosition == selectedValue ? Color.BLACK : 0xFF878787);
            view.setTypeface(Typeface.SANS_SERIF);
        }
    }
}
