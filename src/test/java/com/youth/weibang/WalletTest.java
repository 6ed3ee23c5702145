/*
 * Tests the wallet flows under Robolectric against the shared local server, first through the API
 * calls and then through the screens that make them. Before each test the account logs in by phone
 * number and password, and its uid is kept in mMe. A test usually creates an EventCatcher, makes
 * the call or opens the screen, waits up to WAIT for the reply, and then compares the balance, the
 * trade list or the texts shown. Each test also sees the trades and orders that earlier tests left
 * on the same server, so the helpers look at the newest trade or at the first trade that matches.
 * latestOrder reads orders through a separate server call, so no open screen receives that reply.
 */
package com.youth.weibang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.ServerSession.EventCatcher;
import com.youth.weibang.api2.AccountTradeApi;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.AccountInfoDef.AccountType;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.def.WalletInvoiceDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.ui.FragmentTabs;
import com.youth.weibang.ui.SchemePaymentActivity;
import com.youth.weibang.ui.SchemeShareActivity;
import com.youth.weibang.ui.WalletActivity;
import com.youth.weibang.ui.WalletDataPurchaseActivity;
import com.youth.weibang.ui.WalletDataPurchaseHistoryActivity;
import com.youth.weibang.ui.WalletPaymentActivity;
import com.youth.weibang.ui.InvoiceEditActivity;
import com.youth.weibang.ui.InvoiceHistoryActivity;
import com.youth.weibang.ui.WalletChargeActivity;
import com.youth.weibang.ui.WalletOrderFormDetailActivity;
import com.youth.weibang.ui.WalletTradingRecordActivity;
import com.youth.weibang.ui.WalletTransferActivity;
import com.youth.weibang.util.HashUtils;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * The wallet: the balance screen (WalletActivity), a transfer to another user as
 * WalletTransferActivity sends it, the trading records and a record's detail, an Alipay top-up
 * from WalletChargeActivity, which must stay unpaid (the billing stand-in never pays), and a
 * paper invoice over a paid top-up as InvoiceEditActivity requests it; questions asked in a
 * trade's 咨询 are listed under it as 问.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Timeout in milliseconds for every event wait and poll.
     */
    private static final long WAIT = 30_000;
    /**
     * Uid of the logged-in account, set anew before each test.
     */
    private String mMe;

    @BeforeClass
    public static void startServer() throws Exception {
        ServerSession.startServer();
    }

    @Before
    public void login() throws Exception {
        // The same "123456" is also accepted as the pay password by the transfer and invoice
        // calls.
        assertEquals(200, ServerSession.login("13800000001", "123456"));
        mMe = SyncManager.getCurrentUid();
    }

    @After
    public void endScreens() {
        Bar.endScreens();
    }

    /** Fetches the own account as the wallet screens do and returns its stored total. */
    private BigDecimal fetchBalance() {
        EventCatcher catcher = new EventCatcher(ApiEvent.EventType.WB_USER_ACCOUNT_INFO);
        AccountTradeApi.getUserAccountInfoApi(mMe, mMe);
        assertEquals(200, catcher.await(WAIT).getCode());
        // Built from the stored total string, so assertEquals between two such values is
        // scale-sensitive; "10.0" and "10.00" would differ, which is why a balance is only ever
        // compared with another read in the same way.
        return new BigDecimal(AccountInfoDef.getDbAccountInfoDef(mMe, AccountType.USER).getTotalAsset());
    }

    /**
     * Static, so it reads the uid from SyncManager rather than mMe; the password is hashed with
     * HashUtils before sending, and only the reply code is returned.
     */
    private static int transfer(String to, double amount, String password) {
        EventCatcher catcher = new EventCatcher(ApiEvent.EventType.WB_TRANSFER_BETWEEN_PERSON);
        AccountTradeApi.transferBetweenPersonApi(SyncManager.getCurrentUid(), to, amount, "还你饭钱", HashUtils.hashString(password));
        return catcher.await(WAIT).getCode();
    }

    @SuppressWarnings("unchecked")
    private List<TradeListDef> tradeList() {
        EventCatcher catcher = new EventCatcher(ApiEvent.EventType.WB_USER_TRADE_LIST);
        // Asks for entries 0 to 20; the tests treat index 0 as the newest trade.
        AccountTradeApi.getUserTradeListBySeqApi(mMe, mMe, 0, 20);
        ApiEvent event = catcher.await(WAIT);
        assertEquals(200, event.getCode());
        // The event data is cast unchecked to a list of trades.
        return (List<TradeListDef>) event.getData();
    }

    @Test
    public void walletScreenShowsTheBalanceLeftAfterATransfer() {
        BigDecimal before = fetchBalance();
        assertEquals(200, transfer("u10002", 1.00, "123456"));

        // The screen must ask the server itself.
        AccountInfoDef.deleteByWhere("relationId = '" + mMe + "'");
        Intent intent = new Intent().putExtra("account_type", AccountType.USER.getValue()).putExtra("opt_id", mMe);
        EventCatcher fetched = new EventCatcher(ApiEvent.EventType.WB_USER_ACCOUNT_INFO);
        // The catcher exists before setup(), which is when the screen sends its request.
        WalletActivity screen = Robolectric.buildActivity(WalletActivity.class, intent).setup().get();
        assertEquals(200, fetched.await(WAIT).getCode());

        TextView balance = screen.findViewById(R.id.wallet_balance_tv);
        // For example, a balance of 25.5 gives 24.5, and then "24.50"; setScale(2) without a
        // rounding mode throws if the balance has more than two decimals.
        assertEquals(before.subtract(BigDecimal.ONE).setScale(2).toPlainString(), balance.getText().toString());

        TradeListDef latest = tradeList().get(0);
        // The newest trade is the transfer just made, with its amount and remark as sent.
        assertEquals("1.00", latest.getMoney());
        assertEquals("还你饭钱", latest.getRemarks());

        Intent detail = new Intent().putExtra("trade_def", latest);
        WalletOrderFormDetailActivity record = Robolectric.buildActivity(WalletOrderFormDetailActivity.class, detail).setup().get();
        List<String> shown = Bar.texts(record);
        // The detail shows the amount with a minus sign because the money went out.
        assertTrue(shown.toString(), shown.contains("-1.00") && shown.contains("圆角"));
    }

    @Test
    public void tradingRecordsNameEachTradeByItsKind() throws Exception {
        fetchBalance();
        assertEquals(200, transfer("u10002", 1.00, "123456"));
        // Reads the account that fetchBalance stored and hands it to the records screen as an
        // extra.
        AccountInfoDef account = AccountInfoDef.getDbAccountInfoDef(mMe, AccountType.USER);
        Intent intent = new Intent().putExtra("yuanjiao.intent.extra.ACCOUNT_INFO", account);
        EventCatcher listed = new EventCatcher(ApiEvent.EventType.WB_USER_TRADE_LIST);
        WalletTradingRecordActivity screen = Robolectric.buildActivity(WalletTradingRecordActivity.class, intent).setup().get();
        assertEquals(200, listed.await(WAIT).getCode());
        // Gives the list 500 ms to draw its rows after the reply.
        Bar.idle(500);

        List<String> shown = Bar.texts(screen);
        // Besides the transfer, the account must already have a 100.00 top-up among its listed
        // trades.
        assertTrue(shown.toString(), shown.contains("转出1.00元") && shown.contains("充值100.00元"));
    }

    @Test
    public void backKeyAfterATransferShowsTheOwnWallet() {
        fetchBalance();
        Intent intent = new Intent().putExtra("source_id", mMe).putExtra("target_id", "u10002").putExtra("target_name", "李四")
                .putExtra("account_type", AccountType.USER.ordinal()).putExtra("target_type", AccountType.USER.ordinal());
        WalletTransferActivity screen = Robolectric.buildActivity(WalletTransferActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.wallet_transfer_amount_et)).setText("0.50");
        screen.findViewById(R.id.wallet_transfer_btn).performClick();
        // Tapping transfer opens a password dialog, which is found as the latest dialog shown.
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.dialog_input_pw_et)).setText("123456");
        EventCatcher sent = new EventCatcher(ApiEvent.EventType.WB_TRANSFER_BETWEEN_PERSON);
        password.findViewById(R.id.dialog_input_pw_sure_btn).performClick();
        assertEquals(200, sent.await(WAIT).getCode());

        screen.onBackPressed();
        // Back after a successful transfer starts a screen for the own account; only its extras
        // are checked, not its class.
        Intent wallet = shadowOf(screen).getNextStartedActivity();
        assertEquals(AccountType.USER.ordinal(), wallet.getIntExtra("account_type", -1));
        assertEquals(mMe, wallet.getStringExtra("opt_id"));
    }

    @Test
    public void alipayTopUpStaysUnpaid() {
        BigDecimal before = fetchBalance();
        Intent intent = new Intent().putExtra("account_type", AccountType.USER.getValue()).putExtra("opt_id", mMe);
        WalletChargeActivity screen = Robolectric.buildActivity(WalletChargeActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.wallet_charge_amount_et)).setText("50");

        EventCatcher order = new EventCatcher(ApiEvent.EventType.WB_ALI_USER_CHARGE);
        screen.findViewById(R.id.wallet_charge_btn).performClick();
        ApiEvent event = order.await(WAIT);
        assertEquals(200, event.getCode());
        // The order reply carries the new trade, whose order id is used to find it in the list.
        String orderId = ((TradeListDef) event.getData()).getOrderId();

        // After the order reply the charge button must be usable again.
        assertTrue(screen.findViewById(R.id.wallet_charge_btn).isEnabled());
        // An unpaid top-up leaves the balance exactly as before.
        assertEquals(before, fetchBalance());
        TradeListDef latest = tradeList().get(0);
        assertEquals(orderId, latest.getOrderId());
        assertEquals("待支付", latest.getOrderStatusDesc());
        assertEquals(TradeListDef.OrderType.WB_CHARGE.getValue(), latest.getOrderType());
    }

    private static int applyInvoice(String topUpId) {
        EventCatcher applied = new EventCatcher(ApiEvent.EventType.WB_APPLY_INVOICE_BY_USER_WALLET_API);
        // Fixed invoice details for a single order; the password is hashed as for transfers.
        OrgApi.applyInvoiceByUserWallet(SyncManager.getCurrentUid(), "张三", "上海市黄浦区人民大道1号", "MTM4MDAwMDAwMDE=", "",
                HashUtils.hashString("123456"), "张三", "充值费", "", Collections.singletonList(topUpId));
        return applied.await(WAIT).getCode();
    }

    /**
     * Returns the first charge trade whose status text matches, newest first among the 20 fetched;
     * throws AssertionError when none matches.
     */
    private TradeListDef topUp(String status) {
        for (TradeListDef t : tradeList()) {
            if (t.getOrderType() == TradeListDef.OrderType.WB_CHARGE.getValue() && status.equals(t.getOrderStatusDesc())) {
                return t;
            }
        }
        throw new AssertionError("no top-up " + status);
    }

    @Test
    public void invoiceOverAPaidTopUpShowsInTheHistory() {
        // Needs a paid top-up ("交易成功") already among the account's trades.
        assertEquals(200, applyInvoice(topUp("交易成功").getOrderId()));

        Intent intent = new Intent().putExtra("account_type", AccountType.USER.ordinal()).putExtra("opt_id", mMe);
        EventCatcher history = new EventCatcher(ApiEvent.EventType.WB_USER_TRADE_LIST);
        org.robolectric.android.controller.ActivityController<InvoiceHistoryActivity> shown =
                Robolectric.buildActivity(InvoiceHistoryActivity.class, intent).setup();
        InvoiceHistoryActivity screen = shown.get();
        ApiEvent event = history.await(WAIT);
        assertEquals(200, event.getCode());
        // Takes the order id of the first trade in the history reply; an empty list yields an
        // empty id.
        String orderId = ((List<?>) event.getData()).isEmpty() ? "" : ((TradeListDef) ((List<?>) event.getData()).get(0)).getOrderId();
        // The invoice stored for that order carries the title given in applyInvoice.
        assertEquals("张三", WalletInvoiceDef.getDbWalletInvoiceDefByOrderID(orderId).getInvoiceTitle());
        assertTrue(Bar.texts(screen).toString(), Bar.texts(screen).contains("申请人：张三"));
        shown.pause().stop().destroy(); // left, it takes no other screen's trade list for invoices
    }

    @Test
    public void invoiceDataWithoutAPostageShowsNoPostage() throws Exception {
        Intent intent = new Intent().putExtra("invoice_amount", 50.0).putExtra("account_type", AccountType.USER.ordinal())
                .putExtra("opt_id", mMe);
        EventCatcher data = new EventCatcher(ApiEvent.EventType.WB_GET_INVOICE_DATA_API);
        Activity edit = Robolectric.buildActivity(InvoiceEditActivity.class, intent).setup().get();
        assertEquals(200, data.await(WAIT).getCode());
        Bar.idle(300);

        // Posts a second invoice-data event locally with an empty preferentials value, after the
        // server's own reply has been handled.
        ApiEvent.post(ApiEvent.EventType.WB_GET_INVOICE_DATA_API, 200, "", new JSONObject().put("preferentials", ""));
        // With that value the postage field shows 0 yuan.
        assertEquals("0元", ((TextView) edit.findViewById(R.id.invoice_edit_postage_et)).getText().toString());
    }

    @Test
    public void unpaidTopUpIsNotInvoiced() {
        EventCatcher order = new EventCatcher(ApiEvent.EventType.WB_ALI_USER_CHARGE);
        // Makes an unpaid top-up of 20 straight through the API.
        AccountTradeApi.aliUserChargeApi(mMe, mMe, "20");
        assertEquals(200, order.await(WAIT).getCode());

        // The invoice request for that unpaid order is refused with 403.
        assertEquals(403, applyInvoice(topUp("待支付").getOrderId()));
    }

    @Test
    public void transferWithAWrongPayPasswordIsRefused() {
        BigDecimal before = fetchBalance();

        // A wrong pay password yields code 602, and nothing is deducted.
        assertEquals(602, transfer("u10002", 1.00, "000000"));
        assertEquals(before, fetchBalance());
    }

    @Test
    public void transferBeyondTheBalanceIsRefused() {
        BigDecimal before = fetchBalance();

        // Asking for one more than the balance is refused with 403, and the balance is unchanged.
        assertEquals(403, transfer("u10002", before.doubleValue() + 1, "123456"));
        assertEquals(before, fetchBalance());
    }

    private static Activity openMineRow(String row) throws Exception {
        // Signs in through the login screens, opens the 我的 tab, taps the row with the given label
        // and returns the screen it starts.
        FragmentTabs tabs = Bar.signInThroughScreens("13800000001", "123456");
        Bar.click(Bar.withText(tabs.getWindow().getDecorView(), "我的"));
        Bar.click(Bar.withText(tabs.getWindow().getDecorView(), row));
        return Bar.follow(tabs);
    }

    /** The account's latest order as the server keeps it (read aside, so no open screen hears the list). */
    private JSONObject latestOrder() throws Exception {
        // Asks for seq 0 to 1 and returns data[0], the account's newest order.
        return new OtherUser(mMe).call("api.walletHandler.getUserTradeListBySeq", new JSONObject().put("my_uid", mMe)
                .put("opt_uid", mMe).put("start_seq", 0).put("end_seq", 1)).getJSONArray("data").getJSONObject(0);
    }

    /** Taps 支付宝支付 and 确认支付 on the payment screen and returns the order the server made. */
    private static String payByAlipay(WalletPaymentActivity pay, ApiEvent.EventType type) throws Exception {
        Bar.click(pay.findViewById(R.id.payment_alipay_view));
        EventCatcher order = new EventCatcher(type);
        Bar.click(pay.findViewById(R.id.payment_charge_btn));
        ApiEvent event = order.await(WAIT);
        assertEquals(200, event.getCode());
        // The order reply's data is a ContentValues holding the order id under "orderId".
        return ((ContentValues) event.getData()).getAsString("orderId");
    }

    @Test
    public void dataPlanOrderStaysUnpaidAndIsListedInTheDataHistory() throws Exception {
        WalletActivity wallet = (WalletActivity) openMineRow("钱包");
        Bar.click(Bar.withText(wallet.getWindow().getDecorView(), "流量购买"));
        WalletDataPurchaseActivity plans = Bar.follow(wallet);
        // Waits until the plans and the price are shown before a plan is picked.
        ServerSession.await(() -> Bar.texts(plans).containsAll(List.of("100M", "500M", "5.00")), WAIT);

        // findViewById returns the first row's buy button, so the first plan is ordered.
        Bar.click(plans.findViewById(R.id.data_list_item_btn));
        WalletPaymentActivity pay = Bar.follow(plans);
        String orderId = payByAlipay(pay, ApiEvent.EventType.WB_ALIPAY_TRAFFIC_PURCHASE_BY_MOBILE_API);
        assertEquals("待支付", latestOrder().getString("order_status_desc"));
        // The newest order on the server is the one just made, and it is still unpaid.
        assertEquals(orderId, latestOrder().getString("order_id"));

        Bar.click(plans.findViewById(R.id.data_purchase_bottomview));
        WalletDataPurchaseHistoryActivity history = Bar.follow(plans);
        ServerSession.await(() -> Bar.texts(history).contains("待支付"), WAIT);
        List<String> shown = Bar.texts(history);
        // The unpaid data order is listed as a data purchase at its price and is not labelled as a
        // top-up.
        assertTrue(shown.toString(), shown.contains("购买流量") && shown.contains("5.00元") && !shown.contains("支付宝充值"));
    }

    @Test
    public void membershipPurchaseShowsItsPriceAndPaymentChoicesAndStaysUnpaid() throws Exception {
        Activity page = openMineRow("购买会员");
        WebView webView = page.findViewById(R.id.webView_video_play);
        ShadowWebView web = shadowOf(webView);
        WebViewClient bridge = web.getWebViewClient();
        // Finishing the page load and then loading the queue-message URL makes the bridge evaluate
        // script to fetch queued messages; the test answers that script through its callback.
        bridge.onPageFinished(webView, web.getLastLoadedUrl());
        bridge.shouldOverrideUrlLoading(webView, "wvjbscheme://__WVJB_QUEUE_MESSAGE__");
        // product is sent as a JSON string nested inside the message data, not as an object.
        String product = new JSONObject().put("productId", "vip_year").put("productTitle", "年度会员").put("originalPrice", 98)
                .put("hasDiscount", 1).put("discountPrice", 68).toString();
        JSONObject call = new JSONObject().put("handlerName", "handleGotoChargeMember").put("callbackId", "cb_1_1")
                .put("data", new JSONObject().put("title", "购买会员").put("product", product));
        // The reply is one JSON-quoted array holding a single handleGotoChargeMember message.
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote(new JSONArray().put(call).toString()));

        WalletPaymentActivity pay = Bar.follow(page);
        List<String> shown = Bar.texts(pay);
        // With hasDiscount 1, the price shown is the discount price 68, formatted as "68.00".
        assertTrue(shown.toString(), shown.containsAll(List.of("年度会员", "68.00", "支付宝支付", "确认支付")));
        assertEquals(payByAlipay(pay, ApiEvent.EventType.WB_ALIPAY_BUY_VIP_MEMBER_API), latestOrder().getString("order_id"));
        assertEquals("待支付", latestOrder().getString("order_status_desc"));
    }

    @Test
    public void payLinkOpenedFromOutsideReachesItsPaymentScreen() throws Exception {
        EventCatcher ordered = new EventCatcher(ApiEvent.EventType.WB_ALIPAY_TRAFFIC_PURCHASE_BY_MOBILE_API);
        // Makes a data order directly through the API.
        AccountTradeApi.alipayTrafficPurchaseByMobileApi(mMe, "MTM4MDAwMDAwMDE=", HashUtils.hashString("123456"),
                new JSONObject().put("name", "100M").put("price", "5.00").toString());
        String orderId = ((ContentValues) ordered.await(WAIT).getData()).getAsString("orderId");
        String link = latestOrder().getString("pay_url");
        // The order's pay link ends with the order id.
        assertTrue(link, link.endsWith(orderId));

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        SchemeShareActivity outside = Robolectric.buildActivity(SchemeShareActivity.class, view).setup().get();
        // Opening the link as a VIEW intent makes the share screen start the payment screen for
        // that order.
        SchemePaymentActivity pay = Bar.follow(outside);
        assertTrue(Bar.texts(pay).toString(), Bar.texts(pay).containsAll(List.of("购买流量", "金额：5.00元")));
        Bar.click(Bar.withText(pay.getWindow().getDecorView(), "支付宝付款"));
        // Tapping pay on that screen leaves the order unpaid.
        assertEquals("待支付", latestOrder().getString("order_status_desc"));
    }

    @Test
    public void payLinkOfAnotherUsersOrderOpensNoPaymentScreen() throws Exception {
        // This order belongs to another account, u10002.
        JSONObject order = new OtherUser("u10002").call("api.walletHandler.alipayTrafficPurchaseByMobile", new JSONObject()
                .put("my_uid", "u10002").put("mobile", "MTM4MDAwMDAwMDI=").put("product", new JSONObject().put("price", "5.00")));
        String link = order.getJSONObject("data").getString("pay_url");

        SchemeShareActivity outside = Robolectric.buildActivity(SchemeShareActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        // The share screen closes on its own, after showing the toast.
        ServerSession.await(outside::isFinishing, WAIT);
        assertEquals("链接无效", Bar.lastToast());
        // No payment screen is started for someone else's order.
        assertEquals(null, shadowOf(outside).getNextStartedActivity());
    }

    @Test
    public void sharedTextWithoutAMimeTypeClosesTheShareScreen() {
        Intent send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "看看这个");
        SchemeShareActivity outside = Robolectric.buildActivity(SchemeShareActivity.class, send).setup().get();
        // A SEND intent without a MIME type closes the screen at once and starts nothing.
        assertTrue(outside.isFinishing());
        assertEquals(null, shadowOf(outside).getNextStartedActivity());
    }

    /** The payment-source list (SelectPaymentSourceDialogAdapter) shows my wallet with its balance; a tap picks it. */
    @Test
    public void paymentSourceRowShowsMyWalletAndATapPicksIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AccountInfoDef mine = new AccountInfoDef();
        mine.setRelationId(mMe);
        // The expected "12.34元" fixes a 12.345 balance to two decimals shown as 12.34, not 12.35.
        mine.setAccountBalance("12.345");
        List<AccountInfoDef> picked = new java.util.ArrayList<>();
        com.youth.weibang.adapter.SelectPaymentSourceDialogAdapter adapter =
                new com.youth.weibang.adapter.SelectPaymentSourceDialogAdapter(activity, picked::add);
        adapter.setData(List.of(mine));
        android.view.View row = adapter.getView(0, null, new android.widget.ListView(activity));
        assertTrue(Bar.texts(row).toString(), Bar.texts(row).containsAll(List.of("我的钱包", "12.34元")));
        row.performClick();
        // A tap marks the account as checked and also hands it to the listener.
        assertTrue(mine.isChecked());
        assertEquals(mine, picked.get(0));
    }

    /** 交易记录 -> the newest trade: its detail screen. */
    private static android.app.Activity newestTradeDetail(WalletTradingRecordActivity records) throws Exception {
        // Finds the records list among the views of the window.
        android.widget.AdapterView<?> list = OrgsTest.avatarGrid(records.getWindow().getDecorView());
        // Waits until the list shows more than one row before it looks for the transfer.
        ServerSession.await(() -> list.getChildCount() > 1, WAIT);
        // Opens the row of a 1.00 transfer, as made by the test just before.
        Bar.click(Bar.withText(list, "转出1.00元"));
        return Bar.follow(records);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp") // a phone tall enough to show the list below the order's rows
    public void twoQuestionsAskedAboutATradeAreListedAsQuestions() throws Exception {
        fetchBalance();
        assertEquals(200, transfer("u10002", 1.00, "123456"));
        Intent intent = new Intent().putExtra("yuanjiao.intent.extra.ACCOUNT_INFO", AccountInfoDef.getDbAccountInfoDef(mMe, AccountType.USER));
        WalletTradingRecordActivity records = Robolectric.buildActivity(WalletTradingRecordActivity.class, intent).setup().get();
        android.app.Activity detail = newestTradeDetail(records);
        // Each question opens its own ask screen from the detail, and the loop waits for that
        // screen to finish after the commit.
        for (String question : new String[] {"这笔转账什么时候到账？", "可以撤回吗？"}) {
            Bar.click(detail.findViewById(R.id.order_form_ask_tv));
            android.app.Activity ask = Bar.follow(detail);
            ((EditText) ask.findViewById(R.id.purchase_feedback_input_et)).setText(question);
            Bar.click(ask.findViewById(R.id.purchase_feedback_commit_btn));
            ServerSession.await(ask::isFinishing, WAIT);
        }
        // Opens the detail again from the same records screen, so the questions are loaded fresh.
        android.app.Activity again = newestTradeDetail(records);
        // Waits until the second question shows with the "我：" prefix.
        ServerSession.await(() -> Bar.texts(again).contains("我：可以撤回吗？"), WAIT);
        List<String> shown = Bar.texts(again);
        // Exactly two 问 labels, one per question; there is no 答 because nothing was answered.
        assertEquals(shown.toString(), 2, Collections.frequency(shown, "问"));
        assertTrue(shown.toString(), !shown.contains("答"));
    }
}
