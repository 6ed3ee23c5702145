/*
 * Shows a call reminder over the lock screen and turns the screen on. The title and default text
 * depend on the "calling_type" extra, and a non-blank "text" extra replaces the default text. A
 * tap on the root view, the header or the close button, the back key, or the activity pausing each
 * runs dismissCallReminder. That method cancels the reminder notification, moves the task to the
 * back, marks all stored call records as read and finishes the activity.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.def.CallRecordDef;
import com.youth.weibang.event.NotificationHelper;
import com.youth.weibang.util.StringUtil;

import timber.log.Timber;

public class MobilePhoneCallingActivity extends Activity {

    /**
     * Intent key and its accepted values; a missing extra reads as 0, which matches neither type
     * and gives the generic title and text.
     */
    public static String EXTRA_CALLING_TYPE = "calling_type";
    public static int TYPE_PHONE_CALL = 1;
    public static int TYPE_MEETING_CALL = 2;

    /**
     * Runs on every dismissal path, including onPause, so it may run again when finishing from the
     * back key pauses the activity.
     */
    private void dismissCallReminder() {
        NotificationHelper.getInstance().cancel(8);
        moveTaskToBack(true);
        CallRecordDef.setDbAllCallRecordToReaded();
        finish();
    }

    @Override
    public void onBackPressed() {
        dismissCallReminder();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both flags let this window appear above the keyguard and wake the display.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        setContentView(R.layout.activity_mobile_phone_calling);

        TextView contentTV = (TextView) findViewById(R.id.mobile_activity_content);
        ImageView closeBtn = (ImageView) findViewById(R.id.mobile_activity_close_btn);
        TextView titleTV = (TextView) findViewById(R.id.mobile_activity_title_tv);
        String defaultTextContent;

        int callingType = getIntent().getIntExtra(EXTRA_CALLING_TYPE, 0);
        if (TYPE_PHONE_CALL == callingType) {
            titleTV.setText("圆角手机电话来电提醒");
            defaultTextContent = "圆角用户\n将向您拨打手机电话";
        } else if (TYPE_MEETING_CALL == callingType) {
            titleTV.setText("圆角会议电话来电提醒");
            defaultTextContent = "圆角用户\n将向您拨打会议电话";
        } else {
            titleTV.setText("圆角来电提醒");
            defaultTextContent = "圆角用户\n将呼叫您";
        }

        View.OnClickListener onClickForDismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissCallReminder();
            }
        };

        findViewById(R.id.mobile_activity_root_view).setOnClickListener(onClickForDismiss);
        findViewById(R.id.mobile_activity_head_view).setOnClickListener(onClickForDismiss);
        closeBtn.setOnClickListener(onClickForDismiss);

        String textContent = getIntent().getStringExtra("text");
        Timber.i("textContent = %s", textContent);
        // Null, empty or blank text falls back to the default chosen from the calling type.
        if (!StringUtil.isBlank(textContent)) {
            contentTV.setText(textContent);
        } else {
            contentTV.setText(defaultTextContent);
        }
    }

    @Override
    protected void onPause() {
        // Dismissing here means leaving the screen by any route also clears the reminder and marks
        // records read.
        super.onPause();
        dismissCallReminder();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 页面处于界面最前端
        AppContext.currentActivity = null;
        // Both static references are cleared on each resume.
        AppContext.topActivity = null;
    }

}
