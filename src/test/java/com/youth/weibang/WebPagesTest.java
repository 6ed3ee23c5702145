/*
 * Each test talks to a stub server that is started once for the class and is logged into again
 * before every test. Screens are built with Robolectric, and the tests inspect the shadow of their
 * web view: the address it last loaded, the script it last ran, and the callback for that script.
 * An EventCatcher is created before the action that raises its API event, and the test then waits
 * for the event's code. Tests that change the server's store do so under the store's lock. The
 * test that adds an entry removes it again afterwards.
 */
package com.youth.weibang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.weibang.swaggerclient.model.UrlDetail;
import com.baidu.mapapi.model.LatLng;
import com.youth.weibang.ServerSession.EventCatcher;
import com.youth.weibang.api2.AppListManager;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.ui.AppEntryHelper;
import com.youth.weibang.ui.FragmentTabs;
import com.youth.weibang.ui.MapServicePosDetailActivity;
import com.youth.weibang.ui.MapServicePosListActivity;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.webjs.WebUrlDetailActivity;
import com.youth.weibang.webjs.WebViewNormalActivity;

import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import javax.net.ssl.HttpsURLConnection;

import stubserver.Store;
import stubserver.StubServer;

/**
 * Web pages: WebViewNormalActivity opens a page by its address, or the address the server hands
 * out for an industry's page (refused for an industry the user is not in); a page in
 * WebUrlDetailActivity asks the app for the user through the JavaScript bridge and gets the
 * answer back by its callback id; a web app of 发现 opens its page once the server finds the
 * user's profile complete enough for it. Every page, picture and package address the server names
 * answers; 首页's 推荐 tab lists the server's recommendations.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * The limit passed to every await in this class.
     */
    private static final long WAIT = 30_000;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class, so every test shares one server and its store.
        ServerSession.startServer();
    }

    @Before
    public void login() throws Exception {
        // A fresh login before each test; any code other than 200 fails the test before its body
        // runs.
        assertEquals(200, ServerSession.login("13800000001", "123456"));
    }

    @After
    public void endScreens() {
        // Ends the screens a test opened, so they cannot carry over into the next test.
        Bar.endScreens();
    }

    private static ShadowWebView openNormal(Intent intent) {
        // setup() takes the screen through its start-up callbacks before get(), so the web view
        // has already been asked to load by the time it is returned.
        WebViewNormalActivity screen = Robolectric.buildActivity(WebViewNormalActivity.class, intent).setup().get();
        return shadowOf((WebView) screen.findViewById(R.id.webView_video_play));
    }

    @Test
    public void webPageOpensTheGivenAddress() {
        String url = StubServer.get().baseUrl() + "/web/notice.html";
        // Only an address and a title are given; no industry id is passed.
        Intent intent = new Intent()
                .putExtra("yuanjiao.intent.action.WEB_URL_FORMAT", url)
                .putExtra("yuanjiao.intent.action.WEB_TITLE", "活动说明");

        String loaded = openNormal(intent).getLastLoadedUrl();
        // The check accepts anything after the given address, such as a query string added to it.
        // If nothing was loaded, the null address fails the test with an exception.
        assertTrue(loaded, loaded.startsWith(url));
    }

    @Test
    public void industryPageAddressComesFromTheServer() {
        Store store = StubServer.get().store();
        // Changes to the store happen under its lock, as they do everywhere in this class.
        synchronized (store) {
            Map<String, Object> industry = new java.util.LinkedHashMap<>();
            industry.put("industry_id", "ind9");
            // Puts industry ind9 under user u10001; computeIfAbsent creates that user's list if
            // there is none yet.
            store.industries.computeIfAbsent("u10001", k -> new ArrayList<>()).add(industry);
        }
        Intent intent = new Intent().putExtra("yuanjiao.intent.action.INDUSTRY_ID", "ind9");
        // Created before the screen is built, so an event raised during the screen's setup is not
        // missed.
        EventCatcher catcher = new EventCatcher(ApiEvent.EventType.WB_GET_INDUSTRY_LOGIN_URL);
        ShadowWebView web = openNormal(intent);
        // The server must answer 200 before the loaded address is checked.
        assertEquals(200, catcher.await(WAIT).getCode());

        assertTrue(String.valueOf(web.getLastLoadedUrl()),
                web.getLastLoadedUrl().startsWith(StubServer.get().baseUrl() + "/web/industry/ind9"));
    }

    @Test
    public void industryTheUserIsNotInOpensNoPage() {
        // ind404 is never put in the store, so the server is expected to refuse it.
        Intent intent = new Intent().putExtra("yuanjiao.intent.action.INDUSTRY_ID", "ind404");
        EventCatcher catcher = new EventCatcher(ApiEvent.EventType.WB_GET_INDUSTRY_LOGIN_URL);
        ShadowWebView web = openNormal(intent);

        assertEquals(403, catcher.await(WAIT).getCode());
        // After the 403, the web view must not have been given any address.
        assertNull(web.getLastLoadedUrl());
    }

    /** The signup page opened in WebUrlDetailActivity, once it has finished loading. */
    private static WebView signupPageLoaded() {
        UrlDetail detail = new UrlDetail();
        detail.setUrl(StubServer.get().baseUrl() + "/web/signup.html");
        detail.setUrlTitle("报名");
        // The page is handed over as a UrlDetail extra, not as an address string.
        WebUrlDetailActivity screen = Robolectric.buildActivity(WebUrlDetailActivity.class,
                new Intent().putExtra("yuanjiao.intent.action.URL_DETAIL", detail)).setup().get();
        WebView webView = screen.findViewById(R.id.webView_video_play);
        // Robolectric's WebView loads nothing and does not call its client, so the page-finished
        // callback is fired here by hand with the last loaded address, as a real load would do.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        return webView;
    }

    @Test
    public void pageGetsTheUserThroughTheJavaScriptBridge() throws Exception {
        WebView webView = signupPageLoaded();
        ShadowWebView web = shadowOf(webView);
        WebViewClient bridge = web.getWebViewClient();

        // The page queues a call and signals it; the bridge fetches the queue from the page.
        bridge.shouldOverrideUrlLoading(webView, "wvjbscheme://__WVJB_QUEUE_MESSAGE__");
        assertTrue(web.getLastEvaluatedJavascript().contains("_fetchQueue"));
        JSONObject call = new JSONObject().put("handlerName", "handleGetUserInfo")
                .put("data", new JSONObject()).put("callbackId", "cb_1_1");
        // evaluateJavascript reports its result JSON-encoded, so the queue, a JSON array, arrives
        // as a quoted string; JSONObject.quote builds that same form.
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote(new JSONArray().put(call).toString()));
        // The answer comes back asynchronously, so the test waits until a _handleMessageFromJava
        // call has been evaluated. String.valueOf turns a missing script into "null" instead of
        // throwing.
        ServerSession.await(() -> String.valueOf(web.getLastEvaluatedJavascript()).contains("_handleMessageFromJava"), WAIT);

        String answer = web.getLastEvaluatedJavascript();
        // The answer must carry back the page's callback id together with the logged-in user's id.
        assertTrue(answer, answer.contains("cb_1_1") && answer.contains("u10001"));
    }

    @Test
    public void discoverWebAppOpensItsPageForAUserWithTheProfileItNeeds() {
        EventCatcher apps = new EventCatcher(ApiEvent.EventType.WB_GET_APP_LIST);
        // The app list is fetched first, so that the definition of app_web read below is
        // available.
        AppListManager.fetchAppList(SyncManager.getCurrentUid(), "");
        assertEquals(200, apps.await(WAIT).getCode());
        // An empty screen used only as the host from which the helper starts the next screen.
        WebViewNormalActivity host = Robolectric.buildActivity(WebViewNormalActivity.class, new Intent()).setup().get();
        AppEntryHelper helper = new AppEntryHelper(host, SyncManager.getCurrentUid(), "EnterDiscover");

        // Set up before openApp, which triggers the profile-completeness check.
        EventCatcher checked = new EventCatcher(ApiEvent.EventType.SWG_CHECK_USER_INFO_COMPLETENESS_BY_DISCOVER_API);
        helper.openApp(AppListDef.getDbAppDef("app_web"));
        ApiEvent event = checked.await(WAIT);
        assertEquals(200, event.getCode());
        // The caught event is handed to the helper directly; only after that does the helper start
        // the page.
        helper.onEvent(event);

        // The started screen's intent carries a QRActionDef, and its address must be the page the
        // server gave for the app.
        Intent page = shadowOf(host).getNextStartedActivity();
        QRActionDef action = (QRActionDef) page.getSerializableExtra("yuanjiao.intent.action.QR_ACTION_DEF");
        assertEquals(StubServer.get().baseUrl() + "/web/apps/youth-home.html", action.getUrl());
    }

    @Test
    public void everyAddressTheServerNamesAnswers() throws Exception {
        // Avatar, resource, web page, help, charge and download addresses. Any one that answers
        // with something other than 200 fails the test, and the path is used as the message.
        String[] paths = {"/avatars/default_1.png", "/avatars/default_1_b.png", "/res/default_org_avatar_3.png",
                "/res/default_qun_avatar_2.png", "/web/qnzs?uid=u10001", "/web/qnzs/child?uid=u10001&url=x",
                "/web/industry/ind1?uid=u10001", "/web/news/news1.html", "/web/apps/youth-home.html",
                "/web/share-media/new?org_id=o20001", "/help/1", "/associator/charge", "/download/weibang-1.1.0.apk"};
        for (String path : paths) {
            // The cast to HttpsURLConnection assumes the base address is https.
            HttpsURLConnection c = (HttpsURLConnection) new URL(StubServer.get().baseUrl() + path).openConnection();
            assertEquals(path, 200, c.getResponseCode());
        }
    }

    @Test
    public void theRecommendedTabListsTheServersRecommendations() throws Exception {
        // Signs in through the screens rather than using the session logged in before the test.
        FragmentTabs tabs = Bar.signInThroughScreens("13800000001", "123456");
        Bar.click(Bar.withText(tabs.getWindow().getDecorView(), "推荐"));
        ServerSession.await(() -> Bar.texts(tabs).contains("青年志愿者协会招募周末志愿者"), WAIT);
        // The row holding the known title sits two levels below the list, so going up two parents
        // reaches the RecyclerView.
        RecyclerView list = (RecyclerView) Bar.withText(tabs.getWindow().getDecorView(), "青年志愿者协会招募周末志愿者").getParent().getParent();
        // User 13800000001 gets exactly three recommendations.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void tappingASharedMediaRecommendationDoesNotCrash() throws Exception {
        // a share-media push (type 4) comes without its share info; 王五, so 张三's list stays as it is
        Map<String, Object> shared = stubserver.Json.obj("push_id", "p9", "push_type", 4, "title", "分享的资讯");
        synchronized (StubServer.get().store()) {
            StubServer.get().store().recommendations.add(shared);
        }
        try {
            // Signs in as the user whose list gets the added entry.
            FragmentTabs tabs = Bar.signInThroughScreens("13800000003", "654321");
            Bar.click(Bar.withText(tabs.getWindow().getDecorView(), "推荐"));
            ServerSession.await(() -> Bar.texts(tabs).contains("青年志愿者协会招募周末志愿者"), WAIT);
            RecyclerView list = (RecyclerView) Bar.withText(tabs.getWindow().getDecorView(), "青年志愿者协会招募周末志愿者").getParent().getParent();
            // Four rows: the three found for the other user, plus the added share-media entry.
            assertEquals(4, list.getAdapter().getItemCount());
            list.scrollToPosition(0);
            // The pause lets the list lay out its rows before row 0 is looked up.
            Bar.idle(500);
            Bar.click(list.getLayoutManager().findViewByPosition(0));
            // The tap must not throw, and the first row must still show no text afterwards.
            assertTrue(Bar.texts(list.getLayoutManager().findViewByPosition(0)).isEmpty());
        } finally {
            // Removed in finally, so the store goes back to what the other tests expect even when
            // an assertion fails.
            synchronized (StubServer.get().store()) {
                StubServer.get().store().recommendations.remove(shared);
            }
        }
    }

    @Test
    public void servicePointHomePageOpensTheAddressTheServerGives() throws Exception {
        Bar.signInThroughScreens("13800000001", "123456");
        LatLng here = new LatLng(31.2304, 121.4737);
        // The same point serves as both the pin and the user's own position, so the search is
        // centred on where the user is.
        Intent search = new Intent().putExtra("search_key", "志愿").putExtra("zoom_level", 14f)
                .putExtra("pin_latlng", here).putExtra("my_point_latlng", here);
        MapServicePosListActivity list = Robolectric.buildActivity(MapServicePosListActivity.class, search).setup().get();
        // The results arrive asynchronously, so the test waits until the named service point
        // appears in the list.
        ServerSession.await(() -> Bar.withText(list.getWindow().getDecorView(), "人民广场志愿服务站") != null, WAIT);
        Bar.click(Bar.withText(list.getWindow().getDecorView(), "人民广场志愿服务站"));
        // Bar.follow takes the screen that the click started from the list.
        MapServicePosDetailActivity point = Bar.follow(list);

        Bar.click(Bar.withText(point.getWindow().getDecorView(), "服务点主页"));
        WebUrlDetailActivity page = Bar.follow(point);
        String loaded = shadowOf((WebView) page.findViewById(R.id.webView_video_play)).getLastLoadedUrl();
        String address = StubServer.get().baseUrl() + "/web/lbs/service-point.html";
        assertTrue(loaded, loaded.startsWith(address));
        // Besides being loaded, the service point's page address must itself answer 200.
        assertEquals(200, ((HttpsURLConnection) new URL(address).openConnection()).getResponseCode());
    }

    @Test
    public void aPageOpenedWithAShareLinkCopiesThatLink() {
        String share = "https://example.org/share/notice";
        Intent intent = new Intent()
                .putExtra("yuanjiao.intent.action.WEB_URL_FORMAT", StubServer.get().baseUrl() + "/web/notice.html?uid=:uid")
                .putExtra("yuanjiao.intent.action.SHARE_URL", share)
                .putExtra("yuanjiao.intent.action.WEB_TITLE", "活动说明");
        WebViewNormalActivity screen = Robolectric.buildActivity(WebViewNormalActivity.class, intent).setup().get();

        screen.onCopyLink();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                screen.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The clipboard must hold the share link, not the page address.
        assertEquals(share, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aPageAskingToEditItsTextShowsThatTextInTheInputDialog() throws Exception {
        WebView webView = signupPageLoaded();
        ShadowWebView web = shadowOf(webView);
        WebViewClient bridge = web.getWebViewClient();

        // the plain and the anonymous input dialog, each asked with the text to edit and no placeholder
        for (String handler : new String[] {"handleInputConfirm", "handleVariableInputConfirm"}) {
            // Each pass signals the queue again, so the fetch callback read below belongs to this
            // pass's fetch.
            bridge.shouldOverrideUrlLoading(webView, "wvjbscheme://__WVJB_QUEUE_MESSAGE__");
            JSONObject call = new JSONObject().put("handlerName", handler).put("callbackId", "cb_" + handler)
                    .put("data", new JSONObject().put("title", "修改昵称").put("content", "小张"));
            web.getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote(new JSONArray().put(call).toString()));
            // The pause gives the handler time to open its dialog.
            Bar.idle(500);
            android.widget.EditText input = Bar.lastDialog().findViewById(R.id.input_dialog_et);
            // The handler name is the message, so a failure shows which of the two dialogs was
            // wrong.
            assertEquals(handler, "小张", input.getText().toString());
        }
    }
}
