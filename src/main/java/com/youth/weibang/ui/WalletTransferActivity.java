/*
 * Moves money from one wallet account (a user or an organization) to a recipient account, with
 * both ids, both account types and the recipient name passed in through the launch Intent. On
 * create it reads the Intent, loads the source account's stored record for its balance, then wires
 * the amount field and the transfer button. A button tap checks the amount against the balance,
 * asks for the payment password, shows a progress dialog and picks one of four transfer calls by
 * the source/target type pair. Replies arrive as ApiEvent objects on the main thread, which
 * dismiss the dialog, refresh the balance and react by result code. For user sources onResume also
 * requests the usable amount, which replaces the stored balance when it arrives.
 */
package com.youth.weibang.ui;

import android.app.Activity;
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
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.def.WalletTransferHistoryDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.HashUtils;
import com.youth.weibang.util.StringUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.WalletDialogs;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

/**
 * 转账
 */
public class WalletTransferActivity extends BaseActivity {

    private static final String TAG = WalletTransferActivity.class.getSimpleName();

    /**
     * Filled from the launch Intent; sourceType and targetType together pick which of the four
     * transfer calls runs.
     */
    private String sourceId;
    private String targetId;
    private String targetName;
    private AccountInfoDef.AccountType sourceType;
    private AccountInfoDef.AccountType targetType;


    private TextView nameTextView;
    private EditText amountEditText;
    private EditText commentEditText;
    private  TextView usableBalanceTextView;
    private Button transferButton;

    /**
     * Source account record read from the local database; it supplies the balance and is handed to
     * the organization property screen.
     */
    private AccountInfoDef accountInfo;

    /**
     * Set true on the first transfer reply of any result code, after which onBackPressed returns
     * to the wallet screen.
     */
    private boolean transferDone = false;
    /**
     * Counts consecutive wrong-password replies; a successful transfer resets it to 0, and at 2 or
     * more the wallet screen is opened.
     */
    private int passwordErrorCount = 0;

    /**
     * Balance as a decimal string, set from the stored account record or from the server's
     * usable-amount reply; getUsableBalance parses it and showBalance displays it.
     */
    private String balance = "0";

    /**
     * The int types are enum ordinals that loadIntent turns back into AccountType values; the
     * extra keys here must match the ones read there.
     */
    public static void start(Activity activity, String sourceId,String targetId, String targetName, int sourceType, int targetType) {

        Intent intent = new Intent(activity, WalletTransferActivity.class);
        intent.putExtra("source_id", sourceId);
        intent.putExtra("account_type", sourceType);
        intent.putExtra("target_type", targetType);
        intent.putExtra("target_id", targetId);
        intent.putExtra("target_name", targetName);
        activity.startActivity(intent);
    }

