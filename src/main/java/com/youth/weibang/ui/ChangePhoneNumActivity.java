/*
 * Lets the signed-in user move the account to a new phone number in two server steps: request an
 * SMS code for the typed number, then submit that number with the code. Before each OrgApi call
 * the number is passed through CryptoUtils.rc4Crypt and then Base64-encoded. Both calls answer
 * through ApiEvent objects that EventBus delivers to onEventMainThread. The codeState field, the
 * countdown field and the shared countdownRunnable drive the send-code view: a click starts a
 * one-second tick that shows the seconds left and re-enables sending when it runs out. A
 * successful change shows a dialog whose button clears saved login data and forces a new login.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.CryptoUtils;
import com.youth.weibang.util.HashUtils;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 更换手机号码Activity
 */

public class ChangePhoneNumActivity extends BaseActivity {

    private static final String TAG = ChangePhoneNumActivity.class.getSimpleName();
    /**
     * Static, so every instance of the activity posts countdownRunnable to this one Handler.
     */
    private static android.os.Handler handler = new Handler();
    private TextView sendCodeView;
    private Button changeButton;
    private EditText phoneInput;
    private EditText codeInput;
    /**
     * State 2 is set when the countdown ends, when a code request fails and when the change button
     * is pressed. The phone watcher re-enables sending only in states 0 and 2, so typing during a
     * countdown cannot restart it.
     */
    private int codeState = 0; //初始为0，点击发送后变为1（不可点击)
    /**
     * Seconds left before another code may be requested; reset to 60 whenever a countdown starts
     * or ends.
     */
    private int countdown = 60;
    /**
     * Read by showDialog for every dialog it builds; set to false only just before the success
     * dialog, which is then shown with setCancelable(false).
     */
    private boolean cancelable = true;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle app) {
        super.onCreate(app);

        setContentView(R.layout.change_phone_num_activity);

        // Registered here and unregistered in onDestroy, so onEventMainThread receives the OrgApi
        // results while this screen exists.
        EventBus.getDefault().register(this);

        setHeaderText("更换手机号码");
        showHeaderBackBtn(true);

        phoneInput = (EditText) findViewById(R.id.change_phonenum_textview);
        codeInput = (EditText) findViewById(R.id.change_phonenum_confirmet);

        sendCodeView = (TextView) findViewById(R.id.change_phonenum_confirm_tv);
        changeButton = (Button) findViewById(R.id.change_phonenum_change_btn);

        TextView prevPhoneView = (TextView) findViewById(R.id.change_phonenum_numtv);
        // Shows the stored user name as the current number; resetLogin later clears that stored
        // value.
        prevPhoneView.setText("当前手机号：" + AppPrefs.getUserNameValue(this));

        // Caps input at 11 characters, the same length the watcher below needs before sending is
        // allowed.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String phoneStr = s.toString();
                String code = codeInput.getText().toString();
                // Any number shorter than 11 characters disables both actions, so a code can only
                // be requested for a full-length number.
                if (TextUtils.isEmpty(phoneStr) || phoneStr.length() < 11) {
                    setSendCodeEnabled(false);
                    changeButton.setEnabled(false);
                    return;
                }
                // State 1 means a countdown is running, so sending stays disabled until the
                // runnable or an event handler moves the state to 2.
                if (codeState == 2 || codeState == 0) {
                    setSendCodeEnabled(true);
                }
                // Here change is enabled only once the code has at least 6 characters; for
                // example, a 4-character code keeps it disabled while the number is edited.
                if (!(TextUtils.isEmpty(code) || code.length() < 6)) {
                    changeButton.setEnabled(true);
                } else {
                    changeButton.setEnabled(false);
                }
            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                String phoneStr = phoneInput.getText().toString();
                // Enables change as soon as both fields hold any text; the length rules apply only
                // when the phone field is edited.
                changeButton.setEnabled(!(TextUtils.isEmpty(code) || TextUtils.isEmpty(phoneStr)));
            }
        });

        // Starts in state 0 with sending disabled until the phone watcher sees 11 characters.
        updateCodeText();
        setSendCodeEnabled(false);

        sendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Enters state 1 and shows 60 before the first tick. The runnable then shows 59
                // down to 0, one per second, and on the next tick returns to state 2, about 61
                // seconds in all.
                codeState = 1;
                countdown = 60;
                updateCodeText();
                setSendCodeEnabled(false);
                handler.postDelayed(countdownRunnable, 1000);
                sendVerifyCode();
                // Clears any code typed for an earlier request.
                codeInput.setText("");

            }
        });


        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the change request and, without waiting for its result, stops the
                // countdown and re-enables sending in state 2.
                modifyPhone();
                codeState = 2;
                updateCodeText();
                setSendCodeEnabled(true);
                countdown = 60;
                handler.removeCallbacks(countdownRunnable);
            }
        });

        changeButton.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the seconds left only in state 1; states 0 and 2 share one fixed text.
     */
    private void updateCodeText() {
        switch (codeState) {
            case 0:
                sendCodeView.setText("");
                break;
            case 1:
                sendCodeView.setText(countdown + "");
                break;
            case 2:
                sendCodeView.setText("");
                break;
        }
    }

    /**
     * Pairs the enabled flag with a colour: the theme colour attribute when sending is allowed,
     * the middle text colour when it is not.
     */
    private void setSendCodeEnabled(boolean enable) {
        sendCodeView.setEnabled(enable);
        if (enable) {
            sendCodeView.setTextColor(SkinUtil.getColorStateListByAttr(this, R.attr.theme_color));
        } else {
            sendCodeView.setTextColor(getResources().getColor(R.color.middle_text_color));
        }
    }

    /**
     * Trims the number before encoding it and sends it with the user id and a hash of the stored
     * password; the reply arrives as WB_GET_MODIFY_USER_MOBILE_CODE_API.
     */
    private void sendVerifyCode() {

        String resultString;
        resultString = CryptoUtils.rc4Crypt("",
                phoneInput.getText().toString().trim());
        resultString = Base64.encodeToString(resultString.getBytes(), Base64.DEFAULT);

        String pwd = HashUtils.hashString(AppPrefs.getPassword(this));
        OrgApi.getModifyUserMobileCode(getMyUid(), resultString, pwd);
    }

    /**
     * Encodes the number in the same way and submits it with the code as typed; the reply arrives
     * as WB_MODIFY_USER_MOBILE_API.
     */
    private void modifyPhone() {
        String resultString;
        resultString = CryptoUtils.rc4Crypt("",
                phoneInput.getText().toString());
        resultString = Base64.encodeToString(resultString.getBytes(), Base64.DEFAULT);
        String code = codeInput.getText().toString();

        OrgApi.modifyUserMobile(getMyUid(), resultString, code);
    }

    /**
     * Each run either lowers countdown by one, updates the label and reposts itself one second
     * later, or at 0 restores state 2, enables sending and resets countdown to 60.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (countdown > 0) {
                countdown--;
                sendCodeView.setText(countdown + "");
                handler.postDelayed(countdownRunnable, 1000);
            } else {
                codeState = 2;
                updateCodeText();
                setSendCodeEnabled(true);
                countdown = 60;
                handler.removeCallbacks(countdownRunnable);
            }
        }
    };


    /**
     * Handles both OrgApi replies on the main thread; the event data is read as a String message,
     * and code 200 counts as success.
     */
    public void onEventMainThread(ApiEvent event) {

        if (ApiEvent.EventType.WB_GET_MODIFY_USER_MOBILE_CODE_API == event.getType()) {

            String errMsg = (String) event.getData();

            // On failure the countdown stops and sending is re-enabled at once, so the user can
            // retry without waiting.
            if (event.getCode() != 200) {

                ToastUtils.showText(this, TextUtils.isEmpty(errMsg) ? "" : errMsg);
                codeState = 2;
                updateCodeText();
                setSendCodeEnabled(true);
                handler.removeCallbacks(countdownRunnable);
            } else {
                ToastUtils.showText(this, TextUtils.isEmpty(errMsg) ? "短信验证码已发送，请等待" : errMsg);
            }

        } else if (ApiEvent.EventType.WB_MODIFY_USER_MOBILE_API == event.getType()) {

            String errMsg = (String) event.getData();

            if (event.getCode() != 200) {

                // A rejected change clears the code field and shows a dialog that a touch outside
                // can close.
                codeInput.setText("");
                showDialog(TextUtils.isEmpty(errMsg) ? "" : errMsg, true, null);

            } else {

                // Must be set before showDialog reads it, so the success dialog cannot be
                // cancelled.
                cancelable = false;
                showDialog(TextUtils.isEmpty(errMsg) ? "更改手机号成功，下次登录需使用此号码登录，密码不变。" : errMsg, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        resetLogin();
                    }
                });
            }
        }
    }

    /**
     * Turns off the remembered password and clears the stored user name and the reconnect login
     * flag, then hands off to AppContext.reLogin.
     */
    private void resetLogin() {
        ActivityLauncher.resetLoginDataSyncTag(ChangePhoneNumActivity.this);
        AppPrefs.setLoginRememberPw(ChangePhoneNumActivity.this, false);
        AppPrefs.setUserName(ChangePhoneNumActivity.this, "");
        AppPrefs.setBoolean(ChangePhoneNumActivity.this, AppPrefs.appPrefsName, "reconnect_login_status", false);
        AppContext.getInstance().reLogin(ChangePhoneNumActivity.this);
    }

    /**
     * The layout is placed into the dialog's window after show(). The single button dismisses the
     * dialog first, then runs the optional listener, which may be null.
     */
    private void showDialog(String msg, boolean isCancel2Touch, final View.OnClickListener onClickListener) {
        final CustomDialog dialog = new CustomDialog(ChangePhoneNumActivity.this);
        dialog.show();
        dialog.setCanceledOnTouchOutside(isCancel2Touch);
        dialog.setCancelable(cancelable);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.confirm_dialog_without_title);
        TextView tv = (TextView) window.findViewById(R.id.dialog_without_title_content_tv);
        tv.setText(msg);
        window.findViewById(R.id.dialog_without_title_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
            }
        });
    }
}
