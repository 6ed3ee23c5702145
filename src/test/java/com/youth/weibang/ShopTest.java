package com.youth.weibang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.youth.weibang.ui.ShareMainActivity;
import com.youth.weibang.ui.YouzanActivity;
import com.youzan.sdk.web.plugin.YouzanBrowser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The shop: YouzanActivity opens the shop page in the Youzan browser, and the page's share
 * request becomes the app's share screen only when the user chose "share" from the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    private String mShopUrl;

    @BeforeClass
    public static void startServer() throws Exception {
        ServerSession.startServer();
    }

    @Before
    public void login() throws Exception {
        assertEquals(200, ServerSession.login("13800000001", "123456"));
        mShopUrl = StubServer.get().baseUrl() + "/shop/index.html";
    }

    private YouzanActivity openShop() {
        Intent intent = new Intent()
                .putExtra("yuanjiao.intent.action.WEB_URL_FORMAT", mShopUrl)
                .putExtra("yuanjiao.intent.action.SHARE_URL", mShopUrl)
                .putExtra("yuanjiao.intent.action.WEB_TITLE", "微商城");
        return Robolectric.buildActivity(YouzanActivity.class, intent).setup().get();
    }

    private static YouzanBrowser browserOf(YouzanActivity shop) {
        ViewGroup container = shop.findViewById(R.id.youzan_hybrid_view);
        return (YouzanBrowser) container.getChildAt(0);
    }

    @Test
    public void shopPageOpensAndItsShareOpensTheShareScreen() {
        YouzanActivity shop = openShop();
        YouzanBrowser browser = browserOf(shop);
        assertEquals(mShopUrl, shadowOf(browser).getLastLoadedUrl());

        shop.onShare();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(shop).getNextStartedActivity();
        assertTrue(next != null && ShareMainActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void shareRequestedByThePageAloneSharesNothing() {
        YouzanActivity shop = openShop();
        browserOf(shop).dispatchEvent("share",
                "{\"title\":\"青年文创\",\"desc\":\"\",\"imgUrl\":\"\",\"link\":\"" + mShopUrl + "\"}");
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(shop).getNextStartedActivity());
    }
}
