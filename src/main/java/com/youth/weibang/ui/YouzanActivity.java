/*
 * Hosts a Youzan SDK web browser inside the base web activity: the launching intent supplies the
 * page URL, share URL and title, initData reads them and records entry and visit events, and
 * initView builds the browser, subscribes its login, chooser and share events and loads the page.
 * Header menu actions either act on the URLs directly or set shareType and ask the browser to
 * share, whose share callback then picks the share screen or a scheme forward. Access tokens
 * arrive as EventBus ApiEvents on the main thread and are synced into the browser, and the bus
 * registration lasts from onCreate to onDestroy.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.example.weibang.swaggerclient.model.ResBodyGetYouZanAccessToken;
import com.youth.weibang.R;
import com.youth.weibang.api3.EntryTracker;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.SchemeLauncher;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ClipboardUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.webjs.WebBaseActivity;
import com.youzan.sdk.YouzanSDK;
import com.youzan.sdk.YouzanToken;
import com.youzan.sdk.event.AbsAuthEvent;
import com.youzan.sdk.event.AbsChooserEvent;
import com.youzan.sdk.event.AbsShareEvent;
import com.youzan.sdk.model.goods.GoodsShareModel;
import com.youzan.sdk.web.plugin.YouzanBrowser;
import com.youzan.sdk.web.plugin.YouzanClient;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

public class YouzanActivity extends WebBaseActivity {

    public static final String TAG = YouzanActivity.class.getSimpleName();

    private LinearLayout container;
    private YouzanBrowser browser;
    //内嵌网络链接
    private String mHttpUrl = "";
    //外部分享链接
    private String mOutUrl = "";

    private String mHeaderTitle = "";

    /**
     * Set by onShare or onForward just before sharePage; the share callback compares it to choose
     * between the share screen and a scheme forward, and an empty value makes the share do
     * nothing.
     */
    private String shareType = "";
    /**
     * Created lazily on the first token result and reused, so a later result without data keeps
     * the previous access token and cookie.
     */
    private YouzanToken youzanToken = null;

    /**
     * Non-null only between a forward share and the next onPause; while set, it receives every
     * ApiEvent this activity gets.
     */
    private SchemeLauncher forwardHandler = null;

    /**
     * Passes an empty entry action and app id, so reportEntry falls back to the EnterYouZan event
     * id.
     */
    public static void start(Activity ctx, String uriFormat, String currentUri, String title){
        startWithDetails(ctx, uriFormat, currentUri, title, "", "");
    }

    /**
     * All five values travel as string extras that initData reads back under the same keys;
     * uriFormat is the page actually loaded, while currentUri is preferred for copy and
     * open-in-browser.
     */
    public static void startWithDetails(Activity ctx, String uriFormat, String currentUri, String title, String actionTitle, String appId) {
        Intent intent = new Intent(ctx, YouzanActivity.class);
        intent.putExtra("yuanjiao.intent.action.WEB_URL_FORMAT", uriFormat);
        intent.putExtra("yuanjiao.intent.action.SHARE_URL", currentUri);
        intent.putExtra("yuanjiao.intent.action.WEB_TITLE", title);
        intent.putExtra("yuanjiao.intent.action.ENTRY_ACTION", actionTitle);
        intent.putExtra("yuanjiao.intent.action.APP_ID", appId);
        ctx.startActivity(intent);
    }

    /**
     * A null result or missing data leaves the token fields as they were, and syncToken still
     * runs, which shows the failure toast when no access token has ever been set.
     */
    private void handleAccessTokenResult(ResBodyGetYouZanAccessToken tokenResult) {

        if (this.youzanToken == null) {
            this.youzanToken = new YouzanToken();
        }

        if (tokenResult != null && tokenResult.getData() != null) {
            this.youzanToken.setAccessToken(tokenResult.getData().getAccessToken());
            this.youzanToken.setCookieKey(tokenResult.getData().getCookieKey());
            this.youzanToken.setCookieValue(tokenResult.getData().getCookieValue());
        }

        syncToken(this.youzanToken);
    }

    /**
     * An empty access token counts as a failed login, so the cookie is never synced on its own.
     */
    private void syncToken(YouzanToken token) {
        Timber.i("syncYouZanToken >>> ");

        if (browser == null || token == null || TextUtils.isEmpty(token.getAccessToken())) {
            ToastUtils.showText(this, "登录失败");
            return;
        }

        Timber.i("syncYouZanToken >>> cookieKey = %s", token.getCookieKey());
        browser.sync(token);
    }

    /**
     * Called once in initView, before the browser is added to the layout and before any page is
     * loaded.
     */
    private void subscribeEvents(YouzanClient client) {
        //登录拦截事件
        client.subscribe(new AbsAuthEvent() {
            @Override
            public void call(View view, boolean isLogin) {
                Timber.i("call >>> needLogin = %s", isLogin);

                // A logged-in callback records a visit; otherwise the SDK is initialised again
                // with the client id.
                if (isLogin) {
                    reportVisit();
                } else {
                    YouzanSDK.init(getApplicationContext(), "YOUR_YOUZAN_CLIENT_ID");
                }
            }
        });

        //打开客户端选择事件，如选择相机拍照，选择相册图片刷新事件
        client.subscribe(new AbsChooserEvent() {
            @Override
            public void call(View view, Intent intent, int requestCode) {
                // The request code is passed on, so the result comes back to onActivityResult with
                // the chooser's request code.
                YouzanActivity.this.startActivityForResult(intent, requestCode);
            }
        });

        //分享事件
        client.subscribe(new AbsShareEvent() {
            @Override
            public void call(View view, GoodsShareModel shareModel) {
                // A null model, or a shareType other than the two known values, does nothing. For
                // a forward, the new SchemeLauncher is kept in forwardHandler so that later
                // ApiEvents are passed to it through onEventMainThread.
                if (shareModel != null) {
                    if (TextUtils.equals("type_share", shareType)) {
                        ShareMainActivity.startWebShare(YouzanActivity.this, "", shareModel.getTitle(), shareModel.getDesc(), shareModel.getImgUrl(), "", shareModel.getLink());
                    } else if (TextUtils.equals("type_forward", shareType)) {
                        forwardHandler = new SchemeLauncher(YouzanActivity.this, null, null);
                        forwardHandler.shareScheme(SchemeCardDef.newDef("", shareModel.getTitle(), shareModel.getDesc(), shareModel.getImgUrl(), shareModel.getLink()));
                    }
                }
            }
        });

    }

    /**
     * Example: an empty entry action gives the event id EnterYouZan, while an action X is used as
     * is. mHttpUrl must already be read from the intent, which initData does just before calling
     * this.
     */
    private void reportEntry(String intentAction, String appId) {
        String eventId = "EnterYouZan";

        if (!TextUtils.isEmpty(intentAction)) {
            eventId = intentAction;
        }
        EntryTracker.trackEntry("", getMyUid(), eventId, mHttpUrl, appId);
    }

    private void reportVisit() {
        EntryTracker.trackVisit("", getMyUid());
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // Missing extras come back null and replace the empty-string defaults; the later TextUtils
        // checks treat null and empty alike.
        if (getIntent() != null) {
            mHeaderTitle = getIntent().getStringExtra("yuanjiao.intent.action.WEB_TITLE");
            mHttpUrl = getIntent().getStringExtra("yuanjiao.intent.action.WEB_URL_FORMAT");
            mOutUrl = getIntent().getStringExtra("yuanjiao.intent.action.SHARE_URL");
            reportEntry(getIntent().getStringExtra("yuanjiao.intent.action.ENTRY_ACTION"), getIntent().getStringExtra("yuanjiao.intent.action.APP_ID"));
        }

        Timber.i("initData >>> mHttpUrl = %s, mOutUrl = %s, mHeaderTitle = %s", mHttpUrl, mOutUrl, mHeaderTitle);

        // 初始发送visit
        reportVisit();

    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Runs after initData, so the title and URL are already read from the intent.
        setHeaderText(mHeaderTitle);

        container = (LinearLayout) findViewById(R.id.youzan_hybrid_view);
        browser = new YouzanBrowser(this);
        subscribeEvents(browser);
        container.addView(browser);

        //打开url
        if (!TextUtils.isEmpty(mHttpUrl)) {
            browser.loadUrl(mHttpUrl);
        }
    }

    @Override
    public String getKey() {
        return TAG;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled: request code 257 only reports a visit, and every
        // other code is treated as a chooser result whose data goes back to the browser.
        if(RESULT_OK  == resultCode) {
            if (257 == requestCode) {
                reportVisit();
            } else {
                browser.receiveFile(requestCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        //返回上一页面
        if (!browser.pageGoBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Timber.i("onCreate >>> ");
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_you_zan);
        super.initBaseView();
        // Registered before the browser is built and unregistered in onDestroy, so
        // onEventMainThread runs only within that span.
        EventBus.getDefault().register(this);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        Timber.i("onDestroy >>> ");

        // Logs the SDK user out, then detaches the browser before destroying it; the null checks
        // cover a destroy that happens before initView has finished.
        YouzanSDK.userLogout(getApplicationContext());
        EventBus.getDefault().unregister(this);
        if (container != null && browser != null) {
            container.removeView(browser);
        }
        if (browser != null) {
            browser.destroy();
        }
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Drops any pending forward, so later ApiEvents no longer reach its SchemeLauncher.
        forwardHandler = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Timber.i("onNewIntent >>> ");
        super.onNewIntent(intent);
        // Only replaces the stored intent; initData does not run again, so the page and URLs stay
        // those of the first launch.
        setIntent(intent);
    }

    public void onEventMainThread(ApiEvent event) {

        // Every event goes to a pending forward handler first, whatever its type.
        if (forwardHandler != null) {
            forwardHandler.onEvent(event);
        }

        if (ApiEvent.EventType.SWG_GET_YOU_ZAN_ACCESS_TOKEN == event.getType()) {
            // Only a 200 code with a non-null body updates the token; other codes are dropped
            // without a message.
            if (event.getCode() == 200) {
                ResBodyGetYouZanAccessToken tokenResult = (ResBodyGetYouZanAccessToken) event.getData();
                if (tokenResult != null) {
                    handleAccessTokenResult(tokenResult);
                }
            }
        }

    }

    @Override
    public void onCopyLink() {
        // The share URL wins when present; otherwise the loaded page URL is copied.
        ClipboardUtils.copyToClipboard(this, !TextUtils.isEmpty(mOutUrl) ? mOutUrl : mHttpUrl);
        ToastUtils.showText(this, "内容已复制到剪切板");
    }

    @Override
    public void onOpenSysBrowser() {
        // Chooses the URL the same way as onCopyLink.
        ActivityLauncher.openBrowser(this, !TextUtils.isEmpty(mOutUrl) ? mOutUrl : mHttpUrl);
    }

    @Override
    public void onForward() {
        // shareType must be set before sharePage, because the share callback reads it to take the
        // forward path.
        this.shareType = "type_forward";
        if (browser != null) {
            browser.sharePage();
        }
    }

    @Override
    public void onRefresh() {
        if (browser != null) {
            browser.reload();
        }
    }

    @Override
    public void onShare() {
        this.shareType = "type_share";
        if (browser != null) {
            browser.sharePage();
        }
    }
}
