/*
 * Shows the outcome of a scanned notice sign-in made on another user's behalf, driven by a
 * QRActionDef passed in the launching intent. onCreate reads the intent, then initView binds the
 * views and calls handleAction. handleAction shows one of three states: success, failure, or a
 * yes/no question for a user who has not signed up. Answering yes sends manageSignAgentUser. Its
 * result comes back as an ApiEvent and switches the screen to signed-in or failure.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.util.CryptoUtils;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

public class NoticeSignInScanResultActivity extends BaseActivity {

    public static final String TAG = NoticeSignInScanResultActivity.class.getSimpleName();

    private TextView backButton = null;
    private TextView descriptionView = null;
    private TextView confirmButton = null;
    private TextView yesButton = null;
    private TextView noButton = null;

    private PrintView printView = null;
    private View buttonsLayout = null;

    private String orgId = "";
    private String noticeId = "";
    private String displayName = "";

    /**
     * Never null after readIntent, which falls back to an empty QRActionDef.
     */
    private QRActionDef actionDef = null;

    /**
     * 启动签到结果界面
     */
    public static void start(Activity context, QRActionDef action, String signUpId, String noticeId, String orgId) {
        Intent intent = new Intent(context, NoticeSignInScanResultActivity.class);
        intent.putExtra("", action);
        intent.putExtra("yuanjiao.intent.action.SIGNUP_ID", signUpId);
        intent.putExtra("yuanjiao.intent.action.ORG_ID", orgId);
        intent.putExtra("yuanjiao.intent.action.NOTICE_ID", noticeId);

        context.startActivityForResult(intent, 1638);
    }

    /**
     * Only orgId, noticeId and actionDef are kept from the intent. They must be set before
     * initView, because handleAction and the yes button use them.
     */
    private void readIntent(Intent intent) {

        if (intent != null) {

            intent.getStringExtra("yuanjiao.intent.action.QR_CODE");
            intent.getStringExtra("yuanjiao.intent.action.SIGNUP_ID");
            this.orgId = intent.getStringExtra("yuanjiao.intent.action.ORG_ID");
            this.noticeId = intent.getStringExtra("yuanjiao.intent.action.NOTICE_ID");

            this.actionDef = (QRActionDef) intent.getSerializableExtra("");
        }

        // A missing intent or action yields a blank def. handleAction then sends it down the same
        // type checks, ending in failure unless its type matches one of the three.
        if (this.actionDef == null) {
            this.actionDef = new QRActionDef();
        }

    }

    /**
     * Chooses the screen state from the action type. "Lose" and any unmatched type both show
     * failure. Success and Select both Base64-decode the phone field and pass it through
     * CryptoUtils.rc4Crypt to get the name shown.
     */
    private void handleAction(QRActionDef actionDef) {

        if (actionDef == null) return;

        if (TextUtils.equals(actionDef.getActionType(), "SignupManagerReplaceUserSigninSuccess")) {

            showSignInSuccess(CryptoUtils.rc4Crypt("", new String(Base64.decode(actionDef.getPhone(), Base64.DEFAULT))));

        } else if (TextUtils.equals(actionDef.getActionType(), "SignupManagerReplaceUserSigninLose")) {

            showSignInFailure();

        } else if (TextUtils.equals(actionDef.getActionType(), "SignupManagerReplaceUserSigninSelect")) {

            // Select also passes the def's uid, which the yes button sends to the server.
            String displayName = new String(Base64.decode(actionDef.getPhone(), Base64.DEFAULT));

            showSignupQuestion(actionDef.getUid(), CryptoUtils.rc4Crypt("", displayName));

        } else {

            showSignInFailure();

        }

    }

    /**
     * 描述信息： 显示签到成功，只有一个确定的按钮
     */
    private void showSignInSuccess(String displayName) {

        this.printView.setIconText(R.string.wb_sign_in_success);

        this.confirmButton.setVisibility(View.VISIBLE);
        this.buttonsLayout.setVisibility(View.GONE);

        this.descriptionView.setText("" + displayName + "");
    }

    /**
     * 描述信息： 显示签到提问，有“是”和“否”按钮
     */
    private void showSignupQuestion(final String uid, String displayName) {

        this.displayName = displayName;

        this.printView.setIconText(R.string.wb_sign_in_question);

        this.confirmButton.setVisibility(View.GONE);
        this.buttonsLayout.setVisibility(View.VISIBLE);

        this.descriptionView.setText("" + displayName + "并未报名，是否报名并签到？");

        this.yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No UI change here. The outcome arrives as a WB_MANAGER_SIGN_AGENT_USER_API event
                // in onEventMainThread.
                OrgApi.manageSignAgentUser(getMyUid(), orgId, noticeId, uid);
            }
        });

        this.noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 描述信息： 显示签到失败
     */
    private void showSignInFailure() {

        this.printView.setIconText(R.string.wb_sign_in_failure);

        this.confirmButton.setVisibility(View.VISIBLE);
        this.buttonsLayout.setVisibility(View.GONE);

        this.descriptionView.setText("");

    }

    /**
     * 描述信息： 显示签到成功，只有一个确定的按钮
     */
    private void showAlreadySignedIn() {

        this.printView.setIconText(R.string.wb_sign_in_success);

        this.confirmButton.setVisibility(View.VISIBLE);
        this.buttonsLayout.setVisibility(View.GONE);

        this.descriptionView.setText("" + displayName + "已报名并签到成功");
    }

    /**
     * 描述信息： 设置状态栏
     */
    private void setStatusBar() {
        // The translucent-status flag is added only on KitKat and later, where it exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        com.gyf.barlibrary.ImmersionBar sb = com.gyf.barlibrary.ImmersionBar.with(this);
        sb.a(R.color.white);
        sb.b();

    }

    private void initView() {

        this.backButton = (TextView) findViewById(R.id.signin_scan_result_back_btn);
        this.descriptionView = (TextView) findViewById(R.id.signin_scan_result_desc_tv);
        this.confirmButton = (TextView) findViewById(R.id.signin_scan_result_sure_btn);
        this.yesButton = (TextView) findViewById(R.id.signin_scan_result_yes_btn);
        this.noButton = (TextView) findViewById(R.id.signin_scan_result_no_btn);

        this.printView = (PrintView) findViewById(R.id.signin_scan_result_pv);

        this.buttonsLayout = findViewById(R.id.signin_scan_result_btns_layout);

        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // 处理 Action
        handleAction(actionDef);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_scan_result_activity);

        EventBus.getDefault().register(this);

        // readIntent comes before initView so actionDef, orgId and noticeId are ready when
        // handleAction runs.
        readIntent(getIntent());

        setStatusBar();
        initView();
    }

    @Override
    protected void onDestroy() {

        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * Handles only the agent sign-up result. A non-200 code shows the server message as a toast,
     * falling back to a default text, then shows failure. Code 200 shows the signed-in state.
     */
    public void onEventMainThread(ApiEvent event) {

        if (ApiEvent.EventType.WB_MANAGER_SIGN_AGENT_USER_API == event.getType()) {
            if (event.getCode() != 200) {
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "");
                showSignInFailure();
                return;
            }

            showAlreadySignedIn();

            return;
        }

    }

    @Override
    public String getKey() {
        return TAG;
    }

}
