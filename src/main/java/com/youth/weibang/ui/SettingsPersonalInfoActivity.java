/*
 * Shows and edits the signed-in user's profile. onCreate loads UserInfoDef and UserAdditionalDef
 * from the local db and binds them into text views, and each row opens a picker, input screen or
 * dialog. Edits go out through ApiRequests.modifyUserAdditionalAttr or ContactSync.updateUserInfo,
 * and the screen refreshes when the matching ApiEvent reaches onEventMainThread, which re-reads
 * the db. Child screens reply through onActivityResult, which dispatches on request code to a
 * callback field (textInputCallback, extendAddCallback, extendEditCallback) that the launching
 * handler stored just before; only the most recently stored callback of each kind receives a
 * reply. Custom attributes are a JSON list that is rebuilt into CustomInfoItemView rows and
 * written back whole on every add, edit or delete.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResBodyGetOrgTags;
import com.example.weibang.swaggerclient.model.Tag;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.TextFormatter.callback.FileDownloadCallback;
import com.youth.weibang.picker.image.ActivityResultParser;
import com.youth.weibang.api2.ApiRequests;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.LabelApi;
import com.youth.weibang.api2.MapAttentionHelper;
import com.youth.weibang.api2.MessageApi;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.api2.AppListManager;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.api3.EntryTracker;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.def.CityNodeDef;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgExtendInfoDef;
import com.youth.weibang.def.UserAdditionalDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.event.ActivityTransitions;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.event.ImageDisplayHelper;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.HashUtils;
import com.youth.weibang.util.NetworkUtil;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.StringUtil;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import com.youth.weibang.widget.CustomInfoItemView;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.TimePicker;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 个人信息设置 Activity
 *
 */
