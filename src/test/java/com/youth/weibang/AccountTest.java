/*
 * Drives the real login, registration, settings and main-tab screens under Robolectric against a
 * local server started once for the class. It reads that server's Store directly for the SMS codes
 * it issues and the users it holds. The Bar helpers click views and follow started activities, and
 * ServerSession.await polls a condition with a timeout in ms. OtherUser makes accounts, and signs
 * in or connects outside this client. Each test begins from its own login, and the screens it
 * opened are ended after it.
 */
package com.youth.weibang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.pomelo.PomeloClient;
import com.youth.weibang.ui.CreateAcountActivity;
import com.youth.weibang.ui.FragmentTabs;
import com.youth.weibang.ui.LoginActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/**
 * The account as the stand-in keeps it: registering (SMS code before any login) and logging in
 * with the new account, changing the phone number and logging in with it, one session per account
 * (a login elsewhere returns this client to the login screen with the reason), and the seeded
 * rights that show 张三 the wallet row and 创建新组织.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Bar.startServer();
    }

    /** The storage permission that the main tabs ask for, as a user allowed it before. */
    @Before
    public void allowStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void endScreens() {
        // Run after each test, so the next test starts with none of this test's screens open.
        Bar.endScreens();
    }

    private static Store store() {
        // The tests read issued SMS codes from here rather than from any message.
        return StubServer.get().store();
    }

    /** 注册新账户 from the login screen, the form filled in and sent, the code dialog opened. */
    private static View registrationCodeDialog(CreateAcountActivity[] screen, String phone, String password) throws Exception {
        ServerSession.releaseMainThreadPoster();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Bar.click(login.findViewById(R.id.login_register_tv));
        CreateAcountActivity create = Bar.follow(login);
        ((EditText) create.findViewById(R.id.create_acount_et1)).setText(phone);
        ((EditText) create.findViewById(R.id.create_acount_et2)).setText("赵六");
        ((EditText) create.findViewById(R.id.create_acount_et3)).setText(password);
        ((EditText) create.findViewById(R.id.create_acount_et4)).setText(password);
        Bar.click(create.findViewById(R.id.normal_create_acount_sure_iv));
        Bar.idle(300);
        // The code dialog is taken as the latest dialog shown after the send tap.
        View code = Bar.lastDialog().getWindow().getDecorView();
        Bar.click(code.findViewById(R.id.reg_dialog_acquire_btn));
        // The screen is handed back through the one-element array so callers can check that it
        // finished and read its result.
        screen[0] = create;
        return code;
    }

    @Test
    public void registerThenLogInWithTheNewAccount() throws Exception {
        CreateAcountActivity[] create = new CreateAcountActivity[1];
        View code = registrationCodeDialog(create, "13900000123", "zhao666");
        // The code exists in the store only after the acquire tap reaches the server; this waits
        // up to 10 s for it.
        ServerSession.await(() -> store().smsCodes.containsKey("13900000123"), 10_000);
        ((EditText) code.findViewById(R.id.reg_dialog_ev)).setText(store().smsCodes.get("13900000123"));
        Bar.click(code.findViewById(R.id.reg_dialog_next_btn));
        // Finishing the create screen marks success; its result intent carries the name and
        // password used to sign in next.
        ServerSession.await(create[0]::isFinishing, 10_000);

        Intent filled = shadowOf(create[0]).getResultIntent();
        FragmentTabs tabs = Bar.signInThroughScreens(filled.getStringExtra("name"), filled.getStringExtra("password"));
        Bar.click(Bar.withText(tabs.getWindow().getDecorView(), "我的"));
        // The new account's name, 赵六 as typed in the form, shows on the 我的 tab.
        assertTrue(Bar.texts(tabs).contains("赵六"));
    }

    @Test
    public void registeringAnExistingNumberIsRefused() throws Exception {
        registrationCodeDialog(new CreateAcountActivity[1], "13800000002", "zhao666");
        // 13800000002 already belongs to an account, so the send is refused with the 账户已存在 toast.
        ServerSession.await(() -> ShadowToast.showedToast("账户已存在"), 10_000);
    }

    @Test
    public void changePhoneThenLogInWithTheNewNumber() throws Exception {
        // A new account is used so the seeded ones keep their numbers.
        String uid = OtherUser.newAccount("孙八");
        FragmentTabs tabs = Bar.signInThroughScreens(store().users.get(uid).account, "123456");
        Activity personal = Bar.follow(SettingsTest.openMineRow(tabs, "个人设置"));
        Bar.click(Bar.withText(personal.getWindow().getDecorView(), "修改手机号"));
        // The current password is asked for before the change screen opens.
        Dialog password = Bar.lastDialog();
        ((EditText) password.findViewById(R.id.input_dialog_et)).setText("123456");
        Bar.click(password.findViewById(R.id.input_dialog_sure_btn));
        Activity change = Bar.follow(personal);
        ((EditText) change.findViewById(R.id.change_phonenum_textview)).setText("13700000008");
        Bar.click(change.findViewById(R.id.change_phonenum_confirm_tv));
        ServerSession.await(() -> store().smsCodes.containsKey("13700000008"), 10_000);
        ((EditText) change.findViewById(R.id.change_phonenum_confirmet)).setText(store().smsCodes.get("13700000008"));
        Bar.click(change.findViewById(R.id.change_phonenum_change_btn));
        Bar.idle(1500);
        // Confirming the dialog shown after the change must start the login screen.
        Bar.click(Bar.lastDialog().findViewById(R.id.dialog_without_title_btn));
        assertEquals(LoginActivity.class.getName(), Bar.waitStarted(change, 5_000).getComponent().getClassName());

        Bar.signInThroughScreens("13700000008", "123456");
        // The uid is the same: the number changed, not the account.
        assertEquals(uid, SyncManager.getCurrentUid());
    }

    @Test
    public void aLoginElsewhereReturnsThisClientToTheLoginScreen() throws Exception {
        FragmentTabs tabs = Bar.signInThroughScreens("13800000003", "654321");
        // The session token is kept so it can be tried again after the session has ended.
        String token = PomeloClient.getInstance().getAccessToken();

        assertEquals(200, OtherUser.signInElsewhere("13800000003", "654321").getInt("code"));
        Intent toLogin = Bar.waitStarted(tabs, 10_000);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // The login screen is built from the received intent so it shows the kick reason that the
        // intent carries.
        Robolectric.buildActivity(LoginActivity.class, toLogin).setup();
        Bar.idle(300);
        ServerSession.await(() -> ShadowToast.showedToast(toLogin.getStringExtra("yuanjiao.intent.action.KICK_TEXT")), 20_000);
        JSONObject again = OtherUser.connect("u10003", token);
        // The server answers the ended token with code 716.
        assertEquals("the ended session cannot come back", 716, again.getInt("code"));
    }

    @Test
    public void zhangSanSeesTheWalletRowAndMayCreateOrgs() throws Exception {
        FragmentTabs tabs = Bar.signInThroughScreens("13800000001", "123456");
        Bar.click(Bar.withText(tabs.getWindow().getDecorView(), "我的"));
        assertTrue(Bar.texts(tabs).contains("钱包"));

        Bar.click(Bar.withText(tabs.getWindow().getDecorView(), "通讯录"));
        Bar.idle(500);
        // Every shown touchable with header_right_iv is clicked; hidden ones are skipped.
        for (View v : tabs.getWindow().getDecorView().getTouchables()) {
            if (v.getId() == R.id.header_right_iv && v.isShown()) {
                Bar.click(v);
            }
        }
        // The menu opened by that click is read as the application's latest popup window.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(Bar.texts(menu.getContentView()).contains("创建新组织"));
    }

    /** SyncManager.connectPomelo brings back the saved session: the signed-in client stays connected. */
    @Test
    public void connectingTheSyncConnectionKeepsTheSignedInClientConnected() throws Exception {
        Bar.signInThroughScreens("13800000001", "123456");
        com.youth.weibang.pomelo.websocket.WsService ws = com.youth.weibang.pomelo.websocket.WsService.getInstanceFromContext();
        ServerSession.await(ws::isConnected, 20_000);
        // Called while already connected, it must not drop the live connection.
        SyncManager.connectPomelo();
        Bar.idle(500);
        assertTrue("still connected", ws.isConnected());
    }
}