    /**
     * Fields are copied before loadAccountInfo because it looks the account up by sourceId and
     * sourceType; a missing type extra falls back to NONE's ordinal.
     */
    private void loadIntent(Intent intent) {

        if(intent != null) {
            sourceId = intent.getStringExtra("source_id");
            sourceType = AccountInfoDef.AccountType.getType(intent.getIntExtra("account_type", AccountInfoDef.AccountType.NONE.ordinal()));
            targetId = intent.getStringExtra("target_id");
            targetType = AccountInfoDef.AccountType.getType(intent.getIntExtra("target_type", AccountInfoDef.AccountType.NONE.ordinal()));
            targetName = intent.getStringExtra("target_name");

            loadAccountInfo();
        }else {
            finish();
        }
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    public void onBackPressed() {

        if(commentEditText != null) {
            ActivityLauncher.hideKeyboard(this, commentEditText.getWindowToken());
        }

        // After any transfer reply, backing out reopens the source's wallet screen with CLEAR_TOP.
        if(transferDone) {
            Intent intent = new Intent(this, WalletActivity.class);
            intent.putExtra("account_type", sourceType.ordinal());
            intent.putExtra("opt_id", sourceId);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_transfer_activity_layout);

        // Registered before any request is sent so every reply reaches onEventMainThread;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        loadIntent(getIntent());
        // Must follow loadIntent, since showBalance and the name label read balance and targetName
        // set there.
        initView();
    }

    /**
     * Reads the amount from the field again and hashes the password with HashUtils before sending.
     * It repeats the button's range test: with a balance of "12.50", 12.50 is sent while 12.51
     * closes the progress dialog and shows a toast.
     */
    private void transfer(String password) {
        Double amount = 0.00;

        if(!TextUtils.isEmpty(amountEditText.getText().toString())) {
            amount = Double.valueOf(amountEditText.getText().toString());
        }
        String comment = commentEditText.getText().toString();
        String payPassword =  HashUtils.hashString(password);

        if (amount >= 0.01 && amount <= getUsableBalance()){
            if(sourceType == AccountInfoDef.AccountType.USER && targetType == AccountInfoDef.AccountType.USER) {
                //个人钱包账户转账给个人钱包账户
                AccountTradeApi.transferBetweenPersonApi(getMyUid(), targetId, amount, comment, payPassword);
            }else if(sourceType == AccountInfoDef.AccountType.USER && targetType == AccountInfoDef.AccountType.ORG) {
                //个人钱包账户转账给组织钱包账户
                AccountTradeApi.transferPersonToOrgApi(getMyUid(), targetId, amount,comment, payPassword);
            }else if(sourceType == AccountInfoDef.AccountType.ORG && targetType == AccountInfoDef.AccountType.USER) {
                //组织钱包账户转账给个人钱包账户
                AccountTradeApi.transferOrgToPersonApi(getMyUid(), sourceId,targetId, amount,comment, payPassword);
            }else if(sourceType == AccountInfoDef.AccountType.ORG && targetType == AccountInfoDef.AccountType.ORG){
                //组织钱包账户转账给组织钱包账户
                AccountTradeApi.transferBetweenOrgApi(getMyUid(), sourceId, targetId, amount, comment, payPassword);
            }else {
                // No request is made for any other type pair, such as NONE from a missing extra,
                // so the progress dialog is closed without a message.
                WalletDialogs.dismissCurrentDialog();
            }

        }else {
            WalletDialogs.dismissCurrentDialog();
            ToastUtils.showText(this, "您输入的金额有误");
        }

    }


    //获取当前余额
    private double getUsableBalance(){
        double balanceDouble = 0;
        if (!TextUtils.isEmpty(balance)) {
            balanceDouble = Double.parseDouble(balance);
        }
        return balanceDouble;
    }

    /**
     * Shows the balance cut, not rounded, to two decimals: "3.999" is shown as "3.99" and "5" as
     * "5.00".
     */
    private void showBalance(){

        BigDecimal b = new BigDecimal(TextUtils.isEmpty(balance) ? "0" : balance);
        usableBalanceTextView.setText(b.setScale(2,BigDecimal.ROUND_DOWN).toString());
    }

    /**
     * Also resets balance to the stored value; it runs at start and after every transfer reply,
     * each time before showBalance.
     */
    private void loadAccountInfo() {

        accountInfo = AccountInfoDef.getDbAccountInfoDef(sourceId, sourceType);
        balance = accountInfo.getAccountBalance();

    }


    private void initView() {

        setHeaderText("转账");
        showHeaderBackBtn(true);

        nameTextView = (TextView) findViewById(R.id.wallet_transfer_name_tv);
        amountEditText = (EditText) findViewById(R.id.wallet_transfer_amount_et);
        commentEditText = (EditText) findViewById(R.id.wallet_transfer_comment_et);
        usableBalanceTextView = (TextView) findViewById(R.id.wallet_transfer_usable_balance_tv);
        transferButton = (Button) findViewById(R.id.wallet_transfer_btn);
        // Starts disabled; afterTextChanged enables it only once the amount reaches 0.01.
        transferButton.setEnabled(false);

        // The help text depends only on whether the source is an organization.
        findViewById(R.id.payment_payment_balance_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String desc = "";
                if(AccountInfoDef.AccountType.ORG == sourceType) {
                    desc = "缴费捐款余额，不可用于流动转账";
                }else {
                    desc = "会员充值所返金额，不可用于流动转账";
                }
                DialogUtil.showTextDialogWithDefaults(WalletTransferActivity.this, "温馨提示", desc, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        });

        // Setting a click listener makes these views clickable, so taps on them are taken here and
        // do not reach the root view's keyboard-hiding listener.
        findViewById(R.id.wallet_transfer_view1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        findViewById(R.id.wallet_transfer_view2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        findViewById(R.id.wallet_transfer_view3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        // Only organization sources open the total-property screen; for user sources a tap does
        // nothing.
        usableBalanceTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                   if(AccountInfoDef.AccountType.ORG == sourceType){
                       WalletOrgTotalProperty.start(WalletTransferActivity.this,accountInfo);
                   }
            }
        });

        // Taps on empty space hide the keyboard, using the comment field's window token.
        findViewById(R.id.wallet_transfer_root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityLauncher.hideKeyboard(WalletTransferActivity.this, commentEditText.getWindowToken());
            }
        });

        // 初始化内容
        showBalance();
        nameTextView.setText(targetName);

