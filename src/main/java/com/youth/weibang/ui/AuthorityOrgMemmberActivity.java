/*
 * The intent decides between member mode, with a known uid and its nickname shown, and phone mode,
 * with a phone field. submit parses the two counts and the two checkboxes, then sends one of two
 * ContactSync requests and shows a waiting dialog. onEventMainThread, registered on the EventBus
 * for the lifetime of the activity, hides the dialog when either result event arrives and closes
 * the screen only on success.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 授权组织创建员: gives a user the right to create organizations (and, if chosen, to pass that
 * right on), either a member picked in an organization (EXTRA_UID) or anyone by phone number
 * (TYPE_PHONE). The header button lists the creators authorised so far.
 */
public class AuthorityOrgMemmberActivity extends BaseActivity {

    private static final String TAG = AuthorityOrgMemmberActivity.class.getSimpleName();

    public static final String EXTRA_ENTER_TYPE = "enter_type";
    public static final String EXTRA_AUTHORITY_TYPE = "authority_type";
    public static final String EXTRA_ORG_ID = "org_id";
    public static final String EXTRA_UID = "uid";
    public static final int ENTER_TYPE_MEMBER = 1;
    public static final int TYPE_PHONE = 1;
    /** The industry id under which OrgCreaterListActivity lists the creators authorised here. */
    public static final String PUBLIC_INDUSTRY_ID = "public_industry";

    /**
     * true only when EXTRA_ENTER_TYPE is exactly ENTER_TYPE_MEMBER. A missing or different value
     * means phone mode.
     */
    private boolean isMember = false;
    /**
     * null if EXTRA_UID is absent. Only member mode reads it.
     */
    private String uid = "";

    private EditText phoneEdit;
    private EditText orgCountEdit;
    private EditText authorizeCountEdit;
    private CheckBox createCheck;
    private CheckBox transmitCheck;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authority_org_member);
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        isMember = ENTER_TYPE_MEMBER == intent.getIntExtra(EXTRA_ENTER_TYPE, 0);
        uid = intent.getStringExtra(EXTRA_UID);

        setHeaderText("授权组织创建员");
        showHeaderBackBtn(true);
        setSecondTextBtn("已授权", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AuthorityOrgMemmberActivity.this, OrgCreaterListActivity.class);
                i.putExtra(OrgCreaterListActivity.EXTRA_INDUSTRY_ID, PUBLIC_INDUSTRY_ID);
                startActivity(i);
            }
        });

        TextView userText = (TextView) findViewById(R.id.authority_org_member_user_tv);
        phoneEdit = (EditText) findViewById(R.id.authority_org_member_phone_et);
        orgCountEdit = (EditText) findViewById(R.id.authority_org_member_org_count_et);
        authorizeCountEdit = (EditText) findViewById(R.id.authority_org_member_authorize_count_et);
        createCheck = (CheckBox) findViewById(R.id.authority_org_member_create_cb);
        transmitCheck = (CheckBox) findViewById(R.id.authority_org_member_transmit_cb);

        if (isMember) {
            // The user is read from the local database. When it is missing, the label shows an
            // empty name.
            UserInfoDef user = UserInfoDef.getDbUserDef(uid);
            userText.setText("授权对象：" + (user == null ? "" : user.getNickname()));
            phoneEdit.setVisibility(View.GONE);
        } else {
            userText.setVisibility(View.GONE);
        }

        findViewById(R.id.authority_org_member_submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Any input that is not a plain int becomes 0. For example, "12" gives 12, while "", "-3" and
     * "1.5" give 0. "99999999999" passes the digit check but overflows int, so parseInt throws and
     * the result is 0.
     */
    private static int parseCount(EditText edit) {
        String text = edit.getText().toString().trim();
        if (TextUtils.isEmpty(text) || !TextUtils.isDigitsOnly(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void submit() {
        int orgCount = parseCount(orgCountEdit);
        int authorizeCount = parseCount(authorizeCountEdit);
        // Member mode needs no input check, because the target is the uid from the intent.
        if (isMember) {
            ContactSync.setAuthorizeOrgManager(uid, orgCount, authorizeCount, transmitCheck.isChecked(), createCheck.isChecked());
        } else {
            String phone = phoneEdit.getText().toString().trim();
            // An empty phone shows a prompt and returns before any request or dialog.
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showText(this, "请输入手机号码");
                return;
            }
            ContactSync.setAuthorizeOrgManagerByPhoneSafe(phone, orgCount, authorizeCount, transmitCheck.isChecked(), createCheck.isChecked());
        }
        // The dialog stays up until one of the two result events reaches onEventMainThread.
        showWaittingDialog();
    }

    /**
     * On failure the screen stays open with its input kept, so the user can resubmit.
     */
    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.WB_AUTHO_ORG_MANAGER_BY_PHONE == event.getEventType()
                || ApiEvent.EventType.WB_AUTHO_ORG_MANAGER_BY_UID == event.getEventType()) {
            hideWaittingDialog();
            if (200 == event.getCode()) {
                ToastUtils.showText(this, "授权成功");
                finish();
            } else {
                ToastUtils.showText(this, "授权失败");
            }
        }
    }
}
