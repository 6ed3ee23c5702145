/*
 * Tests the shop screen, YouzanActivity, under Robolectric against StubServer. The server starts
 * once per class, and each test logs in fresh. One test builds the shop straight from an intent,
 * checks which address its browser loaded, and checks that onShare starts ShareMainActivity.
 * Another fetches the app list, waits for the shop address settings, opens the shop app through
 * AppEntryHelper, and fetches the started page over HTTPS. The last fires a share event from the
 * page alone and expects no activity to start.
 */
package com.youth.weibang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.youth.weibang.ServerSession.EventCatcher;
import com.youth.weibang.api2.AppListManager;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.ui.AppEntryHelper;
import com.youth.weibang.ui.ShareMainActivity;
import com.youth.weibang.ui.YouzanActivity;
import com.youth.weibang.webjs.WebViewNormalActivity;
import com.youzan.sdk.web.plugin.YouzanBrowser;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The shop: 发现 lists it and opens its page in YouzanActivity (the server names the shop's
 * address in youzanUrlSettings and answers its page there), which shows it in the Youzan browser, and the page's share
 * request becomes the app's share screen only when the user chose "share" from the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * Upper bound in milliseconds for each wait on a server reply or a polled condition.
     */
    private static final long WAIT = 30_000;

    private String mShopUrl;

    @BeforeClass
    public static void startServer() throws Exception {
        ServerSession.startServer();
    }

    @Before
    public void login() throws Exception {
        assertEquals(200, ServerSession.login("13800000001", "123456"));
        // Built after login from the running server's base address, so it points at that server.
        // openShop passes it as both the page address and the share address.
        mShopUrl = StubServer.get().baseUrl() + "/shop/index.html";
    }

    private YouzanActivity openShop() {
        Intent intent = new Intent()
                .putExtra("yuanjiao.intent.action.WEB_URL_FORMAT", mShopUrl)
                .putExtra("yuanjiao.intent.action.SHARE_URL", mShopUrl)
                .putExtra("yuanjiao.intent.action.WEB_TITLE", "微商城");
        // setup() takes the activity through create, start and resume, so the browser already
        // exists and has been told what to load before the test reads it.
        return Robolectric.buildActivity(YouzanActivity.class, intent).setup().get();
    }

    private static YouzanBrowser browserOf(YouzanActivity shop) {
        ViewGroup container = shop.findViewById(R.id.youzan_hybrid_view);
        // Relies on the browser being the container's first child; the cast fails if anything else
        // sits there.
        return (YouzanBrowser) container.getChildAt(0);
    }

    @Test
    public void shopPageOpensAndItsShareOpensTheShareScreen() {
        YouzanActivity shop = openShop();
        YouzanBrowser browser = browserOf(shop);
        assertEquals(mShopUrl, shadowOf(browser).getLastLoadedUrl());

        shop.onShare();
        // Runs the tasks queued on the main looper, so any work the share call posts has reached
        // startActivity before the check.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(shop).getNextStartedActivity();
        // The null check turns a missing start into a plain assertion failure instead of a
        // NullPointerException on getComponent.
        assertTrue(next != null && ShareMainActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void discoverListsTheShopAndOpensItsPageInTheShop() throws Exception {
        EventCatcher apps = new EventCatcher(ApiEvent.EventType.WB_GET_APP_LIST);
        AppListManager.fetchAppList(SyncManager.getCurrentUid(), "");
        assertEquals(200, apps.await(WAIT).getCode());
        // the address list comes with the user's detail, which the login syncs
        ServerSession.await(() -> !AppPrefs.getYouZanUrlSettings(AppContext.getContext()).isEmpty(), WAIT);
        WebViewNormalActivity host = Robolectric.buildActivity(WebViewNormalActivity.class, new Intent()).setup().get();
        AppEntryHelper helper = new AppEntryHelper(host, SyncManager.getCurrentUid(), "EnterDiscover");

        EventCatcher checked = new EventCatcher(ApiEvent.EventType.SWG_CHECK_USER_INFO_COMPLETENESS_BY_DISCOVER_API);
        helper.openApp(AppListDef.getDbAppDef("app_shop"));
        // The caught completeness-check event is handed to the helper by hand, so the started
        // activity is read only after the helper has handled that reply.
        helper.onEvent(checked.await(WAIT));

        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(YouzanActivity.class.getName(), page.getComponent().getClassName());
        // Opens the address carried in the started intent, which shows that the server answers the
        // shop page there; the cast requires an https address.
        HttpsURLConnection shopPage = (HttpsURLConnection) new URL(
                page.getStringExtra("yuanjiao.intent.action.WEB_URL_FORMAT")).openConnection();
        assertEquals(200, shopPage.getResponseCode());
        try (InputStream in = shopPage.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>微商城</title>"));
        }
    }

    @Test
    public void shareRequestedByThePageAloneSharesNothing() {
        YouzanActivity shop = openShop();
        browserOf(shop).dispatchEvent("share",
                "{\"title\":\"青年文创\",\"desc\":\"\",\"imgUrl\":\"\",\"link\":\"" + mShopUrl + "\"}");
        shadowOf(Looper.getMainLooper()).idle();

        // Without the menu's share chosen first, the page's own share event must leave no started
        // activity, even after queued tasks have run.
        assertNull(shadowOf(shop).getNextStartedActivity());
    }
}
