/*
 * Runs a payment screen for two kinds of purchase, chosen by an integer setting type: 1 buys a
 * traffic package for a mobile number, and 2 buys a membership product. The launch intent carries
 * the product JSON, the title and the type; onCreate reads them, builds the Alipay helper and
 * binds the views, and onResume asks the server for the spendable balance. The charge button
 * either sends an Alipay order request at once or opens a password dialog that checks the stored
 * password before sending a wallet order. Server replies arrive as ApiEvent objects on the main
 * thread through EventBus, and the result dialog's button ends the screen. One shared fail counter
 * closes the screen after a second wrong password or a second 602 reply.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.alipay.AlipayHelper;
import com.youth.weibang.api2.AccountTradeApi;
import com.youth.weibang.api3.LoginUserDetailSync;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.def.UserFuncSwitchDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ContentValuesUtils;
import com.youth.weibang.util.CryptoUtils;
import com.youth.weibang.util.HashUtils;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 钱包支付Activity
 */
public class WalletPaymentActivity extends BaseActivity {

  /**
   * Returned by getKey and compared with AppContext.currentClassName, so the Alipay and balance
   * branches act only while this screen is the current one.
   */
  private static final String tag = WalletPaymentActivity.class.getSimpleName();

  /**
   * Created in initData; its callback re-enables the charge button and reports the payment status
   * back to the server.
   */
  private AlipayHelper      alipayHelper = null; // 支付宝帮助类

  /**
   * Shown as the bill detail only for type 1; null when the screen is started through
   * startPayForResult.
   */
  private String     orderInfo = "";
  private String     headerTitle = "";
  /**
   * Taken from the "productId" key of productInfo, and left empty when productInfo is empty; only
   * the membership orders send it.
   */
  private String     productId = ""; // 购买的产品id
  /**
   * Raw product JSON: traffic orders send it whole, and loadPriceDisplay parses it for the
   * displayed price.
   */
  private String     productInfo = ""; // 产品信息
  private TextView balanceText; // 充值金额
  private TextView paymentBalanceText; // 返点余额
  private TextView billDetailText; // 账单详情
  /**
   * The click handlers keep this and alipayCheck mutually exclusive; initView starts with the
   * wallet checked.
   */
  private PrintCheck walletCheck;
  private PrintCheck alipayCheck;
  private TextView chargeButton; // 确认充值
  private View alipayView; // 支付宝支付
  private View wbView;
  /**
   * Only startPaymentFromContext supplies it; traffic orders encrypt and Base64-encode it before
   * sending.
   */
  private String mobile;


  /**
   * Counts wrong passwords and 602 wallet replies together. A correct password, a 200 reply or a
   * 73102 reply resets it to 0, and the second failure (count 2) closes the screen.
   */
  private int failCount      = 0;
  /**
   * 1 means traffic purchase and 2 means membership purchase; any other value makes the charge
   * button do nothing and skips the balance request.
   */
  private int settingType    = 1;


  /**
   * Shown after Alipay reports success; replaced by the server's message whenever a reply carries
   * an Alipay sign.
   */
  private String successText = "支付成功, 购买的流量预计在24小时内到账，可稍后向运营商查询。若迟迟未到账，可在\"购买流量包\"->\"我的充值记录\"->\"订单详情\"->\"我有疑问\"咨询";

  /**
   * Starts membership mode (type 2) with request code 29; no mobile or order info is passed, so
   * those fields stay null.
   */
  public static void startPayForResult(Activity activity, String headerTitle, String vipProductInfo) {
    Timber.i("startPay >>> title = %s, productInfo = %s", headerTitle, vipProductInfo);

    Intent it = new Intent(activity, WalletPaymentActivity.class);
    it.putExtra("yuanjiao.intent.action.PRODUCT_INFO", vipProductInfo);
    it.putExtra("yuanjiao.intent.action.HEADER_TITLE", headerTitle);
    it.putExtra("yuanjiao.intent.action.SETTING_TYPE", 2);
    activity.startActivityForResult(it, 29);
  }

