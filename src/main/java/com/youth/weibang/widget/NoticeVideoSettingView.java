/*
 * Shows a collapsible panel of video comment settings, loads it from a NoticeParamDef, and writes
 * the user's choices back into one. bindData copies a VideoSettingDef into three switches and
 * their on/off labels. It also fills the picker labels and caches the anonymity, display and
 * comment-permission codes in fields. The pickers and switch callbacks then change those fields
 * and labels, and collectData reads the switches, the fields and the comment-times label back into
 * the def. The header toggles the content area and reports expansion to an OnExpandListener.
 * Turning hidden comments on forces the forbid-comments switch on as well.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.content.ContentValues;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.VideoSettingDef;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.util.ContentValuesUtils;
import com.youth.weibang.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Built from an Activity, which is kept and passed to every picker dialog and toast shown by this
 * panel.
 */
public class NoticeVideoSettingView extends LinearLayout {

    private View header;

    private View contentLayout;

    private PrintButton expandArrow;

    private TextView verifyStatusText;
    private WBSwitchButton verifySwitch;

    private View anonymityView;
    private TextView anonymityText;
    /**
     * Anonymity code: 3 offers anonymity, 2 forbids it, and 1 makes everything anonymous. It
     * defaults to 3 until bindData or the picker changes it, and collectData writes it back as is.
     */
    private int anonymousStatus = 3;

    private TextView unvisibleText;
    private WBSwitchButton unvisibleSwitch;

    private TextView forbiddenText;
    private WBSwitchButton forbiddenSwitch;

    private View displayView;
    private TextView displayText;
    /**
     * True when the display picker's item with code 1 is chosen and false for code 2. bindData
     * also sets it from the stored flag.
     */
    private boolean showNickname = false;

    private View cuView;
    private TextView cuText;
    /**
     * Comment-permission code, one of 2, 1 or 4 as offered by the picker. It defaults to 4, and
     * bindData also falls back to 4 for any other stored code.
     */
    private int commentStatus = 4;

    private View commentTimesView;
    private TextView commentTimesText;

    /**
     * Told only when the header expands the content, never on collapse.
     */
    private OnExpandListener listener;

    private TextView titleText;

    private Activity activity;

    public NoticeVideoSettingView(Activity activity) {
        this(activity, null);
    }

    public NoticeVideoSettingView(Activity activity, AttributeSet attrs) {
        this(activity, attrs, 0);
    }

    public NoticeVideoSettingView(Activity activity, AttributeSet attrs, int defStyleAttr) {
        super(activity, attrs, defStyleAttr);
        this.activity = activity;
        initViews();
    }

