/*
 * Shows the QR code of an organisation (usage 0) or a group (usage 1) identified by optId, with
 * the entity's avatar drawn into its centre, and lets the user share, forward, save, preview or
 * regenerate it. start asks for storage permission and then launches the screen. onCreate
 * registers on EventBus, initData reads the extras and loads the matching record from the local
 * database, and initView binds the views and sends the API requests. Server answers come back as
 * ApiEvent through onEventMainThread, which replaces qrCodeDef, redraws the code and syncs the two
 * switches. The usage value decides, at every branch, which API family is called and which of
 * orgListDef and groupListDef is read.
 */
package com.youth.weibang.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api2.GroupChatApi;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.CardMsgDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.library.zxing.encode.QRCodeEncoder;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.WBSwitchButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 组织二维码activity
 */

public class OrgQRCodeActivity extends BaseActivity {

    /**
     * Also returned by getKey as this screen's key.
     */
    public static final String TAG = OrgQRCodeActivity.class.getSimpleName();

    /**
     * Loaded only when usage is 0; generateCode and initView read it without a null check in that
     * case.
     */
    private OrgListDef orgListDef;
    /**
     * Loaded only when usage is 1, and read without a null check on that path.
     */
    private GroupListDef groupListDef;
    /**
     * Never null after initData; a successful create-code response replaces the whole object.
     */
    private QRCodeDef qrCodeDef;
    /**
     * Its rendered view bitmap, not the bare QR bitmap, is what the menu and the preview share,
     * save or show.
     */
    private View qrLayout;
    private TextView nameView;
    private ImageView qrImageView;
    private SimpleDraweeView avatarView;
    private TextView buildButton;
    /**
     * Join-needs-validation switch; the server's get response and the settings screen's result
     * both set its state, and each click pushes its state to the server.
     */
    private WBSwitchButton confirmSwitch;
    private TextView expiredView;
    private TextView funcView;
    private View expiredMark;

    /**
     * QR-code-function switch; switchOpenView is visible only while it is open.
     */
    private WBSwitchButton switchButton;
    private View switchOpenView;
    private TextView validView;
    private TextView switchTitleView;

    // usage: 0 - 组织二维码， 1 - 群二维码
    private int usage = 0;
    /**
     * Organisation id for usage 0, group id for usage 1; it is sent with every API call and card.
     */
    private String optId = "";
    private String imageUri = "";

    /**
     * The intent is built inside the permission callback, so the screen opens only when
     * PermissionHelper reports write-storage permission.
     */
    public static void start(final Activity activity, final String optId, final QRCodeDef qrCodeDef, final boolean needConfirm, final boolean callNeedConfirmApi, final int usage) {
        PermissionHelper.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                Intent intent = new Intent();
                intent.setClass(activity, OrgQRCodeActivity.class);
                intent.putExtra("opt_id", optId);
                intent.putExtra("need_confirm", needConfirm);
                intent.putExtra("code_def", qrCodeDef);
                intent.putExtra("call_need_confirm_api", callNeedConfirmApi);
                intent.putExtra("usage", usage);
                // If an instance of this activity is already in the task, the activities above it
                // are cleared rather than stacking another copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        });
    }

    private void initData(Intent intent) {
        this.optId = intent.getStringExtra("opt_id");
        intent.getBooleanExtra("need_confirm", false);
        intent.getBooleanExtra("call_need_confirm_api", false);
        // Null when the caller passed no def; the check below handles that.
        this.qrCodeDef = (QRCodeDef) intent.getSerializableExtra("code_def");
        this.usage = intent.getIntExtra("usage", 0);

        // Any usage other than 0 or 1 loads neither record.
        if (usage == 0) {
            this.orgListDef = OrgListDef.getDbOrgListDef(optId);
        } else if (usage == 1) {
            this.groupListDef = GroupListDef.getDbGroupDef(optId);
        }

        // An empty def has an empty code string, which makes initView ask the server for a new
        // code.
        if (this.qrCodeDef == null) {
            this.qrCodeDef = new QRCodeDef();
        }

        Timber.i("initData >>> qr_code = %s", this.qrCodeDef.getQrCode());
    }

