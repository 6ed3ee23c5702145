/*
 * Lets an organization member set up a meeting activity that sends SMS to chosen members, then
 * creates it on the server. onCreate registers for EventBus events, and initData asks for the
 * organization's account info and its creation history. The send button validates the form, then
 * requests an SMS charge quote. onEventMainThread receives that quote and hands it to
 * showDeductConfirm, which shows a confirm dialog. Confirming calls createActivity with the
 * quote's order id. The final create result either closes the screen or opens the
 * insufficient-balance dialog. Selected members, the validity days and the send mode live in
 * fields shared by the click handlers and the event handler.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api2.AccountTradeApi;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述：会议通知配置
 *
 */
public class ActionConfigActivity extends BaseActivity {

    /**
     * Organization id taken from the launching intent's "remoteId" extra. Every ContactSync
     * request and both dialogs key on it. getStringExtra can replace the "" default with null.
     */
    private String remoteId = "";
    /**
     * Set in initData only when remoteId is non-empty. Its length counts toward the SMS length
     * estimate.
     */
    private String orgName;	//当前组织名称
    private String orgMemberName;	//当前组织成员昵称

    private TextView orgStatText;		//组织创建数据
    private TextView myStatText;		//自己创建数据

    /**
     * Updated by the +/- buttons and by the over-60 clamp. The value actually sent is always
     * parsed again from validDaysEdit, not read from this field.
     */
    private int validDays = 3;   //活动存在时间,默认3天
    private int minValidDays = 1;   //活动存在最小时间
    private int maxValidDays = 60;   //活动存在最大时间

    /**
     * Replaced wholesale by the list returned from the member picker, and null until the first
     * pick. Sending and createActivity both refuse a null or empty list.
     */
    private List<OrgUserListDefRelational> selectedMembers = null;  //选取的组织成员
    /**
     * Shows the joined member names only. Editing this text by hand does not change
     * selectedMembers, which is what gets sent.
     */
    private EditText selectedMembersEdit = null;   //组织成员,可手动编辑
    private ImageView addMemberBtn = null;   //添加成员
    private ImageView increaseDaysBtn = null;   //天数+1
    private ImageView decreaseDaysBtn = null;   //天数-1

    private EditText nameEdit = null;    //活动名称
    private EditText validDaysEdit = null;   //活动存在时间

    private TextView nameCountText = null;   //活动名称数
    private CheckBox offlineSendCheck = null;  //离线消息
    private CheckBox allSendCheck = null;  //发送所有消息

    private EditText messageEdit = null;  //问候语
    private TextView sendBtn = null;    //发送短信
    private TextView wordLeftText = null;    //剩余字数

    /**
     * The two checkbox listeners keep this the inverse of offlineSendCheck. It is sent as the flag
     * 1 (true) or 0 (false).
     */
    private boolean sendToAll = false;  //添加离线消息,包含不在线用户

    /**
     * Fixed SMS text length. It is added to the organization name, member name and activity name
     * lengths to estimate how many segments the message needs.
     */
    private int baseContentLength = 31;  //短信固定内容的长度