        // 监听输入
        amountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two decimals by cutting at the dot's index plus 3: "12.345"
                // becomes "12.34". Each setText runs this watcher again with the new text.
                if(s.toString().contains(".")) {
                    if(s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        amountEditText.setText(s);
                        amountEditText.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." and the cursor goes after it.
                if(s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    amountEditText.setText(s);
                    amountEditText.setSelection(2);
                }

                // Blocks leading zeros before other digits: "05" is replaced by "0", while "0.5"
                // stays.
                if(s.toString().startsWith("0") ) {
                    if(s.toString().trim().length()>1) {
                        if(!s.toString().substring(1, 2).equals(".")){
                            amountEditText.setText(s.subSequence(0,1));
                            amountEditText.setSelection(1);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // An amount below 0.01, such as "0.00", keeps the button disabled.
                if (StringUtil.parseDoubleOrZero(s.toString()) < 0.01) {
                    transferButton.setEnabled(false);
                } else {
                    transferButton.setEnabled(true);
                }
            }
        });

        // 转账事件
        transferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty field, below 0.01, above the usable balance; only
                // then does the password dialog appear. With balance 10, typing 10.01 gives the
                // insufficient-balance toast.
                Double amount = 0.00;
                if(!TextUtils.isEmpty(amountEditText.getText().toString() )) {
                    amount = Double.valueOf(amountEditText.getText().toString());
                    if (amount < 0.01) {
                        ToastUtils.showText(WalletTransferActivity.this, "您输入金额过小");
                    } else if (amount > getUsableBalance()) {
                        ToastUtils.showText(WalletTransferActivity.this, "余额不足，请重新输入");
                    } else if (amount >= 0.01 && amount <= getUsableBalance()) {

                        WalletDialogs.showPasswordDialog(WalletTransferActivity.this, new WalletDialogs.PasswordCallback() {
                            @Override
                            public void onClick(String password) {
                                // An empty password shows a prompt and sends nothing.
                                if (TextUtils.isEmpty(password)) {
                                    ToastUtils.showText(WalletTransferActivity.this, "请输入密码");
                                } else {
                                    // The progress dialog shows before the request is sent; the
                                    // event handler dismisses that dialog when the reply comes.
                                    WalletDialogs.dismissCurrentDialog();
                                    WalletDialogs.showChargeCertainDialog(WalletTransferActivity.this, "正在处理，请稍后...");
                                    transfer(password);
                                }
                            }
                        });

                    }
                }else {
                    ToastUtils.showText(WalletTransferActivity.this, "请输入金额");
                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * The four transfer reply types share one path: mark the transfer done, reload the stored
     * account, close the progress dialog and redraw the balance, then branch on the result code.
     */
    public void onEventMainThread(ApiEvent event) {
        if(ApiEvent.EventType.WB_TRANSFER_BETWEEN_PERSON == event.getEventType()    //个人钱包账户转账给个人钱包账户接口
                ||ApiEvent.EventType.WB_TRANSFER_BETWEEN_ORG == event.getEventType()  //组织钱包账户转账给组织钱包账户
                ||ApiEvent.EventType.WB_TRANSFER_ORG_TO_PERSON  == event.getEventType()    //组织钱包账户转账给个人钱包账户
                ||ApiEvent.EventType.WB_TRANSFER_PERSON_TO_ORG == event.getEventType()) {    //个人钱包账户转账给组织钱包账户



            transferDone = true;

            // The stored balance replaces any server-fetched usable amount here, until onResume
            // requests it again.
            loadAccountInfo();
            WalletDialogs.dismissCurrentDialog();
            showBalance();
            switch (event.getCode()) {
                case 200:
                    // On success the counter resets, the success dialog gets the source id and
                    // type, and both input fields are cleared.
                    passwordErrorCount = 0;
                    WalletDialogs.showSuccessDialogWithTitle(this, "转账成功", "", sourceId, sourceType.ordinal());
                    amountEditText.setText("");
                    commentEditText.setText("");
                    break;
                // 602 is a wrong password; the second one in a row opens the wallet screen with
                // CLEAR_TOP, which removes this screen if that wallet screen is below it in the
                // task.
                case 602:
                    ToastUtils.showText(this, "密码错误");
                    passwordErrorCount++;
                    if (passwordErrorCount >= 2) {
                        Intent intent = new Intent(this, WalletActivity.class);
                        intent.putExtra("account_type", sourceType.ordinal());
                        intent.putExtra("opt_id", sourceId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    break;
                // 673 and 556 share one message and also delete the stored transfer-history entry
                // for this source/target pair.
                case 673://非组织用户，转账失败
                case 556:
                    ToastUtils.showText(this, "非组织用户，转账失败");
                    WalletTransferHistoryDef.delete(sourceId, sourceType.ordinal(), targetId, targetType.ordinal());
                    break;
                default:
                    ToastUtils.showText(this, "转账失败");
                    break;
            }
        }else if(ApiEvent.EventType.WB_GET_MY_ACCOUNT_CAN_USE_PRICE_API == event.getEventType()){
            if(event.getCode() == 200){
                if(event.getData() != null){
                    balance = (String)event.getData();
                }
                showBalance();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only user sources request the usable amount, for the TRANSFER trade type; organization
        // sources keep the stored balance.
        if(AccountInfoDef.AccountType.USER == sourceType){
            AccountTradeApi.getMyAccountCanUsePriceApi(getMyUid(), TradeListDef.TradeType.TRANSFER.ordinal(), false);
        }
    }
}
