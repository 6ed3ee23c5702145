/*
 * Screen for turning a notice's QR code on or off and for opening the create screen. loadIntent
 * both reads the extras and asks OrgApi for the current open state. That reply, like the reply to
 * a switch change, arrives through onEventMainThread, which sets the switch and decides whether
 * createLayout is shown. EventBus registration in onCreate happens before loadIntent, so that
 * reply has a registered receiver.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.youth.weibang.R;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.event.ActivityStack;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.WBSwitchButton;

import de.greenrobot.event.EventBus;

/**
 * 设置公告二维码
 */
public class NoticeCodeSetActivity extends BaseActivity {

    private static final String logTag = NoticeCodeSetActivity.class.getSimpleName();

    private String noticeId = "";
    private String orgId = "";
    private String noticeTitle;
    private int msgType;

    private LinearLayout createLayout;
    private WBSwitchButton switchBtn;

    private QRCodeDef codeDef;

    private boolean isDraft = false;

    /**
     * Uses the same extra keys as NoticeCodeCreateActivity.start, so the values can be passed on
     * unchanged to that screen.
     */
    public static void start(Activity ctx, String orgId, String noticeId, String noticeTitle, QRCodeDef codeDef, int msgType, boolean isDraft) {
        Intent intent = new Intent();
        intent.setClass(ctx, NoticeCodeSetActivity.class);
        intent.putExtra("notice_id",noticeId);
        intent.putExtra("code_def", codeDef);
        intent.putExtra("msg_type", msgType);
        intent.putExtra("org_id", orgId);
        intent.putExtra("notice_title", noticeTitle);
        intent.putExtra("yuanjiao.intent.action.IS_DRAFT", isDraft);
        ctx.startActivity(intent);
    }

    private void loadIntent(Intent it) {
        if (it != null) {
            noticeId = it.getStringExtra("notice_id");
            orgId = it.getStringExtra("org_id");
            noticeTitle = it.getStringExtra("notice_title");
            codeDef = (QRCodeDef) it.getSerializableExtra("code_def");
            msgType = it.getIntExtra("msg_type", 0);
            isDraft = it.getBooleanExtra("yuanjiao.intent.action.IS_DRAFT", false);
        }

        // This call sits outside the null check, so it runs even without an intent, with noticeId
        // left as the empty default.
        OrgApi.getNoticeQRCodeOpenClose(getMyUid(), noticeId);
    }

    private void hideCreateLayout() {
        createLayout.setVisibility(View.GONE);
    }

    private void showExpiredDialog() {
        createLayout.setVisibility(View.VISIBLE);
        DialogUtil.showTextDialogWithDefaults(this,
                "温馨提示", "旧的二维码已过期，请重新创建二维码", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
    }

    private void initView() {
        setHeaderText("公告二维码");
        showHeaderBackBtn(true);

        createLayout = (LinearLayout) findViewById(R.id.notice_code_create_layout);
        switchBtn = (WBSwitchButton) findViewById(R.id.notice_code_valid_switch_btn);
        // Sets the initial visibility before the server replies. No stored code hides the create
        // row. An existing code shows the row together with a notice that the old code has
        // expired, and that notice's button handler does nothing.
        if (TextUtils.isEmpty(codeDef.getQrCode())) {
            hideCreateLayout();
        } else {
            showExpiredDialog();
        }

        switchBtn.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends 1 when the switch reads open and 0 otherwise; the layout is updated only
                // when the set reply comes back.
                OrgApi.setNoticeQrCodeOpenClose(getMyUid(), orgId, noticeId, msgType, switchBtn.isOpen() ? 1 : 0);
            }
        });

        createLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same codeDef, org, notice, message type and draft flag are forwarded to the
                // create screen.
                NoticeCodeCreateActivity.start(NoticeCodeSetActivity.this, orgId, noticeId, noticeTitle, codeDef, msgType, isDraft);
            }
        });
    }

    @Override
    public String getKey() {
        return logTag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_code_set);

        EventBus.getDefault().register(this);
        ActivityStack.getInstance().add(this);

        loadIntent(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收事件处理函数
     */
    public void onEventMainThread(ApiEvent event) {

        if (ApiEvent.EventType.WB_GET_NOTICE_QR_CODE_OPEN_CLOSE_API == event.getType()) {
            if (event.getCode() == 200) {
                if (event.getData() != null) {
                    // The data is expected to be a numeric string, where 1 means open and any
                    // other number means closed. If data is null, the switch keeps its state, but
                    // the visibility below is still synced to it.
                    int isOpen = Integer.parseInt(event.getData().toString());
                    switchBtn.setState(isOpen == 1);
                }

                if (switchBtn.isOpen()) {
                    createLayout.setVisibility(View.VISIBLE);
                } else {
                    createLayout.setVisibility(View.GONE);
                }
            }
        }

        if (ApiEvent.EventType.WB_SET_NOTICE_QR_CODE_OPEN_CLOSE_API == event.getType()) {
            if (event.getCode() == 200 && event.getData() != null) {
                // Success needs both code 200 and non-null data. When the switch is open and the
                // def holds no QR code, the user is told to create one first.
                if (switchBtn.isOpen()) {
                    createLayout.setVisibility(View.VISIBLE);

                    if (TextUtils.isEmpty(codeDef.getQrCode())) {
                        DialogUtil.showTextDialogWithDefaults(NoticeCodeSetActivity.this, "温馨提示", "公告暂无二维码，请先创建公告二维码", "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                    }

                } else {
                    createLayout.setVisibility(View.GONE);
                }
            }
        }
    }

}
