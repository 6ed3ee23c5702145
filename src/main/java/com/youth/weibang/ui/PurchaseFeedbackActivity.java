/*
 * Lets the user either apply for a refund on an order or ask a question about it, chosen by the
 * integer "usage" extra (0 refund, 1 question). onCreate registers with EventBus, then initData
 * reads the order id, mode and the current user's nickname, and initView labels the header, button
 * and hint by mode and wires the commit button and a character counter. Commit disables the button
 * and sends the matching AccountTradeApi request. The reply arrives as an ApiEvent on the main
 * thread, which re-enables the button and then shows the error or confirms and finishes.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api2.AccountTradeApi;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * Desc：商务 - 问答或退款界面
 */
public class PurchaseFeedbackActivity extends BaseActivity {
    public static final String TAG = PurchaseFeedbackActivity.class.getSimpleName();

    /**
     * Selects both the labels and the request sent; any value other than 0 or 1 keeps the layout's
     * own texts, and commit then only disables the button and hides the keyboard.
     */
    private int usage = 1;// 0-退款 1-提问

    private Button commitButton;
    private EditText inputEdit;
    private TextView wordCountTv;

    private String orderId = "";
    private String nickname = "";

    /**
     * usage must be 0 or 1 to match the branches in initView and the click handler; initData reads
     * the same "order_id" and "usage" keys.
     */
    public static void start(Context context, int usage, String orderId) {
        Intent intent = new Intent(context, PurchaseFeedbackActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("usage", usage);
        context.startActivity(intent);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request can be sent so the ApiEvent reply reaches
        // onEventMainThread; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.purchase_feedback_layout);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initData() {
        // A missing extra falls back to question mode, the same as the field's default.
        this.usage = getIntent().getIntExtra("usage", 1);
        this.orderId = getIntent().getStringExtra("order_id");
        // The nickname is looked up once here and sent along with both kinds of request.
        UserInfoDef userInfoDef = UserInfoDef.getDbUserDef(getMyUid());
        nickname = userInfoDef.getNickname();
    }

    private void initView() {
        if (usage == 0) {
            setHeaderText("退款");
        } else if (usage == 1) {
            setHeaderText("提问");
        }
        showHeaderBackBtn(true);
        inputEdit = (EditText) findViewById(R.id.purchase_feedback_input_et);
        wordCountTv = (TextView) findViewById(R.id.purchase_feedback_left_tv);
        commitButton = (Button) findViewById(R.id.purchase_feedback_commit_btn);
        if (usage == 0) {
            commitButton.setText("申请退款");
            inputEdit.setHint("请输入您的退款理由");
        } else if (usage == 1) {
            commitButton.setText("提交问题");
            inputEdit.setHint("请输入您的疑问");
        }
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = inputEdit.getText().toString().trim();
                // The text is trimmed first, so input of only spaces counts as empty and produces
                // the toast instead of a request.
                if (!TextUtils.isEmpty(content)) {
                    // Blocks repeat taps while the request is pending; onEventMainThread makes the
                    // button clickable again whether the call succeeded or failed.
                    commitButton.setClickable(false);
                    if (usage == 0) {
                        AccountTradeApi.applyRefundApi(getMyUid(), orderId, content, nickname);
                    } else if (usage == 1) {
                        AccountTradeApi.orderAnswerQuestionApi(getMyUid(), orderId, content, 2, nickname);
                    }
                    // 隐藏键盘
                    ActivityLauncher.hideKeyboard(PurchaseFeedbackActivity.this, inputEdit.getWindowToken());
                } else {
                    ToastUtils.showText(PurchaseFeedbackActivity.this, "内容不能为空");
                }
            }
        });
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (TextUtils.isEmpty(str)) {
                    wordCountTv.setText("0/300");
                } else {
                    // Shows the raw length including inner spaces, e.g. "ab c" gives "4/300"; this
                    // method only displays the 300 and does not cap the input.
                    wordCountTv.setText(str.length() + "/300");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // 隐藏键盘
        ActivityLauncher.hideKeyboard(PurchaseFeedbackActivity.this, inputEdit.getWindowToken());
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ApiEvent event) {
        // Both request types share this handler and every other event type is ignored.
        if (ApiEvent.EventType.WB_ORDER_ANSWER_QUESTION_API == event.getEventType() ||
                ApiEvent.EventType.WB_APPLY_REFUND_API == event.getEventType()) {
            commitButton.setClickable(true);
            if (event.getCode() != 200) {
                // The event data is taken as the server's error text; null becomes "", which
                // showToast replaces with the generic failure message.
                String errorMsg = event.getData() != null ? (String) event.getData() : "";
                showToast(errorMsg);
                return;
            }
            ToastUtils.showText(this, "提交成功");
            finish();
        }
    }

    private void showToast(String msg) {
        ToastUtils.showText(this, TextUtils.isEmpty(msg) ? "提交失败" : msg);
    }
}
