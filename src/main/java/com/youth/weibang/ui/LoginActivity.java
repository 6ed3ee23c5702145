package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

/**
 * Login screen: a user name and a password. The login goes through SyncManager.setPomeloKeyValue
 * (PomeloClient.uiLogin), whose result comes back as a WB_LOGIN ApiEvent. On success the values
 * that MainActivity.checkLogin reads are stored and the main tabs open.
 */
public class LoginActivity extends BaseActivity {

    public static final String TAG = LoginActivity.class.getSimpleName();

    private static final int REQUEST_CREATE_ACCOUNT = 1;

    private EditText userNameEdit;
    private EditText passwordEdit;
    private Button loginButton;

    private String userName = "";
    private String password = "";
    /** true from the login tap until its WB_LOGIN result, so results of background re-logins are not taken for it */
    private boolean isLogining = false;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        EventBus.getDefault().register(this);
        initView();
        showKickText();
    }

    private void initView() {
        userNameEdit = (EditText) findViewById(R.id.login_user_name_et);
        passwordEdit = (EditText) findViewById(R.id.login_password_et);
        loginButton = (Button) findViewById(R.id.login_submit_btn);
        TextView registerView = (TextView) findViewById(R.id.login_register_tv);

        // The last account that logged in, else the one just registered. On a normal launch
        // (relogin false) its stored password is filled in too; a re-login asks for it again.
        String name = AppPrefs.getUserNameValue(this);
        if (TextUtils.isEmpty(name)) {
            name = AppPrefs.getStringDefault(this, AppPrefs.appPrefsName, "first_login_acount");
        } else if (!getIntent().getBooleanExtra("relogin", false)) {
            passwordEdit.setText(AppPrefs.getPassword(this));
        }
        userNameEdit.setText(name);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        registerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(LoginActivity.this, CreateAcountActivity.class), REQUEST_CREATE_ACCOUNT);
            }
        });
    }

    /**
     * FragmentTabs sends the user here with a kick code and text when the session was dropped.
     */
    private void showKickText() {
        int kickCode = getIntent().getIntExtra("yuanjiao.intent.action.KICK_CODE", 0);
        String kickText = getIntent().getStringExtra("yuanjiao.intent.action.KICK_TEXT");
        Timber.i("showKickText >>> kickCode = %s, kickText = %s", kickCode, kickText);
        if (!TextUtils.isEmpty(kickText)) {
            ToastUtils.showText(this, kickText);
        }
    }

    private void login() {
        userName = userNameEdit.getText().toString().trim();
        password = passwordEdit.getText().toString();

        // Nothing is sent while a field is empty.
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showText(this, "账号不能为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showText(this, "密码不能为空");
            return;
        }

        Timber.i("login >>> userName = %s", userName);
        isLogining = true;
        loginButton.setEnabled(false);
        showWaittingDialog("正在登录");
        // A login by hand syncs the contacts in full once it succeeds.
        AppPrefs.setClickLoginSyncTag(this, true);
        SyncManager.setPomeloKeyValue(userName, password);
    }

    private void onLoginSuccess() {
        Timber.i("onLoginSuccess >>> ");
        AppPrefs.setUserName(this, userName);
        AppPrefs.setPassword(this, password);
        AppPrefs.setSpLoginStatus(this, true);
        AppPrefs.setNeedSyncOrgIds(this, true);
        AppPrefs.setLoginInFragmentTabs(this, true);

        FragmentTabs.startTabs(this);
        // SchemeLauncher sent a share here because nobody was logged in: hand the same intent
        // back to the share screen, which can now send it.
        if (TextUtils.equals(SchemeShareActivity.TAG, getIntent().getStringExtra("yuanjiao.intent.extra.EXTRA_TEXT"))) {
            Intent shareIntent = new Intent(getIntent());
            shareIntent.setClass(this, SchemeShareActivity.class);
            shareIntent.removeExtra("yuanjiao.intent.extra.EXTRA_TEXT");
            startActivity(shareIntent);
        }
        finish();
    }

    private void onLoginFailed(String desc) {
        hideWaittingDialog();
        loginButton.setEnabled(true);
        ToastUtils.showText(this, TextUtils.isEmpty(desc) ? "登录失败" : desc);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CreateAcountActivity answers RESULT_CANCELED even on success, so its extras are read
        // whatever the result code.
        if (requestCode == REQUEST_CREATE_ACCOUNT && data != null) {
            String name = data.getStringExtra("name");
            String pwd = data.getStringExtra("password");
            if (!TextUtils.isEmpty(name)) {
                userNameEdit.setText(name);
                passwordEdit.setText(pwd);
            }
        }
    }

    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.WB_LOGIN != event.getType() || !isLogining) {
            return;
        }
        Timber.i("WB_LOGIN >>> code = %s", event.getCode());
        if (event.getCode() == 200) {
            isLogining = false;
            hideWaittingDialog();
            onLoginSuccess();
        } else if (event.getCode() != 7) {
            // 7 only tells that the socket went down, which uiLogin itself causes before it logs in.
            isLogining = false;
            onLoginFailed(event.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
