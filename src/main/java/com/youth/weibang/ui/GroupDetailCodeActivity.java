/*
 * Manages a group's QR code. On open it asks the server for the QR switch state and the current
 * code. A valid code hands off at once to OrgQRCodeActivity; otherwise the page offers to create
 * one. qrSwitch turns the QR code on or off and shows or hides the create layout and the need-auth
 * row. confirmButton turns join validation on or off. Server replies arrive as ApiEvents on the
 * main thread through EventBus, registered in onCreate and unregistered in onDestroy.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api2.GroupChatApi;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.WBSwitchButton;

import de.greenrobot.event.EventBus;

/**
 * 类: 群二维码管理页面
 */
public class GroupDetailCodeActivity extends BaseActivity {
    public static final String TAG = GroupDetailCodeActivity.class.getSimpleName();
    //创建二维码主布局
    private LinearLayout createQrLayout;
    //二维码switchbutton
    private WBSwitchButton qrSwitch;
    //确定switchbutton

    private WBSwitchButton confirmButton;

    /**
     * Read from the intent; every request on this page is made for this group id.
     */
    private String groupId;
    /**
     * First taken from the intent, then replaced by any QR code the server returns; the create
     * layout passes it on to OrgQRSettingActivity.
     */
    private QRCodeDef qrCodeDef; //二维码实体


    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.group_detail_code_activity);
        EventBus.getDefault().register(this);

        parseIntent(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The switch-state request is sent even when the intent is null, and then groupId is null. Its
     * reply handler uses qrSwitch, which initView assigns.
     */
    private void parseIntent(Intent intent) {
        if (intent != null) {
            qrCodeDef = (QRCodeDef) intent.getSerializableExtra("code_def");
            groupId = intent.getStringExtra("yuanjiao.intent.action.GROUP_ID");
        }

        GroupChatApi.getQunQRCodeOpenClose(getMyUid(), groupId);
    }

    /**
     * The extra keys must match the ones parseIntent reads.
     */
    public static void start(Activity activity, String groupId, QRCodeDef codeDef) {
        Intent intent = new Intent();

        intent.setClass(activity, GroupDetailCodeActivity.class);
        intent.putExtra("code_def", codeDef);
        intent.putExtra("yuanjiao.intent.action.GROUP_ID", groupId);

        activity.startActivity(intent);
    }

    /**
     * The def is stored even when its code string is empty. In that case nothing else changes on
     * screen. An expired code shows the create layout and a notice dialog; a valid code opens
     * OrgQRCodeActivity and closes this page.
     */
    private void handleQrCode(QRCodeDef data) {
        if (data == null) {
            return;
        }
        this.qrCodeDef = data;
        if (TextUtils.isEmpty(data.getQrCode())) return;
        if (data.isExpired()) {
            setQrVisible(true);
            DialogUtil.showTextDialogWithDefaults(this, "温馨提示", "旧的二维码已过期，请重新创建二维码", "确定", new View
                    .OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            OrgQRCodeActivity.start(this, groupId, data, true, true, 1);
            finishActivity();
        }


    }

    /**
     * The create layout and the need-auth row are always shown or hidden together.
     */
    private void setQrVisible(boolean visible) {
        createQrLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.group_info_setting_need_auth).setVisibility(visible ? View.VISIBLE :
                View.GONE);
    }

    private void initView() {
        setHeaderText("群二维码");
        showHeaderBackBtn(true);
        createQrLayout = (LinearLayout) findViewById(R.id.group_info_create_qrcode_layout);
        qrSwitch = (WBSwitchButton) findViewById(R.id.group_info_setting_qrcode_switch_cb);

        confirmButton = (WBSwitchButton) findViewById(R.id.group_code_confirm_button);
        // Opens the QR settings page with whatever qrCodeDef is held at that moment, which may
        // still be the one from the intent, and closes this page.
        createQrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrgQRSettingActivity.start(GroupDetailCodeActivity.this, qrCodeDef, groupId,
                        true, 1);

                GroupDetailCodeActivity.this.finish();
            }
        });

        qrSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout follows the switch right away, before the server confirms the change.
                setQrVisible(qrSwitch.isOpen());
                GroupChatApi.setQunQRCodeOpenClose(getMyUid(), groupId, qrSwitch.isOpen());
            }
        });

        confirmButton.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The join-validation request sends the state of confirmButton.
                setQrVisible(qrSwitch.isOpen());
                GroupChatApi.setScanQunQRCodeJoinValidateOpenClose(getMyUid(), groupId, confirmButton.isOpen());
            }
        });

        // The reply is a WB_GET_QUN_QR_CODE_API event, which handleQrCode processes.
        GroupChatApi.getQunQRCode(getMyUid(), groupId);

        initLater();
    }

    private void initLater() {

    }

    public void onEventMainThread(ApiEvent event) {
        //获取二维码面板设置
        if (ApiEvent.EventType.WB_GET_QUN_QRCODE_OPEN == event.getEventType()) {
            if (event.getCode() == 200) {
                if (event.getData() == null) {
                    return;
                }
                // The cast assumes the event data is an Integer; a value of 1 turns the switch on
                // and any other value turns it off.
                int tag = (int) event.getData();
                qrSwitch.setState(tag == 1);

                setQrVisible(qrSwitch.isOpen());
            } else {
                // Shows the server message, or an empty default when there is none.
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "");
            }
        } else if (ApiEvent.EventType.WB_SET_SCAN_QUN_QR_CODE_JOIN_QUN_VALIDATE_OPEN_CLOSE_API == event
                .getEventType() ||
                ApiEvent.EventType.WB_SET_SCAN_ORG_QRCODE_JOIN == event.getEventType()) {
            //如果支持群身份验证开关
            if (event.getCode() == 200) {

            } else {
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "");
            }
        } else if (ApiEvent.EventType.WB_GET_QUN_QR_CODE_API == event.getEventType()) {

            if (event.getCode() != 200) {
                ToastUtils.showText(this, event.getMessage());
                return;
            }

            // Replies are ignored while AppContext.currentActivity is another page, so
            // OrgQRCodeActivity is not started from behind it.
            if (AppContext.currentActivity != this)
                return;

            if (event.getData() == null)
                return;

            handleQrCode(((QRCodeDef) event.getData()));

        }

    }

}
