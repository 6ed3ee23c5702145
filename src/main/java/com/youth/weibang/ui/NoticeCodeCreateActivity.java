/*
 * Lets the user pick an expiry for a notice QR code, then hands the updated QRCodeDef to
 * NoticeCodeActivity. The chosen expiry lives only as the text of periodTv: it is formatted into
 * the label, then parsed back when the picker opens or the build button is pressed, and the
 * permanent label stands for no expiry. loadIntent must run before initView, which reads codeDef.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.event.ActivityStack;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.TimePickerDialog;

public class NoticeCodeCreateActivity extends BaseActivity {

    private static final String logTag = NoticeCodeCreateActivity.class.getSimpleName();

    private String noticeId = "";
    private String orgId = "";
    private String noticeTitle = "";
    private boolean isDraft = false;

    private RelativeLayout endTimeLayout;
    private TextView periodTv;
    private Button buildBtn;
    private QRCodeDef codeDef;
    private int msgType;

    /**
     * The extra keys here must match the ones loadIntent reads, and codeDef travels as a
     * Serializable extra.
     */
    public static void start(Activity ctx, String orgId, String noticeId, String noticeTitle, QRCodeDef codeDef, int msgType, boolean isDraft) {
        Intent intent = new Intent();
        intent.setClass(ctx, NoticeCodeCreateActivity.class);
        intent.putExtra("notice_id",noticeId);
        intent.putExtra("msg_type", msgType);
        intent.putExtra("code_def", codeDef);
        intent.putExtra("org_id", orgId);
        intent.putExtra("notice_title", noticeTitle);
        intent.putExtra("yuanjiao.intent.action.IS_DRAFT", isDraft);
        ctx.startActivity(intent);
    }

    private void loadIntent(Intent it) {
        if (it != null) {
            codeDef = (QRCodeDef) it.getSerializableExtra("code_def");
            msgType = it.getIntExtra("msg_type", 0);
            noticeId = it.getStringExtra("notice_id");
            orgId = it.getStringExtra("org_id");
            noticeTitle = it.getStringExtra("notice_title");
            isDraft = it.getBooleanExtra("yuanjiao.intent.action.IS_DRAFT", false);
        }
    }

    private void initView() {
        setHeaderText("创建公告二维码");
        showHeaderBackBtn(true);

        endTimeLayout = (RelativeLayout) findViewById(R.id.notice_code_create_endtime_layout);
        buildBtn = (Button) findViewById(R.id.notice_code_create_build_btn);
        periodTv = (TextView) findViewById(R.id.notice_code_create_priod_tv);

        // A default expiry of zero or less is shown as the permanent label instead of a date.
        long expiredTime = codeDef.getDefExpiredTime();
        String expiredStr = expiredTime > 0 ? TimeUtils.formatDate(codeDef.getDefExpiredTime(), "yyyy-MM-dd HH:mm") : "永久有效";
        periodTv.setText(expiredStr);

        endTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the seed time for the picker. A permanent or empty label gives -1, and
                // any time at or before now, including -1, is moved to now + 86,400,000 ms, so the
                // picker opens one day ahead.
                String timeStr = periodTv.getText().toString();
                long t = !TextUtils.equals(timeStr, "永久有效") && !TextUtils.isEmpty(timeStr) ? TimeUtils.parseDateTime(timeStr, "yyyy-MM-dd HH:mm") : -1;
                if (t <= TimeUtils.now()) {
                    t = TimeUtils.now() + 24 * 60 * 60 * 1000;
                }

                TimePickerDialog.showTimePicker(NoticeCodeCreateActivity.this,
                        "设置二维码有效期",
                        codeDef.getMaxExpiredDuration(),
                        t, new TimePickerDialog.TimePickerCallback() {
                            @Override
                            public void onConfirm(long time) {
                                // A picked time at or before now is rejected with a toast, and the
                                // label keeps its old value.
                                if (time <= TimeUtils.now()) {
                                    ToastUtils.showText(NoticeCodeCreateActivity.this, "时间已过期，请从新选择");
                                } else {
                                    periodTv.setText(TimeUtils.formatDate(time, "yyyy-MM-dd HH:mm"));
                                }
                            }

                            @Override
                            public void onCancel() {
                                // Cancelling resets the label to the default expiry from codeDef
                                // and discards any earlier pick.
                                long expiredTime = codeDef.getDefExpiredTime();
                                String expiredStr = expiredTime > 0 ? TimeUtils.formatDate(codeDef.getDefExpiredTime(), "yyyy-MM-dd HH:mm") : "永久有效";
                                periodTv.setText(expiredStr);
                            }
                        });
            }
        });

        buildBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String timeStr = periodTv.getText().toString();
                // Here the permanent or empty label maps to 0, which is stored as no expiry. Only
                // a positive time that has already passed stops the build. For example, a label
                // picked for the current minute parses with its seconds dropped and can fall at or
                // before now.
                long t = !TextUtils.equals(timeStr, "永久有效") && !TextUtils.isEmpty(timeStr) ? TimeUtils.parseDateTime(timeStr, "yyyy-MM-dd HH:mm") : 0;
                codeDef.setExpiredTime(t);
                if (codeDef.getExpiredTime() > 0 && codeDef.getExpiredTime() <= TimeUtils.now()) {
                    ToastUtils.showText(NoticeCodeCreateActivity.this, "时间已过期，请从新选择");
                    return;
                }
                // The code value is emptied before the def is passed on. The activity stack is
                // finished only after the next screen has been started, and this screen added
                // itself to that stack in onCreate.
                codeDef.setQrCode("");
                NoticeCodeActivity.startNoticeCode(NoticeCodeCreateActivity.this, orgId, noticeId, msgType, noticeTitle, codeDef, isDraft);
                ActivityStack.getInstance().finishAll();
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
        setContentView(R.layout.activity_notice_code_creatr);

        ActivityStack.getInstance().add(this);

        loadIntent(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
