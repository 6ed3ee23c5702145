/*
 * Runs a form for creating an organization. The user sets an avatar, an industry, a name, an
 * administrative level, a location, an intro and up to 30 custom fields, then confirms to send a
 * create request. Each field opens a sub-screen, and its result comes back through
 * onActivityResult by request code, which either writes fields directly or runs a one-shot
 * callback stored before the launch. The industry list is read from the local database first and
 * then refreshed over the network; EventBus delivers the ApiEvent replies on the main thread, and
 * they rebuild the list, load a random avatar or finish the create flow.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.picker.image.ActivityResultParser;
import com.youth.weibang.adapter.DlgListAdapter;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.LabelApi;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.CityNodeDef;
import com.youth.weibang.def.IndustryDef;
import com.youth.weibang.def.IndustryRelationDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgExtendInfoDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.ContentValuesUtils;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.NetworkUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.CustomInfoItemView;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 创建新组织界面
 */
public class OrgCreatorActivity extends BaseActivity {
    /**
     * Returned by getKey as this screen's key.
     */
    public static final String CLASS_NAME = OrgCreatorActivity.class.getSimpleName();

    private View                        avatarView;
    private TextView                    avatarTitleText;
    private SimpleDraweeView            avatarImage;
    private View                        industryView;           //创建的组织所属行业
    private TextView                    industryTitleText;
    private TextView                    industryDescText;
    private TextView                    industryExtraText;      //额外的文本内容
    private View                        fullNameView;           //组织名称
    private TextView                    fullNameTitleText;
    private TextView                    fullNameDescText;
    private View                        adminView;              //组织管理行政级别
    private TextView                    adminTitleText;
    private TextView                    adminDescText;
    private View                        locationView;           //组织位置
    private TextView                    locationTitleText;
    private TextView                    locationDescText;
    private View                        introView;              //组织简介
    private TextView                    introTitleText;
    private TextView                    introDescText;
    private RelativeLayout              addCustomInfoLayout;    //自定义信息布局
    private LinearLayout                customInfoLayout;       //自定义信息展示布局

    /**
     * Set by the name and intro click handlers just before the input screen starts. Results in the
     * 258 branch run it, and each callback clears itself after applying, so a later result with no
     * fresh click is ignored.
     */
    private InputActivity.ContentCallback   pendingInputCallback   = null;
    /**
     * Replaced on every click of the add row. Results in the 47 branch with type 0 go to it, and
     * it appends a new custom item.
     */
    private AddExtendActivity.ExtendInfoCallback  pendingExtendCallback = null;

    private List<IndustryDef>           industryList               = null;
    /**
     * The literal "yuanjiao_ins_id" marks the public-organization choice. Submit, the picker, the
     * relation lookup and reloadIndustries all compare against this exact string.
     */
    private String                      selectedIndustryId         = "yuanjiao_ins_id";   //选择的行业类别ID
    /**
     * Local file chosen from the image picker. When non-empty, submit uploads it ahead of
     * avatarUrl. It is cleared when a preset avatar URL comes back.
     */
    private String                      avatarPath                 = "";            //头像本地路径
    /**
     * Filled by the preset-avatar result or by the random-avatar event. Submit uses it only when
     * avatarPath is empty.
     */
    private String                      avatarUrl                  = "";
    private String                      selectedCityId             = "";            //组织所属地域ID
    /**
     * 0 means no default avatar has been picked yet. The public branch of the industry picker then
     * falls back to org_avatar_1.
     */
    private int                         defaultAvatarRes           = 0;

    /**
     * Filled together from the 30 branch. A non-empty locationAddress is what triggers the
     * position upload after the organization is created.
     */
    private String                      locationCityName           = "";            //地址解析后的城市名称
    private String                      locationCityId             = "";            //地址解析后城市ID
    private String                      locationAddress            = "";            //地址解析后的地址
    private String                      addressTitle               = "";            //地址解析后的标题
    private double                      locationLat                = 0D;            //纬度
    private double                      locationLng                = 0D;            //经度
    private CityNodeDef                 selectedCityNode            = null;
    /**
     * True only after a preset avatar result. When submit sends just a URL, this passes 0 if true
     * and 1 if the URL came from the random-avatar event.
     */
    private boolean                     avatarSelected              = false;

