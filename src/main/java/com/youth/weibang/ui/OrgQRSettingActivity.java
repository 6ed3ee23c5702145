/*
 * Lets the user choose an expiry time and a join-verification setting before a QR code is built
 * for an organisation (usage 0) or a group (usage 1). The caller passes a QRCodeDef, a target id,
 * the initial verification flag and the usage through the intent, and onCreate reads them before
 * initView, which needs codeDef to be present. The expiry text view holds the chosen time as
 * formatted text, and both the time picker and the build button parse it back from there. Toggling
 * the switch sends the setting to the server at once, and the current setting is requested when
 * the screen opens; replies arrive as ApiEvents on the main thread. Building writes the expiry
 * into codeDef, clears its code value, opens OrgQRCodeActivity and finishes this screen.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api2.GroupChatApi;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.TimePickerDialog;
import com.youth.weibang.widget.WBSwitchButton;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeUnit;

/**
 * 生成二维码设置后页面
 */
public class OrgQRSettingActivity extends BaseActivity {
    public static final String TAG = OrgQRSettingActivity.class.getSimpleName();

    private WBSwitchButton confirmSwitch;
    private Button buildButton;
    private TextView expiredTimeText;

    private boolean needConfirm;
    private String optId;
    private QRCodeDef codeDef;
    private int usage = 0;

    /**
     * Starts for a result with request code 4102, so the caller receives the outcome in its
     * onActivityResult; usage 0 selects the organisation texts and OrgApi calls, and usage 1 the
     * group texts and GroupChatApi calls.
     */
    public static void start(Activity activity, QRCodeDef codeDef, String optId, boolean needConfirm, int usage) {
        Intent intent = new Intent();
        intent.setClass(activity, OrgQRSettingActivity.class);
        intent.putExtra("code_def", codeDef);
        intent.putExtra("need_confirm", needConfirm);
        intent.putExtra("opt_id", optId);
        intent.putExtra("usage", usage);
        activity.startActivityForResult(intent, 4102);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.org_qrcode_setting_activity);
        // Registration happens before initView, so the reply to the verification-state request
        // sent at the end of initView can reach onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this);

        readIntentExtras(getIntent());

        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Missing extras fall back to false, 0 and null, and a null intent leaves the field defaults,
     * so callers must always supply code_def because initView reads it.
     */
    private void readIntentExtras(Intent intent) {
        if (intent != null) {
            needConfirm = intent.getBooleanExtra("need_confirm", false);
            codeDef = (QRCodeDef) intent.getSerializableExtra("code_def");
            usage = intent.getIntExtra("usage", 0);
            optId = intent.getStringExtra("opt_id");
        }
    }