  /**
   * Starts traffic mode (type 1) with a plain startActivity, so no result is delivered to the
   * caller.
   */
  public static void startPaymentFromContext(Context context, String productInfo, String mobile, String orderInfo, String headerTitle) {
    Intent intent = new Intent(context, WalletPaymentActivity.class);
    intent.putExtra("yuanjiao.intent.action.PRODUCT_INFO", productInfo);
    intent.putExtra("mobile", mobile);
    intent.putExtra("orderinfo", orderInfo);
    intent.putExtra("yuanjiao.intent.action.HEADER_TITLE", headerTitle);
    intent.putExtra("yuanjiao.intent.action.SETTING_TYPE", 1);
    context.startActivity(intent);
  }

  @Override
  public String getKey() {
    return tag;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.payment_layout);
    // Registered here and unregistered in onDestroy, so replies to requests made from onResume
    // reach onEventMainThread for the whole life of the screen.
    EventBus.getDefault().register(this);
    initData();
    initView();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Dispatches replies by event type. The Alipay and balance branches ignore events unless this
   * screen is current, while the wallet purchase branch handles them whatever screen is current.
   */
  public void onEventMainThread(ApiEvent event) {
    if (ApiEvent.EventType.WB_USER_ACCOUNT_INFO == event.getEventType()) {
      if (!AppContext.currentClassName.equals(tag)) {
        return;
      }

      event.getStatus();
    } else if (ApiEvent.EventType.WB_GET_MY_ACCOUNT_CAN_USE_PRICE_API == event.getEventType()) {
      if (!AppContext.currentClassName.equals(tag)) {
        return;
      }

      if (event.getStatus() == 200) {
        if (event.getData() != null) {
          // The data must be a decimal string, because showPrice parses it with BigDecimal, which
          // throws on any other text.
          String price = (String) event.getData();
          showPrice(price);
        }
      }
    } else if (ApiEvent.EventType.WB_ALIPAY_TRAFFIC_PURCHASE_BY_MOBILE_API == event.getEventType()
            || ApiEvent.EventType.WB_ALIPAY_BUY_VIP_MEMBER_API == event.getEventType()
            ) {
      if (!AppContext.currentClassName.equals(tag)) {
        return;
      }
      if (event.getStatus() == 200) {
        if (event.getData() == null || !(event.getData() instanceof ContentValues)) {
          return;
        }
        ContentValues contentValues = (ContentValues) event.getData();
        String sign = ContentValuesUtils.getString(contentValues, "sign");
        String paySucceedMsg = ContentValuesUtils.getString(contentValues, "");
        String orderId = ContentValuesUtils.getString(contentValues, "orderId");
        // A non-empty sign means the server created an Alipay order; the helper then runs the
        // payment, and the outcome comes back through payResult in initData.
        if (!TextUtils.isEmpty(sign)) {
          successText = paySucceedMsg;
          // 调起支付宝
          alipayHelper.pay(sign, orderId);

        } else {
          final String msg = wrapWithThemeColor("", paySucceedMsg);
          // The same dialog shows success and failure messages alike, and its button closes the
          // screen.
          showFailureDialog(msg);
        }
      } else {
        if (event.getData() == null || !(event.getData() instanceof ContentValues)) {
          return;
        }
        ContentValues values = (ContentValues) event.getData();
        final String msg     = wrapWithThemeColor("", ContentValuesUtils.getString(values, ""));
        showFailureDialog(msg);
      }
    } else if (ApiEvent.EventType.WB_WEIBANG_TRAFFIC_PURCHASE_BY_MOBILE_API == event.getEventType()
            || ApiEvent.EventType.WB_WEIBANG_BUY_VIP_MEMBER_API == event.getEventType()
            ) {
      // Wallet replies: 200 shows the server's message and resets the counter, 602 closes the
      // screen on its second occurrence, 73102 offers a recharge, and any other status shows its
      // message if one is present.
      if (event.getStatus() == 200) {
        String msg = "";
        if (event.getData() != null) {
          msg = wrapWithThemeColor("", (String) event.getData());
          showFailureDialog(msg);
        }
        failCount = 0;
      } else if (event.getStatus() == 602) {
        failCount++;
        if (failCount > 1) {
          finishActivity();
        }
      } else if (event.getStatus() == 73102) {
        showInsufficientBalanceDialog();
        failCount = 0;
      } else {
        if (event.getData() == null) {
          return;
        }
        final String msg = wrapWithThemeColor("", (String) event.getData());
        showFailureDialog(msg);
      }
    }
  }