    /**
     * Set when an existing custom item is clicked. Results in the 47 branch with a nonzero type go
     * here to edit that item in place.
     */
    private ExtendFieldCallback         extendFieldEditor           = null;         //自定义信息编辑回调接口

    /**
     * One-shot editor for a custom item already shown; each implementation captures the item it
     * updates.
     */
    private interface ExtendFieldCallback {
        void applyExtendField(String name, String value, int showForAll);
    }

    /**
     * Starts the screen without extras; all form state begins empty apart from the industry
     * default.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, OrgCreatorActivity.class);
        activity.startActivity(intent);
    }


    @Override
    public String getKey() {
        return CLASS_NAME;
    }

    /**
     * Dispatches on the request code only and never checks resCode. A cancelled sub-screen that
     * returns no Intent is filtered out by the null checks inside each branch.
     */
    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);

        switch (reqCode) {
            case 25 : {
                onSelectCityResult(data);
                break;
            }
            case 27 : {
                // The picker result is parsed into a list of ContentValues, and only its first
                // entry is used.
                onSelectImgResult(ActivityResultParser.parse(data));
                break;
            }
            case 258 : {
                //输入内容返回
                if (null != data && null != pendingInputCallback) {
                    // The input screen returns both text and a colour string; the stored callbacks
                    // read only "string".
                    String str = data.getStringExtra("input_content");
                    String colorStr = data.getStringExtra("color_str");
                    ContentValues values = new ContentValues();
                    values.put("string", str);
                    values.put("color_str", colorStr);
                    pendingInputCallback.apply(values);
                }
                break;
            }

            case 47 : {
                //申请自定义信息返回
                if (null != data && null != pendingExtendCallback) {
                    String name  = data.getStringExtra("name");
                    String value = data.getStringExtra("value");
                    // Type 0 means a new item was added; any other value, such as the 1 sent when
                    // an existing item is opened, means an edit.
                    int type   = data.getIntExtra("type", 0);
                    String id    = data.getStringExtra("id");
                    int showForAll = data.getIntExtra("showforall", 0);
                    if (type == 0) {  //添加自定义信息
                        pendingExtendCallback.onInfoSubmitted(name, value, id, showForAll);
                    } else {   //编辑
                        extendFieldEditor.applyExtendField(name, value, showForAll);
                    }
                }
                break;
            }

            case 30: {
                if (null != data) {
                    locationCityName = data.getStringExtra("location_city_name");
                    locationCityId    = data.getStringExtra("location_city_id");
                    locationAddress   = data.getStringExtra("location_address");
                    addressTitle      = data.getStringExtra("address_title");
                    locationLat       = data.getDoubleExtra("location_lat", 0);
                    locationLng       = data.getDoubleExtra("location_lng", 0);
                    // For example, title "X" and address "Y" display as "【X】Y". With an empty
                    // title, only the address is shown.
                    setLocationText(addressTitle, locationAddress);
                }
                break;
            }

            case 4104: {
                if (null != data) {
                    // Marks the avatar as chosen by the user, which changes the flag sent at
                    // submit.
                    avatarSelected = true;
                    avatarUrl = data.getStringExtra("avatar_url");
                    if (!TextUtils.isEmpty(avatarUrl)) {
                        ImageLoader.loadUrl(this, avatarImage, avatarUrl);
                        // Clearing the local path makes submit use this URL instead of uploading a
                        // file picked earlier.
                        avatarPath = "";
                    }
                }
                break;
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_creator);

        // Registered before initData because initData sends the industry-list request, and its
        // reply arrives as an ApiEvent. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        // The cached list is shown at once. It may come back null, so it is replaced with an empty
        // list that addPublicIndustry can prepend to.
        industryList = LabelApi.getDbCreateOrgIndustryDefs(getMyUid());

       if (null == industryList) {
            industryList = new ArrayList<>();
        }

        addPublicIndustry();

        // Asynchronous refresh. Its reply, WB_GET_CREATE_ORG_INDUSTRY_LIST with code 200, runs
        // reloadIndustries.
        LabelApi.getCreateOrgIndustryList(getMyUid());
    }

    private void initView() {

        setHeaderText("创建新组织");
        showHeaderBackBtn(true);

        // Each row reuses a shared item layout, so its children are found by the same ids,
        // searched inside that row's view.
        avatarView           =  findViewById(R.id.org_creator_avatar_view);
        avatarTitleText      =  (TextView)avatarView.findViewById(R.id.common_avatar_title_tv);
        avatarImage          =  (SimpleDraweeView)avatarView.findViewById(R.id.common_avatar_iv);

        industryView         =  findViewById(R.id.org_creator_industry_view);
        industryTitleText    =  (TextView)industryView.findViewById(R.id.settings_item_title_tv);
        industryDescText     =  (TextView)industryView.findViewById(R.id.settings_item_desc_tv);
        industryExtraText    =  (TextView)industryView.findViewById(R.id.settings_item_extra_tv);

        fullNameView         =  findViewById(R.id.org_creator_fullname_view);
        fullNameTitleText    =  (TextView)fullNameView.findViewById(R.id.settings_item_title_tv);
        fullNameDescText     =  (TextView)fullNameView.findViewById(R.id.settings_item_desc_tv);

        adminView            =  findViewById(R.id.org_creator_admin_view);
        adminTitleText       =  (TextView)adminView.findViewById(R.id.settings_item_title_tv);
        adminDescText        =  (TextView)adminView.findViewById(R.id.settings_item_desc_tv);

        locationView         =  findViewById(R.id.org_creator_location_view);
        locationTitleText    =  (TextView)locationView.findViewById(R.id.settings_item_title_tv);
        locationDescText     =  (TextView)locationView.findViewById(R.id.settings_item_desc_tv);

        introView            =  findViewById(R.id.org_creator_intro_view);
        introTitleText       =  (TextView)introView.findViewById(R.id.settings_item_title_tv);
        introDescText        =  (TextView)introView.findViewById(R.id.settings_item_desc_tv);

        addCustomInfoLayout  =  (RelativeLayout)findViewById(R.id.org_creator_add_custom_info_layout);
        customInfoLayout     =  (LinearLayout)findViewById(R.id.org_creator_custom_info_layout);

        avatarTitleText.setText("组织头像");
        industryTitleText.setText("行业类别");
        industryDescText.setText("");
        fullNameTitleText.setText("组织名称");
        fullNameDescText.setText("");
        adminTitleText.setText("行政级别");
        adminDescText.setText("");
        locationTitleText.setText("组织位置");
        locationDescText.setText("");
        introTitleText.setText("组织简介");
        introDescText.setText("");

        // The header confirm button validates the form and asks for confirmation before anything
        // is sent.
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCreateOrg();
            }
        });

        //组织图标点击事件
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAvatarMenu();
            }
        });

        //组织类别点击事件
        industryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIndustryPicker();
            }
        });

        //组织名称点击事件
        fullNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the launch so the 258 branch knows which field the returned text
                // belongs to.
                pendingInputCallback = new InputActivity.ContentCallback() {
                    @Override
                    public void apply(ContentValues value) {
                        String str = value.getAsString("string");
                        fullNameDescText.setText(str);
                        pendingInputCallback = null;
                    }
                };

                // The current text is passed so editing starts from the existing name. The limit
                // is 50 characters.
                ActivityLauncher.startInput(OrgCreatorActivity.this,
                        "组织名称",
                        fullNameDescText.getText().toString(), "请输入组织名称（50字以内）", 50, 0);
            }
        });

        //行政级别点击事件
        adminView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = adminDescText.getText().toString();
                // Passes "无" when no level is chosen yet. The chosen node comes back in the 25
                // branch and is handled by onSelectCityResult.
                SelectCityActivity.start(OrgCreatorActivity.this, TextUtils.isEmpty(str) ? "无" : str, 1, true, "选择行政级别");
            }
        });

        // 组织位置点击事件
        locationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this class's canonical name. The parsed address fields come back in the
                // 30 branch.
                ShareLocationActivity.start(OrgCreatorActivity.this, OrgCreatorActivity.class.getCanonicalName());
            }
        });

        //组织简介点击事件
        introView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingInputCallback = new InputActivity.ContentCallback() {
                    @Override
                    public void apply(ContentValues value) {
                        String str = value.getAsString("string");
                        introDescText.setText(str);
                        pendingInputCallback = null;
                    }
                };

                // The nullable variant lets the intro be left empty. The limit is 300 characters.
                ActivityLauncher.startInputNullable(OrgCreatorActivity.this,
                        "组织简介",
                        introDescText.getText().toString(), "请输入组织简介（300字以内）", 300, 0, true);
            }
        });

        // 添加新的自定义字段，自定义字段最大数目为30
        addCustomInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The number of children in customInfoLayout is the field count, so deleted items
                // free their slots again. With 30 items present, adding a 31st is refused.
                if (null != customInfoLayout && customInfoLayout.getChildCount() >= 30) {
                    ToastUtils.showText(OrgCreatorActivity.this, "最多只能添加30个自定义信息");
                    return;
                }

                // Builds an item with a fresh random UUID. buildExtendInfoJson later sends that
                // UUID as the field's extend id.
                pendingExtendCallback = new AddExtendActivity.ExtendInfoCallback() {
                    @Override
                    public void onInfoSubmitted(String name, String value, String id, int showForAll) {
                        LinearLayout layout = customInfoLayout;
                        CustomInfoItemView.CustomInfoItemBuilder builder =
                                new CustomInfoItemView.CustomInfoItemBuilder(OrgCreatorActivity.this, true);
                        builder.setNameText(name);
                        builder.setNameColor(R.color.black);
                        builder.setValueText(value);
                        builder.setShowForAllValue(showForAll);
                        builder.setValueColor(R.color.color_878787);
                        builder.setCallback(new CustomInfoItemView.CustomInfoItemListener() {
                                            @Override
                                            public void onItemClick(final CustomInfoItemView item) {

                                                // Captures the clicked item, so the next edit result
                                                // updates only that item.
                                                extendFieldEditor = new ExtendFieldCallback() {
                                                    @Override
                                                    public void applyExtendField(String name, String value, int showForAll) {

                                                        item.setmNameTv(name);
                                                        item.setmValueTv(value);
                                                        item.setShowForAll(showForAll);

                                                    }
                                                };

                                                //进入自定义信息编辑Activity
                                                AddExtendActivity.startForResult(
                                                        OrgCreatorActivity.this,
                                                        item.getName(),
                                                        item.getValue(),
                                                        1,
                                                        item.getShowForAll());
                                            }

                                            @Override
                                            public void onDeleteClick(CustomInfoItemView item) {
                                                // A removed item drops out of the submitted JSON and
                                                // no longer counts toward the limit of 30.
                                                customInfoLayout.removeView(item);
                                            }
                                        });
                        layout.addView(builder.build(UUID.randomUUID().toString()));
                    }
                };
                // Opened with type 0 for adding, an empty name and value, and a visibility default
                // of 1.
                AddExtendActivity.startForResult(
                        OrgCreatorActivity.this,
                        "",
                        "",
                        0,
                        1
                );
            }
        });
    }


    private void setLocationText(String title, String address) {
        // Wraps a non-empty title in 【】 ahead of the address.
        String text = !TextUtils.isEmpty(title) ? "【" + title + "】" + address : address;
        locationDescText.setText(text);
    }


    /**
     * An empty or null list leaves the current avatar unchanged. avatarUrl is not cleared here,
     * but submit checks avatarPath first, so the picked file wins.
     */
    private void onSelectImgResult(List<ContentValues> images) {
        Timber.i("onSelectImgResult >>> images = %s", images);

        if (null != images && images.size() > 0) {
            avatarPath   =  images.get(0).getAsString("path");
            // The path is turned into a file Uri string because the loader takes a URI.
            String imageUri = Uri.fromFile(new File(avatarPath)).toString();

            Timber.i("loadUri >>> imageUri = %s", imageUri);
            ImageLoader.loadImage(OrgCreatorActivity.this, avatarImage, imageUri, "", getAppTheme());
        }
    }


    /**
     * The level label changes only when joinCityPath returns non-empty text, and selectedCityId
     * changes only for a non-null node, so a bad result keeps the previous level.
     */
    private void onSelectCityResult(Intent data) {

        if (null != data) {
            selectedCityNode = (CityNodeDef) data.getSerializableExtra("yuanjiao.intent.action.CITY_NODE_DEF");
            String disPlayCityName = ActivityLauncher.joinCityPath(selectedCityNode);
            if (!TextUtils.isEmpty(disPlayCityName)) {
                adminDescText.setText(disPlayCityName);
            }
            if (null != selectedCityNode) {
                selectedCityId = selectedCityNode.getId();
            }
        }

    }


    /**
     * 根据行业ID在list中获取对应的名称
     * @param industryId 行业ID
     * @return 行业名称
     */
    private String getIndustryNameById(String industryId) {

        // Linear scan that returns the first matching name. An unknown id or an empty list gives
        // "".
        if (null != industryList && industryList.size() > 0) {
            for (int i = 0; i < industryList.size(); i++) {
                IndustryDef def = industryList.get(i);

                if (TextUtils.equals(industryId, def.getIndustryId())) {
                    return def.getIndustryName();
                }
            }
        }

        return "";
    }

    /**
     * 当创建组织完成后回调
     * @param orgId 组织ID
     */
    private void onOrgCreated(String orgId) {
        // An empty id ends here without uploading anything.
        Timber.i("onCreatorOrg >>> orgId = %s", orgId);

        if (TextUtils.isEmpty(orgId)) { return; }

        // 上传组织位置信息
        if (!TextUtils.isEmpty(locationAddress)) {
            // Sends the name currently shown in the form together with the coordinates returned by
            // the location screen.
            OrgApi.uploadOrgPos(
                    getMyUid(),
                    orgId,
                    fullNameDescText.getText().toString(),
                    locationCityId,
                    locationCityName,
                    locationAddress,
                    addressTitle,
                    locationLat,
                    locationLng
            );
        }

    }

    /**
     * Adds the public entry only when the cached user record has create authority 1. It goes in at
     * index 0, so it appears first in the picker and becomes the fallback selection in
     * reloadIndustries.
     */
    private void addPublicIndustry() {
        if (canCreateOrg()) {
            //如果有公共组织创建权限-添加公共组织
            IndustryDef def = new IndustryDef();
            def.setIndustryId("yuanjiao_ins_id");
            def.setIndustryName("公共组织");
            if (null != industryList) {
                industryList.add(0, def);
            }
        }
    }

    /**
     * The level is checked before the name. The name is trimmed, so a name made only of spaces is
     * rejected; the intro may be empty.
     */
    private void submitCreateOrg() {

        String orgName = fullNameDescText.getText().toString().trim();
        String level = adminDescText.getText().toString();
        String intro = introDescText.getText().toString();

        if (TextUtils.isEmpty(level)) {
            ToastUtils.showText(this, "行政级别不能为空");
            return;
        }

        if (TextUtils.isEmpty(orgName)) {
            ToastUtils.showText(this, "组织全称不能为空");
            return;
        }

        // For an industry named N and a name M, the prompt reads "确认创建N行业组织: M". For the public id
        // it reads "确认创建公共组织: M".
        DialogUtil.showNormalTextDialog(OrgCreatorActivity.this, "温馨提示",
                (!TextUtils.equals(selectedIndustryId, "yuanjiao_ins_id")?("确认创建" + getIndustryNameById(selectedIndustryId) + "行业组织: ") : "确认创建公共组织: ") + orgName,
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shown before the create call. The create event handler hides it for every result
                // code, and the last branch below hides it when no request is sent.
                showWaittingDialog();

                // 头像上传
                if (!TextUtils.isEmpty(avatarPath)) {
                    // The local file is read into base64 data and a file name. This branch always
                    // passes avatar flag 0, and both calls send the serialized custom fields.
                    ContentValues fileValues = BitmapUtils.buildFileValues(avatarPath);
                    String imageData64 = fileValues.getAsString("data64");
                    String fileSuffix = fileValues.getAsString("fileName");
                    if (!TextUtils.equals(selectedIndustryId, "yuanjiao_ins_id")) {
                        //如果选择行业组织
                        LabelApi.createOrgByIndustryId(selectedIndustryId,
                                "", orgName, imageData64, intro, selectedCityId, fileSuffix, avatarUrl, 0, buildExtendInfoJson());
                    } else {
                        //如果选择公共组织
                        ContactSync.createOrg("", orgName, imageData64, intro, selectedCityId, fileSuffix, 0, buildExtendInfoJson(), "");
                    }

                } else if (!TextUtils.isEmpty(avatarUrl)) {
                    // No image data is sent; only the URL is. The flag is 0 for a preset choice
                    // and 1 for a random avatar.
                    if (!TextUtils.equals(selectedIndustryId, "yuanjiao_ins_id")) {
                        //如果选择行业组织
                        LabelApi.createOrgByIndustryId(selectedIndustryId,
                                "", orgName, "", intro, selectedCityId, "", avatarUrl, avatarSelected?0:1, buildExtendInfoJson());
                    } else {
                        //如果选择公共组织
                        ContactSync.createOrg("", orgName, "", intro, selectedCityId, "", avatarSelected?0:1, buildExtendInfoJson(), avatarUrl);
                    }
                } else {
                    // With neither a local path nor a URL there is nothing to upload. The waiting
                    // dialog was already shown and is hidden here, because no create event will
                    // follow to hide it.
                    hideWaittingDialog();
                    ToastUtils.showText(OrgCreatorActivity.this, "请重新设置组织头像");
                }

            }
        });

    }

    private void showAvatarMenu() {
        // The network check runs first, so neither option is offered while offline.
        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastUtils.showText(this, "请检查网络连接");
            return;
        }

        List<ListMenuItem> menuItems = new ArrayList<>();
        menuItems.add(new ListMenuItem("从相册中选择", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                // The picked image comes back in the 27 branch.
                ActivityLauncher.openImagePickerSingle(OrgCreatorActivity.this);
            }
        }));
        menuItems.add(new ListMenuItem("预设头像", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                // The chosen preset URL comes back in the 4104 branch.
                ActivityLauncher.startSelectAvatar(OrgCreatorActivity.this, avatarUrl, R.drawable.org_avatar_1, SelectAvatarActivity.USAGE_ORGANIZATION);
            }
        }));

        DialogUtils.showListDialog(this, "修改头像", menuItems);

    }

    private void showIndustryPicker() {
        // Each row carries the title, id and logo URL so the click handler can read all three
        // back.
        List<ContentValues> contentList = new ArrayList<>();
        if (null != industryList && industryList.size() > 0) {
            for (int i = 0; i < industryList.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("title", industryList.get(i).getIndustryName());
                values.put("id", industryList.get(i).getIndustryId());
                values.put("url", industryList.get(i).getIndustryLogo());
                contentList.add(values);
            }
        }

        DialogUtil.showListDialog(OrgCreatorActivity.this, "选择行业类别", contentList, new DlgListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ContentValues values) {
                if (null == values) { return; }

                String title = ContentValuesUtils.getString(values, "title");
                String id    = ContentValuesUtils.getString(values, "id");
                String url    = ContentValuesUtils.getString(values, "url");

                // The public entry is recognised by its title, not its id. Any other row stores
                // its id and shows its logo as the avatar.
                if (!TextUtils.equals(title, "公共组织")) {
                    selectedIndustryId = id;
                    industryDescText.setText(title);
                    ImageLoader.loadImage(OrgCreatorActivity.this, avatarImage,
                            url, "", getAppTheme());
                } else {
                    selectedIndustryId = "yuanjiao_ins_id";
                    industryDescText.setText("公共组织");
                    ImageLoader.loadResource(OrgCreatorActivity.this, avatarImage,  R.drawable.org_avatar_24);
                    if (defaultAvatarRes == 0) {
                        defaultAvatarRes = R.drawable.org_avatar_1;
                    }
                    ImageLoader.loadResource(OrgCreatorActivity.this, avatarImage, defaultAvatarRes);
                }

                // Recomputed after every choice because the limits differ between the public entry
                // and each industry.
                refreshOrgCountView();
            }
        });
    }

    private String buildExtendInfoJson() {

        // Returns an empty string when there are no custom items.
        if (customInfoLayout.getChildCount() == 0) {
            return "";
        }

        List<OrgExtendInfoDef> extendInfoList = new ArrayList<>();
        for (int i = 0; i < customInfoLayout.getChildCount();i++) {
            // Children are read in display order. Every child of this layout is added by
            // onInfoSubmitted as a CustomInfoItemView.
            CustomInfoItemView childView = ((CustomInfoItemView)customInfoLayout.getChildAt(i));
            OrgExtendInfoDef extendInfo = new OrgExtendInfoDef();
            extendInfo.setContent(childView.getValue());
            extendInfo.setExtendId(childView.getUid());
            extendInfo.setTitle(childView.getName());
            extendInfo.setShowForAll(childView.getShowForAll());
            extendInfoList.add(extendInfo);
        }
        return OrgExtendInfoDef.ListDeftoString(extendInfoList);
    }



    /**
     * For the public id, the limits come from the cached user record. For an industry, they come
     * from LabelApi, which may return null; refreshOrgCountView then hides the count text.
     */
    private IndustryRelationDef getIndustryRelation() {
        Timber.i("getIndustryRelationDef mCurAuthIndustryId = %s", selectedIndustryId);
        if (TextUtils.equals(selectedIndustryId, "yuanjiao_ins_id")) {
            IndustryRelationDef def = new IndustryRelationDef();
            UserInfoDef userInfoDef = UserInfoDef.getDbUserDef(getMyUid());
            def.setMaxOrgCount(userInfoDef.getOrgMaxCountCreate());
            def.setMaxAuthorizeNormalManagerCount(userInfoDef.getOrgMaxCountAuthorizeManager());
            def.setOrgCount(userInfoDef.getOrgCountCreated());
            def.setAuthorizeNormalManagerCount(userInfoDef.getOrgCountAuthorizeManager());
            def.setAuthorizeNormalManagerLevel(userInfoDef.getAuthorizeNormalManagerLevel());
            return def;
        } else {
            return LabelApi.findCreateOrgIndustryRelation(getMyUid(), selectedIndustryId);
        }

    }

    /**
     * True only when the current selection still exists in the freshly loaded list.
     */
    private boolean hasSelectedIndustry() {
        if (null != industryList && industryList.size() > 0) {
            for (IndustryDef itemDef : industryList) {
                if (TextUtils.equals(selectedIndustryId, itemDef.getIndustryId())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * False when there is no cached user record or when the authority value is anything other than
     * 1.
     */
    private boolean canCreateOrg() {
        UserInfoDef userInfoDef = UserInfoDef.getDbUserDef(getMyUid());
        if (null != userInfoDef && 1 == userInfoDef.getOrgCreateAuthority()) {
            return true;
        }
        return false;
    }

    /**
     * Runs after the network refresh and rebuilds the list from the database. For example, if the
     * selection was "A" and the new list is [yuanjiao_ins_id, B], the selection becomes
     * yuanjiao_ins_id and a random avatar is requested.
     */
    private void reloadIndustries() {
        if (null != industryList) {
            industryList.clear();
        } else {
            industryList = new ArrayList<>();
        }

        industryList = LabelApi.getDbCreateOrgIndustryDefs(getMyUid());
        addPublicIndustry();

        if (!hasSelectedIndustry()) {
            if (null != industryList && industryList.size() > 0) {
                selectedIndustryId = industryList.get(0).getIndustryId();
            }
        }
        industryDescText.setText(getIndustryNameById(selectedIndustryId));
        if (TextUtils.equals(selectedIndustryId, "yuanjiao_ins_id")) {
            // For the public entry, the avatar comes from the random-avatar request instead of an
            // industry logo.
            requestCreateAuthority();
        } else {
            IndustryDef industryDef = findIndustryById(selectedIndustryId);
            if (null != industryDef) {
                String url = industryDef.getIndustryLogo();
                // Shows the industry's logo, with its name passed along to the loader.
                ImageLoader.loadImage(this, avatarImage, url, industryDef.getIndustryName(), getAppTheme());
            }

        }

        refreshOrgCountView();
    }

    private void refreshOrgCountView() {
        // Shows the extra text only when a relation record exists.
        IndustryRelationDef industryRelationDef = getIndustryRelation();
        if (null != industryRelationDef) {
            industryExtraText.setVisibility(View.VISIBLE);
            industryExtraText.setText(buildOrgCountText(industryRelationDef.getMaxOrgCount(), industryRelationDef.getOrgCount()));
        } else {
            industryExtraText.setVisibility(View.GONE);
        }
    }

    private IndustryDef findIndustryById(String industryId) {
        if (null != industryList && industryList.size() > 0) {
            for (int i = 0; i < industryList.size(); i++) {
                IndustryDef definition = industryList.get(i);
                if (TextUtils.equals(industryId, definition.getIndustryId())) {
                    return definition;
                }
            }
        }
        return null;
    }

    private String buildOrgCountText(int totalCount, int hasCreatedCount) {
        // For example, (5, 2) gives "您可创建5个组织，已创建2个".
        return "您可创建" + totalCount + "个组织，已创建" + hasCreatedCount + "个";
    }




    private void requestCreateAuthority() {

        // Only asks for a random default avatar. The reply arrives as
        // WB_GET_ORG_RANDOM_AVATAR_API.
        OrgApi.getOrgDefaultRandomAvatar(getMyUid());

    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ApiEvent event) {

        if (ApiEvent.EventType.WB_GET_CREATE_ORG_INDUSTRY_LIST == event.getType()) {

            if (event.getCode() == 200) {

                // Refresh failures leave the cached list and the current selection as they are.
                reloadIndustries();
            }

        } else if (ApiEvent.EventType.WB_GET_ORG_RANDOM_AVATAR_API == event.getType()) {

            if (event.getCode() == 200) {

                if (null != event.getData()) {
                    JSONObject retObj = (JSONObject) event.getData();
                    // The URL is read from data.b_url. avatarSelected stays false, so submit sends
                    // flag 1 for this avatar.
                    JSONObject dataObj = JsonUtils.optJsonObjectNull(retObj, "data");

                    avatarUrl = JsonUtils.optStringEmpty(dataObj, "b_url");

                    ImageLoader.loadUrl(OrgCreatorActivity.this, avatarImage, avatarUrl);
                }
            }

        } else if (ApiEvent.EventType.WB_CREATE_ORG == event.getType() ||
                ApiEvent.EventType.WB_CREATE_ORG_BY_INDUSTRY_ID == event.getType()) {

            // Hidden for every create result code, including unknown codes that show no toast.
            hideWaittingDialog();
            switch (event.getCode()) {
                case 1:
                    ToastUtils.showText(this, "创建失败");
                    break;
                case 200:

                    if (null != event.getData()) {
                        // The success payload is used as the new organization id for the position
                        // upload.
                        onOrgCreated((String)event.getData());
                    }
                    ToastUtils.showText(this, "创建成功");
                    // The screen closes only on success. Failures leave the form filled in so the
                    // user can retry.
                    finishActivity();

                    break;
                case 678:
                    ToastUtils.showText(this, "创建失败，您的创建组织数量已经达到上限");
                    break;
                case 679:
                    ToastUtils.showText(this, "创建失败，组织已存在");
                    break;
                default:
                    break;
            }
        }
    }






}