public class SettingsPersonalInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 创建Intent，启动Activity
     * @param context
     */
    public static void start(Activity context) {
        // No extras are passed; onCreate reads all profile data from the local db for getMyUid().
        Intent intent = new Intent(context, SettingsPersonalInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    public String getKey() {
        // Same literal that the tag branch of onEventMainThread compares with
        // AppContext.currentClassName; the two strings have to match for tag results to reach this
        // screen.
        return "SettingsPersonalInfoActivity";
    }

    /**
     * Resolved once when the class loads, from the external storage root plus /DCIM/Camera.
     */
    private static final File cameraDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");

    /**
     * Both records are replaced from the db on update events. bindUserInfo reads userAdditional
     * without a null check, so it has to be loaded before any bind.
     */
    private UserInfoDef userInfo = null;
    private UserAdditionalDef userAdditional = null;

    private TextView sexTv;
    private TextView companyTv;
    private TextView nicknameTv;
    private TextView professionTv;
    private CircleImageView avatarImg = null;
    private TextView birthdayTv;//出生
    private TextView politicsTv;//政治面貌
    private TextView workClassTv;//工种
    private TextView goodAtTv;//特长
    private TextView honourTv;//最高荣誉
    private TextView marriedTv;//婚姻
    private TextView commutingTv;//异地同亲
    /**
     * hobbyTv shows the joined tag names from showTagNames, while hobbyNameTv shows the hobby
     * string from user info and from the ChoicePreferenceActivity result.
     */
    private TextView hobbyTv;
    private TextView hobbyNameTv;
    private TextView cityTv;


    private View nameView;
    private TextView fullNameTv;
    private TextView routeTv;

    /**
     * Set each time a custom row is clicked and called from the request-code-47 branch when the
     * returned type is not 0.
     */
    private ExtendEditCallback extendEditCallback = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_personal_info_setting);

        // Registered before anything can send a request, so that replies are delivered; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        // Views have to exist before bindUserInfo writes into them.
        initView();

        // userAdditional is loaded before the bind because bindUserInfo dereferences it directly.
        userInfo = UserInfoDef.getDbUserDef(getMyUid());
        userAdditional =UserAdditionalDef.getDbUserAdditionalDef(getMyUid());
        bindUserInfo(userInfo);

        Uri.fromFile(cameraDir);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so labels and tags are read again when control returns from
        // screens opened here; it is skipped while there is no local user record.
        if (userInfo != null) {
            loadLabels();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 绑定用户信息
     */
    private void bindUserInfo(UserInfoDef uDef) {
        // A missing record or empty uid leaves the views as initView set them, including the
        // themed default avatar.
        if (uDef == null || TextUtils.isEmpty(uDef.getUid())) {
            Timber.i("initPageData userinfo = null.");
            return;
        }
        companyTv.setText(uDef.getCompany());
        nicknameTv.setText(uDef.getNickname());
        professionTv.setText(uDef.getProfession());
        hobbyNameTv.setText(uDef.getHobby());
        // Sex code "1" shows 男 (male) and "2" shows 女 (female); any other value leaves the
        // previous text. These are the same codes that showDialogUpdatesex sends.
        if("1".equals(uDef.getSex())){
            sexTv.setText("男");
        }
        else if("2".equals(uDef.getSex())){
            sexTv.setText("女");
        }

        String avatarUrl = uDef.getMiddleAvatarUrl();
        if (!StringUtil.isNullOrEmpty(avatarUrl)) {
            // The display mode passed to displayByMode comes from the user's online status through
            // MessageApi.resolveOnlineStatus.
            ImageDisplayHelper.displayByMode(MessageApi.resolveOnlineStatus(this, uDef.getStatus()), uDef.getAvatarUrl(), avatarImg);
        }

        Timber.i("initPageData >>> getPoliticalStatus = %s, getBranchWork = %s, getSpeciality = %s ,getFullName = %s",
                userAdditional.getPoliticalStatus(), userAdditional.getBranchWork(), userAdditional.getSpeciality(),userAdditional.getFullName());

        // An empty value and the literal "无" (none) both mean no city; "无" is also what the city
        // row sends to the picker when the text is blank.
        if(TextUtils.isEmpty(userAdditional.getAdministration())||TextUtils.equals("无",userAdditional.getAdministration())){
            cityTv.setText("");
        }else{
            cityTv.setText(ActivityLauncher.getDisplayCityName(userAdditional.getAdministration()));
        }
        // Birth dates from -1 to 0 inclusive count as unset. -1 is what onCleared in
        // selectBirthday writes, so a cleared date shows blank, and 0 also shows blank; any other
        // value is formatted as yyyy-MM-dd.
        if(userAdditional.getDateBirth() <= 0 && userAdditional.getDateBirth() >= -1){
            birthdayTv.setText("");
        }else{
            birthdayTv.setText(TimeUtils.formatDate(userAdditional.getDateBirth(), "yyyy-MM-dd"));
        }
        politicsTv.setText(userAdditional.getPoliticalStatus());//政治面貌
        workClassTv.setText(userAdditional.getBranchWork());//工种
        goodAtTv.setText(userAdditional.getSpeciality());//特长
        honourTv.setText(userAdditional.getBlueRibbon());//最高荣誉

        // Marital code 0 is blank, 1 is 未婚 (single), 2 is 已婚 (married) and 3 is 离异 (divorced);
        // these are the codes setMarried writes. An unknown code leaves the old text.
        if(userAdditional.getMaritalStatus() == 0){
            marriedTv.setText("");
        }else{
            if(1 == userAdditional.getMaritalStatus()){
                marriedTv.setText("未婚");
            }else if(2 == userAdditional.getMaritalStatus()){
                marriedTv.setText("已婚");
            }else if(3 == userAdditional.getMaritalStatus()){
                marriedTv.setText("离异");
            }
        }

        // Commuting code 0 is blank, 1 is 是 (yes) and 2 is 否 (no), matching what setYidiTongqin
        // writes.
        if(userAdditional.getMultiCommuting() == 0){
            commutingTv.setText("");
        }else{
            if(1 == userAdditional.getMultiCommuting()){
                commutingTv.setText("是");
            }else if(2 == userAdditional.getMultiCommuting()){
                commutingTv.setText("否");
            }
        }

        fullNameTv.setText(userAdditional.getFullName());
        Timber.i("initPageData >>> fullName = %s", userAdditional.getFullName());

        // Rebuilds the custom rows from the userAdditional just bound, so it sees the same record
        // as the fields above.
        refreshExtendFields();
    }




    /**
     * 上传头像图片
     * @param url
     */
    private void uploadAvatar(String url) {
        // Hands the picked path to BitmapUtils.downloadFile. Once a file that exists is delivered,
        // its bytes and name are sent as the new avatar, and the outcome arrives as a
        // WB_USER_AVATAR_UPDATE event.
        FileDownloadCallback callback = new FileDownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                if (file != null && file.exists()) {
                    ApiRequests.updateUserAvatar(getMyUid(), getMyUid(), FileUtil.getFileContent(file), file.getName());
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        };

        BitmapUtils.downloadFile(this, url, callback);
    }


    /**
     * Only the first selected image is used, read from its "path" key; a null or empty selection
     * does nothing.
     */
    private void handleSelectedImages(List<ContentValues> selectImages) {
        Timber.i("onSelectImgResult >>> images = %s", selectImages);
        if (selectImages != null && selectImages.size() > 0) {
            String path = selectImages.get(0).getAsString("path");
            uploadAvatar(path);
        }
    }


    /**
     * tagList holds the tags from the latest tag event. labelNames is the de-duplicated union of
     * names from the five label lists and is offered in the first-time hobby dialog.
     */
    private List<Tag> tagList;
    private List<String> labelNames;

    /**
     * Filled from the local db by loadLabels; each may be null or empty, which collectLabelNames
     * tolerates.
     */
    private List<LabelRelationDef> hobbyLabels;
    private List<LabelRelationDef> supplyLabels;
    private List<LabelRelationDef> demandLabels;

    private List<LabelRelationDef> goodAtLabels;
    private List<LabelRelationDef> needLabels;

    /**
     * list is the same list instance that refreshExtendFields handed to every row. After
     * confirmation, entries whose extendId equals the row's uid are removed in place and the whole
     * remaining list is serialised into custom_attribute. The rows are rebuilt only when
     * WB_MODIFY_USER_ADDITIONAL_ATTR_API succeeds.
     */
    private void removeExtendItem(final List<OrgExtendInfoDef> list,final CustomInfoItemView mCustomInfoItemView){
        DialogUtil.showNormalTextDialog(this, "温馨提示", "确定删除该信息", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for(int i = 0 ;i<list.size();i++){
                    if(list.get(i).getExtendId().equals(mCustomInfoItemView.getUid())){
                        list.remove(i);
                    }
                }
                ContentValues cv = new ContentValues();
                cv.put("custom_attribute",OrgExtendInfoDef.ListDeftoString(list));
                ApiRequests.modifyUserAdditionalAttr(getMyUid(),cv);
            }
        });
    }


    /**
     * 刷新标签名字列表
     */
    private void collectLabelNames(List<String> labelNames, List<LabelRelationDef> labels) {
        // Null or empty lists add nothing, and contains() skips duplicates while keeping
        // first-seen order. For example, hobby [a, b] followed by supply [b, c] gives [a, b, c].
        if (labels != null && labels.size() > 0) {
            for (LabelRelationDef l :labels) {
                if (!labelNames.contains(l.getLabelDef().getLabelName())) {
                    labelNames.add(l.getLabelDef().getLabelName());
                }
            }
        }
    }

    private void saveHobby(String hobby) {
        // Only the hobby key is sent, so other user-info fields are not included in this update.
        JSONObject params = new JSONObject();
        try {
            params.put("hobby", hobby);
            ContactSync.updateUserInfo(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite the parameter name, this receives the type_int string from the sex dialog, "1" or
     * "2", and sends it under "sex".
     */
    private void saveSex(String hobby) {
        JSONObject params = new JSONObject();
        try {
            params.put("sex", hobby);
            ContactSync.updateUserInfo(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the non-empty tag names with "、" and adds no separator after the last element; null
     * names count as empty. For [A, "", B]: i=0 gives "A、", i=1 is skipped, i=2 is last and gives
     * "A、B". If every name is empty, the row is blanked.
     */
    private void showTagNames() {
        if (tagList != null && tagList.size() > 0) {
            String tagNames = "";
            for (int i = 0; i < tagList.size(); i++) {
                String name = tagList.get(i).getTagName() == null ? "" : tagList.get(i).getTagName();
                if (i == tagList.size() - 1) {
                    if (!TextUtils.isEmpty(name)) {
                        tagNames = tagNames + name;
                    }
                } else {
                    if (!TextUtils.isEmpty(name)) {
                        tagNames = tagNames + name + "、";
                    }
                }
            }
            if (!TextUtils.isEmpty(tagNames)) {
                hobbyTv.setText(tagNames);
                return;
            }
        }
        hobbyTv.setText("");
    }

    private void showAvatarMenu() {
        // With no network the menu is not shown at all, only a toast.
        boolean nasActive = NetworkUtil.isNetworkAvailable(this);
        if (!nasActive) {
            ToastUtils.showText(this, "请检查网络连接");
            return;
        }

        List<ListMenuItem> menuItems = new ArrayList<>();

        menuItems.add(new ListMenuItem("从相册中选择", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                ActivityLauncher.openImagePickerSingle(SettingsPersonalInfoActivity.this);
            }
        }));

        menuItems.add(new ListMenuItem("预设头像", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                // Passes the current avatar URL and USAGE_PERSONAL; the chosen preset comes back
                // as an avatar_url extra and is uploaded in the 4104 branch.
                ActivityLauncher.startSelectAvatar(SettingsPersonalInfoActivity.this, userInfo.getAvatarUrl(), 0, SelectAvatarActivity.USAGE_PERSONAL);
            }
        }));

        DialogUtils.showListDialog(this, "修改头像", menuItems);
    }

    /**
     * 刷新所有标签名
     */
    private void refreshLabelNames() {
        // The list is reused and cleared, so repeated resumes do not pile up names.
        if (labelNames == null) {
            labelNames = new ArrayList<>();
        } else {
            labelNames.clear();
        }

        // The call order (hobby, tutor supply, tutor demand, good-at, need) sets the order of the
        // names shown in the tag dialog.
        collectLabelNames(labelNames, hobbyLabels);
        collectLabelNames(labelNames, supplyLabels);
        collectLabelNames(labelNames, demandLabels);

        collectLabelNames(labelNames, goodAtLabels);
        collectLabelNames(labelNames, needLabels);
    }

    private TextView extendAddTv;
    private LinearLayout customInfoLayout;

    /**
     * 初始化界面相关控件
     */
    private void initView() {
        setHeaderText("编辑资料");

        showHeaderBackBtn(true);

        sexTv = (TextView)findViewById(R.id.personal_info_sex_tv);
        companyTv = (TextView)findViewById(R.id.personal_info_setting_company_tv);
        nicknameTv = (TextView)findViewById(R.id.personal_info_nickname_tv);
        professionTv = (TextView)findViewById(R.id.personal_info_setting_job_tv);

        avatarImg = (CircleImageView)findViewById(R.id.perssonal_info_setting_h_img);

        // Themed placeholder until bindUserInfo or an avatar event loads the real image.
        avatarImg.setImageResource(SkinUtil.getDefAvatarDrawableId(getAppTheme(), true));
        avatarImg.setOnClickListener(this);

        // Both the image and its surrounding row route through onClick to showAvatarMenu.
        View layout = findViewById(R.id.perssonal_info_setting_lyout);
        layout.setOnClickListener(this);
        birthdayTv = (TextView)findViewById(R.id.personal_info_setting_birthday_tv);
        politicsTv = (TextView)findViewById(R.id.personal_info_setting_politics_status_tv);
        workClassTv = (TextView)findViewById(R.id.personal_info_setting_work_class_tv);
        goodAtTv = (TextView)findViewById(R.id.personal_info_setting_goodat_tv);
        honourTv = (TextView)findViewById(R.id.personal_info_setting_honour_tv);
        marriedTv = (TextView)findViewById(R.id.personal_info_setting_married_tv);
        commutingTv = (TextView)findViewById(R.id.personal_info_setting_yiditongqin_tv);
        hobbyTv = (TextView)findViewById(R.id.personal_info_setting_hobby_tv);
        hobbyNameTv = (TextView)findViewById(R.id.personal_info_setting_hobby_name_tv);
        cityTv = (TextView)findViewById(R.id.use_info_settings_city_tv);
        cityView = (View)findViewById(R.id.use_info_settings_city_view);

        nameView = (View)findViewById(R.id.use_info_settings_name_view);

        fullNameTv = (TextView) findViewById(R.id.use_info_settings_name_tv);
        routeTv = (TextView) findViewById(R.id.personal_info_setting_My_Routey_tv);

        ScrollView bitch = (ScrollView)findViewById(R.id.person_info_scrollView);

        extendAddTv = (TextView)findViewById(R.id.PersonDetail_info_manager_add_extendAttribute_tv);
        customInfoLayout = (LinearLayout)findViewById(R.id.persion_custom_info_layout);
        View trackView = findViewById(R.id.personalinfo_footprint_layout);
        boolean isMapAttentionActive = AppListManager.isSubscribed(AppListDef.AppType.MAP_ATTEN);
        // The footprint row is shown only when the MAP_ATTEN app is subscribed.
        trackView.setVisibility(isMapAttentionActive ? View.VISIBLE : View.GONE);


        // The three marker views take the skin's main colour. The cast requires each background to
        // be a GradientDrawable, otherwise it throws ClassCastException.
        GradientDrawable drawable = (GradientDrawable) findViewById(R.id.persion_detail_left__first_v).getBackground();
        drawable.setColor(getResources().getColor(SkinUtil.getMainColorIdForSkin(getAppTheme())));

        drawable = (GradientDrawable) findViewById(R.id.persion_detail_left_two_v).getBackground();
        drawable.setColor(getResources().getColor(SkinUtil.getMainColorIdForSkin(getAppTheme())));

        drawable = (GradientDrawable) findViewById(R.id.persion_detail_left_three_v).getBackground();
        drawable.setColor(getResources().getColor(SkinUtil.getMainColorIdForSkin(getAppTheme())));

        View hobbyView = findViewById(R.id.personal_info_setting_hobby_layout);
        hobbyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag manager opens directly if the user already has tags, if there are no
                // label names to offer, or if the prompt has been shown before. Only a first visit
                // with no tags and some label names reaches the dialog below.
                if ((((tagList != null && tagList.size() > 0)) || labelNames == null || labelNames.size() <= 0) || AppPrefs.getBoolean(getApplicationContext(), AppPrefs.userPrefsName, "user_show_dlg_hobby_other_tags")) {
                    TagManageMactivity.start(SettingsPersonalInfoActivity.this, "", 20);
                    return;
                }

                // The flag is stored before the dialog is shown, so the prompt appears at most
                // once for these user prefs whatever the user picks.
                AppPrefs.setBoolean(getApplicationContext(), AppPrefs.userPrefsName, "user_show_dlg_hobby_other_tags", true);

                String msg = "您还未设置个人标签，是否使用您的爱好、家教、帮助中的标签。";
                DialogUtil.showStringTagSelectDialog(SettingsPersonalInfoActivity.this, msg, labelNames, getAppTheme(), new DialogUtil.TagsCallback() {
                    @Override
                    public void onTagsConfirmed(List<String> labelNames) {
                        // The confirmed names are added as user tags; the SWG_ADD_USER_TAG reply
                        // refreshes hobbyTv through showTagNames.
                        EntryTracker.addUserTags("", getMyUid(), labelNames);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TagManageMactivity.start(SettingsPersonalInfoActivity.this, "", 20);
                    }
                });
            }
        });

        findViewById(R.id.personalinfo_modify_phone_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showInputDialogWithHint(SettingsPersonalInfoActivity.this, "输入登录密码", "", "", "", "", InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT, true, new DialogUtil.InputConfirmListener() {
                    @Override
                    public void onClick(String str) {
                        // The typed password is hashed before it is sent. The
                        // WB_VALIDATE_PASSWORD_API reply opens ChangePhoneNumActivity on 200 and
                        // otherwise shows showPasswordError.
                        String md5 = HashUtils.hashString(str);
                        OrgApi.validatePassword(getMyUid(), md5);
                    }
                }, null);
            }
        });
        findViewById(R.id.personal_info_setting_code_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyTwoDimenCodeActivity.start(SettingsPersonalInfoActivity.this,true);
            }
        });

        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before launching the input screen because the 258 branch of
                // onActivityResult calls whichever textInputCallback is current. The same
                // ContentValues is reused, so both "string" and "full_name" are sent.
                textInputCallback = new TextInputCallback() {
                    @Override
                    public void onInputReturned(ContentValues values) {
                        String str = values.getAsString("string");
                        fullNameTv.setText(str);

                        values.put("full_name", str);
                        ApiRequests.modifyUserAdditionalAttr(getMyUid(), values);
                    }
                };
                ActivityLauncher.startInputNullable(SettingsPersonalInfoActivity.this, "姓名", fullNameTv.getText().toString(), "请输入您的姓名(20字以内)", 20, 0, true);
            }
        });

        cityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cityStr = cityTv.getText().toString();
                if(TextUtils.isEmpty(cityStr)){
                    // A blank city is passed to the picker as "无", the same sentinel that
                    // bindUserInfo maps back to blank.
                    cityStr = "无";
                }
                SelectCityActivity.start(SettingsPersonalInfoActivity.this,cityStr,2,false,"");
            }
        });

        extendAddTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Counts the rows currently shown, so at most 30 custom entries can be added from
                // here.
                if (customInfoLayout != null && customInfoLayout.getChildCount() >= 30) {
                    ToastUtils.showText(SettingsPersonalInfoActivity.this, "最多只能添加30个自定义信息");
                    return;
                }
                extendAddCallback =new AddExtendActivity.ExtendInfoCallback() {
                    @Override
                    public void onInfoSubmitted(String title, String content, String extendId, int showForAll) {
                        // Re-parses from userAdditional instead of reusing the rows' list, appends
                        // the new entry and sends the whole list. The rows redraw on the
                        // WB_MODIFY_USER_ADDITIONAL_ATTR_API success event.
                        List<OrgExtendInfoDef> list=OrgExtendInfoDef.getOrgExtendInfoDefOfJson(userAdditional.getExtendAttributeJson());
                        if(list == null){
                            list =new ArrayList<OrgExtendInfoDef>();
                        }
                        list.add(OrgExtendInfoDef.newDef(extendId, title, content, showForAll));
                        ContentValues values = new ContentValues();
                        values.put("custom_attribute", OrgExtendInfoDef.ListDeftoString(list));
                        ApiRequests.modifyUserAdditionalAttr(getMyUid(), values);
                    }
                };
                // A fresh UUID becomes the new entry's extendId. The 47 branch routes the reply
                // here when its type extra is 0.
                AddExtendActivity.startForResultWithId(SettingsPersonalInfoActivity.this, "", "",0, UUID.randomUUID().toString(), 2);
            }
        });

    }

    /*
     * 加载用户标签数据
     */
    private void loadLabels() {
        // The five label lists are read from the local db, so refreshLabelNames works on them
        // right away. The tag request and map-attention sync answer later as SWG_GET_USER_TAGS and
        // WB_GET_MAP_ATTENTION_USER_COLLECTION events.
        hobbyLabels = LabelApi.getDbUserLabels("", LabelsDef.LabelType.HOBBY);
        goodAtLabels = LabelApi.getDbUserLabels("", LabelsDef.LabelType.GOODAT);
        needLabels = LabelApi.getDbUserLabels("", LabelsDef.LabelType.NEED);
        demandLabels = LabelApi.getDbUserLabels("", LabelsDef.LabelType.TUTOR_DEMAND);
        supplyLabels = LabelApi.getDbUserLabels("", LabelsDef.LabelType.TUTOR_SUPPLY);

        EntryTracker.getUserTags("", getMyUid(), getMyUid());
        MapAttentionHelper.syncMapAttentionUsers();
        refreshLabelNames();
    }

    /**
     * 根据自定义属性重建自定义信息列表
     */
    private void refreshExtendFields() {
        // A null parse returns before removeAllViews, so the rows already shown stay as they are.
        final List<OrgExtendInfoDef> list = OrgExtendInfoDef.getOrgExtendInfoDefOfJson(userAdditional.getExtendAttributeJson());
        if (list == null) {
            return;
        }
        // Every row built below captures this one list, so edits and deletes change it in place
        // and send it back whole.
        customInfoLayout.removeAllViews();
        for (OrgExtendInfoDef def : list) {
            CustomInfoItemView.CustomInfoItemBuilder builder = new CustomInfoItemView.CustomInfoItemBuilder(this, false);
            builder.setNameText(def.getTitle());
            builder.setShowForAllValue(def.getShowForAll());
            builder.setNameTextSize(14);
            builder.setValueTextSize(14);
            builder.setNameColor(R.color.dark_gray_text_color);
            builder.setValueColor(R.color.dark_gray_text_color);
            builder.setNameLayoutWidth(DensityUtil.dip2px(100.0f, this));
            builder.setValueText(def.getContent());
            builder.setCallback(new CustomInfoItemView.CustomInfoItemListener() {
                @Override
                public void onItemClick(CustomInfoItemView itemView) {
                    // Overwrites any earlier edit callback. Entries whose extendId matches the
                    // returned id get the new title, content and showForAll, and the full list is
                    // sent.
                    extendEditCallback = new ExtendEditCallback() {
                        @Override
                        public void onExtendEdited(String title, String content, String extendId, int showForAll) {
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getExtendId().equals(extendId)) {
                                    list.get(i).setContent(content);
                                    list.get(i).setTitle(title);
                                    list.get(i).setShowForAll(showForAll);
                                }
                            }
                            ContentValues values = new ContentValues();
                            values.put("custom_attribute", OrgExtendInfoDef.ListDeftoString(list));
                            ApiRequests.modifyUserAdditionalAttr(getMyUid(), values);
                        }
                    };
                    // Mode 1 with the row's uid, so the 47 branch passes the reply to
                    // extendEditCallback.
                    AddExtendActivity.startForResultWithId(SettingsPersonalInfoActivity.this, itemView.getName(), itemView.getValue(), 1, itemView.getUid(), 2);
                }

                @Override
                public void onDeleteClick(CustomInfoItemView itemView) {
                    removeExtendItem(list, itemView);
                }
            });
            // The row is built with the entry's extendId. Edit and delete identify rows by
            // itemView.getUid(), which they compare with extendId.
            customInfoLayout.addView(builder.build(def.getExtendId()));
        }
    }

    @Override
    public void onClick(View view) {
        int viewID = view.getId();
        // Only the avatar image and its row are wired to this listener; every other row has its
        // own handler.
        if (viewID == R.id.perssonal_info_setting_h_img || viewID == R.id.perssonal_info_setting_lyout) {
            showAvatarMenu();
        }
    }



    /**
     * The onEventMainThread name makes greenrobot EventBus deliver these events on the UI thread,
     * which lets the handler touch views directly.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(ApiEvent ev) {
        String desc = "";
        if (ApiEvent.EventType.WB_USER_INFO_UPDATE == ev.getType()) {
            switch (ev.getCode()) {
                // On 200 both records are re-read and the whole page is rebound. Code 1 shows a
                // toast, and any other code is ignored.
                case 200:
                    {
                        Timber.i("on WB_USER_INFO_UPDATE");
                        userInfo = ContactSync.getMyUserInfo();
                        userAdditional = UserAdditionalDef.getDbUserAdditionalDef(getMyUid());

                        if(userInfo != null){
                            bindUserInfo(userInfo);
                        }
                        else{
                            Timber.i("mUserInfo = null.");
                        }
                    }
                    break;
                case 1:
                    {
                        desc = "更新失败";
                        ToastUtils.showText(this, desc);
                    }
                    break;
            }
        } else if (ApiEvent.EventType.WB_USER_AVATAR_UPDATE == ev.getType()) {
            switch (ev.getCode()) {
                case 200:
                {
                    UserInfoDef uDef = ContactSync.getMyUserInfo();
                    Timber.i("wb_user_avatar_update uDef.getAvatar() = %s", uDef != null ? uDef.getAvatarUrl() : null);
                    if (uDef != null && !TextUtils.isEmpty(uDef.getAvatarUrl())) {
                        // Uses a fixed display mode of 1 here instead of the online-status mode
                        // that bindUserInfo uses.
                        ImageDisplayHelper.displayByMode(1, uDef.getAvatarUrl(), avatarImg);
                    }
                }
                break;
                case 1:
                {
                    desc = "更新头像失败";
                    ToastUtils.showText(this, desc);
                }
                break;
            }
        } else if (ApiEvent.EventType.WB_GET_LABELS == ev.getType()) {
            if (ev.getCode() == 200) {
                // Hobby labels are re-read only when the user record has isOrg equal to 1;
                // labelNames is not rebuilt here.
                if (userInfo != null && 1 == userInfo.getIsOrg()) {
                    hobbyLabels = LabelApi.getDbUserLabels("", LabelsDef.LabelType.HOBBY);
                }
            }
        }else if(ApiEvent.EventType.WB_VALIDATE_PASSWORD_API == ev.getType()){
            if(ev.getCode() !=200){
                showPasswordError();
            }else{
                startActivity(new Intent(this,ChangePhoneNumActivity.class));
            }
        }else if(ApiEvent.EventType.WB_MODIFY_USER_ADDITIONAL_ATTR_API == ev.getType()){
            if(ev.getCode() == 200){
                // Only the custom rows are rebuilt, because each setter already wrote its own text
                // view before sending the change.
                userAdditional = UserAdditionalDef.getDbUserAdditionalDef(getMyUid());
                refreshExtendFields();
                Timber.i("initPageData >>> getPoliticalStatus = %s, getBranchWork = %s, getSpeciality = %s",
                        userAdditional.getPoliticalStatus(), userAdditional.getBranchWork(), userAdditional.getSpeciality());
            }
        } else if (ApiEvent.EventType.WB_GET_MAP_ATTENTION_USER_COLLECTION == ev.getType()) {
            if (ev.getCode() != 200) {
                return;
            }
            boolean isActive = MapAttentionHelper.isAttentioning(SyncManager.getCurrentUid());
            // Shows whether map attention is active for the current uid; failed syncs leave the
            // text unchanged.
            routeTv.setText(isActive ? "已开启" : "已关闭");

        } else if (ApiEvent.EventType.SWG_GET_USER_TAGS == ev.getType() || ApiEvent.EventType.SWG_ADD_USER_TAG == ev.getType()) {
            // Tag events that arrive while another screen is current are dropped, so they do not
            // overwrite this screen's list.
            if (!TextUtils.equals(AppContext.currentClassName, "SettingsPersonalInfoActivity")) {
                return;
            }
            if (ev.getCode() == 200) {
                if (ev.getData() == null) {
                    return;
                }
                if (tagList != null) {
                    tagList.clear();
                }
                // Both tag event types are expected to carry a ResBodyGetOrgTags body; the field
                // then points to the new list.
                tagList = ((ResBodyGetOrgTags) ev.getData()).getData().getTags();
                showTagNames();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // resultCode is not checked. The branches rely on a null result to skip work, except 27,
        // which passes the result straight to ActivityResultParser.
        switch (requestCode) {
            case 0:
                if (result != null) {
                    String hobby = result.getStringExtra("curhobby");
                    // The hobby is saved only when it differs from the shown text, and the local
                    // userInfo copy is updated too.
                    if (hobby != null && !hobby.equals(hobbyNameTv.getText().toString())) {
                        hobbyNameTv.setText(hobby);
                        userInfo.setHobby(hobby);
                        saveHobby(hobby);
                    }
                }
                break;
            case 1:
                if (result != null) {
                    // The profession is only displayed here; no update request is sent from this
                    // branch.
                    String job = result.getStringExtra("curProfession");
                    if (job != null) {
                        professionTv.setText(job);
                    }
                }
                break;

            case 4104:
                if (result != null) {
                    String filePath = result.getStringExtra("avatar_url");
                    // Uploads the preset chosen in the avatar picker, identified by its avatar_url
                    // extra.
                    ApiRequests.uploadDefaultUserAvatar(getMyUid(), filePath);
                }
                break;


            case 27:
                List<ContentValues> selectImages = ActivityResultParser.parse(result);
                handleSelectedImages(selectImages);
            break;

            case 258:
                // Nothing happens if no input screen set a callback. The reply text is wrapped
                // under "string", which each callback reads before adding its own key.
                if (result != null && textInputCallback != null) {
                    String str = result.getStringExtra("input_content");
                    ContentValues values = new ContentValues();
                    values.put("string", str);
                    textInputCallback.onInputReturned(values);
                }
                break;

            case 47:
                if(result != null){
                    String title = result.getStringExtra("name");
                    String content = result.getStringExtra("value");
                    // A missing type defaults to 0, meaning add, and a missing showforall defaults
                    // to 2. A type 0 reply with no add callback falls through to the edit
                    // callback.
                    int mode = result.getIntExtra("type", 0);
                    String extendId = result.getStringExtra("id");
                    int showForAll = result.getIntExtra("showforall", 2);
                    if(mode == 0 && extendAddCallback != null){
                        extendAddCallback.onInfoSubmitted(title, content, extendId, showForAll);
                    }else if(extendEditCallback != null){
                        extendEditCallback.onExtendEdited(title, content, extendId, showForAll);
                    }
                }
                break;

            case 25:
                if (result != null) {
                    CityNodeDef cityNodeDef = (CityNodeDef) result.getSerializableExtra("yuanjiao.intent.action.CITY_NODE_DEF");
                    String str = ActivityLauncher.formatCityName(cityNodeDef);
                    // An empty formatted name leaves the text unchanged and "无" blanks it. Either
                    // way, the administration path is still sent.
                    if (!TextUtils.isEmpty(str)) {
                        if(!TextUtils.equals("无",str)){
                            cityTv.setText(str);
                        }else{
                            cityTv.setText("");
                        }
                    }

                    ContentValues values = new ContentValues();
                    values.put("administration", ActivityLauncher.joinCityPath(cityNodeDef));
                    ApiRequests.modifyUserAdditionalAttr(getMyUid(), values);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Shared by the name row and the four free-text setters. Each launcher overwrites it, so the
     * reply goes to the row opened last.
     */
    private TextInputCallback textInputCallback = null;

    /**
     * Receives the text from the generic input screen inside a ContentValues under "string".
     */
    private interface TextInputCallback {
        public void onInputReturned(ContentValues values);
    }
    /**
     * Same shape as the add callback, but used for the edit path.
     */
    private interface ExtendEditCallback{
        public void onExtendEdited(String title, String content, String extendId, int showForAll);
    }
    /**
     * Set by the add button and called only when the 47 reply has type 0.
     */
    private AddExtendActivity.ExtendInfoCallback extendAddCallback = null;



    /*****
     * 以下是设置获取信息
     */


    public void showDialogUpdateNick(View v) {
        Intent intent = new Intent(this, SettingsModifyActivity.class);
        // Not started for result, so the shown nickname changes only when a WB_USER_INFO_UPDATE
        // event rebinds the page; 101 does the same for the company.
        intent.putExtra("yuanjiao.intent.modify.type", 100);
        intent.putExtra("yuanjiao.intent.modify.name", nicknameTv.getText().toString());
        startActivity(intent);
        ActivityTransitions.slideInRight(this);
    }

    public void showDialogUpdateCompany(View v) {
        Intent intent = new Intent(this, SettingsModifyActivity.class);
        intent.putExtra("yuanjiao.intent.modify.type", 101);
        intent.putExtra("yuanjiao.intent.modify.name", companyTv.getText().toString());
        startActivity(intent);
        ActivityTransitions.slideInRight(this);
    }

    public void showDialogUpdatesex(View v) {
        String sex = sexTv.getText().toString();
        List<ContentValues> singleSelectList = new ArrayList<>();
        ContentValues values = new ContentValues();
        values.put("item_str", "男");
        // Pre-checks the option that matches the current text. type_int 1 and 2 are the codes that
        // bindUserInfo maps back.
        values.put("item_checked", TextUtils.equals(sex, "男"));
        values.put("type_int", 1);
        singleSelectList.add(values);

        values = new ContentValues();
        values.put("item_str", "女");
        values.put("item_checked", TextUtils.equals(sex, "女"));
        values.put("type_int", 2);
        singleSelectList.add(values);

        DialogUtil.showBottomSingleSelectDialog(this, singleSelectList, new DialogUtil.SingleSelectListener() {
            @Override
            public void onItemChosen(ContentValues singleSelectItem) {
                if(singleSelectItem != null){
                    sexTv.setText(singleSelectItem.getAsString("item_str"));

                    // getAsString turns the stored integer into "1" or "2" for saveSex.
                    String sex = singleSelectItem.getAsString("type_int");
                    saveSex(sex);
                }else{
                    // A null choice blanks the text but sends no update.
                    sexTv.setText("");
                }
            }
        });

    }

    public void selectHobby(View view) {
        Intent intent = new Intent(this, ChoicePreferenceActivity.class);
        intent.putExtra("hobby", userInfo.getHobby());
        // Request code 0; the 0 branch reads the curhobby extra.
        startActivityForResult(intent, 0);
        ActivityTransitions.slideInRight(this);
    }

    public void updpwd(View v) {
        Intent intent = new Intent(this, UpdatePasswdActivity.class);
        startActivity(intent);
        ActivityTransitions.slideInRight(this);
    }

    public void selectJob(View view) {
        Intent intent = new Intent(this, ChoiceIndustryActivity.class);
        intent.putExtra("curVal", professionTv.getText().toString());
        // Request code 1; the 1 branch reads the curProfession extra.
        startActivityForResult(intent, 1);
        ActivityTransitions.slideInRight(this);
    }
    private  View cityView;

    public void enterMyRoute(View view) {
        MapAttentionSetting.start(this);
    }

    public void setDisturbing(View view) {
        startActivity(new Intent(this, SettingDisturbActivity.class));
    }

    private void showPasswordError() {
        final CustomDialog cd = new CustomDialog(this);
        cd.show();
        cd.setCanceledOnTouchOutside(true);

        Window window = cd.getWindow();
        // The layout is set on the window after show(), replacing the dialog's own content.
        window.setContentView(R.layout.confirm_dialog_without_title);
        TextView tv = (TextView) window.findViewById(R.id.dialog_without_title_content_tv);
        tv.setText("温馨提示：密码输入错误");
        View ok = window.findViewById(R.id.dialog_without_title_btn);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd.dismiss();
            }
        });

    }
    public void selectBirthday(View v){
        TimePicker timePicker = new TimePicker(this);
        timePicker.show("选择出生日期", TimeUtils.parseDateTime(birthdayTv.getText().toString(), "yyyy-MM-dd"));
        timePicker.setOnTimeSelectListener(new TimePicker.TimeSelectListener() {
            @Override
            public void onTimeSelected(long time) {
                Timber.i("onSelect >>> time = %s", time);
                birthdayTv.setText(TimeUtils.formatDate(time, "yyyy-MM-dd"));

                ContentValues values = new ContentValues();
                // The picked value is stored as the raw long from the picker. onCleared sends -1,
                // which bindUserInfo shows as blank.
                values.put("date_of_birth", time);
                ApiRequests.modifyUserAdditionalAttr(getMyUid(), values);
            }
            @Override
            public void onCleared() {
                birthdayTv.setText("");

                ContentValues values = new ContentValues();
                values.put("date_of_birth", -1);
                ApiRequests.modifyUserAdditionalAttr(getMyUid(), values);
            }
        });
    }

    public void setZhengzhiMianMao(View v){
        // Each text setter follows the same pattern: store the callback, then open the input
        // screen with a length limit (20, 50, 300 and 500 characters). The reply writes the text
        // view and sends it under one key: political_status, branch_of_work, speciality or
        // blue_ribbon.
        textInputCallback = new TextInputCallback() {
            @Override
            public void onInputReturned(ContentValues values) {
                String str = values.getAsString("string");
                politicsTv.setText(str);

                values.put("political_status", str);
                ApiRequests.modifyUserAdditionalAttr(getMyUid(), values);
            }
        };
        ActivityLauncher.startInputNullable(this, "政治面貌", politicsTv.getText().toString(), "请填写政治面貌(20字以内)", 20, 0, true);
    }

    public void setWorkClass(View v){
        textInputCallback = new TextInputCallback() {
            @Override
            public void onInputReturned(ContentValues values) {
                String str = values.getAsString("string");
                workClassTv.setText(str);

                values.put("branch_of_work", str);
                ApiRequests.modifyUserAdditionalAttr(getMyUid(), values);
            }
        };
        ActivityLauncher.startInputNullable(this, "工种", workClassTv.getText().toString(), "请填写工种(50字以内)", 50, 0, true);
    }

    public void setGoodAt(View v){
        textInputCallback = new TextInputCallback() {
            @Override
            public void onInputReturned(ContentValues values) {
                String str = values.getAsString("string");
                goodAtTv.setText(str);

                values.put("speciality", str);
                ApiRequests.modifyUserAdditionalAttr(getMyUid(), values);
            }
        };
        ActivityLauncher.startInputNullable(this, "特长", goodAtTv.getText().toString(), "请填写特长(300字以内)", 300, 0, true);
    }

    public void setHonour(View v){
        textInputCallback = new TextInputCallback() {
            @Override
            public void onInputReturned(ContentValues values) {
                String str = values.getAsString("string");
                honourTv.setText(str);

                values.put("blue_ribbon", str);
                ApiRequests.modifyUserAdditionalAttr(getMyUid(), values);
            }
        };
        ActivityLauncher.startInputNullable(this, "最高荣誉", honourTv.getText().toString(), "请填写最高荣誉(500字以内)", 500, 0, true);
    }

    public void setMarried(View v){
        String sex = marriedTv.getText().toString();
        List<ContentValues> singleSelectList = new ArrayList<>();
        ContentValues values = new ContentValues();
        values.put("item_str", "未婚");
        values.put("item_checked", TextUtils.equals(sex, "未婚"));
        values.put("type_int", 1);
        singleSelectList.add(values);

        values = new ContentValues();
        values.put("item_str", "已婚");
        values.put("item_checked", TextUtils.equals(sex, "已婚"));
        values.put("type_int", 2);
        singleSelectList.add(values);

        values = new ContentValues();
        values.put("item_str", "离异");
        values.put("item_checked", TextUtils.equals(sex, "离异"));
        values.put("type_int", 3);
        singleSelectList.add(values);

        DialogUtil.showBottomMultiSelectWithClear(this, singleSelectList, false, new DialogUtil.MultiSelectListener() {
            @Override
            public void onConfirm(List<ContentValues> multiSelectList) {
                ContentValues values = new ContentValues();
                // Only the first selected entry counts. 未婚 maps to 1, 已婚 to 2 and 离异 to 3, and an
                // empty selection sends 0, which bindUserInfo shows as blank.
                if(multiSelectList != null && multiSelectList.size() >0){
                    String ctr = multiSelectList.get(0).getAsString("item_str");
                    marriedTv.setText(ctr);
                    if(TextUtils.equals(ctr,"已婚")){
                        values.put("marital_status", 2);
                    }else if(TextUtils.equals(ctr,"未婚")){
                        values.put("marital_status", 1);
                    }else if(TextUtils.equals(ctr,"离异")){
                        values.put("marital_status", 3);
                    }else {
                        values.put("marital_status", 0);
                    }
                }else{
                    marriedTv.setText("");
                    values.put("marital_status", 0);
                }

                ApiRequests.modifyUserAdditionalAttr(getMyUid(), values);
            }
        }, new DialogUtil.ClearListener() {
            @Override
            public void onClear() {

            }
        });
    }

    public void setYidiTongqin(View v){
        String sex = commutingTv.getText().toString();
        List<ContentValues> singleSelectList = new ArrayList<>();
        ContentValues values = new ContentValues();
        values.put("item_str", "是");
        values.put("item_checked", TextUtils.equals(sex, "是"));
        values.put("type_int", 1);
        singleSelectList.add(values);

        values = new ContentValues();
        values.put("item_str", "否");
        values.put("item_checked", TextUtils.equals(sex, "否"));
        values.put("type_int", 2);
        singleSelectList.add(values);

        DialogUtil.showBottomMultiSelectWithClear(this, singleSelectList, false, new DialogUtil.MultiSelectListener() {
            @Override
            public void onConfirm(List<ContentValues> multiSelectList) {
                ContentValues values = new ContentValues();
                // 是 maps to 1 and 否 to 2, and an empty selection sends 0, the same codes that
                // bindUserInfo maps back to text.
                if(multiSelectList != null && multiSelectList.size() >0){
                    String ctr = multiSelectList.get(0).getAsString("item_str");
                    commutingTv.setText(ctr);
                    if(TextUtils.equals(ctr,"是")){
                        values.put("whether_elsewhere_commuting", 1);
                    }else if(TextUtils.equals(ctr,"否")){
                        values.put("whether_elsewhere_commuting", 2);
                    }else {
                        values.put("whether_elsewhere_commuting", 0);
                    }
                }else{
                    commutingTv.setText("");
                    values.put("whether_elsewhere_commuting", 0);
                }

                ApiRequests.modifyUserAdditionalAttr(getMyUid(), values);
            }
        }, new DialogUtil.ClearListener() {
            @Override
            public void onClear() {

            }
        });


    }



}