    @Override
    public String getKey() {
        return "ActionConfigActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_meeting_notice_config);

        // Registration comes before initData because initData fires requests whose results arrive
        // as ApiEvents. onDestroy unregisters to pair with it.
        EventBus.getDefault().register(this);

        initData();
        initView();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        DebugLog.logInfo(getKey(), "onActivityResult");

        // Only result code 5 replaces the selection. Other result codes, or a null data intent,
        // keep the previous selection and text. The request code is not checked.
        if (resultCode == 5) {
            if (data != null) {
                selectedMembers = (List<OrgUserListDefRelational>) data.getSerializableExtra("selectlist");

                if (selectedMembers != null && selectedMembers.size() > 0) {
                    StringBuffer msg = new StringBuffer();

                    //拼接人名
                    for (OrgUserListDefRelational selectedMember : selectedMembers) {
                        // Each member shows by its organization remark and is followed by "; ".
                        // For example, members A and B display as "A; B; ".
                        String memberName = ContactSync.getOrgUserRemark(selectedMember.getUid(), selectedMember.getOrgId());
                        msg.append(memberName + "; ");
                    }
                    selectedMembersEdit.setText(msg.toString());
                } else {
                    selectedMembersEdit.setText("");
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityLauncher.hideActivityKeyboard(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {

        if (getIntent() != null) {
            // The account-info request is fired whenever an intent exists, even if the extra is
            // missing.
            remoteId = getIntent().getStringExtra("remoteId");
            //获取账户信息
            AccountTradeApi.getOrgAccountInfoApi(getMyUid(), remoteId);
        }

        if (!TextUtils.isEmpty(remoteId)) {
            OrgListDef orgDef = ContactSync.getOrgById(remoteId);
            orgName = orgDef != null ? orgDef.getOrgName() : "";

            orgMemberName = ContactSync.getOrgUserRemark(getMyUid(), remoteId);
            // The result comes back as WB_GET_CREATE_ACTION_HISTORY, which fills in orgStatText
            // and myStatText.
            ContactSync.getCreateActionHistory(remoteId);
        }

    }

    private void initView() {
        setHeaderText("创建会议活动");
        showHeaderBackBtn(true);
        setHeaderRightVisible(false);

        orgStatText = (TextView) findViewById(R.id.meeting_notice_org_msgnum);
        myStatText = (TextView) findViewById(R.id.meeting_notice_my_msgnum);
        // Zero placeholders stay until a successful history event replaces them.
        orgStatText.setText("本组织已创建 0 次活动，总计发送短信 0 条");
        myStatText.setText("您已在本组织创建 0 次活动，总计发送短信 0 条");

        selectedMembersEdit = (EditText) findViewById(R.id.meeting_notice_all_constacts_et);
        addMemberBtn = (ImageView) findViewById(R.id.meeting_notice_add_constacts_btn);
        addMemberBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //用于接收选择的联系人
                Intent intent = new Intent(ActionConfigActivity.this, SelectOrgMemmberListActivity.class);
                intent.putExtra("remoteId", remoteId);
                // The current selection, possibly null, goes to the picker, and the chosen list
                // comes back under the same "selectlist" key.
                intent.putExtra("selectlist", (Serializable)selectedMembers);

                startActivityForResult(intent, 1);  //1  增加成员的回调
            }
        });

        increaseDaysBtn = (ImageView)findViewById(R.id.meeting_notice_inc_iv);
        increaseDaysBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text counts as 0, so the first tap on an empty field gives 1. For example,
                // "59" becomes "60", while "60" stays "60" and shows a toast. The cursor then
                // moves to the end of the new text.
                validDays = (validDaysEdit.getText().toString().equals("")) ? 0 : Integer.parseInt(validDaysEdit.getText().toString());   //获取活动存在时间
                if (validDays >= maxValidDays){
                    validDaysEdit.setText("60");
                    ToastUtils.showText(ActionConfigActivity.this,"存在时间最大为60天");
                }else {
                    validDays = validDays + 1;
                    validDaysEdit.setText(validDays + "");
                }
                Editable etext = validDaysEdit.getText();
                Selection.setSelection((Spannable) etext, etext.length());
            }
        });