  /**
   * Builds HTML with colorStr inside a font tag in the theme's skin color, followed by uncolored
   * text; for example, wrapping "12.34" with an empty text gives only the colored amount. The
   * result must go through Html.fromHtml.
   */
  private String wrapWithThemeColor(String colorStr, String text) {
    return ("<font color=\"" + SkinUtil.getSkinColorHex(getAppTheme()) + "\">") + colorStr + "</font>" + text;
  }

  private void initData() {
    Intent intent = getIntent();
    if (intent != null) {
      productInfo = intent.getStringExtra("yuanjiao.intent.action.PRODUCT_INFO");
      headerTitle = intent.getStringExtra("yuanjiao.intent.action.HEADER_TITLE");
      mobile = intent.getStringExtra("mobile");
      orderInfo = intent.getStringExtra("orderinfo");
      // A missing extra falls back to traffic mode.
      settingType = intent.getIntExtra("yuanjiao.intent.action.SETTING_TYPE", 1);
    }

    if (!TextUtils.isEmpty(productInfo)) {
      productId = JsonUtils.optStringOrEmpty(productInfo, "productId");
    }
    Timber.i("initData >>> mProductId = %s", productId);

    // The callback may run once the Alipay flow ends, after the user has left the payment app.
    alipayHelper = new AlipayHelper(this, new AlipayHelper.AlipayCallback() {
      @Override
      public void payResult(String orderNum, TradeListDef.OrderStatus status, String msg) {
        if (chargeButton != null) {
          // Re-enabled whatever the result, so the user can try again.
          chargeButton.setClickable(true);
        }

        if (TradeListDef.OrderStatus.PAYMENT_SUCCEED == status) {
          // 支付成功
          showFailureDialog(wrapWithThemeColor("", successText));
        }

        // A payment that Alipay never ran (no status) has no result to report.
        if (status != null) {
          reportPayResult(orderNum, status, msg);
        }
      }

      @Override
      public void authResult(String memo) {

      }
    });
  }

  private void initView() {
    setHeaderText(headerTitle);
    showHeaderBackBtn(true);
    billDetailText = (TextView) findViewById(R.id.payment_billdetail_tv);
    balanceText = (TextView) findViewById(R.id.payment_balance_tv);
    paymentBalanceText = (TextView) findViewById(R.id.payment_payment_balance_tv);
    walletCheck = (PrintCheck) findViewById(R.id.payment_wallet_cb);
    alipayCheck = (PrintCheck) findViewById(R.id.payment_alipay_cb);
    chargeButton = (TextView) findViewById(R.id.payment_charge_btn);
    alipayView = findViewById(R.id.payment_alipay_view);
    wbView = findViewById(R.id.payment_wb_view);

    walletCheck.setChecked(true);
    alipayCheck.setChecked(false);
    // Depends on productInfo and settingType, so initData must run before initView.
    loadPriceDisplay();
    bindCheckBoxes();
    bindClickListeners();

    // Shows 0.00 until the balance reply arrives through onEventMainThread.
    showPrice("0");

    updateChannelVisibility();
  }

