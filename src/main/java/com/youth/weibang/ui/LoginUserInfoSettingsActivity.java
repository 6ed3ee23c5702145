/*
 * Lets the signed-in user complete their profile on a full-screen form, then sends the edits to
 * the server and moves on to FragmentTabs. initData loads the user's stored base and additional
 * records, and refreshFields copies them into the row text views. From then on those text views,
 * the extend list, cityNode and the two avatar fields hold the edited state. Each row opens a
 * picker, dialog or child activity, and onActivityResult routes results back by request code,
 * often to a one-shot callback field set just before launch. The save button reads everything back
 * in saveUserInfo.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api2.ApiRequests;
import com.youth.weibang.def.CityNodeDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgExtendInfoDef;
import com.youth.weibang.def.UserAdditionalDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.event.ActivityTransitions;
import com.youth.weibang.event.ImageDisplayHelper;
import com.youth.weibang.TextFormatter.callback.FileDownloadCallback;
import com.youth.weibang.picker.image.ActivityResultParser;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.NetworkUtil;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.ThemeHelper;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import com.youth.weibang.widget.CustomInfoItemView;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.TimePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import timber.log.Timber;

public class LoginUserInfoSettingsActivity extends BaseActivity {

    /**
     * Returned by getKey as this screen's key.
     */
    public static final String TAG = LoginUserInfoSettingsActivity.class.getSimpleName();
    /**
     * Callback for editing an existing custom attribute; onActivityResult calls it for a
     * request-47 result whose type is not 0.
     */
    private interface ExtendEditListener {
        void onExtendEdited(String title, String value, String extendId, int showForAll);
    }

    /**
     * Set by a custom-attribute row's click just before it opens the editor, so only the latest
     * row's edit is handled.
     */
    private ExtendEditListener extendEditListener = null;
    /**
     * Set by the add button before it opens the editor; a request-47 result with type 0 goes here
     * and appends a new attribute. It is not cleared after use.
     */
    private AddExtendActivity.ExtendInfoCallback extendInfoCallback = null;

    // 头像
    private View              avatarView;
    private CircleImageView   avatarImg;

    // 性别
    private View              sexView;
    private CheckBox          sexCheckBox;

    // 昵称
    private View              nicknameView;
    private TextView          nicknameTitleTv, nicknameDescTv;

    // 单位
    private View              companyView;
    private TextView          companyTitleTv, companyDescTv;

    // 我的二维码
    private View              qrCodeView;

    // 真实姓名
    private View              truenameView;
    private TextView          truenameTitleTv, truenameDescTv;

    // 城市
    private View              cityView;
    private TextView          cityTitleTv, cityDescTv;

    // 出生年月
    private View              birthView;
    private TextView          birthTitleTv, birthDescTv;

    // 政治面貌
    private View              politicalView;
    private TextView          politicalTitleTv, politicalDescTv;

    // 职业
    private View              jobView;
    private TextView          jobTitleTv, jobDescTv;

    // 工种
    private View              jobKindView;
    private TextView          jobKindTitleTv, jobKindDescTv;

    // 特长
    private View              skillView;
    private TextView          skillTitleTv, skillDescTv;

    // 婚姻状况
    private View              marriageView;
    private TextView          marriageTitleTv, marriageDescTv;

    // 是否异地通勤
    private View              changeJobView;
    private TextView          changeJobTitleTv, changeJobDescTv;

    // 最高荣誉
    private View              glorifyView;
    private TextView          glorifyTitleTv, glorifyDescTv;

    // 扩展属性
    private TextView          addExtendTv;
    private LinearLayout      extendAttributeLayout;
    /**
     * Parsed from the additional record's JSON in initData and edited in place by add, edit and
     * delete. saveUserInfo serialises it as custom_attribute. refreshExtendViews replaces a null
     * list with an empty one, and initView always runs that before any add can happen.
     */
    List<OrgExtendInfoDef> extendAttributeList;

    /**
     * Pending text-input handler for the row that last opened the input screen. onActivityResult
     * passes request-258 results to it only while it is non-null. Each handler sets it back to
     * null once it has written its row.
     */
    private InputActivity.ContentCallback inputListener = null;

    private UserInfoDef userInfo = null;
    private UserAdditionalDef userAdditional = null;

    /**
     * Local path of an image picked from the gallery. saveUserInfo uploads this file when it is
     * non-empty, ahead of avatarUrl.
     */
    private String avatarPath = "";
    /**
     * URL of a preset avatar. saveUserInfo uses it only when avatarPath is empty, and choosing a
     * preset clears avatarPath.
     */
    private String avatarUrl = "";

    /**
     * City chosen in the city picker; it stays null until a request-25 result arrives.
     * saveUserInfo turns it into the administration value.
     */
    private CityNodeDef cityNode = null;


    /**
     * Opens this screen from the given activity with no extras, since all data comes from the
     * local records for the current uid.
     */
    public static void start(Activity launcher) {
        Intent intent = new Intent(launcher, LoginUserInfoSettingsActivity.class);
        launcher.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initView, because initView ends in refreshFields, which reads
        // userInfo, userAdditional and extendAttributeList.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_user_info_settings);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getKey() {
        // Returns TAG as this screen's key.
        return TAG;
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is not passed to the superclass. With the empty onBackPressed, this keeps the back
        // key from closing the form, so saving is the way out.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void initData() {
        // userAdditional is dereferenced on the next line and again in refreshFields, so both
        // records for getMyUid() must exist locally.
        this.userInfo = UserInfoDef.getDbUserDef(getMyUid());
        this.userAdditional = UserAdditionalDef.getDbUserAdditionalDef(getMyUid());
        extendAttributeList = OrgExtendInfoDef.getOrgExtendInfoDefOfJson(this.userAdditional.getExtendAttributeJson());
    }

    private void initView() {
        setHeaderText("完善个人信息");
        // No back arrow is shown, which matches the blocked back key.
        showHeaderBackBtn(false);
        // Save shows the wait dialog, fires all update requests, and closes the screen after a
        // fixed 300 ms. The delay is not tied to the requests finishing, so a failed request does
        // not stop the move to FragmentTabs.
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWaittingDialog();
                saveUserInfo();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onSaveFinished();
                    }
                }, 300);
            }
        });
        // 头像
        avatarView = findViewById(R.id.user_info_avatar_view);
        avatarImg  = (CircleImageView) findViewById(R.id.user_info_setting_h_img);
        // 性别
        sexView = findViewById(R.id.user_info_sex_view);
        // Each row reuses one item layout with the shared ids settings_item_title_tv and
        // settings_item_desc_tv, so every lookup must go through that row's view rather than the
        // activity. Otherwise all rows would resolve to the first match.
        sexCheckBox = sexView.findViewById(R.id.common_sex_checkbox);
        // 昵称
        nicknameView = findViewById(R.id.user_info_name_view);
        nicknameTitleTv = nicknameView.findViewById(R.id.settings_item_title_tv);
        nicknameDescTv  = nicknameView.findViewById(R.id.settings_item_desc_tv);

        // 单位
        companyView     = findViewById(R.id.user_info_company_view);
        companyTitleTv  = companyView.findViewById(R.id.settings_item_title_tv);
        companyDescTv   = companyView.findViewById(R.id.settings_item_desc_tv);

        // 我的二维码
        qrCodeView        = findViewById(R.id.user_info_qrcode_view);

        // 真实姓名
        truenameView        = findViewById(R.id.user_info_real_name_view);
        truenameTitleTv     = truenameView.findViewById(R.id.settings_item_title_tv);
        truenameDescTv      = truenameView.findViewById(R.id.settings_item_desc_tv);

        // 城市
        cityView        = findViewById(R.id.user_info_city_view);
        cityTitleTv     = cityView.findViewById(R.id.settings_item_title_tv);
        cityDescTv      = cityView.findViewById(R.id.settings_item_desc_tv);

        // 出生年月
        birthView       = findViewById(R.id.user_info_birth_view);
        birthTitleTv    = birthView.findViewById(R.id.settings_item_title_tv);
        birthDescTv     = birthView.findViewById(R.id.settings_item_desc_tv);

        // 政治面貌
        politicalView       = findViewById(R.id.user_info_politics_view);
        politicalTitleTv    = politicalView.findViewById(R.id.settings_item_title_tv);
        politicalDescTv     = politicalView.findViewById(R.id.settings_item_desc_tv);

        // 职业
        jobView       = findViewById(R.id.user_info_profession_view);
        jobTitleTv    = jobView.findViewById(R.id.settings_item_title_tv);
        jobDescTv     = jobView.findViewById(R.id.settings_item_desc_tv);


        // 工种
        jobKindView         = findViewById(R.id.user_info_work_class_view);
        jobKindTitleTv      = jobKindView.findViewById(R.id.settings_item_title_tv);
        jobKindDescTv       = jobKindView.findViewById(R.id.settings_item_desc_tv);

        // 特长
        skillView       = findViewById(R.id.user_info_goodat_view);
        skillTitleTv    = skillView.findViewById(R.id.settings_item_title_tv);
        skillDescTv     = skillView.findViewById(R.id.settings_item_desc_tv);


        // 婚姻状况
        marriageView        = findViewById(R.id.user_info_married_view);
        marriageTitleTv     = marriageView.findViewById(R.id.settings_item_title_tv);
        marriageDescTv      = marriageView.findViewById(R.id.settings_item_desc_tv);

        // 是否异地通勤
        changeJobView        = findViewById(R.id.user_info_ydtq_view);
        changeJobTitleTv     = changeJobView.findViewById(R.id.settings_item_title_tv);
        changeJobDescTv      = changeJobView.findViewById(R.id.settings_item_desc_tv);


        // 最高荣誉
        glorifyView         = findViewById(R.id.user_info_honour_view);
        glorifyTitleTv      = glorifyView.findViewById(R.id.settings_item_title_tv);
        glorifyDescTv       = glorifyView.findViewById(R.id.settings_item_desc_tv);


        // 扩展属性
        addExtendTv                 = (TextView) findViewById(R.id.login_user_info_add_extendAttribute_tv);
        extendAttributeLayout       = (LinearLayout)findViewById(R.id.user_info_extend_layout);

        nicknameTitleTv.setText("昵称");
        companyTitleTv.setText("单位");
        truenameTitleTv.setText("姓名");
        cityTitleTv.setText("城市");
        birthTitleTv.setText("出生年月");
        politicalTitleTv.setText("政治面貌");
        jobTitleTv.setText("职业");
        jobKindTitleTv.setText("工种");
        skillTitleTv.setText("特长");
        marriageTitleTv.setText("婚姻状况");
        changeJobTitleTv.setText("是否异地通勤");
        glorifyTitleTv.setText("最高荣誉");


        // Sets the theme's default avatar first; refreshFields replaces it only when the stored
        // record has an avatar URL.
        avatarImg.setImageResource(SkinUtil.getDefAvatarDrawableId(ThemeHelper.getThemeStyle(this), true));

        // 设置线条颜色主题
        GradientDrawable drawable_one = (GradientDrawable)  findViewById(R.id.persion_detail_left__first_v).getBackground();
        drawable_one.setColor(getResources().getColor(SkinUtil.getMainColorIdForSkin(getAppTheme())));
        GradientDrawable drawable_two = (GradientDrawable)  findViewById(R.id.login_user_info_detail_left_two_v).getBackground();
        drawable_two.setColor(getResources().getColor(SkinUtil.getMainColorIdForSkin(getAppTheme())));

        // Listeners are bound before the rows are filled, and neither step depends on the other's
        // output.
        bindClickListeners();

        refreshFields();
    }

    /**
     * Closes the wait dialog, opens the main tabs and finishes this screen with a slide
     * transition. It runs from the save button's delayed runnable.
     */
    private void onSaveFinished() {
        hideWaittingDialog();
        startActivity(new Intent(this, FragmentTabs.class));
        finishActivity();
        ActivityTransitions.slideInRight(this);
    }

    /**
     * Wires every row. Free-text rows store an inputListener and then launch the input screen,
     * which returns via request 258. Picker rows use their own dialogs or activities, whose
     * results land in the description text views that saveUserInfo reads back.
     */
    private void bindClickListeners() {
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAvatarMenu();
            }
        });

        nicknameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The handler must be in place before startInput, or onActivityResult would drop
                // the returned text. It writes the result to the description view and clears
                // itself.
                inputListener = new InputActivity.ContentCallback() {
                    @Override
                    public void apply(ContentValues cv) {
                        String str = cv.getAsString("string");

                        nicknameDescTv.setText(str);

                        inputListener = null;
                    }
                };

                // Opens the input screen with the current text as the initial value and a
                // 20-character limit that matches the hint.
                ActivityLauncher.startInput(LoginUserInfoSettingsActivity.this, "个人昵称", nicknameDescTv.getText().toString(),
                        "请输入个人昵称（20字以内）", 20, 0);

            }
        });

        companyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                inputListener = new InputActivity.ContentCallback() {
                    @Override
                    public void apply(ContentValues cv) {
                        String str = cv.getAsString("string");

                        companyDescTv.setText(str);

                        inputListener = null;
                    }
                };

                // Same flow as the nickname row, with a 50-character limit.
                ActivityLauncher.startInput(LoginUserInfoSettingsActivity.this, "单位名称", companyDescTv.getText().toString(),
                        "请输入单位名称（50字以内）", 50, 0);
            }
        });

        qrCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the user's QR code screen; nothing returns to this form.
                MyTwoDimenCodeActivity.start(LoginUserInfoSettingsActivity.this, true);
            }
        });

        truenameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputListener = new InputActivity.ContentCallback() {
                    @Override
                    public void apply(ContentValues cv) {
                        String str = cv.getAsString("string");
                        truenameDescTv.setText(str);
                        inputListener = null;
                        cv.put("full_name", str);
                    }
                };

                // Optional free-text rows use startInputNullable; the limit is 20 here, 50 for
                // work class, 300 for speciality and 500 for honour.
                ActivityLauncher.startInputNullable(LoginUserInfoSettingsActivity.this, "姓名", truenameDescTv.getText().toString(),
                        "请输入您的姓名(20字以内)", 20, 0, true);

            }
        });

        cityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cityText = cityDescTv.getText().toString();
                // An empty city is sent to the picker as "无". onActivityResult reads the chosen
                // city node from a request-25 result.
                SelectCityActivity.start(LoginUserInfoSettingsActivity.this, TextUtils.isEmpty(cityText) ? "无" : cityText, 2, false, "");
            }
        });

        birthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The birth date is picked in-place; no activity result is involved.
               showBirthPicker();
            }
        });

        politicalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                inputListener = new InputActivity.ContentCallback() {
                    @Override
                    public void apply(ContentValues cv) {
                        String polit_str = cv.getAsString("string");

                        politicalDescTv.setText(polit_str);

                        inputListener = null;
                        cv.put("political_status", polit_str);
                    }
                };

                ActivityLauncher.startInputNullable(LoginUserInfoSettingsActivity.this, "政治面貌", politicalDescTv.getText().toString(),
                        "请填写政治面貌(20字以内)", 20, 0, true);
            }
        });

        jobView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the industry chooser, which returns as request 26.
                chooseIndustry();
            }
        });

        jobKindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputListener = new InputActivity.ContentCallback() {
                    @Override
                    public void apply(ContentValues cv) {
                        String str = cv.getAsString("string");
                        jobKindDescTv.setText(str);
                        inputListener = null;
                        cv.put("branch_of_work", str);
                    }
                };

                ActivityLauncher.startInputNullable(LoginUserInfoSettingsActivity.this, "工种", jobKindDescTv.getText().toString(),
                        "请填写工种(50字以内)", 50, 0, true);

            }
        });

        skillView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                inputListener = new InputActivity.ContentCallback() {
                    @Override
                    public void apply(ContentValues cv) {
                        String str = cv.getAsString("string");
                        skillDescTv.setText(str);
                        inputListener = null;
                        cv.put("speciality", str);
                    }
                };

                ActivityLauncher.startInputNullable(LoginUserInfoSettingsActivity.this, "特长", skillDescTv.getText().toString(),
                        "请填写特长(300字以内)", 300, 0, true);

            }
        });

        marriageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single-choice bottom dialog for marital status.
                showMaritalDialog();
            }
        });

        changeJobView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single-choice bottom dialog for whether the user commutes elsewhere.
                showElsewhereDialog();
            }
        });

        glorifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                inputListener = new InputActivity.ContentCallback() {
                    @Override
                    public void apply(ContentValues cv) {
                        String str = cv.getAsString("string");
                        glorifyDescTv.setText(str);
                        inputListener = null;
                        cv.put("blue_ribbon", str);
                    }
                };

                ActivityLauncher.startInputNullable(LoginUserInfoSettingsActivity.this, "最高荣誉", glorifyDescTv.getText().toString(),
                        "请填写最高荣誉(500字以内)", 500, 0, true);

            }
        });

        addExtendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The layout holds one child per list entry, since refreshExtendViews rebuilds it
                // from the list. Once 30 attributes exist, adding is refused with a toast.
                if (extendAttributeLayout != null && extendAttributeLayout.getChildCount() >= 30) {
                    ToastUtils.showText(LoginUserInfoSettingsActivity.this, "最多只能添加30个自定义信息");
                } else {
                    extendInfoCallback = new AddExtendActivity.ExtendInfoCallback() {
                        @Override
                        public void onInfoSubmitted(String name, String value, String uid, int showForAll) {

                            // Appends the new attribute under the id returned by the editor, then
                            // rebuilds all rows so the new one appears.
                            extendAttributeList.add(OrgExtendInfoDef.newDef(uid, name, value, showForAll));

                            refreshExtendViews();
                        }
                    };
                    // A new attribute gets a fresh random UUID as its id and mode 0, so the result
                    // comes back as type 0 and reaches extendInfoCallback. Editing a row passes
                    // mode 1 with that row's existing id instead.
                    AddExtendActivity.startForResultWithId(LoginUserInfoSettingsActivity.this, "", "", 0, UUID.randomUUID().toString(), 2);
                }
            }
        });
    }

    private void refreshFields() {

        // The stored avatar is shown only when a URL exists; otherwise the default set in initView
        // stays.
        if (!TextUtils.isEmpty(userInfo.getAvatarUrl())) {
            ImageDisplayHelper.displayByMode(1, userInfo.getAvatarUrl(), avatarImg);
        }

        // Sex "1" checks the box and "2" clears it; any other value leaves the layout default.
        // saveUserInfo writes "1" when checked and "2" otherwise, so an unset sex is saved as one
        // of the two.
        if(TextUtils.equals("1",userInfo.getSex())){
            sexCheckBox.setChecked(true);
        }else if(TextUtils.equals("2",userInfo.getSex())){
            sexCheckBox.setChecked(false);
        }

        nicknameDescTv.setText(userInfo.getNickname());
        companyDescTv.setText(userInfo.getCompany());

        cityDescTv.setText(ActivityLauncher.getDisplayCityName(userAdditional.getAdministration()));
        truenameDescTv.setText(ActivityLauncher.getDisplayCityName(userAdditional.getFullName()));

        // A date of 0 or less counts as unset and shows as empty. saveUserInfo then sends -1 for
        // an empty field.
        if(userAdditional.getDateBirth() > 0){
            birthDescTv.setText(TimeUtils.formatDate(userAdditional.getDateBirth(),"yyyy-MM-dd"));
        }else {
            birthDescTv.setText("");
        }

        politicalDescTv.setText(userAdditional.getPoliticalStatus());

        jobDescTv.setText(userInfo.getProfession());

        jobKindDescTv.setText(userAdditional.getBranchWork());

        skillDescTv.setText(userAdditional.getSpeciality());

        // Marital codes are 1 未婚, 2 已婚 and 3 离异, and 0 is empty, matching the mapping in
        // saveUserInfo. Any other code leaves the text as it was.
        if(userAdditional.getMaritalStatus() == 0){
            marriageDescTv.setText("");
        }else if(1 == userAdditional.getMaritalStatus()){
            marriageDescTv.setText("未婚");
        }else if (2 == userAdditional.getMaritalStatus()){
            marriageDescTv.setText("已婚");
        }else if (3 == userAdditional.getMaritalStatus()){
            marriageDescTv.setText("离异");
        }

        // The commuting code (whether_elsewhere_commuting): 1 is "是" and 2 "否", as saveUserInfo
        // stores it.
        if(userAdditional.getMultiCommuting() == 0){
            changeJobDescTv.setText("");
        }else if(1 == userAdditional.getMultiCommuting()){
            changeJobDescTv.setText("是");
        }else if (2 == userAdditional.getMultiCommuting()){
            changeJobDescTv.setText("否");
        }

        glorifyDescTv.setText(userAdditional.getBlueRibbon());

        // The custom-attribute rows are rebuilt last, from the list parsed in initData.
        refreshExtendViews();
    }

    /**
     * Drops every custom-attribute row and rebuilds one per list entry, in list order, so the
     * layout always mirrors extendAttributeList. Add, edit and delete all change the list first
     * and then call this.
     */
    private void refreshExtendViews() {
        if(extendAttributeList == null){
            extendAttributeList = new ArrayList<>();
        }

        extendAttributeLayout.removeAllViews();

        // def is final because the anonymous row callbacks capture it.
        for (final OrgExtendInfoDef def : extendAttributeList) {

            CustomInfoItemView.CustomInfoItemBuilder builder = new CustomInfoItemView.CustomInfoItemBuilder(this, false);
            builder.setNameText(def.getTitle());
            builder.setShowForAllValue(def.getShowForAll());
            builder.setNameColor(R.color.wb3_setting_color_default);
            builder.setValueText(def.getContent());
            builder.setCallback(new CustomInfoItemView.CustomInfoItemListener() {
                        @Override
                        public void onItemClick(final CustomInfoItemView civ) {
                            // Each click replaces the shared edit listener. The handler updates
                            // every entry whose id equals the returned id, then rebuilds the rows.
                            LoginUserInfoSettingsActivity.this.extendEditListener = new ExtendEditListener() {
                                @Override
                                public void onExtendEdited(String title, String value, String extendId, int showForAll) {
                                    for (int i = 0; i < extendAttributeList.size(); i++) {
                                        if (extendAttributeList.get(i).getExtendId().equals(extendId)) {
                                            extendAttributeList.get(i).setContent(value);
                                            extendAttributeList.get(i).setTitle(title);
                                            extendAttributeList.get(i).setShowForAll(showForAll);
                                        }
                                    }
                                    refreshExtendViews();
                                }
                            };
                            // Opens the editor in mode 1 with the row's current name, value and
                            // uid, so the result returns with a non-zero type and goes to
                            // extendEditListener.
                            AddExtendActivity.startForResultWithId(LoginUserInfoSettingsActivity.this, civ.getName(), civ.getValue(), 1, civ.getUid(), 2);
                        }

                        @Override
                        public void onDeleteClick(CustomInfoItemView civ) {
                            deleteExtend(civ);
                        }
                    });
            // The row is built with the entry's extend id; edit and delete match list entries
            // against civ.getUid().
            extendAttributeLayout.addView(builder.build(def.getExtendId()));
        }
    }

    /**
     * Asks for confirmation first; only the positive button removes the matching entries and
     * rebuilds the rows.
     */
    private void deleteExtend(final CustomInfoItemView civ) {
        DialogUtil.showNormalTextDialog(this, "温馨提示", "确定删除该信息",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < extendAttributeList.size(); i++) {
                            if (extendAttributeList.get(i).getExtendId().equals(civ.getUid())) {
                                extendAttributeList.remove(i);
                            }
                        }
                        refreshExtendViews();
                    }
                });
    }

    /**
     * Offers 是 (code 1) and 否 (code 2), pre-checking whichever matches the current text.
     * Confirming writes the chosen label, or empty if nothing is chosen, into changeJobDescTv,
     * which saveUserInfo maps back to a code. For example, text 否 pre-checks the second item;
     * confirming 是 shows 是 and is later saved as 1.
     */
    private void showElsewhereDialog() {
        List<ContentValues> items = new ArrayList<>();
        String str = changeJobDescTv.getText().toString();

        ContentValues cv = new ContentValues();
        cv.put("item_str", "是");
        cv.put("item_checked", TextUtils.equals(str, "是"));
        cv.put("type_int",1);
        items.add(cv);

        cv = new ContentValues();
        cv.put("item_str", "否");
        cv.put("item_checked", TextUtils.equals(str, "否"));
        cv.put("type_int",2);
        items.add(cv);

        DialogUtil.showBottomMultiSelectWithClear(this, items, false, new DialogUtil.MultiSelectListener() {

                    @Override
                    public void onConfirm(List<ContentValues> items) {
                        ContentValues cvResult = new ContentValues();
                        // Only the first selected item is used, so the dialog acts as
                        // single-choice. An empty selection blanks the field, which saves as 0.
                        if (items != null && items.size() > 0) {
                            ContentValues one = items.get(0);
                            String item_str = one.getAsString("item_str");
                            changeJobDescTv.setText(item_str);
                            if (TextUtils.equals(item_str, "是")) {
                                cvResult.put("whether_elsewhere_commuting", 1);
                            } else if (TextUtils.equals(item_str, "否")) {
                                cvResult.put("whether_elsewhere_commuting", 2);
                            } else {
                                cvResult.put("whether_elsewhere_commuting", 0);
                            }
                        } else {
                            changeJobDescTv.setText("");
                            cvResult.put("whether_elsewhere_commuting", 0);
                        }
                    }
                }, new DialogUtil.ClearListener() {

                    @Override
                    public void onClear() {

                    }
                });
    }

    /**
     * 显示婚姻状况的对话框选择
     */
    private void showMaritalDialog() {
        // Same pattern as showElsewhereDialog with three options: 未婚 1, 已婚 2, 离异 3. The confirmed
        // label in marriageDescTv is what saveUserInfo later maps to marital_status.
        List<ContentValues> items = new ArrayList<>();
        String maritalStatusStr = marriageDescTv.getText().toString();

        ContentValues cv = new ContentValues();
        cv.put("item_str", "未婚");
        cv.put("item_checked", TextUtils.equals(maritalStatusStr, "未婚"));
        cv.put("type_int",1);
        items.add(cv);

        cv = new ContentValues();
        cv.put("item_str", "已婚");
        cv.put("item_checked", TextUtils.equals(maritalStatusStr, "已婚"));
        cv.put("type_int",2);
        items.add(cv);

        cv = new ContentValues();
        cv.put("item_str", "离异");
        cv.put("item_checked", TextUtils.equals(maritalStatusStr, "离异"));
        cv.put("type_int",3);
        items.add(cv);

        DialogUtil.showBottomMultiSelectWithClear(this, items, false, new DialogUtil.MultiSelectListener() {
            @Override
            public void onConfirm(List<ContentValues> items) {
                // 记录婚否状态
                ContentValues cvResult = new ContentValues();
                // An empty or null selection clears the text, which saveUserInfo turns into
                // marital_status 0.
                if (items != null && items.size() > 0) {
                    ContentValues one = items.get(0);
                    String item_str = one.getAsString("item_str");
                    marriageDescTv.setText(item_str);
                    if (TextUtils.equals(item_str, "已婚")) {
                        cvResult.put("marital_status", 2);
                    } else if (TextUtils.equals(item_str, "未婚")) {
                        cvResult.put("marital_status", 1);
                    } else if (TextUtils.equals(item_str, "离异")) {
                        cvResult.put("marital_status", 3);
                    } else {
                        cvResult.put("marital_status", 0);
                    }
                } else {
                    marriageDescTv.setText("");
                    cvResult.put("marital_status", 0);
                }
            }
        }, new DialogUtil.ClearListener() {
            @Override
            public void onClear() {
            }
        });
    }

    private void showAvatarMenu() {
        // Both avatar choices need the network, so the menu is not shown when the network is
        // unavailable.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showText(this, "请检查网络连接");
            return;
        }

        List<ListMenuItem> listMenuItems = new ArrayList<>();

        listMenuItems.add(new ListMenuItem("从相册中选择", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                // The gallery pick returns as request 27 and goes through handleSelectedImages,
                // which sets avatarPath.
                ActivityLauncher.openImagePickerSingle(LoginUserInfoSettingsActivity.this);
            }
        }));
        listMenuItems.add(new ListMenuItem("预设头像", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                // The preset chooser starts from the user's current avatar and returns as request
                // 4104, which sets avatarUrl.
                ActivityLauncher.startSelectAvatar(LoginUserInfoSettingsActivity.this, userInfo.getAvatar(), 0, SelectAvatarActivity.USAGE_PERSONAL);
            }
        }));

        DialogUtils.showListDialog(this, "修改头像", listMenuItems);

    }

    private void showBirthPicker() {
        TimePicker picker = new TimePicker(this);
        // The picker opens at the date parsed from the displayed yyyy-MM-dd text.
        picker.show("选择出生日期", TimeUtils.parseDateTime(birthDescTv.getText().toString(), "yyyy-MM-dd"));

        picker.setOnTimeSelectListener(new TimePicker.TimeSelectListener() {
            @Override
            public void onCleared() {
                // Clearing empties the text, which saveUserInfo sends as date_of_birth -1.
                birthDescTv.setText("");
                ContentValues cv = new ContentValues();
                cv.put("date_of_birth", -1);
            }

            @Override
            public void onTimeSelected(long time) {
                // Only the formatted yyyy-MM-dd text is kept. saveUserInfo reparses it, so just
                // the date part of the picked time reaches the server.
                birthDescTv.setText(TimeUtils.formatDate(time,"yyyy-MM-dd"));

                ContentValues cv = new ContentValues();
                cv.put("date_of_birth", time);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 258 is the text-input result. It is delivered only while a row's handler is pending, as
        // a ContentValues with the text under "string" and a colour under "color_str".
        if (requestCode == 258 && data != null && inputListener != null) {
            String text = data.getStringExtra("input_content");
            String color = data.getStringExtra("color_str");

            ContentValues cv = new ContentValues();
            cv.put("string", text);
            cv.put("color_str", color);

            inputListener.apply(cv);
        } else if (requestCode == 27) {
            List<ContentValues> selectedImages = ActivityResultParser.parse(data);
            handleSelectedImages(selectedImages);
        } else if (requestCode == 47 && data != null) {
            String name   = data.getStringExtra("name");
            String value  = data.getStringExtra("value");
            int    type   = data.getIntExtra("type", 0);
            String uid    = data.getStringExtra("id");
            // showforall defaults to 2 when the editor leaves it out.
            int showForAll        = data.getIntExtra("showforall", 2);

            // Type 0 means a new attribute and goes to the add callback; any other type, or a
            // missing add callback, goes to the edit listener if one is set. For example, type 1
            // with id X updates entry X in place.
            if (type == 0 && this.extendInfoCallback != null) {
                this.extendInfoCallback.onInfoSubmitted(name, value, uid, showForAll);
            } else {
                if (this.extendEditListener != null) {
                    this.extendEditListener.onExtendEdited(name, value, uid, showForAll);
                }
            }
        } else if (requestCode == 25 && data != null) {
            // The node is kept for saveUserInfo even when its formatted name is empty. In that
            // case the displayed city text stays unchanged.
            this.cityNode = (CityNodeDef) data.getSerializableExtra("yuanjiao.intent.action.CITY_NODE_DEF");
            String cityName = ActivityLauncher.formatCityName(cityNode);
            if (!TextUtils.isEmpty(cityName)) {
                cityDescTv.setText(cityName);
            }

        } else if (requestCode == 4104 && data != null) {
            // Choosing a preset clears any gallery path, so saveUserInfo sends this URL instead of
            // uploading a file.
            this.avatarUrl = data.getStringExtra("avatar_url");
            if (!TextUtils.isEmpty(avatarUrl)) {
                ImageDisplayHelper.displayByMode(1, avatarUrl, avatarImg);
                this.avatarPath = "";
            }
        } else if (requestCode == 26 && data != null) {
            // 26 is the industry chooser started by chooseIndustry; its curProfession string
            // replaces the displayed profession.
            String industryStr = data.getStringExtra("curProfession");
            jobDescTv.setText(industryStr);
        }
    }

    private void handleSelectedImages(List<ContentValues> values) {
        Timber.i("onSelectImgResult >>> images = %s", values);

        // A null or empty list leaves the avatar and avatarPath unchanged.
        if (values != null && values.size() > 0) {

            // 单选情况下只处理第一条
            this.avatarPath = values.get(0).getAsString("path");
            // 并加载暂存的图片
            String imageUri = Uri.fromFile(new File(this.avatarPath)).toString();

            Timber.i("loadUri >>> imageUri = %s", imageUri);
            ImageDisplayHelper.displayByMode(1, imageUri, avatarImg);
        }
    }

    /**
     * Sends three groups built from the current text views and fields, with no checks on the
     * values. First the avatar (a local file upload or a preset URL), then sex, nickname and
     * company through updateUserInfo, then the additional attributes through
     * modifyUserAdditionalAttr. The profession shown in jobDescTv is not part of any group.
     */
    private void saveUserInfo() {

        // A local path beats a preset URL; if both are empty, no avatar request is made.
        if (!TextUtils.isEmpty(avatarPath)) {
            uploadAvatar(avatarPath);
        } else if (!TextUtils.isEmpty(avatarUrl)) {
            ApiRequests.uploadDefaultUserAvatar(getMyUid(), avatarUrl);
        }

        // 更新个人信息
        HashMap<String, String> values = new HashMap<>();
        values.put("sex", sexCheckBox.isChecked() ? "1" : "2");
        values.put("nickname", nicknameDescTv.getText().toString());
        values.put("company", companyDescTv.getText().toString());

        ApiRequests.updateUserInfo(getMyUid(), values);

        ContentValues cv = new ContentValues();
        cv.put("full_name", truenameDescTv.getText().toString());

        // Turns the displayed label back into a code: 是 gives 1, 否 gives 2, and anything else,
        // including empty, gives 0.
        String str_elsewhere = changeJobDescTv.getText().toString();
        if (TextUtils.equals(str_elsewhere, "是")) {
            cv.put("whether_elsewhere_commuting", 1);
        } else if (TextUtils.equals(str_elsewhere, "否")) {
            cv.put("whether_elsewhere_commuting", 2);
        } else {
            cv.put("whether_elsewhere_commuting", 0);
        }

        // Turns the marital label back into a code: 未婚 1, 已婚 2, 离异 3, anything else 0.
        String marStr = marriageDescTv.getText().toString();
        if (TextUtils.equals(marStr, "已婚")) {
            cv.put("marital_status", 2);
        } else if (TextUtils.equals(marStr, "未婚")) {
            cv.put("marital_status", 1);
        } else if (TextUtils.equals(marStr, "离异")) {
            cv.put("marital_status", 3);
        } else {
            cv.put("marital_status", 0);
        }

        cv.put("blue_ribbon", glorifyDescTv.getText().toString());
        cv.put("speciality", skillDescTv.getText().toString());
        cv.put("branch_of_work", jobKindDescTv.getText().toString());
        cv.put("political_status", politicalDescTv.getText().toString());
        String birthDate = birthDescTv.getText().toString();

        // An empty date is sent as -1; otherwise the yyyy-MM-dd text is parsed back into a
        // timestamp.
        if(TextUtils.isEmpty(birthDate)){
            cv.put("date_of_birth", -1);
        }else {
            long time = TimeUtils.parseDateTime(birthDate, "yyyy-MM-dd");
            cv.put("date_of_birth", time);
        }

        // The city path comes from cityNode, which is only set after a city pick in this session.
        cv.put("administration",ActivityLauncher.joinCityPath(cityNode));
        cv.put("custom_attribute", OrgExtendInfoDef.ListDeftoString(extendAttributeList));

        ApiRequests.modifyUserAdditionalAttr(getMyUid(),cv);
    }

    /**
     * 上传头像
     */
    private void uploadAvatar(String path) {

        // The selected local path is loaded through the download helper, and the file it returns
        // is encoded and sent with its own name; a failure is logged and shown to the user.
        BitmapUtils.downloadFile(this, path, new FileDownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                // A null or missing file is dropped without a message; only onError shows the
                // failure toast.
                if (file != null && file.exists()) {
                    ApiRequests.updateUserAvatar(getMyUid(), getMyUid(), FileUtil.encodeFile(file), file.getName());
                }
            }

            @Override
            public void onError(Throwable ex) {
                Timber.e(ex, "uploadAvatar >>> load avatar file failed");
                ToastUtils.showText(LoginUserInfoSettingsActivity.this, "头像上传失败");
            }
        });
    }

    // 选择行业
    public void chooseIndustry() {
        // Passes the current profession so the chooser can start from it. The reply comes back as
        // request 26 and is handled in onActivityResult.
        Intent intent = new Intent(this, ChoiceIndustryActivity.class);
        intent.putExtra("curVal", jobDescTv.getText().toString());
        startActivityForResult(intent, 26);
    }


}
