/*
 * Lets the user add someone by typing a phone number, as a friend (contact type 0), an
 * organization member (1) or a group member (2), based on the intent extras read in initData. The
 * header OK button stays hidden until the phone field has text. When pressed, it checks the input
 * and blocks the user's own number. It then either opens AddFriendSimpleActivity with the number,
 * or sends an organization or group add request and shows a waiting dialog. Replies arrive over
 * EventBus as ApiEvent objects in onEventMainThread, which hides the dialog, reports the outcome,
 * and closes the screen on success or first offers an SMS invitation for group replies that carry
 * SMS data.
 */
package com.youth.weibang.ui;

import static com.youth.weibang.event.ApiEvent.EventType.WB_ADD_FRIEND;
import static com.youth.weibang.event.ApiEvent.EventType.WB_ADD_GROUP_USERS;
import static com.youth.weibang.event.ApiEvent.EventType.WB_ADD_ORG_USERS;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.youth.weibang.R;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.def.OrgParamDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.StringUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class AddByPhoneNum extends BaseActivity implements TextWatcher {
    private static final String TAG = AddByPhoneNum.class.getSimpleName();

    private EditText phoneEdit;
    private EditText nicknameEdit;
    private LinearLayout numLayout;
    private LinearLayout nicknameLayout;

    /**
     * Value from AppPrefs for the current account, compared with the typed number so users cannot
     * add themselves; when empty, that check is skipped.
     */
    private String myPhoneNum = "";
    /**
     * 0 adds a friend, 1 an organization member, 2 a group member; any other value passes the
     * nickname checks and then sends nothing.
     */
    private int      contactType;
    /**
     * Target organization or group id; never read in the friend flow, and null if the extra is
     * absent.
     */
    private String   contactId;

    /**
     * 判断该用户是否存在
     */
    private boolean hasOrgUserExist(String orgId, String phoneNumber) {
        // Scans the locally loaded members of orgId, decoding each stored phone before an exact
        // comparison with the typed number; a null or empty list yields false, so the add request
        // goes ahead.
        Timber.i("hasOrgUserExist >>> orgId = %s, phone = %s", orgId, phoneNumber);
        List<OrgUserListDefRelational> list = OrgApi.loadSimpleOrgUsers(orgId, 0);
        if (list != null && list.size() > 0) {
            for (OrgUserListDefRelational def : list) {
                String valuePhone = ActivityLauncher.decodePhoneNumber(def.getPhone());
                Timber.i("hasOrgUserExist >>> decPhone = %s", valuePhone);
                if (TextUtils.equals(valuePhone, phoneNumber)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 显示发送邀请短信的对话框
     */
    private void showInviteSmsDialog(final String phones, final String smsContent) {

        // Both values come from the group-add reply; if either is blank no dialog appears and,
        // unlike the dialog paths, the activity stays open.
        if (StringUtil.isBlank(phones) || StringUtil.isBlank(smsContent)) {
            return;
        }

        DialogUtil.showConfirmDialog(this, "温馨提示",
                "对方还不是圆角用户，是否发送短信邀请对方加入圆角",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Passes the reply's phone list and message text to the SMS helper, then
                        // closes this screen, just as the cancel button does.
                        ActivityLauncher.sendSmsWithBody(AddByPhoneNum.this, phones, smsContent);

                        finishActivity();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishActivity();
                    }
                });
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing type extra defaults to 0, the friend flow.
        contactType = intent.getIntExtra("yuanjiao.intent.action.contacts.TYPE", 0);
        contactId =  intent.getStringExtra("yuanjiao.intent.action.contacts.ID");

        myPhoneNum = AppPrefs.getUserNameValue(this);
        Timber.i("initData >>> mMyPhoneNum = %s", myPhoneNum);
    }

    private void initView() {
        numLayout = findViewById(R.id.add_by_phone_num_input_num);
        nicknameLayout = findViewById(R.id.add_by_phone_num_input_nickname);

        phoneEdit = findViewById(R.id.add_by_phone_num_input_num_et);
        // Watching the phone field lets afterTextChanged show or hide the OK button.
        phoneEdit.addTextChangedListener(this);

        nicknameEdit = findViewById(R.id.add_by_phone_num_input_nickname_et);

        // All four views are reset to visible, then the nickname field is hidden for friends,
        // whose request carries only the phone number.
        nicknameEdit.setVisibility(View.VISIBLE);
        phoneEdit.setVisibility(View.VISIBLE);
        nicknameLayout.setVisibility(View.VISIBLE);
        numLayout.setVisibility(View.VISIBLE);

        if (contactType == 0) {
            nicknameEdit.setVisibility(View.GONE);
        }

        showHeaderBackBtn(true);
        setHeaderText("输入手机号码添加");
        setsecondImageView(SkinUtil.getOkStringId(getAppTheme()), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces are stripped before any comparison, so "123 4567 8901" becomes
                // "12345678901".
                final String phoneNum = phoneEdit.getText().toString().replaceAll(" ", "").trim();

                if(TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showText(AddByPhoneNum.this, "请输入手机号码");
                    return;
                }

                // Runs only when the own number is known; it returns for every type, with a
                // type-specific toast only for 0, 1 and 2.
                if (!TextUtils.isEmpty(myPhoneNum) && TextUtils.equals(myPhoneNum, phoneNum)) {
                    if (contactType == 0) {
                        ToastUtils.showText(AddByPhoneNum.this, "自己不能添加自己为好友");
                    } else if (1 == contactType) {
                        ToastUtils.showText(AddByPhoneNum.this, "您已是组织成员");
                    } else if (2 == contactType) {
                        ToastUtils.showText(AddByPhoneNum.this, "您已是群成员");
                    }
                    return;
                }

                final String show_comment = nicknameEdit.getText().toString();

                // Wraps the number in a one-item ContentValues list for AddFriendSimpleActivity;
                // no waiting dialog is shown and this screen stays open.
                if (contactType == 0) {
                    ArrayList<ContentValues> values = new ArrayList<>();
                    ContentValues valuesItem = new ContentValues();
                    valuesItem.put("phone", phoneNum);

                    values.add(valuesItem);
                    AddFriendSimpleActivity.startWithList(AddByPhoneNum.this, 3, values);
                } else {
                    final String nickname = show_comment.trim();
                    // Empty is checked first because isDigitsOnly returns true for an empty
                    // string; a remark like "12345" is then rejected while "abc1" passes.
                    if (TextUtils.isEmpty(nickname)) {
                        ToastUtils.showText(AddByPhoneNum.this, "请输入备注名");
                        return;
                    }

                    if (TextUtils.isDigitsOnly(nickname)) {
                        ToastUtils.showText(AddByPhoneNum.this, "备注名不能全是数字");
                        return;
                    }

                    // Builds one contact object for the group request, using the remark name as
                    // both nickname and name; a JSONException is only printed.
                    JSONObject contactObject = new JSONObject();
                    JSONArray contactArray = new JSONArray();

                    try {
                        contactObject.put("nickname", nickname);
                        contactObject.put("name", nickname);
                        contactObject.put("phone", phoneNum);

                        contactArray.put(contactObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    switch (contactType) {
                        case 1: {
                            // 需判断要添加的人是否已在组织中
                            if (hasOrgUserExist(contactId, phoneNum)) {
                                ToastUtils.showText(AddByPhoneNum.this, "该组织用户已存在");
                                return;
                            }
                            OrgParamDef def = OrgParamDef.newInsDef(getMyUid(),
                                    contactId, phoneNum, nickname, nickname);
                            OrgApi.addOrgUsersByPhone(def);

                            break;
                        }
                        case 2: {
                            ContactSync.inviteUsersToGroupByContacts(contactId, contactArray,"");
                            break;
                        }
                        default:
                            // Unknown types return here, skipping the waiting dialog.
                            return;
                    }
                    // Shown after either request; onEventMainThread hides it when the matching
                    // reply arrives.
                    showWaittingDialog();
                }

            }
        });

        // OK starts hidden because the phone field is empty.
        setHeaderRightVisible(false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        setHeaderRightVisible(!StringUtil.isNullOrEmpty(s.toString()));
    }

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Only a case that breaks out of its switch reaches finishActivity at the bottom; every
     * failure code, and any other event type, returns and leaves the screen open for another try.
     * A successful group add with a ContentValues payload returns early because the SMS dialog
     * closes the screen itself.
     */
    public void onEventMainThread(ApiEvent event) {
        if (WB_ADD_ORG_USERS == event.getEventType()) {
            hideWaittingDialog();
            final int code = event.getCode();

            switch (code) {
                case 200: {
                    ToastUtils.showText(this, "发送邀请成功");
                    break;
                }

                case 1:
                    ToastUtils.showText(this, "发送邀请失败");
                    return;

                default:
                    return;
            }
        } else if (WB_ADD_FRIEND == event.getEventType()) {
            hideWaittingDialog();
            switch (event.getCode()) {
                case 200: {
                    break;
                }

                default:
                    return;
            }
        } else if (WB_ADD_GROUP_USERS == event.getEventType()) {
            hideWaittingDialog();
            switch (event.getCode()) {
                case 200: {
                    Timber.i("WB_ADD_GROUP_USERS event.getDataObj() = %s", event.getDataObj());

                    if (event.getDataObj() != null && event.getDataObj() instanceof ContentValues) {
                        ContentValues values = (ContentValues) event.getDataObj();

                        if (values != null) {
                            showInviteSmsDialog(values.getAsString("phones"), values.getAsString("smsContent"));
                        }
                        return;

                    } else {
                        ToastUtils.showText(this, "发送邀请成功");
                    }

                    break;
                }

                case 651:
                    ToastUtils.showText(this, "群用户成员数量已达到上限，添加失败。");
                    return;

                default:
                    ToastUtils.showText(this, "发送邀请失败");
                    return;
            }
        } else {
            return;
        }

        finishActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_by_phone_num);

        // Receives ApiEvent replies in onEventMainThread until onDestroy unregisters this
        // instance.
        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