        decreaseDaysBtn = (ImageView) findViewById(R.id.meeting_notice_dec_iv);
        decreaseDaysBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text counts as 1, which lands in the reset branch and sets "1". A value
                // above 60 also resets to 1 rather than stepping down. For example, "3" becomes
                // "2", and "1" stays "1" with a toast.
                validDays = (validDaysEdit.getText().toString().equals("")) ? 1 : Integer.parseInt(validDaysEdit.getText().toString());   //获取活动存在时间
                if (validDays <= minValidDays || validDays > maxValidDays){
                    validDaysEdit.setText("1");
                    ToastUtils.showText(ActionConfigActivity.this,"活动最少存在一天");
                }else {
                    validDays = validDays - 1;
                    validDaysEdit.setText(validDays + "");
                }
                Editable etext = validDaysEdit.getText();
                Selection.setSelection((Spannable) etext, etext.length());
            }
        });

        wordLeftText = (TextView) findViewById(R.id.meeting_notice_left_word);  //计算短消息的剩余字数以及条数

        nameEdit = (EditText) findViewById(R.id.meeting_notice_thename);
        nameCountText = (TextView) findViewById(R.id.meeting_notice_nameleft);
        // The filter stops input at 20 characters, so the "max 20" toast fires once the name
        // reaches exactly 20.
        nameEdit.setFilters(new InputFilter []{new InputFilter.LengthFilter(20)}); //活动名称不超过20位
        nameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                nameCountText.setText(s.length() + "/20 ");
                if (s.toString().equals("")){
                    ToastUtils.showText(ActionConfigActivity.this,"请输入活动名称");
                }else if (s.toString().length() >= 20){
                    ToastUtils.showText(ActionConfigActivity.this,"活动名最长20个字符");
                }
            }
        });

        validDaysEdit = (EditText) findViewById(R.id.meeting_notice_org_limit_et);
        // Two digits allow up to 99. afterTextChanged then clamps anything above 60.
        validDaysEdit.setFilters(new InputFilter []{new InputFilter.LengthFilter(2)}); //活动存在时间不超过两位
        validDaysEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (validDaysEdit.getText().toString().equals("")){
                    ToastUtils.showText(ActionConfigActivity.this,"请输入活动存在时间");
                }else{
                    // setText("60") runs this watcher again, but "60" is not above 60, so the
                    // second pass only moves the cursor and the recursion stops.
                    if (Integer.parseInt(validDaysEdit.getText().toString()) > 60){
                        ToastUtils.showText(ActionConfigActivity.this,"存在时间最大为60天");
                        validDays = 60;
                        validDaysEdit.setText("60");
                    }
                }
                Editable etext = validDaysEdit.getText();
                Selection.setSelection((Spannable) etext, etext.length());
            }
        });

        offlineSendCheck = (CheckBox) findViewById(R.id.meeting_notice_offline_send_msg);
        offlineSendCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The two checkboxes are mutually exclusive. Checking offline makes
                // allSend.setChecked(false) run allSend's listener, which calls setChecked(true)
                // on this box. That box is already checked, so CompoundButton fires no further
                // callback, and sendToAll ends up false.
                allSendCheck.setChecked(!isChecked);
                sendToAll = !isChecked;
            }
        });
        // Tapping anywhere on the row toggles the checkbox, which runs its listener.
        findViewById(R.id.meeting_notice_offline_send_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offlineSendCheck.setChecked(!offlineSendCheck.isChecked());
            }
        });

        allSendCheck = (CheckBox) findViewById(R.id.meeting_notice_all_send_msg);
        allSendCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Mirror of the offline listener: exactly one of the two boxes ends up checked
                // after either is toggled.
                if (isChecked){
                    offlineSendCheck.setChecked(false);
                    sendToAll = true;
                }else{
                    offlineSendCheck.setChecked(true);
                    sendToAll = false;
                }
            }
        });
        findViewById(R.id.meeting_notice_all_send_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allSendCheck.setChecked(!allSendCheck.isChecked());
            }
        });

        messageEdit = (EditText) findViewById(R.id.meeting_notice_msg_edit_text);
        messageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Segment arithmetic: the first segment holds 70 characters, two segments hold 133
                // in total, and each further segment adds 67. For example, a fixed base of 49 plus
                // a 30-character message gives 79, so the counter shows " 54/2". A total of 150
                // is 17 characters into the third segment, so it shows " 50 / 3".
                int msgContentCount = messageEdit.getText().toString().length();
                // The fixed part includes the activity name's current length. The counter is
                // recomputed only when the message text changes, not when the name changes.
                int baseContentAllCount = baseContentLength + orgName.length() + orgMemberName.length()
                        + nameEdit.getText().toString().length();
                int measureCount = msgContentCount + baseContentAllCount;
                if (measureCount <= 70){
                    // With no message and a base of 49, this shows " 21/1".
                    wordLeftText.setText(" " + (70 - msgContentCount - baseContentAllCount) + "/1");
                }else if (measureCount > 133){
                    int sign = (msgContentCount - 133 + baseContentAllCount - 1) % 67;
                    wordLeftText.setText(" " + (66 - sign) + " / " + ((msgContentCount - 133 + baseContentAllCount - 1) / 67 + 3));
                }else{
                    wordLeftText.setText(" " + (133 - msgContentCount - baseContentAllCount) + "/2");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        sendBtn = (TextView) findViewById(R.id.meeting_notice_msg_send_btn_iv);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String thename = nameEdit.getText().toString();
                String thehello = messageEdit.getText().toString();
                String validDaysStr = validDaysEdit.getText().toString();

                // Checks run in order: name, then days, then members. The first failure shows a
                // toast and stops, and an empty greeting is replaced by a default.
                if (TextUtils.isEmpty(thename)) {
                    ToastUtils.showText(ActionConfigActivity.this, "请输入活动名称");
                    return;
                }

                // Both "0" and "00" parse to 0 and are rejected.
                if (TextUtils.isEmpty(validDaysStr) || Integer.parseInt(validDaysStr) == 0) {
                    ToastUtils.showText(ActionConfigActivity.this, "请设置活动有效期限");
                    return;
                }

                if (selectedMembers == null || selectedMembers.size() <= 0) {
                    ToastUtils.showText(ActionConfigActivity.this, "请选择活动成员");
                    return;
                }

                if (TextUtils.isEmpty(thehello)) {
                    thehello = "欢迎加入活动！";
                }

                // One {"uid": ...} object per selected member, in list order.
                JSONArray array = new JSONArray();

                try {
                    for (OrgUserListDefRelational user :
                            selectedMembers) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("uid", user.getUid());
                        array.put(jsonObject);
                    }
                } catch (Exception e) {

                }

                int isSendMsgToAll = sendToAll ? 1 : 0;

                // This call only fetches the SMS charge quote, and nothing is created yet. The
                // quote's order_id is later passed to createActivity after the user confirms.
                ContactSync.getActiveSmsDeductInfo(
                        remoteId,
                        thename,
                        thehello,
                        array,
                        isSendMsgToAll,
                        Integer.parseInt(validDaysStr)
                );

                // The button stays disabled until the quote event arrives, so a second tap cannot
                // fire another quote request while one is pending.
                showWaittingDialog();
                setSendButtonEnabled(false);
            }
        });

    }

    /**
     * Dispatches three event types and ignores all others. Create result: 200 shows a toast and
     * finishes, 73102 opens the organization's insufficient-balance dialog, and anything else
     * toasts a failure. History result: 200 fills the stat texts, and every other code returns
     * silently. Quote result: the dialog is hidden and the button re-enabled, then 200 shows the
     * confirm dialog and anything else toasts a failure. Only paths that set msg reach the final
     * toast.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(ApiEvent event) {

        String msg = null;

        if (ApiEvent.EventType.WB_CREATE_ACTION == event.getEventType()) {

            setSendButtonEnabled(true);

            if (event.getResultCode() == 200) {
                ToastUtils.showText(ActionConfigActivity.this, "创建活动成功");
                finish();
                return;
            } else if (event.getResultCode() == 73102){
                DialogUtil.showInsufficientBalanceDialog(ActionConfigActivity.this, remoteId, AccountInfoDef.AccountType.ORG.ordinal());
                return;
            }else{
                msg = "创建活动失败";
            }

        } else if (ApiEvent.EventType.WB_GET_CREATE_ACTION_HISTORY == event.getEventType()) {

            if (event.getResultCode() == 1) {
                return;
            } else if (event.getResultCode() == 200) {
                try {
                    ContentValues cv = (ContentValues) event.getResultData();
                    if (cv != null) {
                        // getAsInteger returns null for a missing key, and unboxing it throws. The
                        // catch below then leaves the stat texts as they were.
                        int orgActivityCount = cv.getAsInteger("activities_count_by_org");        //当前组织的创建活动次数
                        int orgSmsCount = cv.getAsInteger("server_sms_count_by_org");        //当前组织内的发送短信条数

                        int myActivityCount = cv.getAsInteger("activities_count_by_org_manager");        //组织内我的创建活动次数
                        int mySmsCount = cv.getAsInteger("server_sms_count_by_org_manager");        //我在组织内的发送短信条数

                        orgStatText.setText("本组织已创建 " + orgActivityCount + " 次活动，总计发送短信 " + orgSmsCount + " 条");
                        myStatText.setText("您已在本组织创建 " + myActivityCount + " 次活动，总计发送短信 " + mySmsCount + " 条");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return;

            } else {
                return;
            }

        } else if (ApiEvent.EventType.WB_GET_ACTIVE_SMS_DEDUCT_INFO == event.getEventType()) {

            hideWaittingDialog();
            setSendButtonEnabled(true);

            if (event.getResultCode() == 200) {

                showDeductConfirm(event.getResultData());

                return;

            } else {
                msg = "获取短信扣费信息失败";
            }
        } else {
            return;
        }

        ToastUtils.showText(ActionConfigActivity.this, msg);
    }


    /**
     * Reads the quote fields from the ContentValues result, and a null result is ignored. The
     * organization name comes from ContactSync and the balance from the locally stored org account
     * info, defaulting to "0". is_charge picks the priced confirmation or a plain yes/no dialog,
     * and both confirm paths call createActivity with the quote's order id. A missing is_charge
     * key fails when unboxed.
     */
    private void showDeductConfirm(Object obj) {

        if (obj == null) return;

        ContentValues cv = (ContentValues) obj;

        final String receivePersons = cv.getAsString("receive_sms_user_count");
        final String smsCount = cv.getAsString("send_sms_count");
        final String money = cv.getAsString("deduct_money");
        final String orderId = cv.getAsString("order_id");
        final boolean isCharge = cv.getAsBoolean("is_charge");


        OrgListDef def = ContactSync.getOrgById(remoteId);
        final String orgShowName = (def != null) ? def.getOrgName() : "";
        final String amount;
        AccountInfoDef infoDef = AccountInfoDef.getDbAccountInfoDef(remoteId, AccountInfoDef.AccountType.ORG);

        amount = (infoDef != null) ? infoDef.getAccountBalance() : "0";

        if (isCharge){
            confirmCreateActivity(receivePersons, smsCount, money, orgShowName, amount, orderId);
        }else{
            DialogUtil.showNormalTextDialog(this, "温馨提示", "确定要创建此活动？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createActivity(orderId);
                }
            });
        }
    }

    /**
     * Builds an HTML-coloured message showing recipient count, SMS count and cost, all passed
     * through as strings. It is shown with the organization name and wallet balance, and
     * confirming creates the activity with the quote's order id.
     */
    private void confirmCreateActivity(String receivePersons, String smsCount, String
            money, String orgShowName, String amount, final String orderId){

        String message = "<font color=\"#333333\">您将通过圆角向</font>"
                + "<font color=\"#45c01a\">" + receivePersons + "</font>"
                + "<font color=\"#333333\">人发送短信(共计</font>"
                + "<font color=\"#45c01a\">" + smsCount + "</font>"
                + "<font color=\"#333333\"> 条)。将从本组织钱包支付</font>"
                + "<font color=\"#45c01a\">" + money + "</font>"
                + "<font color=\"#333333\"> 元。确定创建此活动？</font>";

        DialogUtil.showMsgNoticeDialog(this, "温馨提示", message, orgShowName,
                amount, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        createActivity(orderId);
                    }
                });
    }

    /**
     * Reads the form again at confirm time and repeats the send-button checks, toasting the first
     * failure. The create request carries the order id from the quote, and its result arrives as
     * WB_CREATE_ACTION. The send button is not disabled here.
     */
    private void createActivity(String orderId){
        String thename = nameEdit.getText().toString();
        String thehello = messageEdit.getText().toString();
        String validDaysStr = validDaysEdit.getText().toString();

        String toastMsg = null;

        if (TextUtils.isEmpty(thename)) {
            toastMsg = "请输入活动名称";
        } else if (TextUtils.isEmpty(validDaysStr) || Integer.parseInt(validDaysStr) == 0) {
            toastMsg = "请设置活动有效期限";
        } else if (selectedMembers == null || selectedMembers.size() <= 0) {
            toastMsg = "请选择活动成员";
        }

        if (toastMsg != null) {
            ToastUtils.showText(ActionConfigActivity.this, toastMsg);
            return;
        }

        if (TextUtils.isEmpty(thehello)) {
            thehello = "欢迎加入活动！";
        }

        int isSendMsgToAll = sendToAll ? 1 : 0;

        ContactSync.createAction(remoteId, thename, thehello, buildUidJsonArray(),
                isSendMsgToAll, Integer.parseInt(validDaysStr), orderId);
    }

    /**
     * Does nothing if the button has not been bound yet.
     */
    private void setSendButtonEnabled(boolean enabled) {
        if (sendBtn != null) {
            sendBtn.setEnabled(enabled);
        }
    }

    /**
     * Builds the same {"uid": ...} array as the send-button handler. selectedMembers must be
     * non-null, which createActivity checks before calling. An exception from put is swallowed, so
     * the array returned may hold only the members added before the failure.
     */
    private JSONArray buildUidJsonArray(){
        JSONArray array = new JSONArray();
        try {
            for (OrgUserListDefRelational user :
                    selectedMembers) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uid", user.getUid());
                array.put(jsonObject);
            }
        } catch (Exception e) {

        }
        return array;
    }

}