  private void bindCheckBoxes() {
    walletCheck.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        walletCheck.setChecked(true);
        alipayCheck.setChecked(false);
      }
    });

    alipayCheck.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        alipayCheck.setChecked(true);
        walletCheck.setChecked(false);
      }
    });
  }

  private void bindClickListeners() {
    chargeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Type 1 with Alipay sends the order at once with the hash of the stored password, without
        // asking for it. The wallet choice in either mode goes through the password dialog. Type 2
        // with Alipay calls buyProductWithWallet, which sends the Alipay membership request with
        // no password.
        if (1 == settingType) {
          if (alipayCheck.isChecked()) {
            String rcPassword = HashUtils.hashString(AppPrefs.getPassword(WalletPaymentActivity.this.getApplicationContext()));
            submitAlipayOrder(rcPassword);
          } else  {
            showPasswordDialog();
          }

        } else if (2 == settingType) {
          if (alipayCheck.isChecked()) {
            buyProductWithWallet();
          } else  {
            showPasswordDialog();
          }
        }
      }
    });

    // The help icon only shows a fixed explanation of the rebate balance; its button does nothing
    // more.
    findViewById(R.id.payment_payment_balance_help).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        DialogUtil.showTextDialogWithDefaults(WalletPaymentActivity.this, "", "会员充值所返金额，不可用于流动转账提现", "", new View.OnClickListener() {
          @Override
          public void onClick(View v) {
          }
        });
      }
    });

    // Tapping anywhere on a channel row selects that channel, the same as tapping its check.
    wbView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        walletCheck.setChecked(true);
        alipayCheck.setChecked(false);
      }
    });

    alipayView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        alipayCheck.setChecked(true);
        walletCheck.setChecked(false);
      }
    });
  }

  /**
   * Reads the per-user feature switches from the local database, using the traffic switches for
   * type 1 and the membership switches for type 2. Hiding a row does not change which check is
   * selected, so the wallet can stay selected while its row is gone.
   */
  private void updateChannelVisibility() {
    UserFuncSwitchDef switchDef = UserFuncSwitchDef.getDbUserFuncSwitchDef(getMyUid());

    if (1 == settingType) { // 流量购买
      if (switchDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.SHOW_ALIPAY_TRAFFIC_PURCHASE)) {
        alipayView.setVisibility(View.VISIBLE);
      } else {
        alipayView.setVisibility(View.GONE);
      }

      if (switchDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.SHOW_WEIBANGPAY_TRAFFIC_PURCHASE)) {
        wbView.setVisibility(View.VISIBLE);
      } else {
        wbView.setVisibility(View.GONE);
      }
    } else if (2 == settingType) { // 会员购买
      if (switchDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.SHOW_WEIBANGPAY_ASSOCIATOR_BUY)) {
        wbView.setVisibility(View.VISIBLE);
      } else {
        wbView.setVisibility(View.GONE);
      }

      if (switchDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.SHOW_ALIPAY_ASSOCIATOR_BUY)) {
        alipayView.setVisibility(View.VISIBLE);
      } else {
        alipayView.setVisibility(View.GONE);
      }
    }
  }

  /**
   * In membership mode it re-syncs the user's details so the new membership status is loaded, then
   * closes the screen.
   */
  private void onPaymentDismissed() {
    if (2 == settingType) {
      LoginUserDetailSync.syncMyUserDetail("", getMyUid());
    }

    Intent intent = new Intent();
    intent.setFlags(Activity.RESULT_OK);
    finish();
  }

  /**
   * Runs on every return to the screen, so the balance is refreshed after a recharge.
   */
  @Override
  protected void onResume() {
    super.onResume();
    requestAccountCanUsePrice();
    AccountTradeApi.getUserAccountInfoApi(getMyUid(), getMyUid());
  }

  /**
   * Type 1 shows the "price" key. Other types show "discountPrice" when "hasDiscount" is non-zero
   * and "originalPrice" otherwise. Amounts are cut to two places with ROUND_DOWN, so 12.345 shows
   * as 12.34. new BigDecimal(double) throws NumberFormatException if the value is NaN or infinite.
   */
  private void loadPriceDisplay() {
    if (1 == settingType) {
      JSONObject jsonObj = JsonUtils.parseJsonObject(productInfo);
      if (jsonObj != null) {
        double price = JsonUtils.optDoubleNaN(jsonObj, "price");
        String discountStr = new BigDecimal(price).setScale(2, BigDecimal.ROUND_DOWN).toString();
        balanceText.setText(Html.fromHtml(wrapWithThemeColor(discountStr, "")));
        // In type 1 the bill detail is the passed order info; type 2 uses productTitle instead.
        billDetailText.setText(orderInfo);
      }
    } else {
      JSONObject jsonObj = JsonUtils.parseJsonObject(productInfo);
      if (jsonObj != null) {
        String title = JsonUtils.optStringEmpty(jsonObj, "productTitle");
        billDetailText.setText(title);
        double originalPrice = JsonUtils.optDoubleNaN(jsonObj, "originalPrice");
        boolean hasDiscount = JsonUtils.optIntZero(jsonObj, "hasDiscount") != 0;
        double price = hasDiscount ? JsonUtils.optDoubleNaN(jsonObj, "discountPrice") : originalPrice;
        String discountStr = new BigDecimal(price).setScale(2, BigDecimal.ROUND_DOWN).toString();
        balanceText.setText(Html.fromHtml(wrapWithThemeColor(discountStr, "")));
      }
    }
  }

  /**
   * Confirming opens the recharge screen for the user's own account; on return, onResume reloads
   * the balance.
   */
  private void showInsufficientBalanceDialog() {
    DialogUtil.showConfirmDialog(this, "", (2 == settingType) ? "余额不足，购买会员失败，请先充值" : "", "", "", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        WalletChargeActivity.start(WalletPaymentActivity.this, getMyUid(), AccountInfoDef.AccountType.USER.ordinal());
      }
    }, null);
  }

  /**
   * Parses the string exactly and truncates it to two places: "8.567" becomes 8.56 and "5" becomes
   * 5.00. A null or non-numeric string throws.
   */
  private void showPrice(String price) {
    String discountStr = new BigDecimal(price).setScale(2, BigDecimal.ROUND_DOWN).toString();
    paymentBalanceText.setText(discountStr + "");
  }

  private void submitAlipayOrder(String rcPassword) {
    // Base64.DEFAULT adds a line break to the encoded text, and that break is sent as part of the
    // phone value.
    String phone = Base64.encodeToString(CryptoUtils.rc4Crypt("", mobile).getBytes(), Base64.DEFAULT);
    AccountTradeApi.alipayTrafficPurchaseByMobileApi(getMyUid(), phone, rcPassword, productInfo);
  }

  /**
   * Same phone encoding as the Alipay order; the password hash comes from the password dialog.
   */
  private void submitWeibangOrder(String rcPassword) {
    String phone = Base64.encodeToString(CryptoUtils.rc4Crypt("", mobile).getBytes(), Base64.DEFAULT);
    AccountTradeApi.wbTrafficPurchaseByMobileApi(getMyUid(), phone, rcPassword, productInfo);
  }

  /**
   * Wallet membership orders send only the product id, not the product JSON.
   */
  private void submitWbProductOrder(String rcPassword) {
    AccountTradeApi.weibangBuyVipMemberApi(getMyUid(), rcPassword, productId);
  }

  /**
   * Sends the Alipay membership request; its reply goes through the sign handling in
   * onEventMainThread.
   */
  private void buyProductWithWallet() {
    AccountTradeApi.alipayBuyVipMemberApi(getMyUid(), productId);
  }

  /**
   * Sends the enum ordinal, so reordering the OrderStatus constants changes the number reported.
   */
  private void reportPayResult(String sn, TradeListDef.OrderStatus status, String msg) {
    AccountTradeApi.uploadAliPaymentResultApi("", getMyUid(), sn, status.ordinal(), msg);
  }

  /**
   * Picks the trade type by mode; the reply is handled by the WB_GET_MY_ACCOUNT_CAN_USE_PRICE_API
   * branch.
   */
  private void requestAccountCanUsePrice() {
    Timber.i("apiGetMyAccountCanUsePrice >>> ");

    if (2 == settingType) {
      AccountTradeApi.getMyAccountCanUsePriceApi(getMyUid(), TradeListDef.TradeType.PRODUCT_BUY.ordinal(), false);
    } else if (1 == settingType) {
      AccountTradeApi.getMyAccountCanUsePriceApi(getMyUid(), TradeListDef.TradeType.TRAFFIC_BUY.ordinal(), false);
    }
  }

  /**
   * Back or an outside touch closes only the dialog and leaves the screen open; only the button
   * calls onPaymentDismissed.
   */
  private void showFailureDialog(String msg) {
    final CustomDialog dialog = new CustomDialog(this);
    dialog.setCanceledOnTouchOutside(true);
    dialog.setCancelable(true);
    dialog.show();

    Window window = dialog.getWindow();
    // The views below exist only after this layout is set on the shown dialog's window.
    window.setContentView(R.layout.dialog_tuan_failure);

    Button dialog_tuan_sure_btn = (Button) window.findViewById(R.id.dialog_tuan_sure_btn);
    TextView dialog_tuan_title_tv = (TextView) window.findViewById(R.id.dialog_tuan_title_tv);
    TextView dialog_tuan_content_tv = (TextView) window.findViewById(R.id.dialog_tuan_content_tv);
    dialog_tuan_title_tv.setText("");
    dialog_tuan_content_tv.setText(Html.fromHtml(msg));
    dialog_tuan_sure_btn.setText("");
    dialog_tuan_sure_btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        onPaymentDismissed();
      }
    });

    android.view.WindowManager.LayoutParams params = window.getAttributes();
    window.setGravity(Gravity.CENTER);
    params.alpha = 1.0f;
    window.setAttributes(params);

  }

  /**
   * Opens the shared input dialog with masked text entry.
   */
  private void showPasswordDialog() {
    showPasswordInput("", "", "", "", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
  }

  /**
   * Compares the typed text with the stored password. A match sends the wallet order for the
   * current mode and closes the dialog; cancel just closes it.
   */
  public void showPasswordInput(String title, String sureText, String cancelText, String hintText, int inputType) {
    final CustomDialog dialog = new CustomDialog(this);
    dialog.show();
    dialog.setCanceledOnTouchOutside(false);
    android.view.WindowManager.LayoutParams params = null;
    Window window = dialog.getWindow();
    window.setContentView(R.layout.input_dialog_layout);
    TextView input_dialog_title_tv = (TextView) window.findViewById(R.id.input_dialog_title_tv);
    final EditText input_dialog_et = (EditText) window.findViewById(R.id.input_dialog_et);
    Button input_dialog_sure_btn = (Button) window.findViewById(R.id.input_dialog_sure_btn);
    Button input_dialog_cancel_btn = (Button) window.findViewById(R.id.input_dialog_cancel_btn);
    View input_dialog_delete_btn = window.findViewById(R.id.input_dialog_delete_btn);
    input_dialog_delete_btn.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        input_dialog_et.setText("");
      }
    });
    input_dialog_title_tv.setText(TextUtils.isEmpty(title) ? "" : title);
    if (!TextUtils.isEmpty(sureText)) {
      input_dialog_sure_btn.setText(sureText);
    } else {
      input_dialog_sure_btn.setText("");
    }

    if (!TextUtils.isEmpty(cancelText)) {
      input_dialog_cancel_btn.setText(cancelText);
    } else {
      input_dialog_cancel_btn.setText("");
    }
    if (!TextUtils.isEmpty(hintText)) {
      input_dialog_et.setHint(hintText);
    } else {
      // When no hint is given, this clears the text rather than setting a hint.
      input_dialog_et.setText("");
    }
    if (inputType > 0) {
      input_dialog_et.setInputType(inputType);
    }
    input_dialog_sure_btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        final Context ctx = WalletPaymentActivity.this.getApplicationContext();
        final String saved = AppPrefs.getPassword(ctx);
        String text = input_dialog_et.getText().toString();

        // The counter is shared with the 602 path, so one earlier 602 reply plus one wrong
        // password already closes the screen.
        if (!TextUtils.equals(text, saved)) {
          failCount ++;
          if (failCount > 1) {
            ActivityLauncher.hideKeyboard(WalletPaymentActivity.this, input_dialog_et.getWindowToken());
            finish();
          } else {
            ToastUtils.showText(WalletPaymentActivity.this, "");
          }
          return;
        }

        failCount = 0;
        // Hashes the stored value, which equals the typed text after the check above.
        String rcPassword = HashUtils.hashString(saved);

        // 微邦支付流量购买
        if (1 == settingType) {

          submitWeibangOrder(rcPassword);

        } else if (2 == settingType) { // 购买会员
          submitWbProductOrder(rcPassword);
        }

        ActivityLauncher.hideKeyboard(WalletPaymentActivity.this, input_dialog_et.getWindowToken());
        // The dialog closes before the server replies; the reply is shown later by the wallet
        // branch of onEventMainThread.
        dialog.dismiss();
      }
    });

    input_dialog_cancel_btn.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        ActivityLauncher.hideKeyboard(WalletPaymentActivity.this, input_dialog_et.getWindowToken());
        dialog.dismiss();
      }
    });
    params = window.getAttributes();
    window.setGravity(Gravity.CENTER);
    window.setAttributes(params);
  }
}
