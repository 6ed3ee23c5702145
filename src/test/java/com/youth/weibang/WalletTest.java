package com.youth.weibang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.ServerSession.EventCatcher;
import com.youth.weibang.api2.AccountTradeApi;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.AccountInfoDef.AccountType;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.ui.WalletActivity;
import com.youth.weibang.ui.WalletChargeActivity;
import com.youth.weibang.util.HashUtils;

import java.math.BigDecimal;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The wallet: the balance screen (WalletActivity), a transfer to another user as
 * WalletTransferActivity sends it, the trading records, and an Alipay top-up from
 * WalletChargeActivity, which must stay unpaid (the billing stand-in never pays).
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private static final long WAIT = 30_000;
    private String mMe;

    @BeforeClass
    public static void startServer() throws Exception {
        ServerSession.startServer();
    }

    @Before
    public void login() throws Exception {
        assertEquals(200, ServerSession.login("13800000001", "123456"));
        mMe = SyncManager.getCurrentUid();
    }

    /** Fetches the own account as the wallet screens do and returns its stored total. */
    private BigDecimal fetchBalance() {
        EventCatcher catcher = new EventCatcher(ApiEvent.EventType.WB_USER_ACCOUNT_INFO);
        AccountTradeApi.getUserAccountInfo(mMe, mMe);
        assertEquals(200, catcher.await(WAIT).getCode());
        return new BigDecimal(AccountInfoDef.getDbAccountInfoDef(mMe, AccountType.USER).getTotalAsset());
    }

    private static int transfer(String to, double amount, String password) {
        EventCatcher catcher = new EventCatcher(ApiEvent.EventType.WB_TRANSFER_BETWEEN_PERSON);
        AccountTradeApi.transferBetweenPerson(SyncManager.getCurrentUid(), to, amount, "还你饭钱", HashUtils.hashString(password));
        return catcher.await(WAIT).getCode();
    }

    @SuppressWarnings("unchecked")
    private List<TradeListDef> tradeList() {
        EventCatcher catcher = new EventCatcher(ApiEvent.EventType.WB_USER_TRADE_LIST);
        AccountTradeApi.getUserTradeListBySeq(mMe, mMe, 0, 20);
        ApiEvent event = catcher.await(WAIT);
        assertEquals(200, event.getCode());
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
        WalletActivity screen = Robolectric.buildActivity(WalletActivity.class, intent).setup().get();
        assertEquals(200, fetched.await(WAIT).getCode());

        TextView balance = screen.findViewById(R.id.wallet_balance_tv);
        assertEquals(before.subtract(BigDecimal.ONE).setScale(2).toPlainString(), balance.getText().toString());

        TradeListDef latest = tradeList().get(0);
        assertEquals("1.00", latest.getMoney());
        assertEquals("还你饭钱", latest.getRemarks());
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
        String orderId = ((TradeListDef) event.getData()).getOrderId();

        assertTrue(screen.findViewById(R.id.wallet_charge_btn).isEnabled());
        assertEquals(before, fetchBalance());
        TradeListDef latest = tradeList().get(0);
        assertEquals(orderId, latest.getOrderId());
        assertEquals("待支付", latest.getOrderStatusDesc());
    }

    @Test
    public void transferWithAWrongPayPasswordIsRefused() {
        BigDecimal before = fetchBalance();

        assertEquals(602, transfer("u10002", 1.00, "000000"));
        assertEquals(before, fetchBalance());
    }

    @Test
    public void transferBeyondTheBalanceIsRefused() {
        BigDecimal before = fetchBalance();

        assertEquals(403, transfer("u10002", before.doubleValue() + 1, "123456"));
        assertEquals(before, fetchBalance());
    }
}
