/*
 * Lets a user create a new service point for an organization or edit an existing one; which mode
 * applies depends on whether a point id arrives in the launching intent. Each field row opens a
 * sub-screen such as text input, image picker, location, icon type or member selection. Before
 * launching, the click either stores a one-shot InputCallback in pendingCallback or relies on a
 * fixed request code, and onActivityResult routes the result back into the views and
 * servicePointDef. In edit mode every change goes at once through saveIfEditing to
 * saveServicePoint and the server. Create mode collects everything and sends it once from the
 * header button, after a confirmation dialog. Server replies arrive as ApiEvents on the main
 * thread through EventBus, registered from onCreate to onDestroy, and they drive refreshes of the
 * point detail, the staff list, the uploaded display images and the linked share-media list.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResBodyGetOrgShareMediaList;
import com.example.weibang.swaggerclient.model.ResDataICONIOSGetMapIcon;
import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.example.weibang.swaggerclient.model.UrlDetail;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.TextFormatter.callback.FileDownloadCallback;
import com.youth.weibang.picker.image.ActivityResultParser;
import com.youth.weibang.adapter.ActListAdapter;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.api3.MapIconFactory;
import com.youth.weibang.api3.MapServiceConverter;
import com.youth.weibang.api3.ShareServiceFacade;
import com.youth.weibang.api3.ShareUrlUtil;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.NoticeExternalLinkDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgServiceDef;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.def.UserFuncSwitchDef;
import com.youth.weibang.def.WBCommonDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.webjs.WebUrlDetailActivity;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.WBSwitchButton;
import com.youth.weibang.widget.notice.ExternalLinkBuilder;
import com.youth.weibang.widget.notice.ExternalLinkView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class MapServicePointEditActivity extends BaseActivity {
    /**
     * One display image of the point as this screen tracks it. picUrl is the uploaded or stored
     * picture, linkUrl the target typed for it, and uuid and type come from the upload response.
     * Images loaded from storage keep uuid as an empty string, so lookups fall back to picUrl for
     * them.
     */
    class PointImage {
        String picUrl = "";
        String uuid = "";
        String linkUrl = "";
        String type = "";
    }

    /**
     * Returned by getKey.
     */
    private final static String key = MapServicePointEditActivity.class.getSimpleName();

    /**
     * Input-type arguments passed to ActivityLauncher.startInput: the short variant is used for
     * the name and share intro, the long one for the introduction.
     */
    private static int INPUT_TEXT_SHORT = 0;
    private static int INPUT_TEXT_LONG = 1;

    /**
     * Same as the five-argument start with an empty fromClazz, so the screen opens with all edit
     * controls bound.
     */
    public static void start(Activity activity, String orgId, String serviceId, String servicePointId) {
        start(activity, orgId, serviceId, servicePointId, "");
    }

    /**
     * Opens the screen with request code 1014. When a point is created successfully the screen
     * finishes with RESULT_OK and an empty intent, so the caller can refresh in its
     * onActivityResult.
     */
    public static void start(Activity activity, String orgId, String serviceId, String servicePointId, String fromClazz) {
        Intent it = new Intent(activity, MapServicePointEditActivity.class);
        it.putExtra("org_id", orgId);
        it.putExtra("service_id", serviceId);
        it.putExtra("service_point_id", servicePointId);
        it.putExtra("from_clazz", fromClazz);
        activity.startActivityForResult(it, 1014);
    }

    private int mode; // 0:编辑, 1:创建
    /**
     * Internal action ids for onActionSelected, not request codes given to startActivityForResult
     * in this class.
     */
    private static int REQUEST_AVATAR = 0x03;
    private static int REQUEST_USERS = 0x05;

    /**
     * Local path of the avatar chosen here. Edit mode uploads it at once; create mode turns it
     * into base64 inside saveServicePoint.
     */
    private String avatarPath = "";
    private SimpleDraweeView avatarView;
    private TextView nameView;
    private TextView descView;
    private TextView addressView;
    private TextView iconTypeView;
    private ImageView iconTypeImage;
    private TextView telsView;
    private TextView usersView;
    private View onoffLayout;
    private WBSwitchButton onoffSwitch;
    private View shareLayout;
    private WBSwitchButton shareSwitch;
    private View visitCountLayout;
    private WBSwitchButton visitCountSwitch;
    private View outRegisterLayout;
    private WBSwitchButton outRegisterSwitch;
    private View shareIntroLayout;
    private TextView shareIntroView;
    private ListView actListView;
    private ActListAdapter actAdapter;
    NoticeItemsRootView imageRootView;

    private String orgId = "";
    private String serviceId = "";
    private String servicePointId = "";
    private String fromClazz = "";

    private OrgServicePointDef servicePointDef = null;
    private OrgServiceDef serviceDef = null;
    private OrgListDef orgListDef = null;
    /**
     * Snapshot of userIds taken just before the member picker opens. onActionSelected diffs it
     * against the new userIds to find which staff to add and which to remove.
     */
    private List<String> previousUserIds;
    /**
     * Uids of the point's staff. applyCsList fills it from the server list, and the member-picker
     * result replaces it.
     */
    private ArrayList<String> userIds;

    /**
     * Images that saveServicePoint turns into link defs. It is filled from stored links in edit
     * mode and from upload responses, and it is trimmed by removeImage.
     */
    private List<PointImage> imageList = null;
    /**
     * List given to ActListAdapter at construction; later data reaches the adapter through
     * setItems in applyShareMedias.
     */
    private List<ShareMediaInfo> shareMediaList = null;

    private View nameEnterIcon;
    private View descEnterIcon;
    private View addressEnterIcon;
    private View telsEnterIcon;
    private View usersIcon;
    private ScrollView scrollView;

    /**
     * Receives a sub-screen result as ContentValues: the key "string" for text input and the key
     * "path" for picked images.
     */
    interface InputCallback {
        void onInput(ContentValues nameValues);
    }

    /**
     * The single callback waiting for the next text-input or image result. Each launch overwrites
     * it, so only the last-opened sub-screen is answered. Callbacks clear it after handling,
     * except when the name or introduction check rejects empty text; then it stays set and a later
     * result still reaches it.
     */
    InputCallback pendingCallback;

    /**
     * Reads the ids from the intent and decides the mode, then loads the service and org records.
     * loadServicePointDef must run before the mode check because the edit branch reads the point
     * id from servicePointDef to report the visit. If the intent is null, the ids keep their
     * empty-string defaults and mode keeps its field default.
     */
    private void initData(Intent it) {
        previousUserIds = new ArrayList<>();
        this.userIds = new ArrayList<>();
        if (it != null) {
            orgId = it.getStringExtra("org_id");
            serviceId = it.getStringExtra("service_id");
            servicePointId = it.getStringExtra("service_point_id");
            fromClazz = it.getStringExtra("from_clazz");

            loadServicePointDef();

            if (!TextUtils.isEmpty(servicePointId)) {
                mode = 0;
                // Reports the visit once per screen creation, using the id from the loaded point
                // record rather than the intent extra.
                OrgApi.visitServicePoint(getMyUid(), servicePointDef.getPointId());
            } else {
                mode = 1;
            }

            serviceDef = OrgServiceDef.getDbOrgServiceDef(serviceId);
        }

        Timber.i("initData >>> mOrgId = %s", orgId);
        orgListDef = OrgListDef.getDbOrgListDef(orgId);
    }

    /**
     * Binds all views, then fills them for the current mode. Edit mode needs initImageView to have
     * configured imageRootView first, because initEditMode adds the stored links to it. The
     * read-only check runs after the mode setup because initEditMode makes the on/off row and
     * activity list visible, and hideEditViews must hide them again afterwards.
     */
    private void initView() {
        if (mode == 0) {
            this.setHeaderText("编辑服务点");
        } else if (mode == 1) {
            this.setHeaderText("创建服务点");
        }

        this.showHeaderBackBtn(true);

        avatarView = (SimpleDraweeView) findViewById(R.id.map_service_pos_avatar);
        nameView = (TextView) findViewById(R.id.map_servicepos_edit_name_tv);
        descView = (TextView) findViewById(R.id.map_servicepos_edit_desc_tv);
        addressView = (TextView) findViewById(R.id.map_servicepos_edit_address_tv);
        telsView = (TextView) findViewById(R.id.map_servicepos_edit_tels_tv);
        usersView = (TextView) findViewById(R.id.map_service_edit_users_tv);
        onoffLayout = findViewById(R.id.map_servicepos_edit_onoff_layout);
        onoffLayout.setVisibility(View.GONE);
        onoffSwitch = (WBSwitchButton) findViewById(R.id.map_service_edit_onoff_cb);
        shareLayout = findViewById(R.id.map_servicepos_edit_share_layout);
        outRegisterLayout = findViewById(R.id.map_servicepos_out_register_layout);
        shareSwitch = (WBSwitchButton) findViewById(R.id.map_service_edit_share_cb);
        outRegisterSwitch = (WBSwitchButton) findViewById(R.id.map_service_out_register_cb);
        visitCountLayout = findViewById(R.id.whether_show_visit_count_view);
        visitCountSwitch = (WBSwitchButton) findViewById(R.id.whether_show_visit_count_cb);
        shareIntroLayout = findViewById(R.id.map_servicepos_edit_share_intro_layout);
        shareIntroView = (TextView) findViewById(R.id.map_servicepos_edit_share_intro_tv);
        actListView = (ListView) findViewById(R.id.map_service_edit_act_lv);
        actListView.setVisibility(View.GONE);
        imageRootView = (NoticeItemsRootView) findViewById(R.id.map_service_point_image_add_view);

        nameEnterIcon = findViewById(R.id.map_servicepos_edit_name_enter_iv);
        descEnterIcon = findViewById(R.id.map_servicepos_edit_desc_enter_iv);
        addressEnterIcon = findViewById(R.id.map_servicepos_edit_address_enter_iv);
        telsEnterIcon = findViewById(R.id.map_servicepos_edit_tels_enter_iv);
        usersIcon = findViewById(R.id.map_service_edit_users_ic);
        iconTypeView = (TextView) findViewById(R.id.map_servicepos_edit_icon_type_tv);
        iconTypeImage = (ImageView) findViewById(R.id.map_servicepos_edit_icon_type_iv);
        scrollView = (ScrollView) findViewById(R.id.map_service_point_scrollView);

        initImageView();

        if (mode == 0) {
            initEditMode();
        } else if (mode == 1) {
            initCreateMode();
        }

        // When opened from OrgShareMediaMapActionCreatorActivity the screen only displays the
        // point: the arrows, switch rows, activity list and right header button are hidden, and no
        // row click listeners are attached.
        if(TextUtils.equals(OrgShareMediaMapActionCreatorActivity.className,fromClazz)) {
            hideEditViews();
        } else {
            bindClickListeners();
        }

        // Scrolls the form to y = 10 after 200 ms. Because it is posted to the view's queue, it
        // runs after initView and the rest of onCreate have returned.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 10);
            }
        }, 200);
    }

    /**
     * Hides the controls that lead to editing, including the header's right button, which both
     * modes install during initView.
     */
    private void hideEditViews() {
        nameEnterIcon.setVisibility(View.GONE);
        descEnterIcon.setVisibility(View.GONE);
        addressEnterIcon.setVisibility(View.GONE);
        telsEnterIcon.setVisibility(View.GONE);
        usersIcon.setVisibility(View.GONE);
        onoffLayout.setVisibility(View.GONE);
        shareLayout.setVisibility(View.GONE);
        outRegisterLayout.setVisibility(View.GONE);
        visitCountLayout.setVisibility(View.GONE);
        shareIntroLayout.setVisibility(View.GONE);
        actListView.setVisibility(View.GONE);
        dismissRightBtn();
    }

    /**
     * Attaches the row handlers. Every handler checks canEditPoint in edit mode only, because a
     * point being created has no stored permissions to check yet. Text rows set pendingCallback
     * before starting the input screen, so the result-258 branch has a callback to call.
     */
    private void bindClickListeners() {
        findViewById(R.id.map_service_point_avatar_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAvatarPicker();
            }
        });

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAvatarPicker();
            }
        });

        findViewById(R.id.map_servicepos_edit_name_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 0) {
                    if (!canEditPoint()) {
                        ToastUtils.showText(MapServicePointEditActivity.this, "您没有编辑权限");
                        return;
                    }
                }

                // An empty name is rejected with a toast and pendingCallback stays set. A
                // non-empty name updates the view and the model; in edit mode it is saved at once.
                pendingCallback = new InputCallback() {
                    @Override
                    public void onInput(ContentValues nameValues) {
                        String string = nameValues.getAsString("string");
                        if (TextUtils.isEmpty(string)) {
                            ToastUtils.showText(MapServicePointEditActivity.this, "请输入服务点名称");
                            return;
                        }

                        nameView.setText(string);
                        servicePointDef.setPointName(string);
                        saveIfEditing("name");
                        pendingCallback = null;
                    }
                };
                // The current text is passed as the initial value, and 50 is the character limit
                // shown in the hint.
                ActivityLauncher.startInput(MapServicePointEditActivity.this, "服务点名称", nameView.getText().toString(), "请输入服务点名称（50字以内）", 50, INPUT_TEXT_SHORT);
            }
        });

        findViewById(R.id.map_servicepos_edit_desc_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 0) {
                    if (!canEditPoint()) {
                        ToastUtils.showText(MapServicePointEditActivity.this, "您没有编辑权限");
                        return;
                    }
                }

                // Same flow as the name row, with a 300-character limit and the long input type.
                // Empty text is rejected before the model changes.
                pendingCallback = new InputCallback() {
                    @Override
                    public void onInput(ContentValues nameValues) {
                        String string = nameValues.getAsString("string");

                        if (TextUtils.isEmpty(string)) {
                            ToastUtils.showText(MapServicePointEditActivity.this, "请输入服务点简介");
                            return;
                        }

                        descView.setText(string);
                        servicePointDef.setPointIntroduction(string);
                        saveIfEditing("Introduction");
                        pendingCallback = null;
                    }
                };

                ActivityLauncher.startInput(MapServicePointEditActivity.this, "服务点简介", descView.getText().toString(), "请输入服务点简介（300字以内）", 300, INPUT_TEXT_LONG);
            }
        });

        findViewById(R.id.map_servicepos_edit_address_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 0) {
                    if (!canEditPoint()) {
                        ToastUtils.showText(MapServicePointEditActivity.this, "您没有编辑权限");
                        return;
                    }
                }
                // Passes the point's current icon (type, name, URL) to the location screen so the
                // chosen marker can be shown there. The address, coordinates and city come back
                // through the request-30 branch of onActivityResult.
                ResDataICONIOSGetMapIcon getMapIcon = MapIconFactory.createMapIcon(servicePointDef.getShowType(), servicePointDef.getShowName(), servicePointDef.getShowUrl());
                ShareLocationActivity.startWithDetails(MapServicePointEditActivity.this, MapServicePointEditActivity.class.getCanonicalName(), orgId, servicePointId, false, null, getMapIcon);
            }
        });

        findViewById(R.id.map_servicepos_edit_icon_type_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 0) {
                    if (!canEditPoint()) {
                        ToastUtils.showText(MapServicePointEditActivity.this, "您没有编辑权限");
                        return;
                    }
                }

                // The chosen icon comes back through the request-39 branch of onActivityResult.
                SelectMapIconTypeActivity.start(MapServicePointEditActivity.this, null, servicePointDef.getShowType());

            }
        });

        findViewById(R.id.map_servicepos_edit_tels_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 0) {
                    if (!canEditPoint()) {
                        ToastUtils.showText(MapServicePointEditActivity.this, "您没有编辑权限");
                        return;
                    }
                }

                // The phone field uses the nullable input, so an empty value is accepted and
                // clears the field. Only telsView is updated here; saveServicePoint copies its
                // text into the model.
                pendingCallback = new InputCallback() {
                    @Override
                    public void onInput(ContentValues nameValues) {
                        String string = nameValues.getAsString("string");
                        telsView.setText(string);
                        saveIfEditing("phone");
                        pendingCallback = null;
                    }
                };
                ActivityLauncher.startInputNullable(MapServicePointEditActivity.this, "服务点电话", telsView.getText().toString(), "请输入电话号码", 20, 0, true);
            }
        });

        findViewById(R.id.map_servicepos_edit_users_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 0) {
                    if (!canEditPoint()) {
                        ToastUtils.showText(MapServicePointEditActivity.this, "您没有编辑权限");
                        return;
                    }
                }

                // Copies the current staff before the picker opens. If this were missing,
                // onActionSelected would diff the new selection against a stale list and send the
                // wrong add and remove calls.
                if (previousUserIds != null) {
                    previousUserIds.clear();
                } else {
                    previousUserIds = new ArrayList<>();
                }

                previousUserIds.addAll(userIds);
                ActivityLauncher.startMultiSelectMember(MapServicePointEditActivity.this, "选择工作人员", orgId, userIds);
            }
        });

        shareIntroLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 0) {
                    if (!canEditPoint()) {
                        ToastUtils.showText(MapServicePointEditActivity.this, "您没有编辑权限");
                        return;
                    }
                }

                // Nullable input with a 32-character limit. The text goes into the view and the
                // model, and edit mode saves it at once.
                pendingCallback = new InputCallback() {
                    @Override
                    public void onInput(ContentValues nameValues) {
                        String string = nameValues.getAsString("string");
                        shareIntroView.setText(string);
                        servicePointDef.setShareIntro(string);
                        saveIfEditing("shareintro");
                        pendingCallback = null;
                    }
                };
                ActivityLauncher.startInputNullable(MapServicePointEditActivity.this, "分享到圆角外简介", shareIntroView.getText().toString(), "请输入简要说明（32字以内）", 32, INPUT_TEXT_SHORT, true);
            }
        });
    }

    /**
     * The permission check applies only in edit mode, as for the other rows. The callback expects
     * a "path" key, which the request-27 branch supplies from the picked image.
     */
    private void openAvatarPicker() {
        if (mode == 0) {
            if (!canEditPoint()) {
                ToastUtils.showText(MapServicePointEditActivity.this, "您没有编辑权限");
                return;
            }
        }

        pendingCallback = new InputCallback() {
            @Override
            public void onInput(ContentValues nameValues) {
                String path = nameValues.getAsString("path");
                setAvatarFromPath(path);
                pendingCallback = null;
            }
        };
        ActivityLauncher.openImagePickerSingle(MapServicePointEditActivity.this);
    }

    /**
     * An empty path is ignored. avatarPath is stored before the existence check, so a missing file
     * still leaves its path for create mode's save, while the preview and the edit-mode upload are
     * skipped.
     */
    private void setAvatarFromPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        this.avatarPath = path;

        File file = new File(path);
        if (!file.exists()) {
            return;
        }

        ImageLoader.loadImage(MapServicePointEditActivity.this, avatarView, Uri.fromFile(file).toString(), false);
        onActionSelected(REQUEST_AVATAR);
    }

    /**
     * Runs only in edit mode; create mode sends the avatar and staff along with the creation
     * request instead. For staff it computes both differences with List.contains. For example,
     * previous [a, b] and new [b, c] give added [c] and removed [a]. An empty difference sends no
     * request.
     */
    private void onActionSelected(int actionId) {
        if (mode != 0) {
            return;
        }
        if (REQUEST_AVATAR == actionId) {
            uploadAvatar(this.avatarPath);
        } else if (REQUEST_USERS == actionId) {
            List<String> newUserIds = new ArrayList<>();
            List<String> delUserIds = new ArrayList<>();
            for (String newId : userIds) {
                if (!previousUserIds.contains(newId)) {
                    //如果不包含新的uid，则添加
                    newUserIds.add(newId);
                }
            }


            for (String oldId : previousUserIds) {
                if (!userIds.contains(oldId)) {
                    //如果新的不包含旧的UId，则添加
                    delUserIds.add(oldId);
                }
            }

            if (newUserIds.size() > 0) {
                OrgApi.addOrgServicePointCS(getMyUid(), servicePointId, orgId, newUserIds);
            }

            if (delUserIds.size() > 0) {
                OrgApi.removeOrgServicePointCs(getMyUid(), servicePointId, orgId, delUserIds);
            }
        }
    }

    /**
     * Splits on the full-width comma that joinPhones produces. Empty or null input gives an empty
     * list. For example, "123，456" gives ["123", "456"].
     */
    private List<String> splitPhones(String telsString) {
        List<String> tels = new ArrayList<>();
        if (!TextUtils.isEmpty(telsString)) {
            String[] infos = telsString.split("，");
            for (String info : infos) {
                tels.add(info);
            }
        }
        return tels;
    }

    /**
     * Turns a stored JSON-style phone array into display text: brackets and double quotes are
     * stripped and ASCII commas become full-width. For example, ["123","456"] becomes 123，456.
     */
    private String joinPhones(String phones) {
        return phones.replace("[", "")
                .replace("]", "")
                .replace(",", "，")
                .replaceAll("\"", "");
    }

    /**
     * An empty staff string hides the row's text instead of showing a blank line.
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
     * With a title the address reads 【title】address. For example, "Hall" and "No. 1 Road" become
     * 【Hall】No. 1 Road. Without a title only the address is shown.
     */
    private void setAddressText(String addressTitle, String address) {
        String addr = TextUtils.isEmpty(addressTitle) ?
                address : "【" + addressTitle + "】" + address;
        addressView.setText(addr);
    }

    /**
     * Sends the whole point, not just the changed field. Name, introduction and address are read
     * from the views and must all be non-empty; otherwise a toast is shown and nothing is sent.
     * Because saveIfEditing routes every edit-mode change here, a change is not saved while any of
     * these three is empty.
     */
    private void saveServicePoint() {
        String pointName = nameView.getText().toString();
        String desc = descView.getText().toString();
        String address = addressView.getText().toString();
        String telsText = telsView.getText().toString();

        if (TextUtils.isEmpty(pointName)) {
            ToastUtils.showText(MapServicePointEditActivity.this, "请输入服务点名称");
            return;
        }

        if (TextUtils.isEmpty(desc)) {
            ToastUtils.showText(MapServicePointEditActivity.this, "请输入服务点简介");
            return;
        }

        if (TextUtils.isEmpty(address)) {
            ToastUtils.showText(MapServicePointEditActivity.this, "请添加服务点地址");
            return;
        }

        servicePointDef.setPointId(servicePointId);
        servicePointDef.setPointName(pointName);
        servicePointDef.setPointIntroduction(desc);
        servicePointDef.setPointPhones(telsText);
        servicePointDef.setShareIntro(shareIntroView.getText().toString());

        // All tracked images are rebuilt into link defs each time, so the saved list always
        // matches imageList, including removals.
        List<NoticeExternalLinkDef> linkDefList = new ArrayList<>();
        if(imageList!=null&&imageList.size()>0) {
            for (PointImage image : imageList) {
                linkDefList.add(NoticeExternalLinkDef.newPointDef(servicePointId, image.picUrl, image.linkUrl));
            }
        }
        servicePointDef.setLinkDefs(linkDefList);

        servicePointDef.setCreateTime(TimeUtils.now());

        List<OrgServicePointDef> list = new ArrayList<>();
        list.add(servicePointDef);
        // The on/off switch is stored inverted: an open switch means the point has not ended.
        servicePointDef.setIsEnd(!onoffSwitch.isOpen());
        servicePointDef.setShareOnOff(shareSwitch.isOpen());
        servicePointDef.setShowVisitCount(visitCountSwitch.isOpen());
        servicePointDef.setOpenFastReg(outRegisterSwitch.isOpen());
        // Create mode sends the avatar as base64 with the creation request and waits for
        // confirmation in a dialog. The reply arrives as WB_ADD_SERVICE_POINTS_API.
        if (mode == 1) {
            ContentValues values = BitmapUtils.buildFileValues(this.avatarPath);
            String base64 = values.getAsString("data64");
            String fileName = values.getAsString("fileName");
            servicePointDef.setAvatarName(fileName);
            servicePointDef.setAvatarBase64(base64);

            //创建
            DialogUtil.showNormalTextDialog(MapServicePointEditActivity.this, "温馨提示", "确认创建服务点【" + pointName + "】？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrgApi.addServicePoints(getMyUid(), orgId, serviceId, list);
                }
            });

        } else {
            // Edit mode sends at once, with the phones normalized through joinPhones and then
            // split into a list. For example, ["1","2"] becomes "1，2" and then [1, 2]. The reply
            // arrives as WB_EDIT_SERVICE_POINT_API.
            OrgApi.editServicePoint(getMyUid(), servicePointDef, splitPhones(joinPhones(servicePointDef.getPointPhones())));
        }
    }

    /**
     * A new point starts with the service's thumbnail as its avatar and the organization's city,
     * coordinates and address, so the address row is filled before the user picks a location. The
     * right header button is the only trigger for saveServicePoint in this mode.
     */
    private void initCreateMode() {
        loadServiceThumb();
        servicePointDef.setCityId(orgListDef.getCityId());
        servicePointDef.setCityName(orgListDef.getCityName());
        servicePointDef.setLatitude(orgListDef.getLatitude());
        servicePointDef.setLongitude(orgListDef.getLongitude());
        servicePointDef.setAddress(orgListDef.getAddress());
        servicePointDef.setAddressTitle(orgListDef.getAddressTitle());

        setAddressText(orgListDef.getAddressTitle(), orgListDef.getAddress());

        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveServicePoint();
            }
        });
    }

    /**
     * Configures the display-image list. Each item added gets callbacks that pick a picture,
     * upload it tagged with the item's UUID as "top_url_point", edit its link, or delete it. An
     * upload only changes imageList when its response arrives in onUploadResResult.
     */
    private void initImageView() {
        imageRootView.hideTitle();
        imageRootView.setBtnText("添加展示图");
        imageRootView.setBtnLayoutBg(Color.parseColor("#fafafa"));
        imageRootView.setBuilder(new ExternalLinkBuilder(this, 5));
        imageRootView.setOnAddListener(new NoticeItemsRootView.ItemAddListener() {
            @Override
            public void onItemAdded(View view) {
                final ExternalLinkView linkView = (ExternalLinkView) view;
                linkView.setUrlRequiredViewVisibility(View.GONE);
                linkView.setDelPicBtnVisibility(View.GONE);
                linkView.setCallback(new ExternalLinkView.ItemViewCallback() {
                    @Override
                    public void onAddPicClick() {
                        pendingCallback = new InputCallback() {
                            @Override
                            public void onInput(ContentValues nameValues) {
                                String path = nameValues.getAsString("path");
                                linkView.setImage(path);
                                // The item's UUID travels with the upload, so the response and any
                                // failure can be matched back to this view.
                                uploadResource(path, linkView.getUUID(), "top_url_point");
                                pendingCallback = null;
                            }
                        };
                        ActivityLauncher.startImagePicker(MapServicePointEditActivity.this, false);
                    }

                    @Override
                    public void onDeleteClick(ExternalLinkView view) {
                        imageRootView.removeItem(view);
                        removeImage(view.getUUID(),view.getTopUrl());
                    }

                    @Override
                    public void onLinkClick(String s) {
                        // A link can only be set once the item has a local image path or an
                        // uploaded top URL.
                        if (TextUtils.isEmpty(linkView.getImagePath())&& TextUtils.isEmpty(linkView.getTopUrl())) {
                            ToastUtils.showText(MapServicePointEditActivity.this, "请先添加图片");
                            return;
                        }

                        pendingCallback = new InputCallback() {
                            @Override
                            public void onInput(ContentValues nameValues) {
                                String string = nameValues.getAsString("string");
                                linkView.setUrl(string);
                                pendingCallback = null;
                                // pendingCallback is cleared before updateImageLink because that
                                // method can trigger a save; the callback has already done its
                                // work.
                                updateImageLink(linkView.getUUID(),linkView.getTopUrl(), string);
                            }
                        };

                        ActivityLauncher.startInput(MapServicePointEditActivity.this, "链接地址", s, "请输入链接地址", 10000, 0);
                    }

                    @Override
                    public void onDelPicClick() {

                    }

                    @Override
                    public void onPicSelected(String s) {
                        uploadResource(s,linkView.getUUID(),"top_url_point");
                    }
                });
            }
        });
    }

    /**
     * Fills the form from the stored point and wires edit-only behaviour: the activities button,
     * stored display images, icon, switches and the share-media list. At the end it requests the
     * staff list, which arrives through applyCsList.
     */
    private void initEditMode() {
        if (canManageActivity()) {
            setsecondImageView(R.string.wb_l_all, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // When this function switch reports disabled, activities are managed on a
                    // configured web page that receives the org, service and point ids. Otherwise
                    // the native activity screen opens with the current staff text.
                    boolean isEditServerPointActivityAuth = UserFuncSwitchDef.getDbUserFuncSwitchDef(getMyUid()).isFuncDisable(UserFuncSwitchDef.FuncSwitchType.USE_WEB_CREATE_ACTIVITY);
                    Timber.i("isEditServerPointActivityAuth >>> createActivity = %s", isEditServerPointActivityAuth);
                    if (isEditServerPointActivityAuth) {
                        WBCommonDef wbCommonDef = WBCommonDef.getWBCommonDef(WBCommonDef.WbCommonType.WEB_CREATE_ACTIVITY_URL, getMyUid());
                        Timber.i("initModifyView >>> cteate act url = %s", wbCommonDef.getStringFieldValue());

                        UrlDetail urlDetail = ShareUrlUtil
                                .createUrlDetail(wbCommonDef.getStringFieldValue(),
                                        "WBBridageUrl",
                                        "",
                                        "编辑活动·报名", null, null);
                        if (servicePointDef != null) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("orgid", servicePointDef.getOrgId());
                            contentValues.put("sid", servicePointDef.getServiceId());
                            contentValues.put("spid", servicePointDef.getPointId());
                            WebUrlDetailActivity.startDetail(MapServicePointEditActivity.this, urlDetail, contentValues);
                        }

                    } else {
                        MapServicePointActActivity.start(MapServicePointEditActivity.this, servicePointDef.getPointId(), "", usersView.getText().toString());
                    }
                }
            });
        }

        if(imageList==null) {
            imageList = new ArrayList<>();
        }

        // Stored links become PointImage entries with empty uuid values, so later updates and
        // removals of these images match them by picUrl.
        List<NoticeExternalLinkDef> linkDefList = NoticeExternalLinkDef.getDbPointLinkDefs(servicePointId);
        if(linkDefList!=null&&linkDefList.size()>0) {
            for(NoticeExternalLinkDef l:linkDefList) {
                PointImage image = new PointImage();
                image.linkUrl = l.getTargetUrl();
                image.picUrl = l.getPicUrl();
                imageList.add(image);
            }

        }
        imageRootView.addExternalLinks(linkDefList, TextUtils.equals(OrgShareMediaMapActionCreatorActivity.className, fromClazz));

        ImageLoader.loadImage(MapServicePointEditActivity.this, avatarView, servicePointDef.getPointThumbUrl(), false);
        nameView.setText(servicePointDef.getPointName());
        descView.setText(servicePointDef.getPointIntroduction());
        setAddressText(servicePointDef.getAddressTitle(), servicePointDef.getAddress());

        telsView.setText(joinPhones(servicePointDef.getPointPhones()));
        shareIntroView.setText(servicePointDef.getShareIntro());
        onoffLayout.setVisibility(View.VISIBLE);
        iconTypeView.setText(servicePointDef.getShowName());
        // The resource id is looked up before the default type may be assigned below. A non-zero
        // id loads the bundled drawable; zero loads showUrl, with the default icon as the error
        // image.
        int resourceId = getResourceId(servicePointDef.getShowType());

        Timber.i("mServicePointDef.getShowType() >>> cteate act url = %s", servicePointDef.getShowType());
        Timber.i("mServicePointDef.getShowUrl() >>> cteate act url = %s", servicePointDef.getShowUrl());

        // With neither a type nor a URL the point gets type "it_default" in memory only. It is
        // sent to the server the next time anything is saved.
        if (TextUtils.isEmpty(servicePointDef.getShowType()) && TextUtils.isEmpty(servicePointDef.getShowUrl())) {
            servicePointDef.setShowType("it_default");
            iconTypeView.setText("默认");
            iconTypeImage.setImageResource(R.drawable.service_pos_icon);

        } else {
            com.bumptech.glide.DrawableTypeRequest imageRequest;
            if (resourceId == 0) {
                imageRequest = com.bumptech.glide.Glide.with(this).load(servicePointDef.getShowUrl());
            } else {
                imageRequest = com.bumptech.glide.Glide.with(this).load(Integer.valueOf(resourceId));
            }
            imageRequest.error(R.drawable.service_pos_icon);
            imageRequest.into(iconTypeImage);
        }


        // The switch shows "open" for a point that has not ended, the inverse of isEnd.
        onoffSwitch.setState(!servicePointDef.isEnd());
        onoffSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without permission the switch state is inverted again, so the tap leaves no
                // change on screen and nothing is saved. With permission the whole point is saved,
                // and saveServicePoint reads every switch, so each switch handler sends the same
                // full update.
                if (!canEditPoint()) {
                    ToastUtils.showText(MapServicePointEditActivity.this, "您没有编辑权限");
                    onoffSwitch.setState(!onoffSwitch.isOpen());
                } else {
                    saveIfEditing("PointOnOffBtn");
                }
            }
        });

        Timber.i("initModifyView >>> shareonoff = %s", servicePointDef.isShareOnOff());
        shareSwitch.setState(servicePointDef.isShareOnOff());
        shareSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canEditPoint()) {
                    ToastUtils.showText(MapServicePointEditActivity.this, "您没有编辑权限");
                    shareSwitch.setState(!shareSwitch.isOpen());
                } else {
                    saveIfEditing("PointOnOffBtn");
                }
            }
        });

        visitCountSwitch.setState(servicePointDef.isShowVisitCount());
        visitCountSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canEditPoint()) {
                    ToastUtils.showText(MapServicePointEditActivity.this, "您没有编辑权限");
                    visitCountSwitch.setState(!visitCountSwitch.isOpen());
                } else {
                    saveIfEditing("VisitCountBtn");
                }
            }
        });

        Timber.i(" mServicePointDef.isOpenFastReg()-->%s", servicePointDef.isOpenFastReg());
        outRegisterSwitch.setState(servicePointDef.isOpenFastReg());
        outRegisterSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canEditPoint()) {
                    ToastUtils.showText(MapServicePointEditActivity.this, "您没有编辑权限");
                    outRegisterSwitch.setState(!outRegisterSwitch.isOpen());
                } else {
                    saveIfEditing("OutRegisterBtn");
                }
            }
        });
        actListView.setVisibility(View.VISIBLE);
        actAdapter = new ActListAdapter(this, shareMediaList);
        actListView.setAdapter(actAdapter);
        // Item clicks open the media's detail page with the org, service and point ids. For an
        // attached service activity they also pass its id, and the first two GPS values as lng and
        // lat, only when at least two values exist.
        actAdapter.setOnItemActionListener(new ActListAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(ShareMediaInfo mediaInfo) {
                if (mediaInfo != null) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("orgid", servicePointDef.getOrgId());
                    contentValues.put("sid", servicePointDef.getServiceId());
                    contentValues.put("spid", servicePointDef.getPointId());
                    if (mediaInfo.getServiceActivity() != null) {
                        contentValues.put("actid", mediaInfo.getServiceActivity().getId());
                        if (mediaInfo.getServiceActivity().getPos().getGps() != null
                                && mediaInfo.getServiceActivity().getPos().getGps().size() > 1) {

                            contentValues
                                    .put("lng", mediaInfo.getServiceActivity().getPos().getGps().get(0));
                            contentValues
                                    .put("lat", mediaInfo.getServiceActivity().getPos().getGps().get(1));
                        }
                    }
                    WebUrlDetailActivity.startDetail(MapServicePointEditActivity.this, mediaInfo.getUrlDetail(), contentValues);
                }
            }

            @Override
            public void onItemLongClick(ShareMediaInfo mediaInfo) {
                if (mediaInfo != null) {
                    showShareMediaMenu(mediaInfo);
                }
            }

            @Override
            public void onLocateClick(ShareMediaInfo mediaInfo) {
                MapServicePointLocateActivity.startLocateByService(MapServicePointEditActivity.this, MapServiceConverter.convert(mediaInfo),"");
            }
        });

        refreshPointInfo();
    }

    /**
     * The reply arrives as WB_GET_ORG_SERVICE_POINT_CS_LIST_API and is handled by applyCsList.
     */
    private void refreshPointInfo() {
        OrgApi.getOrgServicePointCSList(getMyUid(), servicePointDef.getOrgId(), servicePointDef.getPointId());
    }

    /**
     * Create mode has no point to query, so it returns at once. The reply arrives as
     * WB_GET_SHARE_MEDIAS_BY_POINT.
     */
    private void fetchActivities() {
        Timber.i("doGetServicePointActivitiesApi >>> ");
        if (mode != 0) {
            return;
        }
        ShareServiceFacade.getShareMediaByPoint(getMyUid(), servicePointDef.getOrgId(), servicePointDef.getPointId(), "");
    }

    /**
     * Reads the user's relation to the organization itself, passing orgId as both ids, and checks
     * the manage-service-point authority.
     */
    private boolean canEditPoint() {
        return OrgRelationDef.getDbOrgRelationDef(getMyUid(), orgId, orgId)
                .getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.MANAGE_ORG_SERVICE_POINT);
    }

    /**
     * An empty orgId means no relation can be looked up, so the activities button stays off.
     */
    private boolean canManageActivity() {
        if (TextUtils.isEmpty(orgId))
            return false;
        OrgRelationDef orgRelationDef = OrgRelationDef.getDbOrgRelationDef(getMyUid(), orgId, orgId);
        return orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.MANAGE_ORG_SERVICE_POINT_ACTIVITY);
    }

    /**
     * A missing service record loads an empty URL, so the avatar view keeps its placeholder.
     */
    private void loadServiceThumb() {
        String thumb = serviceDef != null ? serviceDef.getServiceThumbUrl() : "";
        ImageLoader.loadImage(MapServicePointEditActivity.this, avatarView, thumb, false);
    }

    /**
     * Falls back to a blank record when nothing is stored, so create mode always has an object to
     * fill and later code never meets a null servicePointDef.
     */
    private void loadServicePointDef() {
        servicePointDef = OrgServicePointDef.getDbOrgServicePointDef(servicePointId);
        if (servicePointDef == null) {
            servicePointDef = new OrgServicePointDef();
        }
    }

    /**
     * Only logs; the activities reply needs no other handling here.
     */
    private void onPointDataChanged() {
        Timber.i("notifyPointDataSetChanged >>> ");
    }

    @Override
    public String getKey() {
        return key;
    }

    /**
     * Expects a JSONArray of staff entries. Each uid is appended to userIds and each cs_name to
     * the display text. The final character, the trailing full-width comma, is cut off: names A
     * and B give "A，B，" and then "A，B". A null or empty array leaves userIds and the text
     * unchanged.
     */
    public void applyCsList(Object object) {
        if (object == null) {
            return;
        }

        JSONArray list = (JSONArray) object;
        if (list != null && list.length() > 0) {
            StringBuffer buffer = new StringBuffer();

            for (int i = 0; i < list.length(); i++) {
                JSONObject json_obj = JsonUtils.optJsonObjectAt(list, i);

                String uid = JsonUtils.optStringEmpty(json_obj, "uid");
                userIds.add(uid);
                String cs_name = JsonUtils.optStringEmpty(json_obj, "cs_name");

                JsonUtils.optIntZero(json_obj, "status");

                buffer.append(cs_name);
                buffer.append("，");
            }

            String values = buffer.toString();
            values = values.substring(0, values.length() - 1);
            setUsersText(values);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 39: the chosen map icon. A missing icon object resets the point to the default
        // type. In edit mode either result is saved at once.
        if (requestCode == 39) {
            if (data == null) {
                return;
            }

            ResDataICONIOSGetMapIcon getIcon = (ResDataICONIOSGetMapIcon) data.getSerializableExtra("yuanjiao.intent.action.ContentValues");

            if (getIcon != null) {
                String enName = getIcon.getEnName();
                String cnName = getIcon.getCnName();
                servicePointDef.setShowType(enName);
                iconTypeView.setText(cnName);
                int resourceId = getResourceId(getIcon.getEnName());
                com.bumptech.glide.DrawableTypeRequest imageRequest;
                if (resourceId == 0) {
                    imageRequest = com.bumptech.glide.Glide.with(this).load(getIcon.getIconUrl());
                } else {
                    imageRequest = com.bumptech.glide.Glide.with(this).load(Integer.valueOf(resourceId));
                }
                imageRequest.into(iconTypeImage);
            } else {
                servicePointDef.setShowType("it_default");
                iconTypeView.setText("默认");
                iconTypeImage.setImageResource(R.drawable.service_pos_icon);
            }

            saveIfEditing("icon_type");
        } else if (requestCode == 30) {
            if (data == null) {
                return;
            }

            String locationTitle = data.getStringExtra("address_title");
            String locationAddress = data.getStringExtra("location_address");
            String cityId = data.getStringExtra("location_city_id");
            String cityName = data.getStringExtra("location_city_name");
            double lat = data.getDoubleExtra("location_lat", 0);
            double lng = data.getDoubleExtra("location_lng", 0);


            servicePointDef.setAddressTitle(locationTitle);
            servicePointDef.setAddress(locationAddress);
            servicePointDef.setLatitude(lat);
            servicePointDef.setLongitude(lng);
            servicePointDef.setCityId(cityId);
            servicePointDef.setCityName(cityName);

            setAddressText(locationTitle, locationAddress);
            saveIfEditing("address");
        } else if (requestCode == 259) {
            if (data == null) {
                return;
            }
            if (userIds != null) {
                userIds.clear();
            } else {
                userIds = new ArrayList<>();
            }

            ContentValues cvs = data.getParcelableExtra("user_list");
            Iterator iter = cvs.valueSet().iterator();
            StringBuffer buffer = new StringBuffer();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String userId = (String) entry.getKey();
                userIds.add(userId);
                String userName = (String) entry.getValue();
                buffer.append(userName).append("，");
            }
            String value = buffer.toString();
            String users = "";
            if (!TextUtils.isEmpty(value)) {
                users = value.substring(0, value.length() - 1);
            }
            setUsersText(users);
            onActionSelected(REQUEST_USERS);
        } else if (requestCode == 27) {
            // Request 27 carries the picked image; the callback set before the picker opened
            // uploads it, and the upload result arrives later as WB_UPLOAD_RES_API_POINT.
            List<ContentValues> images = ActivityResultParser.parse(data);
            if (images.size() > 0 && pendingCallback != null) {
                pendingCallback.onInput(images.get(0));
            }
        } else if (requestCode == 258) {
            // Request 258: text input. The returned "input_content" is wrapped under "string" for
            // whichever callback is waiting. Without a callback the result is dropped.
            if (data != null && pendingCallback != null) {
                String resultValue = data.getStringExtra("input_content");
                ContentValues values = new ContentValues();
                values.put("string", resultValue);
                pendingCallback.onInput(values);
            }
        }
    }

    /**
     * Handles a successful upload of a display image. The response's tag becomes the uuid, which
     * is how refreshImage finds the view that started the upload. Responses of type "avatar_point"
     * are skipped; other uploads are added to imageList, the view is marked done, and edit mode
     * saves.
     */
    private void onUploadResResult(JSONObject object) {
        if(object==null) {
            return;
        }
        Timber.i("uploadResApiResult >>> object = %s", object);

        if(imageList==null) {
            imageList = new ArrayList<>();
        }

        PointImage image = new PointImage();
        image.picUrl = JsonUtils.optStringEmpty(object,"o_url");
        JsonUtils.optStringEmpty(object,"b_url");
        image.uuid = JsonUtils.optStringEmpty(object,"tag");
        JsonUtils.optStringEmpty(object, "path");
        image.type = JsonUtils.optStringEmpty(object, "type");

        if(!TextUtils.equals(image.type,"avatar_point")) {
            imageList.add(image);
            refreshImage(image.uuid, true);
            saveIfEditing("topurl");
        }
    }

    /**
     * Marks the view matching uuid as uploaded (true) or failed (false), without changing its
     * URLs.
     */
    private void refreshImage(String uuid, boolean state) {
        imageRootView.updateItem(uuid, "", "", state);
    }

    /**
     * Updates the first image whose uuid or picUrl matches, then saves in edit mode even when no
     * image matched.
     */
    final void updateImageLink(String uuid, String picUrl, String s) {
        if(imageList!=null&&imageList.size()>0) {
            for (PointImage image : imageList) {
                if(TextUtils.equals(image.uuid,uuid)||TextUtils.equals(image.picUrl,picUrl)) {
                    image.linkUrl = s;
                    break;
                }
            }
        }
        saveIfEditing("imagelinkurl");
    }

    /**
     * Stops right after removing, so iteration never continues over the changed list. An empty or
     * null list returns without saving; a list with no match still saves.
     */
    private void removeImage(String uuid, String picUrl) {
        if(imageList!=null&&imageList.size()>0) {
            for (PointImage image : imageList) {
                if(TextUtils.equals(image.uuid,uuid)||TextUtils.equals(image.picUrl,picUrl)) {
                    imageList.remove(image);
                    break;
                }
            }
        } else {
            return;
        }
        saveIfEditing("removeImage");
    }

    /**
     * The single gate between field changes and the server: create mode ignores the call, and edit
     * mode sends the full point. The source string only goes to the log.
     */
    private void saveIfEditing(String source) {
        Timber.i("doEditServiceApi >>> enter = %s", source);
        if (mode != 0) {
            return;
        }
        saveServicePoint();
    }

    /**
     * An empty path is ignored; otherwise the picture is compressed and uploaded by
     * uploadPointPic.
     */
    final void uploadResource(String resPath, String uuid, String type) {
        Timber.i("doUploadResApi >>> path = %s", resPath);

        if (TextUtils.isEmpty(resPath)) {
            return;
        }

        uploadPointPic(resPath, uuid, type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before initData and initView because these already fire requests,
        // the visit and the staff list, whose reply events must be received.
        EventBus.getDefault().register(this);
        setContentView(R.layout.edit_service_point_activity);

        initData(this.getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the activity is torn down, so no later event reaches destroyed views.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Dispatches server replies by type. A failure shows the server message when it is a non-empty
     * string, and for creation failures it shows a fixed fallback instead.
     */
    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.WB_ADD_SERVICE_POINTS_API == event.getType()) {
            if (event.getCode() != 200) {
                if (event.getData() != null) {
                    showFirstNonEmptyToast((String) event.getData(), "创建服务点失败");

                }
                return;
            }

            ToastUtils.showText(this, "创建服务点成功");

            // The new point's id is expected as the event data; without it the success toast shows
            // but the screen stays open.
            if (event.getData() != null) {
                String pointId = (String) event.getData();
                onAddServicePointSuccess(pointId);
            }
        } else if (ApiEvent.EventType.WB_GET_ORG_SERVICE_POINT_CS_LIST_API == event.getType()) {
            Object object = event.getData();
            applyCsList(object);
        } else if (ApiEvent.EventType.WB_UPLOAD_SERVICE_PPOINT_AVATAR_API == event.getType()
                || ApiEvent.EventType.WB_EDIT_SERVICE_POINT_API == event.getType()
                || ApiEvent.EventType.WB_ADD_ORG_SERVICE_POINT_CS_API == event.getType()
                || ApiEvent.EventType.WB_REMOVE_ORG_SERVICE_POINT_CS_API == event.getType()) {
            // Avatar, edit and staff changes share handling: a failure shows only the server
            // message, since the fallback is empty, and a success requests the point detail.
            if (event.getCode() != 200) {
                if (event.getData() != null) {
                    showFirstNonEmptyToast((String) event.getData(), "");
                }
                return;
            }

            OrgApi.getOrgServicePointDetail(getMyUid(), servicePointId);

        } else if (ApiEvent.EventType.WB_GET_ORG_SERVICE_POINT_DETAIL_API == event.getType()) {
            if (event.getCode() != 200) {
                return;
            }

            // Reloads servicePointDef from storage after the detail reply. The views are not
            // refilled here.
            loadServicePointDef();
        } else if (ApiEvent.EventType.WB_UPLOAD_RES_API_POINT == event.getType()) {
            // On failure the event data is the item's uuid, so that item is marked failed.
            if (event.getCode() != 200) {
                ToastUtils.showObjectOrDefault(MapServicePointEditActivity.this, event.getMessage(), "");
                if (event.getData() != null) {
                    refreshImage((String) event.getData(), false);
                }
                return;
            }

            if (null != event.getData()) {
                onUploadResResult((JSONObject) event.getData());
            }
        } else if (ApiEvent.EventType.WB_GET_SERVICE_POINT_ACTIVITIES_API == event.getType()) {
            if (event.getCode() != 200) {
                return;
            }

            onPointDataChanged();
        } else if (ApiEvent.EventType.WB_GET_SHARE_MEDIAS_BY_POINT == event.getType()) {
            if (event.getCode() == 200 && event != null) {
                applyShareMedias((ResBodyGetOrgShareMediaList) event.getData());
            }

        } else if (ApiEvent.EventType.SWG_DEL_SHARE_MEDIA_CONNECT_POST_ASYNC == event.getType()) {
            // After a share media is unlinked, the list is fetched again so the removed entry
            // disappears.
            if (event.getCode() == 200) {
                fetchActivities();
            }
        }
    }

    /**
     * Shows message when it is non-empty, otherwise fallback; when both are empty no toast
     * appears.
     */
    private void showFirstNonEmptyToast(String message, String fallback) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showText(this, message);
        } else if (!TextUtils.isEmpty(fallback)) {
            ToastUtils.showText(this, fallback);
        }
    }

    /**
     * Only create mode acts. It assigns the selected staff to the new point's id, returns
     * RESULT_OK and closes the screen.
     */
    private void onAddServicePointSuccess(String pointId) {
        Timber.i("addServicePointsApiResult >>> pointID = %s", pointId);

        if (mode == 0) {
            return;
        } else if (mode == 1) {
            //新建服务点成功
            OrgApi.addOrgServicePointCS(getMyUid(), pointId, orgId, userIds);
            setResult(RESULT_OK, new Intent());
            finishActivity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches the linked share media on every resume, so changes made in sub-screens show
        // when the user returns. Create mode returns early inside fetchActivities.
        fetchActivities();
    }

    /**
     * Long-click menu for a share media; it currently holds a single remove item.
     */
    private void showShareMediaMenu(final ShareMediaInfo info) {
        List<ListMenuItem> listMenuItems = new ArrayList<>();

        listMenuItems.add(new ListMenuItem("移除", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                removeShareMedia(info);
            }
        }));


        if (listMenuItems.size() > 0) {
            DialogUtils.showListDialogWithDismiss(this, "功能", listMenuItems, null);
        }
    }

    /**
     * Unlinking requires confirmation. The reply, SWG_DEL_SHARE_MEDIA_CONNECT_POST_ASYNC, triggers
     * a refetch on success.
     */
    private void removeShareMedia(final ShareMediaInfo info) {
        DialogUtil.showNormalTextDialog(MapServicePointEditActivity.this, "温馨提示", "确认移除？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareServiceFacade.delShareMediaConnect(getMyUid(), info.getId(), servicePointDef.getPointId(), 3);
            }
        });
    }

    /**
     * The adapter exists only in edit mode, so a reply in any other state is ignored.
     */
    private void applyShareMedias(ResBodyGetOrgShareMediaList object) {
        Timber.i("onGetShareMediasByPoint >>> ");
        if(object==null) {
            return;
        }

        if(actAdapter!=null) {
            actAdapter.setItems(object.getData().getShareMediaList());
        }
    }

    /**
     * Compresses the picture, then uploads the compressed copy as base64 with the item's uuid, the
     * original path and the type. The reply arrives as WB_UPLOAD_RES_API_POINT. A compression
     * error marks the item failed; a missing output file returns with no mark.
     */
    private void uploadPointPic(final String resPath, final String uuid, final String type) {
        BitmapUtils.compressByLuban(MapServicePointEditActivity.this, resPath, new FileDownloadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                if (file == null || !file.exists()) {
                    return;
                }

                OrgApi.requestWithValues(getMyUid(), uuid, 1,
                        "spTopPic", file.getName(), FileUtil.toBase64(file),
                        resPath, type, null);
            }

            @Override
            public void onError(Throwable throwable) {
                refreshImage(uuid, false);
            }
        });
    }

    /**
     * Same compression step as uploadPointPic, for the avatar of an existing point. Success
     * triggers WB_UPLOAD_SERVICE_PPOINT_AVATAR_API, which refreshes the point detail.
     */
    private void uploadAvatar(String originAvatarPath) {
        BitmapUtils.compressByLuban(MapServicePointEditActivity.this, originAvatarPath, new FileDownloadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                if (file == null || !file.exists()) {
                    return;
                }
                // The avatar upload uses the compressed copy, not the original path. Compression
                // errors are reported to the user with a toast.
                OrgApi.uploadServicePointAvatar(getMyUid(), servicePointId, FileUtil.toBase64(file), file.getName());
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showText(MapServicePointEditActivity.this, "头像上传失败");
            }
        });
    }
}
