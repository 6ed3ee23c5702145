/*
 * Creates a chat group from a name and an avatar, then moves on to AddMainActivity for the new
 * group. Server replies arrive as ApiEvents on the main thread through EventBus, registered in
 * onCreate and unregistered in onDestroy. avatarUrl is the shared state. It is seeded by the
 * random-avatar request in initData, replaced by a preset pick or a finished upload, and sent with
 * uploadQunAvatar once creation returns a group id. A gallery pick goes through onActivityResult,
 * then uploadAvatar, then OrgApi.uploadResource, and finally a WB_UPLOAD_RES_API event that
 * updates avatarUrl and the view.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.GroupChatApi;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.event.ActivityTransitions;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.KeyboardUtil;
import com.youth.weibang.TextFormatter.callback.FileDownloadCallback;
import com.youth.weibang.picker.image.ActivityResultParser;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.NetworkUtil;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 类描述：创建群组
 */
public class GroupCreateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set only from the data of a successful WB_CREATE_GROUP event; openAddMain forwards it.
     */
    private String groupId;//群id
    //头像控件，用于上传头像使用。
    private SimpleDraweeView avatarView;

    private RelativeLayout avatarLayout;

    private TextView groupNameView;

    private LinearLayout nameLayout;

    /**
     * The avatar URL shown and later attached to the new group. It stays empty until one of the
     * avatar sources replies.
     */
    private String avatarUrl = "";
    /**
     * Local path of the first picked image; it is passed to uploadAvatar.
     */
    private String selectedImagePath = "";

    /**
     * BitmapUtils.downloadFile resolves the path to a File. On success, the file's bytes are read
     * into memory and uploaded with a fresh random request id. The reply comes back as a
     * WB_UPLOAD_RES_API event rather than through this callback. A null or missing file ends the
     * upload silently.
     */
    private void uploadAvatar(String path) {
        BitmapUtils.downloadFile(this, path, new FileDownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable error) {

            }

            @Override
            public void onSuccess(File file) {
                if (file == null || !file.exists()) {
                    return;
                }
                String requestId = UUID.randomUUID().toString();
                OrgApi.uploadResource(getMyUid(), requestId, 1, "qunAvatar", file.getName(), FileUtil.readBytes(file), path, "", null);
            }
        });
    }

    /**
     * Three request codes are handled. The 4104 branch reads avatar_url, the 258 branch reads
     * input_content for the group name, and the 27 branch parses picked images and keeps only the
     * first.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 4104) {
            if (data != null) {
                // avatarUrl is overwritten even when the extra is missing or empty; only the
                // reload of the view is skipped.
                avatarUrl = data.getStringExtra("avatar_url");
                if (!TextUtils.isEmpty(avatarUrl)) {
                    ImageLoader.loadPickedAvatar(GroupCreateActivity.this, avatarView, avatarUrl, true);
                }
            }
        } else if (requestCode == 258) {
            if (data != null) {
                String result = data.getStringExtra("input_content");

                groupNameView.setText(result);
            }
        } else if (requestCode == 27) {

            List<ContentValues> images = ActivityResultParser.parse(data);
            Timber.i("onSelectImgResult >>> images = %s", images);
            if (images != null && images.size() > 0) {
                selectedImagePath = images.get(0).getAsString("path");

                uploadAvatar(selectedImagePath);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);

        // Registered before initData so the handler is in place when the random-avatar reply is
        // posted.
        EventBus.getDefault().register(this);

        initData();
        initView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Closes the page with the slide-in-left transition; used after failed creation.
     */
    private void exitPage() {

        finish();
        ActivityTransitions.slideInLeft(this);
    }

    /**
     * EventBus picks this method by its name and runs it on the main thread. Each branch handles
     * one API reply.
     */
    public void onEventMainThread(ApiEvent event) {
        //创建群
        if (ApiEvent.EventType.WB_CREATE_GROUP == event.getEventType()) {

            // The waiting dialog shown by createGroup is hidden for every result code, including
            // codes with no case below.
            hideWaittingDialog();

            switch (event.getCode()) {

                case 200: {
                    ToastUtils.showText(this, "创建群组成功");

                    if (event.getData() != null) {
                        if (event.getData() instanceof String) {
                            groupId = (String) event.getData();
                            // The same avatarUrl is passed for all three avatar arguments. This
                            // happens only when the event data is a String.
                            GroupChatApi.uploadQunAvatar(getMyUid(), groupId, avatarUrl, avatarUrl, avatarUrl);
                        }
                    }

                    // Without a group id, for example when success data is not a String, the
                    // success toast shows but the page stays open.
                    if (!TextUtils.isEmpty(groupId)) {
                        openAddMain();
                    }

                }

                break;

                case 650 : {
                    ToastUtils.showText(this, "创建群组失败，你创建的群组数量已达上限");
                    exitPage();
                }
                    break;

                case 1: {

                    ToastUtils.showText(this, "创建群组失败");
                    exitPage();

                }

                break;
            }

        } else if (ApiEvent.EventType.WB_GET_QUN_RANDOM_AVATAR_API == event.getEventType()) {
            if (event.getCode() == 200) {
                if (event.getData() == null) {
                    return;
                }

                // The random-avatar reply nests b_url under a data object, while the upload reply
                // below reads b_url at the top level. The cast assumes the event data is a
                // JSONObject.
                JSONObject jsonObject = (JSONObject) event.getData();
                JSONObject dataObject = JsonUtils.optJsonObjectNull(jsonObject, "data");
                avatarUrl = JsonUtils.optStringEmpty(dataObject, "b_url");

                ImageLoader.loadAvatar(GroupCreateActivity.this, avatarView, avatarUrl, true);
            }
        } else if (ApiEvent.EventType.WB_UPLOAD_RES_API == event.getEventType()) {
            if (event.getCode() == 200) {
                if (event.getData() == null) {
                    return;
                }

                JSONObject jsonObject = (JSONObject) event.getData();
                avatarUrl = JsonUtils.optStringEmpty(jsonObject, "b_url");

                // Uploaded images are shown with loadPickedAvatar, the same loader used for preset
                // picks. The random default uses loadAvatar.
                ImageLoader.loadPickedAvatar(GroupCreateActivity.this, avatarView, avatarUrl, true);
            }
        } else if (ApiEvent.EventType.WB_UPLOAD_QUN_AVATAR_API == event.getEventType()) {

            event.getCode();

        }
    }

    /**
     * Passes the new group id with contact type 2 to AddMainActivity. Finishing this page keeps
     * the back button from returning to a form for an already created group.
     */
    private void openAddMain() {

        Intent intent = new Intent(this, AddMainActivity.class);
        intent.putExtra("yuanjiao.intent.action.contacts.ID", groupId);
        intent.putExtra("yuanjiao.intent.action.contacts.TYPE", 2);
        startActivity(intent);
        finish();
        ActivityTransitions.slideInRight(this);
    }

    @Override
    public void onBackPressed() {

        finish();
        ActivityTransitions.slideInLeft(this);
    }

    /**
     * Offline, only a toast shows and neither avatar route is offered.
     */
    private void showAvatarMenu() {

        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastUtils.showText(this, "请检查网络连接");
            return;
        }

        List<ListMenuItem> menuItems = new ArrayList<ListMenuItem>();

        menuItems.add(new ListMenuItem("从相册中选择", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                ActivityLauncher.openImagePickerSingle(GroupCreateActivity.this);
            }
        }));

        menuItems.add(new ListMenuItem("预设头像", new ListMenuItem.ListMenuItemCallback() {

            @Override
            public void onItemClick() {

                // Opens the preset-avatar picker with the current avatarUrl, org_avatar_1 as the
                // drawable and the group usage constant.
                ActivityLauncher.startSelectAvatar(GroupCreateActivity.this, avatarUrl, R.drawable.org_avatar_1, SelectAvatarActivity.USAGE_GROUP);

            }
        }));

        DialogUtils.showListDialog(GroupCreateActivity.this, "修改头像", menuItems);

    }

    /**
     * Only the header's right image is routed here; initView registers this activity as its
     * listener through setsecondImageView.
     */
    @Override
    public void onClick(View v) {

        //创建群的点击事件。
        if (v.getId() == R.id.header_right_iv) {

            createGroup();

            // The keyboard is hidden even when createGroup stopped on an empty name.
            KeyboardUtil.hideKeyboard(GroupCreateActivity.this);

        }

    }

    /**
     * An empty name shows a toast and returns before the waiting dialog is shown. Otherwise the
     * dialog stays up until the WB_CREATE_GROUP event hides it.
     */
    private void createGroup() {
        String inputTitle = groupNameView.getText().toString();

        if (TextUtils.isEmpty(inputTitle)) {
            ToastUtils.showText(this, "请输入您要创建的群名称");
            return;
        }

        showWaittingDialog();
        ContactSync.createGroup(groupNameView.getText().toString());
    }

    /**
     * Fires the random default avatar request; its reply fills avatarUrl in onEventMainThread.
     */
    private void initData() {

        //随机获取群头像api
        GroupChatApi.getGroupDefaultRandomAvatar(getMyUid());
    }

    private void initView() {

        setHeaderText("创建群组");
        // Sets the theme's confirm icon on the header and registers this activity as its click
        // listener, which leads to createGroup.
        setsecondImageView(SkinUtil.getOkStringId(getAppTheme()), this);
        showHeaderBackBtn(true);
        setHeaderRightVisible(true);

        avatarView = (SimpleDraweeView) findViewById(R.id.activity_create_group_avatar_iv);

        //整个群头像的输入框和点击事件。
        avatarLayout = (RelativeLayout) findViewById(R.id.group_create_edit_avatar_layout);
        groupNameView = (TextView) findViewById(R.id.settings_item_desc_tv);
        nameLayout = (LinearLayout) findViewById(R.id.group_create_edit_name_layout);

        avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAvatarMenu();
            }
        });

        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is edited on a separate input screen, seeded with the current name and
                // limited to 20 characters. onActivityResult reads the input_content extra back
                // into groupNameView.
                ActivityLauncher.startInput(GroupCreateActivity.this, "群名称", groupNameView.getText().toString(), "请输入群名称（20字以内）",20, 0);
            }
        });
    }


    @Override
    public String getKey() {
        return "CreateGroupActivity";
    }
}