    private void initView() {
        showHeaderBackBtn(true);
        confirmSwitch = findViewById(R.id.org_confirm_button);

        expiredTimeText = findViewById(R.id.qrcode_set_priod_tv);
        buildButton = findViewById(R.id.org_qrcode_build_btn);

        TextView confirmDesc = findViewById(R.id.org_qrcode_set_confirm_desc_tv);
        String buttonTxt = "";
        String descTxt = "";

        // A non-positive default expiry is shown as the permanent label instead of a date; the
        // picker and the build handler both read that label, or empty text, as no expiry.
        long expiredTime = codeDef.getDefExpiredTime();

        expiredTimeText.setText(expiredTime > 0 ? TimeUtils.formatDate(codeDef.getDefExpiredTime(), "yyyy-MM-dd HH:mm") : "永久有效");

        confirmSwitch.setState(needConfirm);

        // Any usage other than 0 or 1 leaves the header, description and button at their layout
        // texts and sends no verification calls.
        if (usage == 0) {
            buttonTxt = "创建组织二维码";
            setHeaderText("创建组织二维码");
            descTxt = "扫描二维码加入组织需要验证";
            confirmDesc.setText(descTxt);
            buildButton.setText(buttonTxt);
        } else if (usage == 1) {
            buttonTxt = "创建群组二维码";
            setHeaderText("创建群组二维码");
            descTxt = "扫描二维码加入群组需要验证";
            confirmDesc.setText(descTxt);
            buildButton.setText(buttonTxt);
        }

        findViewById(R.id.org_qrcode_set_endtime_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String txt = expiredTimeText.getText().toString();
                long time = 0;

                // The picker opens one day ahead when no date is set or the shown date has passed;
                // for example, at 10:00 with the permanent label shown it opens at 10:00 tomorrow.
                // The selectable span is capped by codeDef.getMaxExpiredDuration().
                if (TextUtils.equals(txt, "永久有效") || TextUtils.isEmpty(txt)) {
                    time = TimeUtils.now() + TimeUnit.DAYS.toMillis(1L);
                } else {
                    time = TimeUtils.parseDateTime(txt, "yyyy-MM-dd HH:mm");
                    if (time <= TimeUtils.now()) {
                        time = TimeUtils.now() + TimeUnit.DAYS.toMillis(1L);
                    }
                }

                TimePickerDialog.showTimePicker(OrgQRSettingActivity.this, "设置二维码有效期", codeDef.getMaxExpiredDuration(), time, new TimePickerDialog.TimePickerCallback() {
                    @Override
                    public void onCancel() {
                        //cancel set org qr code expired time
                        long defTime = codeDef.getDefExpiredTime();
                        // Cancelling restores codeDef's default expiry, so a date confirmed
                        // earlier on this screen is discarded too.
                        expiredTimeText.setText(defTime > 0 ? TimeUtils.formatDate(codeDef.getDefExpiredTime(), "yyyy-MM-dd HH:mm") : "永久有效");
                    }

                    @Override
                    public void onConfirm(long date) {
                        //confirm to set org qr code expired time
                        if (date <= TimeUtils.now()) {
                            // A date at or before now leaves the shown text unchanged and only
                            // shows a toast.
                            ToastUtils.showText(OrgQRSettingActivity.this, "时间已过期，请从新选择");
                            return;
                        }
                        expiredTimeText.setText(TimeUtils.formatDate(date, "yyyy-MM-dd HH:mm"));
                    }
                });
            }
        });

        buildButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 生成二维码
                String txt = expiredTimeText.getText().toString();

                // The text view is the only store of the chosen time; it is parsed with the same
                // pattern it was formatted with, so minutes survive and seconds are dropped, and
                // expiry 0 means permanent.
                if (TextUtils.equals(txt, "永久有效") || TextUtils.isEmpty(txt)) {
                    codeDef.setExpiredTime(0);
                } else {
                    codeDef.setExpiredTime(TimeUtils.parseDateTime(txt, "yyyy-MM-dd HH:mm"));
                }

                // Checked again here because a time that was in the future when picked may have
                // passed before the button is pressed.
                if (codeDef.getExpiredTime() > 0 && codeDef.getExpiredTime() <= TimeUtils.now()) {
                    ToastUtils.showText(OrgQRSettingActivity.this, "时间已过期，请从新选择");
                    return;
                }

                codeDef.setQrCode("");

                // The def goes on with an empty code value, the new expiry and the current switch
                // state.
                OrgQRCodeActivity.start(OrgQRSettingActivity.this,
                        optId,
                        codeDef,
                        confirmSwitch.isOpen(),
                        false, usage);

                // The event is posted for whichever screens handle
                // WB_REMOVE_ORG_DETAIL_CODE_ACTIVITY, and this screen then closes, so going back
                // from the code screen skips it.
                ApiEvent.post(ApiEvent.EventType.WB_REMOVE_ORG_DETAIL_CODE_ACTIVITY);

                finishActivity();
            }
        });

        confirmSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The switch's new state is sent immediately; on failure onEventMainThread only
                // shows the server message, and the switch keeps the position the user set.
                if (usage == 0) {
                    OrgApi.setScanOrgQrCodeJoinValidate(getMyUid(), optId, confirmSwitch.isOpen());
                } else if (usage == 1) {
                    GroupChatApi.setScanQunQRCodeJoinValidateOpenClose(getMyUid(),optId,confirmSwitch.isOpen());
                }
            }
        });

        if (usage == 0) {
            OrgApi.getScanOrgQrCodeJoinValidateOpenClose(getMyUid(), optId);
        } else if (usage == 1) {
            GroupChatApi.getScanQunQRCodeJoinValidateOpenClose(getMyUid(), optId);
        }
    }

    /**
     * Get replies overwrite the switch with the server state only when the code is 200 and data is
     * present; set replies matter only on failure, when the message is shown. The event types are
     * matched regardless of sender, so any matching event received while this screen is registered
     * updates it.
     */
    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.WB_GET_SCAN_QUN_QR_CODE_JOIN_QUN_VALIDATE_OPEN_CLOSE_API == event.getType() ||
                ApiEvent.EventType.WB_GET_SCAN_ORG_QRCODE_JOIN == event.getType()) {
            if (event.getCode() == 200 && event.getData() != null) {
                // The data is cast to Boolean and unboxed, so these event types must carry a
                // Boolean.
                boolean state = (boolean) event.getData();
                confirmSwitch.setState(state);
            }
        } else if (ApiEvent.EventType.WB_SET_SCAN_QUN_QR_CODE_JOIN_QUN_VALIDATE_OPEN_CLOSE_API  == event.getType() ||
                ApiEvent.EventType.WB_SET_SCAN_ORG_QRCODE_JOIN == event.getType()) {
            if (event.getCode() != 200) {
                //operate code fail
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "");
            }
        }
    }
}
