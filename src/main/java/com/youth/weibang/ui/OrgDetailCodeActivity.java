/*
 * Shows the QR code entry for an organization, keyed by the org_id and opt_org_id intent extras.
 * handleIntent reads the ids and asks whether the code is switched on. initView wires the
 * switches, requests the code itself and shows the switch row only if the local org relation
 * grants SET_ORG_QR_CODE. Replies arrive as ApiEvents. The open flag drives the switch and the
 * visibility of both entries. A valid code forwards to OrgQRCodeActivity and closes this page, and
 * an expired code keeps the page open with a notice.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.WBSwitchButton;

import de.greenrobot.event.EventBus;

/**
 * 组织二维码页
 */

public class OrgDetailCodeActivity extends BaseActivity {

    public static final String TAG = OrgDetailCodeActivity.class.getSimpleName();

    //操作的组织id、组织id
    private String optOrgId = "";
    private String orgId = "";

    // 二维码对象
    private QRCodeDef qrCode;
    //确认按钮
    private WBSwitchButton confirmButton;
    //确认按钮的状态
    private int confirmState = 0;

    private WBSwitchButton qrCodeSwitch;
    private View qrCodeSwitchLayout;

    @Override
    public String getKey() {
        return TAG;
    }


    /**
     * Runs before initView so both ids are set when initView requests the code and reads the
     * relation.
     */
    private void handleIntent(Intent intent){
        if (intent != null) {
            this.orgId = intent.getStringExtra("org_id");
            this.optOrgId = intent.getStringExtra("opt_org_id");
        }
        //获取二维码开启和关闭
        OrgApi.getOrgQRCodeOpenClose(getMyUid(),optOrgId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_detail_code_activity);
        EventBus.getDefault().register(this);
        handleIntent(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A null code is ignored, and a code with an empty QR string is stored but changes nothing on
     * screen.
     */
    private void showQrCode(QRCodeDef qrCode){
        if (null == qrCode) {
            return;
        }
        this.qrCode = qrCode;
        if (!TextUtils.isEmpty(qrCode.getQrCode())) {
            // An expired code keeps this page, shows both entries so a new code can be made, and
            // shows a notice whose button handler does nothing.
            if(qrCode.isExpired()){
                findViewById(R.id.org_info_setting_export_phonenums).setVisibility(View.VISIBLE);
                findViewById(R.id.org_info_setting_code).setVisibility(View.VISIBLE);

                DialogUtil.showTextDialogWithDefaults(OrgDetailCodeActivity.this,
                        "温馨提示",
                        "旧的二维码已过期，请重新创建二维码",
                        "确定",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
            }else {
                //显示二维码主页
                OrgQRCodeActivity.start(OrgDetailCodeActivity.this,optOrgId,qrCode,true,true,0);
                // Closing here means the back button from the QR page does not return to this
                // page.
                finishActivity();
            }
        }
    }

    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.WB_GET_ORG_QR_CODE_API == event.getType()) {
            switch (event.getCode()) {
                case 200:
                    // Ignores the reply unless this page is the foreground activity, so a QR page
                    // cannot be launched from a screen the user has left.
                    if (AppContext.currentActivity != OrgDetailCodeActivity.this){
                        return;
                    }
                    //显示二维码
                    if (event.getData() != null) {
                        showQrCode((QRCodeDef)event.getData());
                    }
                    break;
            }
        } else if(ApiEvent.EventType.WB_GET_ORG_QRCODE_OPEN == event.getType()){
            //二维码的开启和关闭
            switch (event.getCode()) {
                case 200:
                    if (event.getData() != null){
                        // A value of 1 means open; any other integer leaves the switch closed and
                        // the entries hidden.
                        int qrCodeOpen = (Integer)event.getData();
                        qrCodeSwitch.setState(qrCodeOpen == 1);
                        setQrCodeVisible(qrCodeSwitch.isOpen());
                    }
                    break;
                default:
                    ToastUtils.showObjectOrDefault(this,event.getMessage(),"");
                    break;
            }
        } else if(ApiEvent.EventType.WB_SET_SCAN_ORG_QRCODE_JOIN == event.getType()){
            //需要管理员验证
            switch (event.getCode()) {
                case 200:
                    break;
                default:
                    ToastUtils.showObjectOrDefault(this,event.getMessage(),"");
                    break;
            }
        } else if (ApiEvent.EventType.WB_REMOVE_ORG_DETAIL_CODE_ACTIVITY == event.getType()){
            finishActivity();
        }
    }

    /**
     * 二维码相关入口的显示和隐藏
     */
    private void setQrCodeVisible(boolean visible){
        findViewById(R.id.org_info_setting_export_phonenums).setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.org_info_setting_code).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 二维码的权限设置
     */
    private void updateSwitchAuthority(){
        OrgRelationDef orgRelation = ContactSync.findOrgRelation(getMyUid(), orgId, optOrgId);
        if (orgRelation.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SET_ORG_QR_CODE)){
            qrCodeSwitchLayout.setVisibility(View.VISIBLE);
        }else {
            qrCodeSwitchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化view
     */
    private void initView(){
        setHeaderText("组织二维码");
        showHeaderBackBtn(true);

        qrCodeSwitch = (WBSwitchButton)findViewById(R.id.org_info_setting_qrcode_switch_cb);
        qrCodeSwitchLayout = findViewById(R.id.org_info_setting_qrcode_switch_layout);
        TextView qsValid     = (TextView)findViewById(R.id.org_qr_valid_tv);
        confirmButton = (WBSwitchButton) findViewById(R.id.org_confirm_button);

        // Updates the visible entries from the switch's new state immediately, before the server
        // answers the set request.
        qrCodeSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setQrCodeVisible(qrCodeSwitch.isOpen());
                OrgApi.setOrgQrCodeOpenClose(getMyUid(),optOrgId,qrCodeSwitch.isOpen());
            }
        });
        //导出二维码信息
        findViewById(R.id.org_info_setting_export_phonenums).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrgQRSettingActivity.start(OrgDetailCodeActivity.this,qrCode,optOrgId,true,0);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the switch's current state as the join-validation setting.
                if (confirmState == 0){
                    OrgApi.setScanOrgQrCodeJoinValidate(getMyUid(),optOrgId,confirmButton.isOpen());
                }
            }
        });
        OrgApi.getOrgQRCode(getMyUid(),optOrgId);
        // Applied after the views are found, since it changes qrCodeSwitchLayout.
        updateSwitchAuthority();
    }
}
