/*
 * Lets the manager of a sign-up scan a member's sign-in QR code. The scan starts CaptureActivity
 * with request 60. The decoded text is sent with the sign-up id through
 * MessageApi.signupManagerScan. The answer comes back on the EventBus as
 * WB_SIGNUP_MANAGER_SCAN_API. On success the activity opens NoticeSignInScanResultActivity with
 * the QRActionDef and the three ids; otherwise it shows a message. The three ids come from the
 * extras that start() puts in.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.youth.weibang.R;
import com.youth.weibang.api2.MessageApi;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.library.zxing.CaptureActivity;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

/**
 * 签到管理: the manager of a sign-up scans a member's sign-in QR code; the server's answer is shown
 * by NoticeSignInScanResultActivity.
 */
public class NoticeSigninManageActivity extends BaseActivity {

    private static final String TAG = NoticeSigninManageActivity.class.getSimpleName();

    private String signupId = "";
    private String noticeId = "";
    private String orgId = "";

    /**
     * Packs the sign-up, notice and organization ids under the keys that initData reads.
     */
    public static void start(Activity activity, String signupId, String noticeId, String orgId) {
        Intent intent = new Intent(activity, NoticeSigninManageActivity.class);
        intent.putExtra("yuanjiao.intent.action.SIGNUP_ID", signupId);
        intent.putExtra("yuanjiao.intent.action.NOTICE_ID", noticeId);
        intent.putExtra("yuanjiao.intent.action.ORG_ID", orgId);
        activity.startActivity(intent);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_signin_manage_activity);
        // Registered here and unregistered in onDestroy, so scan answers reach this screen for its
        // whole lifetime.
        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            signupId = intent.getStringExtra("yuanjiao.intent.action.SIGNUP_ID");
            noticeId = intent.getStringExtra("yuanjiao.intent.action.NOTICE_ID");
            orgId = intent.getStringExtra("yuanjiao.intent.action.ORG_ID");
        }
        Timber.i("initData >>> signupId = %s, noticeId = %s, orgId = %s", signupId, noticeId, orgId);
    }

    private void initView() {
        setHeaderText("签到管理");
        showHeaderBackBtn(true);

        findViewById(R.id.notice_signin_manage_scan_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request 60 is the code onActivityResult checks for. The prompt asks the manager
                // to scan the member's sign-in code.
                CaptureActivity.start(NoticeSigninManageActivity.this, 60, false, "扫描报名人员的签到二维码", "");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a confirmed scan for request 60 that carries data is handled; a cancelled scan does
        // nothing.
        if (requestCode == 60 && RESULT_OK == resultCode && data != null) {
            String content = data.getStringExtra("output");
            Timber.i("onActivityResult >>> content = %s", content);

            // A scan that returned no text never reaches the server.
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showText(this, "扫码失败，未识别");
                return;
            }
            // Sends the scanned text with the sign-up id. The outcome arrives in
            // onEventMainThread.
            MessageApi.signupManagerScan(getMyUid(), signupId, content);
        }
    }

    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.WB_SIGNUP_MANAGER_SCAN_API == event.getType()) {
            // Success needs both code 200 and a QRActionDef payload. Anything else shows the
            // server message, or "签到失败" when there is none.
            if (event.getCode() == 200 && event.getData() instanceof QRActionDef) {
                NoticeSignInScanResultActivity.start(this, (QRActionDef) event.getData(), signupId, noticeId, orgId);
            } else {
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "签到失败");
            }
        }
    }
}
