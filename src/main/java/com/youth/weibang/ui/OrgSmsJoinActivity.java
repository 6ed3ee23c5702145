/*
 * Reads and changes whether a notice accepts joining by SMS. On start it asks OrgApi for the
 * notice's current setting, and the submit button sends both checkbox states while a waiting
 * dialog shows. Both API results arrive as ApiEvents on the main thread. A successful result
 * refills the checkboxes and SMS labels from the returned "data" object, so the screen shows what
 * the server reports rather than what was ticked.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.ToastUtils;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;
import timber.log.Timber;

/**
 * 短信参与: shows whether members may join a notice by SMS (the code to send and the number to
 * send it to) and switches it on or off.
 */
public class OrgSmsJoinActivity extends BaseActivity {

    private static final String TAG = OrgSmsJoinActivity.class.getSimpleName();

    private String orgId = "";
    private String noticeId = "";
    /**
     * Read from the intent with a default of 0, and used only for the info request.
     */
    private int smsType = 0;
    /**
     * Updated only from a successful API result in bindInfo.
     */
    private boolean isOpen = false;

    private CheckBox openCheck;
    private CheckBox newCodeCheck;
    private TextView smsText;
    private TextView smsNumText;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_sms_join);
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        orgId = intent.getStringExtra("yuanjiao.intent.action.ORG_ID");
        noticeId = intent.getStringExtra("yuanjiao.intent.action.NOTICE_ID");
        smsType = intent.getIntExtra("yuanjiao.intent.action.SMS_TYPE", 0);
        Timber.i("onCreate >>> orgId = %s, noticeId = %s, smsType = %s", orgId, noticeId, smsType);

        setHeaderText("短信参与");
        showHeaderBackBtn(true);

        openCheck = (CheckBox) findViewById(R.id.org_sms_join_open_cb);
        newCodeCheck = (CheckBox) findViewById(R.id.org_sms_join_new_code_cb);
        smsText = (TextView) findViewById(R.id.org_sms_join_text_tv);
        smsNumText = (TextView) findViewById(R.id.org_sms_join_num_tv);
        findViewById(R.id.org_sms_join_submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWaittingDialog();
                // Sends the new-code and open states together in one request.
                OrgApi.setNoticeSmsJoin(getMyUid(), orgId, noticeId, newCodeCheck.isChecked(), openCheck.isChecked());
            }
        });

        // SMS type 1 is the video notice's SMS join.
        OrgApi.getNoticeSmsJoinInfo(getMyUid(), orgId, noticeId, 1 == smsType);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void bindInfo(Object data) {
        // Anything that is not a JSONObject gives a null dataObj, which is passed to the opt
        // helpers as is.
        JSONObject dataObj = data instanceof JSONObject ? JsonUtils.optJsonObjectNull((JSONObject) data, "data") : null;
        // Any non-zero "is_open" counts as open; for example 1 ticks the box and 0 clears it.
        isOpen = JsonUtils.optIntZero(dataObj, "is_open") != 0;
        openCheck.setChecked(isOpen);
        // The new-code box is cleared on every bind, so a new code is requested only if it is
        // ticked again before the next submit.
        newCodeCheck.setChecked(false);
        // The SMS text and number are filled in only while joining is open; when closed, the
        // labels show no value.
        smsText.setText("短信内容：" + (isOpen ? JsonUtils.optStringEmpty(dataObj, "sms_text") : ""));
        smsNumText.setText("发送至：" + (isOpen ? JsonUtils.optStringEmpty(dataObj, "sms_num") : ""));
    }

    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.WB_GET_NOTICE_SMS_JOIN_INFO_API == event.getEventType()) {
            // A failed info request changes nothing on screen and shows no message.
            if (200 == event.getCode()) {
                bindInfo(event.getData());
            }
        } else if (ApiEvent.EventType.WB_SET_NOTICE_SMS_JOIN_API == event.getEventType()) {
            // The submit's waiting dialog closes on both success and failure.
            hideWaittingDialog();
            if (200 == event.getCode()) {
                bindInfo(event.getData());
                ToastUtils.showText(this, "设置成功");
            } else {
                ToastUtils.showText(this, "设置失败");
            }
        }
    }
}