    /**
     * Fallback used when there is no avatar URL or the avatar fails to load. The else branch means
     * any non-zero usage gets the group picture.
     */
    private void buildDefaultQRCode(String qrUrl) {
        Resources res = getResources();
        Bitmap builtinImg = null;
        if (usage == 0) {
            builtinImg = BitmapFactory.decodeResource(res, R.drawable.org_avatar_24);
        } else {
            builtinImg = BitmapFactory.decodeResource(res, R.drawable.wb3_group_pic);
        }
        buildQRCode(qrUrl, builtinImg);
    }

    private void buildQRCode(String qrUrl, Bitmap builtinImg) {
        Timber.i("buildQRCode >>> url = %s", qrUrl);
        // An empty URL leaves whatever image the view already shows.
        if (TextUtils.isEmpty(qrUrl)) {
            return;
        }

        // 二维码边长 300dp
        int formatWidth = DensityUtil.dpToPx(300, OrgQRCodeActivity.this);
        int formatHeight = formatWidth;
        // 生成带头像的二维码位图
        Bitmap bmpQr = QRCodeEncoder.createQRCode(qrUrl, formatWidth, formatHeight, builtinImg);

        qrImageView.setImageBitmap(bmpQr);
    }

    /**
     * Picks the avatar URL for the current usage. With no URL it draws the code at once with the
     * bundled picture. Otherwise Glide loads the avatar asynchronously as a centre-cropped bitmap,
     * and either listener path draws the code: success embeds the loaded bitmap, failure falls
     * back to the default picture.
     */
    private void generateCode(final String qrUrl) {
        Timber.i("gernateCode >>> qrurl = %s", qrUrl);

        String avatarUrl = "";
        if (usage == 0) {
            avatarUrl = orgListDef.getOrgAvatarThumbnailImgUrl();
        } else if (usage == 1) {
            avatarUrl = groupListDef.getAvatar();
        }

        Timber.i("gernateCode >>> avatarUrl = %s", avatarUrl);

        // 头像的缩略图
        if (TextUtils.isEmpty(avatarUrl)) {
            buildDefaultQRCode(qrUrl);
        } else {
            // The avatar is requested at 50dp square, small next to the 300dp code.
            int pxSize = DensityUtil.dpToPx(50, OrgQRCodeActivity.this);
            com.bumptech.glide.BitmapTypeRequest<String> builder = com.bumptech.glide.Glide.with(OrgQRCodeActivity.this).load(avatarUrl).asBitmap();
            builder.centerCrop();
            builder.listener(new com.bumptech.glide.request.RequestListener<String, Bitmap>() {
                @Override
                public boolean onException(Exception e, String model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
                    buildDefaultQRCode(qrUrl);
                    // Returning false leaves Glide's own handling of the target in place after the
                    // callback.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, String model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    buildQRCode(qrUrl, resource);
                    return false;
                }
            });
            // Starts the request at the given size; the QR code is drawn only when a listener
            // above fires.
            builder.into(pxSize, pxSize);
        }
    }

