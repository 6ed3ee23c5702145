/*
 * Runs account sign-up in a tabbed pager. The normal form checks the nickname, an 11-digit phone
 * and matching passwords, then opens a dialog where the user requests an SMS code and submits it
 * through SyncManager. Results arrive as ApiEvent objects over EventBus, which is registered in
 * initData and unregistered in onDestroy; they close the dialogs, and on success the activity
 * finishes with the entered credentials. A Timer on a background thread counts down the resend
 * delay and posts ticks to a main-thread Handler that updates the resend button. A quick path
 * instead opens an SMS to a number read from preferences.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.event.ActivityTransitions;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.StringUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.WaitingDialogHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import timber.log.Timber;

public class CreateAcountActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private Context context;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private EditText nickNameEdit;
    private EditText phoneEdit;
    private Button nextButton;
    /**
     * submitNormalRegister copies these from the form. The dialog's send and register calls and
     * onRegisterSuccess then use them, and submitFastRegister also overwrites nickName with the
     * quick-form text.
     */
    private String password;
    private String accountName;
    private String nickName;
    private String confirmPassword;
    private CustomDialog verifyDialog;
    private Button resendButton;
    /**
     * Seconds left before resend is allowed. The Timer thread decrements it and countdownHandler
     * reads it on the main thread.
     */
    private int countdownSeconds = 60;
    /**
     * stopCountdown nulls both of these because a cancelled Timer or TimerTask cannot be scheduled
     * again, so startCountdown always needs fresh ones.
     */
    Timer countdownTimer = null;
    TimerTask countdownTask = null;
    private TextView countdownTextView;
    private WaitingDialogHelper loadingDialog;
    private Button fastSubmitButton;
    private Button normalSubmitButton;
    private TabPageIndicator tabIndicator;
    private UnderlinePageIndicator underlineIndicator;
    private ViewPager viewPager;
    private PrintCheck normalPrivacyCheck;
    private PrintCheck fastPrivacyCheck;
    private EditText fastPhoneEdit;

    void initHeader() {
        TextView headerTextView = (TextView) findViewById(R.id.header_title);
        headerTextView.setText("注册新账户");
        showHeaderBackBtn(true);
    }

    @Override
    public String getKey() {
        return "CreateAcountActivity";
    }

    void initData() {
        context = this;
        // Registering here, before any SyncManager call can be made, lets WB_SEND_SMS and
        // WB_REGISTER results reach onEventMainThread.
        EventBus.getDefault().register(this);
    }

    void initView() {
        initHeader();

        // initTabs must run first because it inflates the pages and assigns every EditText and
        // Button used below. The quick-page views are bound even though that page is never added
        // to the pager.
        initTabs();

        //设置最大输入长度为11位
        InputFilter[] filters = { new InputFilter.LengthFilter(11) };
        phoneEdit.setFilters(filters);

        //设置最大输入长度为20位
        InputFilter[] nickNameFilters = { new InputFilter.LengthFilter(20) };
        nickNameEdit.setFilters(nickNameFilters);

        // The Done action is always consumed, and Enter is consumed only when a key event is
        // present. The same listener is repeated for each field below.
        phoneEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    return true;
                }
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });

        nickNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    return true;
                }
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });

        passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    return true;
                }
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text stops here, which also ends the re-entry caused by clearing the field
                // below.
                if (s == null || s.toString().length() <= 0) {
                    return;
                }

                // When only one character is present, firstCharFilter checks it. A rejected
                // character is wiped, which re-enters this watcher with empty text and stops at
                // the check above.
                if (s.toString().length() == 1) {
                    boolean ret = ActivityLauncher.firstCharFilter(s.toString());
                    if (!ret) {
                        passwordEdit.setText("");
                        ToastUtils.showText(CreateAcountActivity.this, "必须以是字母或数字开头");
                    }
                    return;
                }

                // Longer text goes through getStringFilter and is replaced only when it changed.
                // The setText call then re-enters this watcher once, finds no difference and
                // stops, and the cursor moves to the end.
                String cleanStr = ActivityLauncher.getStringFilter(s.toString());
                if (!TextUtils.equals(cleanStr, s.toString())){
                    passwordEdit.setText(cleanStr);
                    passwordEdit.setSelection(cleanStr.length());
                }
            }
        });

        confirmPasswordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    return true;
                }
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });

        // The activity watches all four normal fields, so afterTextChanged re-evaluates the submit
        // button after every edit.
        phoneEdit.addTextChangedListener(this);
        nickNameEdit.addTextChangedListener(this);
        passwordEdit.addTextChangedListener(this);
        confirmPasswordEdit.addTextChangedListener(this);

        //快速注册
        InputFilter[] fastNumFilters = { new InputFilter.LengthFilter(20) };
        // The quick field accepts up to 20 characters, unlike the 11 allowed in the normal phone
        // field.
        fastPhoneEdit.setFilters(fastNumFilters);

        fastPhoneEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    return true;
                }
                return (event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
            }
        });

        fastPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The quick submit is enabled whenever the field holds any text, with no length
                // rule.
                fastSubmitButton.setEnabled(!TextUtils.isEmpty(s.toString()));
            }
        });

        normalSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitNormalRegister();
            }
        });

        fastSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFastRegister();
            }
        });
    }

    /**
     * Builds the pager pages, binds all form views from the two inflated layouts, and links both
     * indicators to the pager.
     */
    private void initTabs() {
        tabIndicator = (TabPageIndicator)findViewById(R.id.create_account_tab_indicator);
        tabIndicator.setTextSyle(R.style.youth_weibang_Skin_Default_ViewPageIndicatorText);
        underlineIndicator = (UnderlinePageIndicator)findViewById(R.id.create_account_underline_indicator);

        viewPager = (ViewPager)findViewById(R.id.create_account_list_pager);

        LayoutInflater li = getLayoutInflater();

        Vector<View> views = new Vector<>();
        List<String> titleList = new ArrayList<>();

        View normalCreateAccountLayout = li.inflate(R.layout.normal_create_account_layout, null);
        View fastCreateAccountLayout = li.inflate(R.layout.fast_create_account_layout, null);

        nickNameEdit = (EditText) normalCreateAccountLayout.findViewById(R.id.create_acount_et2);
        phoneEdit = (EditText) normalCreateAccountLayout.findViewById(R.id.create_acount_et1);
        passwordEdit = (EditText) normalCreateAccountLayout.findViewById(R.id.create_acount_et3);
        confirmPasswordEdit = (EditText) normalCreateAccountLayout.findViewById(R.id.create_acount_et4);
        normalSubmitButton = (Button) normalCreateAccountLayout.findViewById(R.id.normal_create_acount_sure_iv);
        // Both submit buttons start disabled, and only the text watchers enable them.
        normalSubmitButton.setEnabled(false);
        normalPrivacyCheck = (PrintCheck) normalCreateAccountLayout.findViewById(R.id.normal_privacy_checkbox);

        fastPhoneEdit = (EditText) fastCreateAccountLayout.findViewById(R.id.create_acount_phone_et);
        fastSubmitButton = (Button) fastCreateAccountLayout.findViewById(R.id.fast_create_acount_sure_iv);
        fastSubmitButton.setEnabled(false);
        fastPrivacyCheck = (PrintCheck) fastCreateAccountLayout.findViewById(R.id.fast_privacy_checkbox);

        // Both privacy boxes start checked, and each submit method refuses to continue if its box
        // is unchecked.
        normalPrivacyCheck.setChecked(true);
        fastPrivacyCheck.setChecked(true);
        normalCreateAccountLayout.findViewById(R.id.normal_create_privacy_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.startPrivacy(CreateAcountActivity.this);
            }
        });

        fastCreateAccountLayout.findViewById(R.id.fast_create_privacy_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.startPrivacy(CreateAcountActivity.this);
            }
        });

        // Only the normal page is ever added, and only while this preference is empty; the quick
        // layout is wired up but never placed in the pager, so the pager can be empty.
        if (TextUtils.isEmpty(AppPrefs.getSpLoginUserMap(this))) {
            normalCreateAccountLayout.setTag("普通注册");
            titleList.add("普通注册");
            views.add(normalCreateAccountLayout);
        }

        ViewPagerAdapter adapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(adapter);

        tabIndicator.setViewPager(viewPager);
        underlineIndicator.setViewPager(viewPager);
        // Page changes seen by the underline indicator are forwarded to the tab indicator so both
        // show the same page.
        underlineIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                tabIndicator.setCurrentItem(position);
            }
        });

        underlineIndicator.setFades(false);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * 提交注册
     */
    private void submitNormalRegister() {
        // Checks run in order and stop at the first failure with a toast: privacy box, blank
        // nickname, empty password, password under 6 characters, any empty field, then password
        // mismatch. Only a full pass opens the verify dialog; a 5-character password, for example,
        // stops at the length check before the confirm field is read.
        if (!normalPrivacyCheck.isChecked()) {
            ToastUtils.showText(this, "请先阅读并同意隐私政策");
            return;
        }

        nickName = nickNameEdit.getText().toString();
        accountName = phoneEdit.getText().toString();
        password = passwordEdit.getText().toString();
        confirmPassword = confirmPasswordEdit.getText().toString();

        // A nickname of only spaces, such as three blanks, trims to length 0, so the field is
        // cleared and the toast shown.
        if (nickName.trim().length() == 0) {
            ToastUtils.showText(this, "昵称不能为空格");
            nickNameEdit.setText("");
            return;
        }

        if (TextUtils.isEmpty(password)) {
            ToastUtils.showText(this, "密码不能为空");
            return;
        }
        if (password.length() < 6) {
            ToastUtils.showText(this, "密码长度不能低于6位");
            return;
        }


        String string;

        // Of these fields only an empty phone or confirm field can still reach this check, since
        // the earlier checks already covered the nickname and password.
        if (StringUtil.isNullOrEmpty(nickName) || StringUtil.isNullOrEmpty(accountName) || StringUtil.isNullOrEmpty(password) || StringUtil.isNullOrEmpty(confirmPassword)) {

            string = context.getResources().getString(R.string.registe_fillup);

        } else {

            if (password.equals(confirmPassword)) {
                requestVerifyCode(accountName, nickName, password);
                return;
            } else {
                string = context.getResources().getString(R.string.password_not_same);
            }

        }

        ToastUtils.showText(getApplicationContext(), string);

    }

    /**
     * 提交快速注册
     */
    private void submitFastRegister() {
        // Sends the typed text as the body of an SMS to the number from
        // AppPrefs.getQuickRegistration and closes the activity. A blank field or a missing number
        // only shows a toast.
        if (!fastPrivacyCheck.isChecked()) {
            ToastUtils.showText(this, "请先阅读并同意隐私政策");
            return;
        }

        String baoming = null;
        // nickName is reused to hold the quick-form text, and baoming ends up as the toast text
        // whenever no SMS is sent.
        nickName = fastPhoneEdit.getText().toString();
        if (!StringUtil.isBlank(nickName)) {
            baoming = AppPrefs.getQuickRegistration(getApplicationContext());
            Timber.i("invokeAndroidSMS smsTo = %s", baoming);
            if (!StringUtil.isBlank(baoming)) {
                ActivityLauncher.sendSmsWithBody(CreateAcountActivity.this, baoming, nickName);
                finishActivity();
                return;
            }

            baoming = "获取快捷注册短信号失败";

        } else {
            baoming = "请输入昵称";
        }

        ToastUtils.showText(CreateAcountActivity.this, baoming);
    }

    /**
     * Only opens the verify dialog; the SMS code is sent later, when the user taps acquire or
     * resend inside it.
     */
    private void requestVerifyCode(String accountName, String nickName, String password) {
        showVerifyDialog();
    }

    /**
     * Both outcomes make the normal submit button clickable again and close the loading and verify
     * dialogs. Only success goes on to onRegisterSuccess, after whose finish the slide-in
     * animation is set.
     */
    private void handleRegisterResult(final boolean flag, int code) {
        normalSubmitButton.setClickable(true);
        if (flag) {
            if (loadingDialog != null) loadingDialog.dismiss();
            if (verifyDialog != null) verifyDialog.dismiss();
            onRegisterSuccess();
            this.overridePendingTransition(R.anim.in_from_right, R.anim.still);
        } else {
            if (loadingDialog != null) loadingDialog.dismiss();
            if (verifyDialog != null) verifyDialog.dismiss();
        }

    }

    /**
     * Saves the phone number under first_login_acount, then hands name, password and nickName back
     * to the caller as extras with RESULT_CANCELED before finishing.
     */
    private void onRegisterSuccess() {
        ToastUtils.showText(getApplicationContext(), "注册成功");

        AppPrefs.setString(this, AppPrefs.appPrefsName, "first_login_acount", accountName);

        Intent intent = new Intent();

        intent.putExtra("name", accountName);
        intent.putExtra("password", password);
        intent.putExtra("nickName", nickName);

        setResult(RESULT_CANCELED, intent);
        finish();

        ActivityTransitions.slideInLeft(this);
    }

    private void showVerifyDialog() {
        // Each call builds a new dialog and replaces the field. Its views are looked up only after
        // setContentView has loaded dialog_reg into the window.
        verifyDialog = new CustomDialog(this);
        verifyDialog.setCanceledOnTouchOutside(false);
        verifyDialog.show();

        Window window = verifyDialog.getWindow();
        window.setContentView(R.layout.dialog_reg);

        final EditText verifyCodeEditText = (EditText) window.findViewById(R.id.reg_dialog_ev);
        final Button acquireButton = (Button) window.findViewById(R.id.reg_dialog_acquire_btn);
        resendButton = (Button) window.findViewById(R.id.reg_dialog_resend_btn);
        countdownTextView = (TextView) window.findViewById(R.id.dialog_reg_time_tv);

        // Acquire stops any running countdown, asks SyncManager to send a code to the phone
        // number, swaps itself for a disabled resend button and starts a 60-second countdown. The
        // send result arrives as a WB_SEND_SMS event.
        acquireButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopCountdown();
                SyncManager.sendSmsCode(accountName, 1);
                acquireButton.setVisibility(View.GONE);
                resendButton.setVisibility(View.VISIBLE);
                resendButton.setEnabled(false);
                startCountdown(60);
            }
        });
        // Resend repeats the send. Calling stopCountdown first matters because startCountdown only
        // schedules fresh Timer and TimerTask objects, and a task that is already scheduled cannot
        // be scheduled again.
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopCountdown();
                SyncManager.sendSmsCode(accountName, 1);
                resendButton.setEnabled(false);
                startCountdown(60);
            }
        });
        nextButton = (Button) window.findViewById(R.id.reg_dialog_next_btn);

        nextButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {

                        String verifycode = verifyCodeEditText.getText().toString();

                        // A hidden code field is treated as not yet verified.
                        if (verifyCodeEditText.getVisibility() != View.VISIBLE) {
                            ToastUtils.showText(context, "请您进行手机验证");
                        } else {
                            // An empty code stops here with a toast and leaves the dialog open.
                            if (verifycode.equals("") || verifycode == null) {
                                ToastUtils.showText(context, "请输入您收到的短信验证码");
                                return;
                            }
                            // The loading dialog is created once and reused on later attempts,
                            // with its text reset each time.
                            if (loadingDialog == null) {
                                loadingDialog = new WaitingDialogHelper(CreateAcountActivity.this, "手机号码注册中");
                                loadingDialog.show();
                            } else {
                                loadingDialog.setInfo("手机号码注册中");
                                loadingDialog.show();
                            }
                            // Next stays disabled until onEventMainThread receives WB_REGISTER, so
                            // repeated taps cannot send a second registration meanwhile.
                            nextButton.setEnabled(false);
                            SyncManager.registerAccount(accountName, password, nickName, verifycode);
                        }
                    }
                }
        );

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogWindowAnim);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.logInfo("CreateAcountActivity", "onCreate");
        setContentView(R.layout.activity_create_acount);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the countdown stops the Timer thread from posting ticks once the activity is
        // gone, and unregistering stops event delivery to it.
        stopCountdown();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The button is enabled only when the phone holds exactly 11 characters and nickname,
        // password and confirm are all non-empty by StringUtil.isEmpty; with 10 characters it
        // stays disabled. The 11-character input filter also makes 11 the maximum.
        if (!TextUtils.isEmpty(phoneEdit.getText().toString()) && phoneEdit.getText().toString().length() == 11
                && !StringUtil.isEmpty(nickNameEdit)
                && !StringUtil.isEmpty(passwordEdit)
                && !StringUtil.isEmpty(confirmPasswordEdit)) {
            normalSubmitButton.setEnabled(true);
        } else {
            normalSubmitButton.setEnabled(false);
        }
    }

    /**
     * EventBus calls this on the main thread for each posted ApiEvent because of the method's
     * name, once initData has registered the activity.
     */
    public void onEventMainThread(ApiEvent event) {

        if (ApiEvent.EventType.WB_REGISTER == event.getType()) {
            // Next is re-enabled for either outcome, so the user can try again after a failure.
            nextButton.setEnabled(true);
            // Any code other than 200 counts as failure: the event's message is shown and the
            // dialogs are closed.
            if (event.getCode() != 200) {
                ToastUtils.showMessage(this, event.getMessage(), "注册失败", 3500);
                handleRegisterResult(false, event.getCode());
            } else
                handleRegisterResult(true, event.getCode());
        } else if (ApiEvent.EventType.WB_SEND_SMS == event.getType()) {
            String tips = "";
            if (event.getData() != null) {
                tips = (String) event.getData();
            }
            int statusCode = event.getCode();
            // 200 means the code was sent, and the dialog stays open. 803 closes the dialog with
            // an account-exists toast. Any other code closes it and shows the event's data text,
            // or a default message when that text is empty.
            if (statusCode == 200) {

            } else if (statusCode == 803) {
                if (verifyDialog != null) {
                    verifyDialog.dismiss();
                }
                ToastUtils.showText(this, "账户已存在");
            } else {
                if (verifyDialog != null) {
                    verifyDialog.dismiss();
                }
                String message = "";
                if (!TextUtils.isEmpty(tips)) {
                    message = tips;
                } else {
                    message = "获取验证码失败";
                }
                ToastUtils.showText(this, message);
            }
        }
    }

    /**
     * The parameter shadows the field and is copied into it after scheduling. The first tick comes
     * 1000 ms later, so the field is set before the first decrement. Each tick decrements the
     * field on the Timer thread and posts message 1 to countdownHandler; starting from 60, the
     * button shows 59s, 58s and so on, and at 0 the handler stops the timer.
     */
    private void startCountdown(int countdownSeconds) {
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        if (countdownTask == null) {
            countdownTask = new TimerTask() {
                @Override
                public void run() {
                    CreateAcountActivity.this.countdownSeconds--;
                    Message msg = new Message();
                    msg.what = 1;
                    countdownHandler.sendMessage(msg);
                }
            };
        }
        // Nothing is scheduled when the dialog's countdown view was not found, and the resend
        // button then keeps the disabled state set by its caller.
        if (countdownTimer != null && countdownTask != null && countdownTextView != null) {
            countdownTimer.schedule(countdownTask, 1000, 1000);
            this.countdownSeconds = countdownSeconds;
        }
    }

    /**
     * Does nothing when no countdown exists. Otherwise it cancels both objects and drops them, so
     * the next startCountdown builds new ones.
     */
    private void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }

    /**
     * This is created while the activity is constructed on the main thread, so the no-argument
     * Handler binds to the main looper and handleMessage can update views.
     */
    final CountDownHandler countdownHandler = new CountDownHandler();

    final class CountDownHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 1:

                    if (resendButton != null) {
                        // Each tick shows the remaining seconds. At 0 or below, the timer is
                        // stopped and the button is re-enabled with its plain label.
                        resendButton.setText("重发验证码(" + countdownSeconds + "s)");

                        if (countdownSeconds <= 0) {
                            stopCountdown();
                            resendButton.setEnabled(true);
                            resendButton.setText("重发验证码");
                        }
                    }

            }

        }

    }

}
