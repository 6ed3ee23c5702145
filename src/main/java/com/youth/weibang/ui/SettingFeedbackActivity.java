/*
 * Collects free-text feedback of up to 1000 characters and, for users at org-manager level, an
 * optional organization picked on another screen, then submits both through OrgApi.submitFeedback.
 * The picker result arrives in onActivityResult under request code 100 and fills orgId, orgName
 * and orgLevel; otherwise they keep their initial empty strings and 0. The outcome comes back as a
 * WB_SUBMIT_FEEDBACK_API event through EventBus, registered in onCreate and unregistered in
 * onDestroy. Code 200 closes the screen, code 1 shows an error, and any other code leaves the
 * screen open.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 反馈信息
 */

public class SettingFeedbackActivity extends BaseActivity {

    final public static String TAG = SettingFeedbackActivity.class.getSimpleName();

    private View      orgDescView;
    private View      selectOrgView;
    private TextView  selectOrgResultView;
    private EditText  inputEditText;
    private TextView  countLimitView;
    private View      commitButton;

    /**
     * These three fields are sent with every submission, so a user who never picks an organization
     * submits the initial values.
     */
    private String               orgId         = "";
    private String               orgName       = "";
    private int                  orgLevel      = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settingfeedback);
        EventBus.getDefault().register(this);


        initView();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public String getKey() {
        return TAG;
    }

    private void initView() {
        setHeaderText("反馈信息");
        showHeaderBackBtn(true);

        orgDescView = findViewById(R.id.submit_feedback_select_org_desc_tv);
        selectOrgView = findViewById(R.id.submit_feedback_select_org_view);
        selectOrgResultView = (TextView) findViewById(R.id.submit_feedback_select_org_result_tv);
        inputEditText = (EditText) findViewById(R.id.submit_feedback_input_et);
        countLimitView = (TextView) findViewById(R.id.submit_feedback_count_limit_tv);
        commitButton = findViewById(R.id.submit_feedback_commit_btn);

        // LengthFilter caps typed or pasted text at 1000 characters before the watcher below sees
        // it.
        inputEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1000) });
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts remaining characters from the current length; for example, 40 characters
                // typed shows 960 remaining.
                int editLeftCount = 1000 - s.length();
                if (editLeftCount < 0){
                    countLimitView.setText("您还可以输入" + editLeftCount + "字");
                    ToastUtils.showText(SettingFeedbackActivity.this, "录入的内容已经大于最大内容1000个字符!!");
                }
                else{
                    countLimitView.setText("您还可以输入" + (1000 - s.length()) + "字");
                }
            }
        });



        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });

        selectOrgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100 must match the check in onActivityResult, or the picked
                // organization is ignored.
                ActivityLauncher.startFeedbackSelectOrg(SettingFeedbackActivity.this, 100);
            }
        });

        // Non-managers never see the organization picker, so their feedback always carries the
        // default organization fields.
        if (!OrgUserListDefRelational.isOrgManagerLevel(getMyUid())) {
            orgDescView.setVisibility(View.GONE);
            selectOrgView.setVisibility(View.GONE);
        }

        // Focus and the soft keyboard are requested 500 ms after setup instead of immediately.
        inputEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputEditText.requestFocus();
                ActivityLauncher.showKeyboard(SettingFeedbackActivity.this, inputEditText);
            }
        }, 500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode. Only RESULT_OK, together with request code 100 and non-null
        // data, updates the organization fields.
        switch (resultCode) {
            case RESULT_OK:
                if (100 == requestCode && data != null) {
                    // getStringExtra returns null for an absent extra, so a result without these
                    // keys leaves orgId or orgName null, and orgLevel falls back to 0.
                    orgId          = data.getStringExtra("select_org_id");
                    orgName        = data.getStringExtra("select_org_name");
                    orgLevel       = data.getIntExtra("select_org_level", 0);


                    if (selectOrgResultView != null) {
                        selectOrgResultView.setText(orgName);
                    }
                }
                break;
            default:
                break;
        }
    }

    public void submitFeedback() {
        // The trimmed text is used only for the checks below; the untrimmed content is what gets
        // submitted.
        String content = inputEditText.getText().toString();

        if (!TextUtils.isEmpty(content.trim())) {
            // Text made only of whitespace goes to the empty-content message below instead.
            if(content.trim().length() <= 0 || content.trim().length() > 1000){
                ToastUtils.showText(this, "录入的内容已经大于最大内容1000个字符,请精简!");
                return;
            }

            // The button stays enabled after sending, and the result is reported later through
            // onEventMainThread.
            OrgApi.submitFeedback(getMyUid(), orgId, orgName, orgLevel, content);
        } else {
            ToastUtils.showText(this, "反馈的内容不能为空");
        }
    }



    public void onEventMainThread(ApiEvent event) {

        if (ApiEvent.EventType.WB_SUBMIT_FEEDBACK_API == event.getType()) {
            String       eventDesc = "";
            if (null != event.getData()) {
                // The event data is cast to String and shown as the server's message when it is
                // non-empty.
                eventDesc = (String) event.getData();
            }
            int eventResult = event.getCode();

            switch (eventResult) {
                // Code 1 shows the server's message, or a generic failure text when that message
                // is empty, and keeps the screen open so the user can retry.
                case 1:
                    if (!TextUtils.isEmpty(eventDesc)) {
                        ToastUtils.showText(SettingFeedbackActivity.this, eventDesc);
                    } else {
                        ToastUtils.showText(SettingFeedbackActivity.this, "提交失败");
                    }
                    break;
                // Code 200 shows the server message if there is one, then closes the screen.
                case 200:
                    if (!TextUtils.isEmpty(eventDesc)) {
                        ToastUtils.showText(SettingFeedbackActivity.this, eventDesc);
                    }
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard using the input field's window token whenever the screen loses
        // the foreground.
        ActivityLauncher.hideKeyboard(this, inputEditText.getWindowToken());

    }

}