    /**
     * The snapshot of qrLayout is taken once, when the menu opens, so share, save and download all
     * act on that same image even if the code is redrawn later.
     */
    private void showMenu() {
        List<ListMenuItem> menuItems = new ArrayList<>();

        final Bitmap viewBitmap = BitmapUtils.getViewBitmap(qrLayout);
        menuItems.add(new ListMenuItem("分享", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                // Writes the snapshot to a cache file and hands its path to the share screen; any
                // exception is printed and swallowed, so a failed save just does nothing.
                try {
                    String filePath = BitmapUtils.saveBitmapToCache(OrgQRCodeActivity.this, viewBitmap);
                    ShareMainActivity.startShare(OrgQRCodeActivity.this, filePath, 5, "", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
        // Forwards a card that refers to optId with the org or group card type; a usage outside 0
        // and 1 sends nothing.
        menuItems.add(new ListMenuItem("转发", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                if (usage == 0) {
                    SelectContactActivity.startForwardCard(OrgQRCodeActivity.this, 0, CardMsgDef.newDef(OrgQRCodeActivity.this.optId, "OrgQRCode", "组织二维码"));
                } else if (usage == 1) {
                    SelectContactActivity.startForwardCard(OrgQRCodeActivity.this, 0, CardMsgDef.newDef(OrgQRCodeActivity.this.optId, "QunQRCode", "群二维码"));
                }
            }
        }));
        menuItems.add(new ListMenuItem("保存到相册", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                // Mode 0 is used by the album item, mode 1 by the download item below.
                BitmapUtils.saveBitmapByType(OrgQRCodeActivity.this, viewBitmap, 0);
            }
        }));
        menuItems.add(new ListMenuItem("下载到本地", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                BitmapUtils.saveBitmapByType(OrgQRCodeActivity.this, viewBitmap, 1);
            }
        }));

        DialogUtils.showListDialog(this, "二维码", menuItems);
    }

    /**
     * Fills the expiry and function texts from qrCodeDef and shows the expired mark only when
     * isExpired is true. It runs at the end of initView and again after each new code arrives.
     */
    private void refreshDescView() {
        this.expiredView.setText(qrCodeDef.getExpiredDesc());
        this.funcView.setText(qrCodeDef.getFuncDesc());

        if (qrCodeDef.isExpired()) {
            expiredMark.setVisibility(View.VISIBLE);
        } else {
            expiredMark.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a one-item list for the image previewer. The image is imageUri when set; otherwise a
     * fresh qrLayout snapshot is written to the cache. The list also carries the card id, type and
     * description, and the previewer opens at index 0.
     */
    private void previewQRCode() {
        ContentValues values = new ContentValues();
        if (!TextUtils.isEmpty(imageUri)) {
            values.put("uri", imageUri);
        } else {
            String fileUri = BitmapUtils.saveBitmapToCache(OrgQRCodeActivity.this, BitmapUtils.getViewBitmap(qrLayout));
            values.put("uri", fileUri);
        }
        List<ContentValues> list = new ArrayList<>();

        values.put("card_id", optId);
        // The card type and description follow usage: group values for usage 1, organisation
        // values otherwise.
        values.put("card_type", usage == 1 ? "QunQRCode" : "OrgQRCode");
        values.put("card_desc", usage == 1 ? "群二维码" : "组织二维码");
        list.add(values);
        ImagePreviewSampleActivity.launchContentValues(this, list, 0);
    }

    /**
     * Needs initData to have run first, because it reads qrCodeDef and the record for the current
     * usage. It wires all listeners, fills the texts for the usage, sends the two get requests
     * whose answers arrive in onEventMainThread, then either draws the code or requests a new one.
     */
    private void initView() {
        showHeaderBackBtn(true);

        qrLayout = findViewById(R.id.org_qrcode_layout);
        switchOpenView = findViewById(R.id.org_info_setting_qrcode_switch_open_view);
        confirmSwitch = (WBSwitchButton) findViewById(R.id.org_confirm_button);
        buildButton = (TextView) findViewById(R.id.org_qrcode_build_textview);
        qrImageView = (ImageView) findViewById(R.id.org_qrcode_imageview);
        avatarView = (SimpleDraweeView) findViewById(R.id.org_qrcode_avatar);
        nameView = (TextView) findViewById(R.id.org_qrcode_nametv);
        expiredView = (TextView) findViewById(R.id.org_qrcode_expired_tv);
        funcView = (TextView) findViewById(R.id.org_qrcode_func_tv);
        expiredMark = findViewById(R.id.org_qrcode_expired_mark);

        switchButton = (WBSwitchButton) findViewById(R.id.org_info_setting_qrcode_switch_cb);
        switchTitleView = (TextView) findViewById(R.id.qrcode_switch_layout_title);
        validView = (TextView) findViewById(R.id.org_info_qr_valid_tv);

        // Sends the switch state read at click time; a failed update only shows a toast in
        // onEventMainThread.
        confirmSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (usage == 0) {
                    OrgApi.setScanOrgQrCodeJoinValidate(getMyUid(), optId, confirmSwitch.isOpen());
                } else if (usage == 1) {
                    GroupChatApi.setScanQunQRCodeJoinValidateOpenClose(getMyUid(), optId, confirmSwitch.isOpen());
                }
            }
        });

        // Opens the settings screen with the current def and confirm state; its result comes back
        // in onActivityResult.
        buildButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrgQRSettingActivity.start(OrgQRCodeActivity.this, qrCodeDef, optId, confirmSwitch.isOpen(), usage);
            }
        });

        qrLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showMenu();
                // Returning true consumes the long press, so the click listener does not also open
                // the preview.
                return true;
            }
        });

        qrImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showMenu();
                return true;
            }
        });

        qrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewQRCode();
            }
        });

        qrImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewQRCode();
            }
        });

        TextView confirmTv = (TextView) findViewById(R.id.org_qrcode_confirm_tv);
        if (usage == 0) {
            // 组织二维码
            setHeaderText("组织二维码");

            nameView.setText(orgListDef.getOrgName());
            ImageLoader.loadOrgAvatar(this, avatarView, orgListDef.getOrgAvatarThumbnailImgUrl(), false);
            confirmTv.setText("扫描二维码加入组织需要验证");
            buildButton.setText("创建新组织二维码");

            // 配置
            switchTitleView.setText("组织二维码功能");
            validView.setText("如需开启登录页扫码加入本组织功能，需同时在本组织详情中开启“短信加入”功能");
            findViewById(R.id.org_info_setting_qrcode_switch_layout).setVisibility(View.VISIBLE);

            // The answers set confirmSwitch and switchButton respectively.
            OrgApi.getScanOrgQrCodeJoinValidateOpenClose(getMyUid(), optId);
            OrgApi.getOrgQRCodeOpenClose(getMyUid(), optId);
        } else if (usage == 1) {
            // 群二维码
            setHeaderText("群组二维码");

            nameView.setText(groupListDef.getGroupName());
            ImageLoader.loadGroupAvatar(this, avatarView, groupListDef.getAvatarUrl());
            findViewById(R.id.org_info_setting_qrcode_switch_layout).setVisibility(View.VISIBLE);

            // 配置
            confirmTv.setText("扫描二维码加入群组需要验证");
            switchTitleView.setText("群二维码功能");
            validView.setText("关闭后，扫描本群二维码，不能加入群");

            buildButton.setText("创建新群组二维码");

            GroupChatApi.getScanQunQRCodeJoinValidateOpenClose(getMyUid(), optId);
            GroupChatApi.getQunQRCodeOpenClose(getMyUid(), optId);
        }

        // The open view is updated before the request, so it follows the new state at once. The
        // else branch sends the group call for any non-zero usage.
        switchButton.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateSwitchView();
                if (usage == 0) {
                    OrgApi.setOrgQrCodeOpenClose(getMyUid(), optId, switchButton.isOpen());
                } else {
                    GroupChatApi.setQunQRCodeOpenClose(getMyUid(), optId, switchButton.isOpen());
                }
            }
        });

        // With no code yet, a new one is requested and drawn when the set response event arrives;
        // otherwise the existing code is drawn now.
        if (TextUtils.isEmpty(qrCodeDef.getQrCode())) {
            requestCreateQRCode();
        } else {
            generateCode(qrCodeDef.getQrCode());
        }

        refreshDescView();
    }

    /**
     * Asks the server for a new code using the current def's expiry time; the answer is handled as
     * a set-code event.
     */
    private void requestCreateQRCode() {
        if (usage == 0) {
            OrgApi.setOrgQrCode(getMyUid(), optId, qrCodeDef.getExpiredTime());
        } else if (usage == 1) {
            GroupChatApi.setQunQRCode(getMyUid(), optId, qrCodeDef.getExpiredTime());
        }
    }

    private void updateSwitchView() {
        switchOpenView.setVisibility(switchButton.isOpen() ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed result is ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Only request 4102 with non-null data is handled here; the new confirm flag is applied to
        // the switch before requesting a fresh code with the returned expiry.
        if (requestCode == 4102
                && data != null) {
            // Missing extras default to an expiry of 0 and confirmation on.
            long expiredTime = data.getLongExtra("expired_time", 0L);
            boolean confirm = data.getBooleanExtra("need_confirm", true);

            confirmSwitch.setState(confirm);
            if (usage == 0) {
                OrgApi.setOrgQrCode(getMyUid(), optId, expiredTime);
            } else if (usage == 1) {
                GroupChatApi.setQunQRCode(getMyUid(), optId, expiredTime);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before initView sends its requests means their response events reach this
        // instance.
        EventBus.getDefault().register(this);
        setContentView(R.layout.org_qrcode_activity);
        // Must run before initView, which reads the fields set here.
        initData(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread for every posted ApiEvent. Each block checks for one
     * org/group pair of event types and runs on its own, so one event can match at most the blocks
     * of its type.
     */
    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.WB_SET_ORG_QR_CODE_API == event.getType() || ApiEvent.EventType.WB_SET_QUN_QR_CODE_API == event.getType()) {
            // A non-200 code shows the server message; a 200 with null data changes nothing.
            if (event.getCode() != 200) {
                ToastUtils.showObject(this, event.getMsg());
            } else {
                if (event.getData() == null) {
                    return;
                }
                // The new def replaces the old one, then the code image and description texts are
                // rebuilt and a success toast shows the server message or the default text.
                qrCodeDef = (QRCodeDef) event.getData();

                generateCode(qrCodeDef.getQrCode());

                refreshDescView();

                if (usage == 0) {
                    ToastUtils.showObjectOrDefault(this, event.getMsg(), "组织二维码创建成功");
                } else if (usage == 1) {
                    ToastUtils.showObjectOrDefault(this, event.getMsg(), "群组二维码创建成功");
                }
            }
        }

        // Only a 200 answer with non-null data sets the validation switch; failures are silent.
        if (ApiEvent.EventType.WB_GET_SCAN_QUN_QR_CODE_JOIN_QUN_VALIDATE_OPEN_CLOSE_API == event.getType()
                || ApiEvent.EventType.WB_GET_SCAN_ORG_QRCODE_JOIN == event.getType()) {
            if (event.getCode() == 200) {
                if (event.getData() == null) {
                    return;
                }
                boolean isJoinValidate = (boolean) event.getData();
                confirmSwitch.setState(isJoinValidate);
            }
        }

        // A failed validation update shows the server message, with an empty default.
        if (ApiEvent.EventType.WB_SET_SCAN_QUN_QR_CODE_JOIN_QUN_VALIDATE_OPEN_CLOSE_API == event.getType()
                || ApiEvent.EventType.WB_SET_SCAN_ORG_QRCODE_JOIN == event.getType()) {
            if (event.getCode() != 200) {
                ToastUtils.showObjectOrDefault(this, event.getMsg(), "");
            }
        }

        if (ApiEvent.EventType.WB_GET_ORG_QRCODE_OPEN == event.getType()) {
            if (event.getCode() != 200) {
                ToastUtils.showObjectOrDefault(this, event.getMsg(), "");
            } else {
                if (event.getData() != null) {
                    // A value of 1 opens the switch; any other integer closes it. updateSwitchView
                    // runs even when the data is null, so visibility still follows the current
                    // state.
                    int switchState = (int) event.getData();
                    switchButton.setState(switchState == 1 ? true : false);
                }

                updateSwitchView();
            }
        }

        // Same handling as the organisation branch above, for the group's QR-code-function state.
        if (ApiEvent.EventType.WB_GET_QUN_QRCODE_OPEN == event.getType()) {
            if (event.getCode() != 200) {
                ToastUtils.showObjectOrDefault(this, event.getMsg(), "");
            } else {
                if (event.getData() != null) {
                    int switchState = (int) event.getData();
                    switchButton.setState(switchState == 1 ? true : false);
                }

                updateSwitchView();
            }
        }

    }
}