    private void initViews() {

        // Inflating with attach set to true makes the layout's views children of this panel, so
        // the findViewById calls below must come after it.
        LayoutInflater.from(activity).inflate(R.layout.notice_video_common_setting, this, true);

        header = findViewById(R.id.notice_video_common_setting_header);
        contentLayout = findViewById(R.id.notice_video_common_setting_layout);
        expandArrow = findViewById(R.id.notice_video_common_setting_arrow);

        findViewById(R.id.notice_video_common_verify_view);
        verifyStatusText = findViewById(R.id.notice_video_common_verify_tv);
        verifySwitch = findViewById(R.id.notice_video_common_verify_cb);
        // The switches start off, so collectData reports false for them if bindData never ran or
        // returned early.
        verifySwitch.setState(false);

        anonymityView = findViewById(R.id.public_setting_video_anonymity_view);
        anonymityText = findViewById(R.id.public_setting_video_anonymity_tv);

        findViewById(R.id.notice_video_common_unvisible_view);
        unvisibleText = findViewById(R.id.notice_video_common_unvisible_tv);
        unvisibleSwitch = findViewById(R.id.notice_video_common_unvisible_cb);
        unvisibleSwitch.setState(false);

        findViewById(R.id.notice_video_common_forbidden_view);
        forbiddenText = findViewById(R.id.notice_video_common_forbidden_tv);
        forbiddenSwitch = findViewById(R.id.notice_video_common_forbidden_cb);
        forbiddenSwitch.setState(false);

        displayView = findViewById(R.id.public_setting_video_display_view);
        displayText = findViewById(R.id.public_setting_video_display_tv);

        cuView = findViewById(R.id.public_setting_video_cu_view);
        cuText = findViewById(R.id.public_setting_video_cu_tv);

        commentTimesView = findViewById(R.id.public_setting_video_comment_times_view);
        commentTimesText = findViewById(R.id.public_setting_video_comment_times_desc_tv);

        titleText = findViewById(R.id.notice_video_common_setting_title_tv);


        verifySwitch.setClickCallback(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is re-derived from the switch's current state on every click rather
                // than tracked separately.
                verifyStatusText.setText(verifySwitch.isOpen() ? "开启" : "关闭");
            }
        });
        unvisibleSwitch.setClickCallback(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning hidden comments on also turns the forbid switch on and updates its
                // label. Turning it off leaves the forbid switch as it is.
                if (unvisibleSwitch.isOpen()) {

                    unvisibleText.setText("开启");
                    forbiddenSwitch.setState(true);
                    forbiddenText.setText("开启");
                } else {

                    unvisibleText.setText("关闭");
                }

            }
        });
        forbiddenSwitch.setClickCallback(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // While hidden comments are on, the forbid switch's state is inverted again and a
                // toast is shown, and its label is not touched. Otherwise the label just follows
                // the switch.
                if (unvisibleSwitch.isOpen()) {

                    forbiddenSwitch.setState(!forbiddenSwitch.isOpen());
                    ToastUtils.showText(activity, "隐藏评论已开启");
                } else {
                    forbiddenText.setText(forbiddenSwitch.isOpen() ? "开启" : "关闭");
                }
            }
        });
        anonymityView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAnonymousDialog();
            }
        });

        displayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showNicknameDialog();
            }
        });

        cuView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentPermissionDialog();
            }
        });

        header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing hides the content and swaps the arrow icon. Only expanding notifies
                // the listener, passing this view's Y position truncated to an int, so 512.7
                // becomes 512.
                if (contentLayout.getVisibility() == VISIBLE) {

                    contentLayout.setVisibility(GONE);
                    expandArrow.setIconText(R.string.wb_icon_list_path_packup);

                } else {

                    contentLayout.setVisibility(VISIBLE);
                    expandArrow.setIconText(R.string.wb_icon_list_path_expand);

                    if (listener != null)
                        listener.onExpandChanged(true, (int) getY());
                }
            }
        });

        commentTimesView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentTimesDialog();
            }
        });
    }

    private void showAnonymousDialog() {

        // Each picker item is a ContentValues with a display string under item_str and a numeric
        // code under type. The chosen item's label is shown and its code is stored in
        // anonymousStatus.
        List<ContentValues> itemValuesList = new ArrayList<>();

        ContentValues canAnonymityCV = new ContentValues();
        canAnonymityCV.put("item_str", "可匿名");
        canAnonymityCV.put("type", 3);
        itemValuesList.add(canAnonymityCV);

        ContentValues cannotAnonymityCV = new ContentValues();
        cannotAnonymityCV.put("item_str", "禁止匿名");
        cannotAnonymityCV.put("type", 2);
        itemValuesList.add(cannotAnonymityCV);

        ContentValues allAnonymityCV = new ContentValues();
        allAnonymityCV.put("item_str", "全部匿名");
        allAnonymityCV.put("type", 1);
        itemValuesList.add(allAnonymityCV);

        DialogUtil.showBottomSingleSelectDialog(activity, itemValuesList, new DialogUtil.SingleSelectListener() {
            @Override
            public void onItemChosen(ContentValues result) {
                anonymityText.setText(result.getAsString("item_str"));
                anonymousStatus = result.getAsInteger("type");
            }
        });
    }
    private void showCommentTimesDialog() {

        List<ContentValues> itemValuesList = new ArrayList<>();

        ContentValues unlimitedItem = new ContentValues();
        unlimitedItem.put("item_str", "不限");
        unlimitedItem.put("type", 0);
        itemValuesList.add(unlimitedItem);

        ContentValues onceItem = new ContentValues();
        onceItem.put("item_str", "1次");
        onceItem.put("type", 1);
        itemValuesList.add(onceItem);


        DialogUtil.showBottomSingleSelectDialog(activity, itemValuesList, new DialogUtil.SingleSelectListener() {
            @Override
            public void onItemChosen(ContentValues result) {
                // Only this picker checks for a null result. The label set here is what
                // collectData later reads to derive the single-comment count.
                if(result!=null) {
                    commentTimesText.setText(ContentValuesUtils.getString(result, "item_str"));
                    ContentValuesUtils.getIntegerOrZero(result, "type");
                }
            }
        });
    }
    private void showCommentPermissionDialog() {

        List<ContentValues> itemValuesList = new ArrayList<>();

        ContentValues allUsersItem = new ContentValues();
        allUsersItem.put("item_str", "所有圆角用户");
        allUsersItem.put("type", 2);
        itemValuesList.add(allUsersItem);

        ContentValues orgUsersItem = new ContentValues();
        orgUsersItem.put("item_str", "仅组织用户");
        orgUsersItem.put("type", 1);
        itemValuesList.add(orgUsersItem);

        ContentValues orgTreeUsersItem = new ContentValues();
        orgTreeUsersItem.put("item_str", "本组织体系下用户");
        orgTreeUsersItem.put("type", 4);
        itemValuesList.add(orgTreeUsersItem);

        DialogUtil.showBottomSingleSelectDialog(activity, itemValuesList, new DialogUtil.SingleSelectListener() {
            @Override
            public void onItemChosen(ContentValues result) {
                cuText.setText(result.getAsString("item_str"));
                // Stores the chosen permission code so that collectData writes it back.
                commentStatus = result.getAsInteger("type");
            }
        });
    }

    private void showNicknameDialog() {

        List<ContentValues> itemValuesList = new ArrayList<>();

        ContentValues verticalCV = new ContentValues();
        verticalCV.put("item_str", "昵称");
        verticalCV.put("type", 1);
        itemValuesList.add(verticalCV);

        ContentValues horizonCV = new ContentValues();
        horizonCV.put("item_str", "备注名");
        horizonCV.put("type", 2);
        itemValuesList.add(horizonCV);

        DialogUtil.showBottomSingleSelectDialog(activity, itemValuesList, new DialogUtil.SingleSelectListener() {
            @Override
            public void onItemChosen(ContentValues result) {
                displayText.setText(result.getAsString("item_str"));
                // Code 1, the first item, sets nickname display to true; code 2 sets it to false.
                showNickname = 1 == result.getAsInteger("type");
            }
        });
    }

    /**
     * Does nothing when data or its video setting is null, which leaves the current controls and
     * fields untouched.
     */
    public void bindData(NoticeParamDef data) {
        if(data == null || data.getVideoSettingDef() == null)
            return;

        VideoSettingDef videoSettingDef = data.getVideoSettingDef();

        verifySwitch.setState(videoSettingDef.isNeedVerify());
        verifyStatusText.setText(videoSettingDef.isNeedVerify() ? "开启" : "关闭");

        anonymousStatus = videoSettingDef.getAnonymousStatus();
        Timber.i("initCommentSettings >>> mAnonymousStatus = %s", anonymousStatus);
        // An anonymity code other than 1, 2 or 3 is still stored in the field but leaves the label
        // unchanged.
        if (3 == anonymousStatus) {
            anonymityText.setText("可匿名");
        } else if (2 == anonymousStatus) {
            anonymityText.setText("禁止匿名");
        } else if (1 == anonymousStatus) {
            anonymityText.setText("全部匿名");
        }

        unvisibleSwitch.setState(videoSettingDef.isCommentNotDisplay());
        // The label is read back from the switch after setState, so both always show the same
        // state.
        unvisibleText.setText(unvisibleSwitch.isOpen() ? "开启" : "关闭");

        forbiddenSwitch.setState(videoSettingDef.isCommentClose());
        forbiddenText.setText(forbiddenSwitch.isOpen() ? "开启" : "关闭");

        showNickname = videoSettingDef.isShowNicknameOfTheOrgRemark();
        displayText.setText(showNickname ? "昵称" : "备注名");

        commentStatus = videoSettingDef.getCommentStatus();

        // Codes 1, 2 and 4 map to their picker labels. Any other stored code, such as 0, is
        // replaced by 4 so that the field and label agree and collectData writes 4 back.
        if (1 == commentStatus) {
            cuText.setText("仅组织用户");

        } else if (2 == commentStatus) {
            cuText.setText("所有圆角用户");

        } else if (4 == commentStatus) {
            cuText.setText("本组织体系下用户");

        } else {
            this.commentStatus = 4;

            cuText.setText("本组织体系下用户");
        }
        // A stored count of 1 shows the once label. Any other value, such as 0 or 3, shows the
        // unlimited label.
        commentTimesText.setText(1 == videoSettingDef.getCommentCountForSingle()?"1次":"不限");
    }

    public void hideHeader() {
        header.setVisibility(GONE);
    }

    /**
     * Unlike a header tap, collapsing here does not call the listener.
     */
    public void collapse() {
        contentLayout.setVisibility(GONE);
        expandArrow.setIconText(R.string.wb_icon_list_path_packup);
    }

    /**
     * Returns without effect on null data. Otherwise it reuses the existing VideoSettingDef or
     * creates one, fills it from the controls and fields, and sets it back on data.
     */
    public void collectData(NoticeParamDef data) {
        if(data == null)
            return;

        VideoSettingDef videoSettingDef = data.getVideoSettingDef()==null?new VideoSettingDef():data.getVideoSettingDef();
        videoSettingDef.setNeedVerify(verifySwitch.isOpen());
        videoSettingDef.setCommentNotDisplay(unvisibleSwitch.isOpen());
        videoSettingDef.setCommentClose(forbiddenSwitch.isOpen());
        videoSettingDef.setAnonymousStatus(anonymousStatus);
        videoSettingDef.setShowNicknameOfTheOrgRemark(showNickname);
        videoSettingDef.setCommentStatus(commentStatus);
        // The single-comment count comes from the displayed label: the 1次 label gives 1 and any
        // other text gives 0.
        videoSettingDef.setCommentCountForSingle(TextUtils.equals("1次", commentTimesText.getText().toString())?1:0);
        data.setVideoSettingDef(videoSettingDef);
    }

    public void setListener(OnExpandListener listener) {
        this.listener = listener;
    }

    public interface OnExpandListener {
        /**
         * scrollY is the panel's own Y position at the moment it expands.
         */
        void onExpandChanged(boolean isExpanded, int scrollY);
    }

    public void setTitle(String title)
    {
        titleText.setText(title);
    }
}
