/*
 * Collects invoice recipient details, shows the invoice amount and the postage quoted by the
 * server, and submits an invoice request paid from a user, organization or group wallet. onCreate
 * reads the account type, target id, amount and invoice ids from the launching intent, asks the
 * server for postage data and loads the stored account record, and onResume asks for fresh account
 * data. Replies arrive as ApiEvents on the main thread through EventBus and update the postage,
 * the account record and the usable balance. Submitting checks the five fields, then opens a
 * confirm dialog that compares postage with the balance and leads either to a password dialog that
 * sends the hashed password or to a recharge prompt.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api2.AccountTradeApi;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.AccountInfoDef.AccountType;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.CryptoUtils;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.HashUtils;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONObject;

import timber.log.Timber;

public class InvoiceEditActivity extends BaseActivity {

    private static final String TAG = InvoiceEditActivity.class.getSimpleName();


    /**
     * Shows invoiceAmount with two decimals in the skin color, set once in initView.
     */
    private TextView amountView; // 价格
    /**
     * Filled from "postage_desc" in the invoice data reply and passed unchanged to the apply
     * request; cleared in initData.
     */
    private String postageDesc; // 邮费说明

    /**
     * Comes from the "invoice_amount" extra (default 0.00) and is used for the postage query and
     * the displayed amounts; it is not passed to the apply calls.
     */
    private double invoiceAmount = 0.00; // 发票金额

    /**
     * Stays 0.00 until the invoice data reply arrives, so a confirm opened before then hides the
     * fee section and goes to the password dialog unless the balance is negative.
     */
    private double postage = 0.00; // 邮费


    /**
     * Taken from the "invoice_ids" extra; requestInvoice sends nothing when it is null or empty.
     */
    private ArrayList<String> invoiceIds = null;

    /**
     * Counts code 602 replies for the life of this activity and is never reset, so from the second
     * such reply on the password dialog is not reopened.
     */
    private int errorCount = 0; //密码输入错误次数

    /**
     * Usable balance for user wallets, replaced by the WB_GET_MY_ACCOUNT_CAN_USE_PRICE_API reply;
     * submitInvoice parses it with Double.parseDouble, which throws on non-numeric text.
     */
    private String canUseBalance = "0";

    private void requestInvoiceData(double amount){

        Timber.i("doGetInvoiceDataApi >>> ");

        // The reply comes back as a WB_GET_INVOICE_DATA_API event handled in onEventMainThread.
        OrgApi.getInvoiceData(getMyUid(), amount);

    }
    /**
     * Missing extras keep the field defaults; the account type travels as an enum ordinal and is
     * mapped back with AccountType.getType, defaulting to NONE, which matches none of the wallet
     * branches in this class.
     */
    private void initData(Intent intent) {

        postageDesc = "";
        if(intent != null){
            invoiceAmount = intent.getDoubleExtra("invoice_amount",0.00);
            int type = intent.getIntExtra("account_type", AccountType.NONE.ordinal());
            mAccountType = AccountInfoDef.AccountType.getType(type);
            mOptId = intent.getStringExtra("opt_id");
            invoiceIds = intent.getStringArrayListExtra("invoice_ids");
        }
        Timber.i("initData >>> mAccountType >>> %s, mOptId= %s", mAccountType, mOptId);

        // Both calls depend on the fields set above, and loadAccountInfo needs mAccountType and
        // mOptId already assigned.
        requestInvoiceData(invoiceAmount);
        loadAccountInfo();
    }

    /**
     * The password arrives already hashed by showPasswordDialog. The phone number is encrypted
     * with CryptoUtils, then Base64-encoded, and the request goes to the wallet API matching
     * mAccountType.
     */
    private void requestInvoice(String password){

        String pwd = "";
        if(invoiceIds == null || invoiceIds.size() <= 0) return;

        String phone = CryptoUtils.encrypt(pwd, telEdit.getText().toString().trim());

        Timber.i("doRequestInvoice >>> phone = %s", phone);

        // getBytes uses the platform default charset, and Base64.DEFAULT wraps the output with
        // line breaks, including a trailing newline.
        phone = Base64.encodeToString(phone.getBytes(), Base64.DEFAULT);

        Timber.i("doRequestInvoice >>> phone = %s", phone);


        // Organization and group requests pass mOptId as the wallet owner, user requests only the
        // own uid; title, address and recipient are sent untrimmed while content is trimmed.
        if(mAccountType == AccountInfoDef.AccountType.USER){
            OrgApi.applyInvoiceByUserWallet(getMyUid(), titleEdit.getText().toString(), addressEdit.getText().toString(), phone, "", password, userEdit.getText().toString(), contentEdit.getText().toString().trim(), postageDesc, invoiceIds);
        }else if(mAccountType == AccountInfoDef.AccountType.ORG){
            OrgApi.applyInvoiceByOrgWallet(getMyUid(), mOptId, titleEdit.getText().toString(), addressEdit.getText().toString(), phone, "", password, userEdit.getText().toString(), contentEdit.getText().toString().trim(), postageDesc, invoiceIds);
        }else if(mAccountType == AccountInfoDef.AccountType.GROUP){
            OrgApi.applyInvoiceByGroupWallet(getMyUid(), mOptId, titleEdit.getText().toString(), addressEdit.getText().toString(), phone, "", password, userEdit.getText().toString(), contentEdit.getText().toString().trim(), postageDesc, invoiceIds);
        }
    }

    /**
     * 弹出确认对话框
     * @param title
     * @param amount_html
     * @param userName
     * @param phone
     * @param address
     * @param post_fee
     * @param pay_fee
     */

    private void showConfirmDialog(String title, String amount_html, String userName, String phone, String address, final double post_fee, final double pay_fee){

        // The views are looked up through the dialog window because they belong to the dialog
        // layout, not to the activity.
        final CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(true);
        window.setContentView(R.layout.dialog_invoice_confirm);

        TextView titleTv = (TextView) window.findViewById(R.id.dialog_invoice_title_tv);
        TextView amountTv = (TextView) window.findViewById(R.id.dialog_invoice_amount_tv);
        TextView userTv = (TextView) window.findViewById(R.id.dialog_invoice_user_tv);
        TextView telTv = (TextView) window.findViewById(R.id.dialog_invoice_tel_tv);
        TextView addressTv = (TextView) window.findViewById(R.id.dialog_invoice_address_tv);
        TextView feeTv = (TextView) window.findViewById(R.id.dialog_invoice_fee_tv);
        TextView balanceTv = (TextView) window.findViewById(R.id.dialog_invoice_balance_tv);
        View sureBtn = window.findViewById(R.id.dialog_invoice_sure_btn);
        View cancleBtn = window.findViewById(R.id.dialog_invoice_cancel_btn);
        TextView walletTv = (TextView)window.findViewById(R.id.dialog_invoice_wallet_tv);

        titleTv.setText(title);
        amountTv.setText(Html.fromHtml(amount_html));
        userTv.setText(userName);
        telTv.setText(phone);
        addressTv.setText(address);
        // A postage of exactly 0 hides the fee and balance section. Otherwise the fee is shown as
        // colored markup plus a wallet-specific question, and the balance by plain concatenation,
        // so 12.5 shows as "12.5", not "12.50".
        if(post_fee == 0){
            window.findViewById(R.id.dialog_invoice_balance_layout).setVisibility(View.GONE);
        }else{
            String html = formatAmountHtml(post_fee);
            if(mAccountType == AccountInfoDef.AccountType.USER){
                walletTv.setText("");
                html += "，确定从您的个人钱包支付？";
            }else if(mAccountType == AccountInfoDef.AccountType.ORG){
                walletTv.setText("");
                html += "，确定从您的组织钱包支付？";
            }else if(mAccountType == AccountInfoDef.AccountType.GROUP){
                walletTv.setText("");
                html += "，确定从您的群钱包支付？";
            }
            feeTv.setText(Html.fromHtml(html));
            balanceTv.setText(pay_fee+"");
        }
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // Equal amounts count as enough: with post_fee 10.00, a pay_fee of 8.00 leads to
                // the recharge prompt, while 10.00 leads to the password dialog.
                if(pay_fee < post_fee ){
                    showInsufficientBalanceDialog();
                }else{
                    showPasswordDialog();
                }
            }
        });

        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * A missing "postage" defaults to "0". The raw string is displayed as is and parsed with
     * Double.valueOf, which throws on non-numeric text. The display is the colored amount, the
     * yuan sign and the preferential text.
     */
    private  void handleInvoiceDataResult(JSONObject dataObject){

        Timber.i("getInvoiceDataApiResult >>> dataObject = %s", dataObject);

        String post_fee = JsonUtils.optString(dataObject,"postage", "0");
        String preferentials = JsonUtils.optStringEmpty(dataObject,"preferentials");
        postageDesc = JsonUtils.optStringEmpty(dataObject,"postage_desc");
        postage = Double.valueOf(post_fee);
        postageView.setText(Html.fromHtml("<font color=\""+SkinUtil.getSkinColorHex(getAppTheme())+"\">"+post_fee+"</font>"+"元"+preferentials));
    }

    private EditText titleEdit;
    private EditText contentEdit;

    private EditText userEdit;
    private EditText telEdit;
    private EditText addressEdit;


    private TextView postageView;

    private View payStyleLayout;

    private PrintCheck  alipayCheck;
    private PrintCheck  liandongCheck;

    private TextView alipayPriceView;
    private TextView liandongPriceView;


    /**
     * Same markup as buildPriceHtml but formats a double first, so 5 becomes "5.00" inside the
     * font tag followed by the yuan sign.
     */
    private String formatAmountHtml(double amount){
        DecimalFormat df = new DecimalFormat("0.00");
        String html = "<font color=\""+SkinUtil.getSkinColorHex(getAppTheme())+"\">";
        html += df.format(amount);
        html += "</font>元";
        return html;
    }

    /**
     * Skips null or empty messages, unlike the direct ToastUtils calls elsewhere in this class.
     */
    private void showToast(String msg){
        if(!TextUtils.isEmpty(msg))
            ToastUtils.showText(this, msg);
    }


    /**
     * 获取账户信息
     */
    private void loadAccountData() {
        // Each branch asks the server for the matching account; the replies make onEventMainThread
        // re-read the stored record through loadAccountInfo. User accounts also request the usable
        // amount for the REQUEST_BILL trade type, which fills canUseBalance.
        if (mAccountType == AccountType.ORG) {
            AccountTradeApi.getOrgAccountInfoApi(getMyUid(), mOptId);
        } else if (mAccountType == AccountType.USER) {
            AccountTradeApi.getUserAccountInfoApi(getMyUid(), mOptId);
            AccountTradeApi.getMyAccountCanUsePriceApi(getMyUid(), TradeListDef.TradeType.REQUEST_BILL.ordinal(), false);
        } else if (mAccountType == AccountType.GROUP) {
            AccountTradeApi.getGroupAccountInfoApi(getMyUid(), mOptId);
        }
    }

    private void updateSubmitState(){

        // All five trimmed fields must be non-empty, so a title made only of spaces keeps the
        // button disabled.
        if(!TextUtils.isEmpty(titleEdit.getText().toString().trim())&& !TextUtils.isEmpty(contentEdit.getText().toString().trim())
                && !TextUtils.isEmpty(userEdit.getText().toString().trim())&& !TextUtils.isEmpty(telEdit.getText().toString().trim())
                && !TextUtils.isEmpty(addressEdit.getText().toString().trim())){
            submitButton.setEnabled(true);
        }else{
            submitButton.setEnabled(false);
        }
    }

    private void bindTextWatchers(){
        // Each watcher only re-evaluates the submit state after an edit; the two empty callbacks
        // are required by the TextWatcher interface.
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitState();
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitState();
            }
        });
        telEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitState();
            }
        });
        userEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }


            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitState();
            }
        });
        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitState();
            }
        });


    }


    /**
     * Has to run after initData, because the amount text uses invoiceAmount and the header relies
     * on nothing else.
     */
    private void initView() {
        setHeaderText("");
        showHeaderBackBtn(true);


        titleEdit = (EditText)findViewById(R.id.invoice_edit_title_et);
        contentEdit = (EditText)findViewById(R.id.invoice_edit_content_et);
        amountView = (TextView)findViewById(R.id.invoice_edit_amount_et);
        userEdit = (EditText)findViewById(R.id.invoice_edit_user_et);
        telEdit = (EditText)findViewById(R.id.invoice_edit_tel_et);
        addressEdit = (EditText)findViewById(R.id.invoice_edit_address_et);
        payStyleLayout = findViewById(R.id.invoice_edit_pay_style_layout);
        submitButton = (TextView) findViewById(R.id.invoce_eidt_submit_btn);
        postageView = (TextView)findViewById(R.id.invoice_edit_postage_et);


        DecimalFormat df = new DecimalFormat("0.00");
        amountView.setText(Html.fromHtml(buildPriceHtml(df.format(invoiceAmount))));

        alipayCheck = (PrintCheck) findViewById(R.id.invoce_eidt_alipay_cb);
        liandongCheck = (PrintCheck)findViewById(R.id.invoce_eidt_liandong_cb);

        // The two checks act as a pair: clicking either one checks it and clears the other.
        alipayCheck.setChecked(true);
        liandongCheck.setChecked(false);

        alipayCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alipayCheck.setChecked(true);
                liandongCheck.setChecked(false);
            }
        });

        liandongCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alipayCheck.setChecked(false);
                liandongCheck.setChecked(true);
            }
        });

        alipayPriceView = (TextView)findViewById(R.id.invoce_eidt_alipay_price_tv);
        liandongPriceView = (TextView)findViewById(R.id.invoce_eidt_liandong_price_tv );

        // Both price labels get the skin-colored border.
        applyStrokeStyle(alipayPriceView);
        applyStrokeStyle(liandongPriceView);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitInvoice();
            }
        });

        // Starts disabled because the watchers only fire on edits; updateSubmitState enables it
        // once every field has text.
        submitButton.setEnabled(false);

        // The payment-style section stays hidden while the checks above are still set up.
        payStyleLayout.setVisibility(View.GONE);
        bindTextWatchers();
    }

    private void applyStrokeStyle(TextView target){
        // The cast throws ClassCastException unless the view background is a GradientDrawable; the
        // stroke is 1dp wide in the skin color.
        GradientDrawable drawable = (GradientDrawable)target.getBackground();
        int borderColor = Color.parseColor(SkinUtil.getSkinColorHex( getAppTheme()));
        int borderWidth =  DensityUtil.dip2px(1.0F, InvoiceEditActivity.this);
        drawable.setStroke(borderWidth,borderColor);
    }

    private void showPasswordDialog(){
        // The typed text is hashed with HashUtils.hashString before requestInvoice gets it. The
        // dialog is also reopened after the first wrong-password reply.
        DialogUtil.showInputDialogWithHint(this, "", "", "", "", "" ,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, true, new DialogUtil.InputConfirmListener() {
            @Override
            public void onClick(String input) {
                String pwd = HashUtils.hashString(input);
                requestInvoice(pwd);
            }
        }, null);
    }
    private void showInsufficientBalanceDialog(){
        DialogUtil.showNormalTextWithCancelable(this, "","余额不足，开具发票失败，请先充值", "", "" , true,true,new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The charge screen receives the same target id and account type ordinal as this
                // screen.
                WalletChargeActivity.start(InvoiceEditActivity.this, mOptId, mAccountType.ordinal());
            }
        }, null);
    }

    private void loadAccountInfo(){

        // Organization and group records are keyed by mOptId, user records by the own uid.
        if(mAccountType == AccountInfoDef.AccountType.ORG){
            mAccountInfo = AccountInfoDef.getDbAccountInfoDef(mOptId, AccountType.ORG);
        }else if(mAccountType == AccountInfoDef.AccountType.USER){
            mAccountInfo = AccountInfoDef.getDbAccountInfoDef(getMyUid(), AccountType.USER);
        }else if(mAccountType == AccountInfoDef.AccountType.GROUP){
            mAccountInfo = AccountInfoDef.getDbAccountInfoDef(mOptId, AccountType.GROUP);
        }


        // For NONE or a missing row an empty AccountInfoDef is used, so submitInvoice can read the
        // balance without a null check.
        if(mAccountInfo == null)
            mAccountInfo = new AccountInfoDef();


    }


    private void submitInvoice(){
        // Fields are checked in form order; the first empty one shows a toast and stops the
        // submit.
        if(TextUtils.isEmpty(titleEdit.getText().toString().trim())){
            ToastUtils.showText(this, "请输入发票抬头");
            return;
        }
        if(TextUtils.isEmpty(contentEdit.getText().toString().trim())){
            ToastUtils.showText(this, "请输入发票内容");
            return;
        }
        if(TextUtils.isEmpty(userEdit.getText().toString().trim())){
            ToastUtils.showText(this, "请输入收件人");
            return;
        }
        if(TextUtils.isEmpty(telEdit.getText().toString().trim())){
            ToastUtils.showText(this, "");
            return;
        }
        if(TextUtils.isEmpty(addressEdit.getText().toString().trim())){
            ToastUtils.showText(this, "请输入邮寄地址");
            return;
        }

        // Organization and group wallets use the stored account balance; user wallets use
        // canUseBalance, with empty text counting as 0. For example, a user with canUseBalance
        // "8.5" and postage 10 reaches the recharge prompt after confirming.
        double amount = mAccountInfo.getAccountBalanceDouble();

        if(mAccountType == AccountInfoDef.AccountType.USER){
            if(!TextUtils.isEmpty(canUseBalance))
                amount = Double.parseDouble(canUseBalance);
            else amount = 0;
        }

        DecimalFormat df = new DecimalFormat("0.00");

        showConfirmDialog(titleEdit.getText().toString(), buildPriceHtml(df.format(invoiceAmount)), userEdit.getText().toString(), telEdit.getText().toString(), addressEdit.getText().toString(), postage, amount);
    }

    /**
     * =================================================================================================================
     * Title:  AccountType
     * 账户类型,分为组织,群,用户
     * =================================================================================================================
     */

    private AccountInfoDef.AccountType                   mAccountType;
    private String                                       mOptId;
    private AccountInfoDef                               mAccountInfo;


    private TextView submitButton;

    /**
     * Takes an already formatted string and wraps it in a font tag using the skin color, followed
     * by the yuan sign.
     */
    private String buildPriceHtml(String price){

        String html = "<font color=\""+SkinUtil.getSkinColorHex(getAppTheme())+"\">";
        html += price;
        html += "</font>元";
        return html;
    }


    /**
     * =================================================================================================================
     * Title:  Common Override
     * 通用重载
     * =================================================================================================================
     */

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.invoice_edit_activity);

        // Registered before initData sends its requests, so the replies reach this activity;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);

        initData(getIntent());
        initView();

    }

    @Override
    protected void onDestroy() {

        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * Dispatches on the event type: invoice data, the three apply results, account info refreshes
     * and the usable balance.
     */
    public void onEventMainThread(ApiEvent event) {


        if(ApiEvent.EventType.WB_GET_INVOICE_DATA_API == event.getEventType()){
            if(event.getCode() == 200){
                if(event.getData() != null)
                    handleInvoiceDataResult((JSONObject)event.getData());
            }else{
                if(event.getData() != null)
                    showToast((String) event.getData());
            }
        }else if(ApiEvent.EventType.WB_APPLY_INVOICE_BY_QUN_WALLET_API == event.getEventType()
                || ApiEvent.EventType.WB_APPLY_INVOICE_BY_ORG_WALLET_API == event.getEventType()
                || ApiEvent.EventType.WB_APPLY_INVOICE_BY_USER_WALLET_API == event.getEventType()){

            String msg = "";
            switch (event.getCode()){
                case 200:
                    // instanceof is false for null, so a success reply without TradeListDef data
                    // opens nothing and, because of the return, shows no toast.
                    if(event.getData() != null && event.getData() instanceof TradeListDef){

                        TradeListDef tradeListDef = (TradeListDef)event.getData();
                        if(tradeListDef != null){
                            // The detail screen gets the order id plus the account type and target
                            // id, so it can return to this account context.
                            Intent intent = new Intent(this, InvoiceDetailActivity.class);
                            intent.putExtra("order_id", tradeListDef.getOrderId());
                            intent.putExtra("back_to_root",true);
                            intent.putExtra("show_altrt_dlg", true);
                            intent.putExtra("account_type", mAccountType.ordinal());
                            intent.putExtra("opt_id", mOptId);
                            startActivity(intent);
                        }

                    }
                    return;
                // The first wrong-password reply reopens the password dialog; later ones do not.
                case 602: // wrong password
                    errorCount ++;
                    if(errorCount >= 2){
                        msg = "";
                    }else{
                        showPasswordDialog();
                    }
                    break;
                default:
                    // Uses the server message when one is attached and otherwise a generic failure
                    // text.
                    if(event.getData() != null)
                        msg = (String) event.getData();
                    else
                        msg = "开具发票失败";
                    break;
            }
            ToastUtils.showText(this, msg);
        }else if(ApiEvent.EventType.WB_ORG_ACCOUNT_INFO == event.getEventType() || ApiEvent.EventType.WB_USER_ACCOUNT_INFO == event.getEventType() || ApiEvent.EventType.WB_GROUP_ACCOUNT_INFO == event.getEventType()){
            // Any of the three account info replies makes the activity re-read the stored record.
            loadAccountInfo();
        }

        else if(ApiEvent.EventType.WB_GET_MY_ACCOUNT_CAN_USE_PRICE_API == event.getEventType()){
            if(event.getCode() == 200 && event.getData() != null){
                // Only a successful reply with data replaces the usable balance; the data is cast
                // to String.
                canUseBalance = (String)event.getData();
            }
        }




    }

    @Override
    protected void onPause() {

        super.onPause();
        // Hides the soft keyboard using the title field's window token.
        ActivityLauncher.hideKeyboard(this,titleEdit.getWindowToken());
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume, including the return from the wallet charge screen, so the
        // balances are requested again.
        loadAccountData();
    }

}
