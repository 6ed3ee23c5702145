/*
 * Hosts a WebView that loads an address passed in Intent extras: a plain URL, a serialized
 * UrlDetail, or an industry id whose login URL is first requested from the server. initData reads
 * the extras into fields, loadWebView applies settings and headers, and then either loadingUrl or
 * the ApiEvent reply hands mHttpUrl to the WebView. The chrome client keeps the page's
 * file-chooser callback in uploadMessage or uploadMessageAboveL. That callback stays pending until
 * onActivityResult or the chooser dialog's dismiss listener answers it. The share, forward,
 * copy-link and browser actions all build their address and title from the same fields, plus the
 * cached AppListDef when an app id is set.
 */
package com.youth.weibang.webjs;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ClientCertRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.example.weibang.swaggerclient.model.UrlDetail;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.SchemeLauncher;
import com.youth.weibang.api2.LabelApi;
import com.youth.weibang.api3.EntryTracker;
import com.youth.weibang.api3.ShareUrlUtil;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ClipboardUtils;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.ui.FragmentTabs;
import com.youth.weibang.ui.ShareMainActivity;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Inherits the header, the menu actions it overrides (share, forward, copy, open in browser,
 * refresh) and getMyUid from WebBaseActivity; it is subscribed to the default EventBus from
 * onCreate until onDestroy.
 */
public class WebViewNormalActivity extends WebBaseActivity {

    public final static String TAG = WebViewNormalActivity.class.getSimpleName();

    /**
     * Header title; setWebpageTitle only fills it from the page when no title came with the Intent
     * or UrlDetail.
     */
    private String mWebTitle = "";
    /**
     * Address to load; initData rewrites it, and the industry login reply can replace it.
     */
    private String mHttpUrl = "";
    /**
     * Fallback share address, used when neither the current-URL rule nor a UrlDetail or app
     * definition supplies one.
     */
    private String mOutUrl = "";
    /**
     * When non-empty, loadWebView asks the server for a login URL instead of loading mHttpUrl
     * directly.
     */
    private String mIndustryId = "";

    private String mCameraPhotoPath = "";

    private boolean mEnableJS = false;
    /**
     * Set by each chooser item so the dialog's dismiss listener knows a choice was made and leaves
     * the pending upload callback for onActivityResult.
     */
    private boolean mDlgDismiss = false;
    /**
     * Set by onNewIntent so the next onPageFinished clears the back list and Back cannot return to
     * the previous Intent's pages.
     */
    private boolean mClearHistory = false;

    private WebView                     mWebView;
    private LinearLayout                mSmallVideoContainer;
    private FrameLayout                 mFlVideoContainer;
    private ProgressBar                 mProgress;
    private WebChromeClient.CustomViewCallback mCallback;
    private ValueCallback<Uri> uploadMessage;            // 表单的数据信息 - Android 5.0 以下
    /**
     * Each callback is set to null right after it receives a value, so a later result cannot
     * answer an old request.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;   // 表单的数据信息 - Android 5.0 及以上

    /**
     * When non-empty, share, forward, title and address lookups consult the cached AppListDef for
     * this id.
     */
    private String mThirdAppId = "";
    private UrlDetail mUrlDetail = null;

    /**
     * Headers sent with every loadUrl; initData makes sure it is non-null. It is kept across
     * onNewIntent unless a UrlDetail replaces it.
     */
    private Map<String, String> mAdditionalHttpHeaders = null;

    /**
     * Created by onForward and fed ApiEvents by onEventMainThread until onPause drops it.
     */
    private SchemeLauncher mSchemeController = null;

    /**
     * Plain-URL entry point; outUrl becomes the fallback share address, and the JS flag is passed
     * through as given.
     */
    public static void startWeb(Activity ctx, String url, String outUrl, String title, boolean isEnableJS, String entryAction, String appId) {
        Timber.i("startWeb >>> url = %s, outUrl = %s, title = %s, enableJS = %s", url, outUrl, title ,isEnableJS);
        Intent intent = new Intent(ctx, WebViewNormalActivity.class);
        intent.putExtra("yuanjiao.intent.action.WEB_URL_FORMAT", url);
        intent.putExtra("yuanjiao.intent.action.SHARE_URL", outUrl);
        intent.putExtra("yuanjiao.intent.action.WEB_TITLE", title);
        intent.putExtra("", isEnableJS);
        intent.putExtra("yuanjiao.intent.action.ENTRY_ACTION", entryAction);
        intent.putExtra("yuanjiao.intent.action.APP_ID", appId);
        ctx.startActivity(intent);
    }

    /**
     * Industry entry point: no URL extra is set and JS is forced on, so the page address comes
     * only from the fetchIndustryLoginUrl reply.
     */
    public static void startWeb(Activity ctx, String title, String industryId, String entryAction, String appId) {
        Intent intent = new Intent(ctx, WebViewNormalActivity.class);
        intent.putExtra("yuanjiao.intent.action.INDUSTRY_ID", industryId);
        intent.putExtra("yuanjiao.intent.action.WEB_TITLE", title);
        intent.putExtra("", true);
        intent.putExtra("yuanjiao.intent.action.ENTRY_ACTION", entryAction);
        intent.putExtra("yuanjiao.intent.action.APP_ID", appId);
        ctx.startActivity(intent);
    }

    /**
     * UrlDetail entry point; when the detail has a non-empty url, initData takes title, share
     * address, load address and headers from it.
     */
    public static void startWeb(Activity ctx, UrlDetail urlDetail, boolean isEnableJS, String entryAction, String appId) {
        Intent intent = new Intent(ctx, WebViewNormalActivity.class);
        intent.putExtra("yuanjiao.intent.action.URL_DETAIL", urlDetail);
        intent.putExtra("", isEnableJS);
        intent.putExtra("yuanjiao.intent.action.ENTRY_ACTION", entryAction);
        intent.putExtra("yuanjiao.intent.action.APP_ID", appId);
        ctx.startActivity(intent);
    }

    @Override
    public String getKey() {
        return TAG;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.i("onCreate >>> ");
        setContentView(R.layout.web_veiw_activity);
        super.initBaseView();
        // Registering before initView matters because loadWebView may start the industry login
        // request, whose reply arrives as an ApiEvent; initData must run before initView because
        // loadWebView reads the fields it fills.
        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    @Override
    protected void onPause() {
        Timber.i("do onPause");
        if (mWebView != null) {
            mWebView.onPause();
        }

        // Dropping the controller on pause means later ApiEvents no longer reach a forward flow
        // started before the pause.
        mSchemeController = null;
        super.onPause();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Works with fullScreen: entering or leaving a custom video view flips the orientation,
        // and this handler then sets fullscreen flags for landscape and clears them for portrait.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: //横屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:    //竖屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        Timber.i("onDestroy >>> ");
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Child views are removed before destroy; any throwable from destroy is swallowed, and the
        // field is nulled so the null checks in the other lifecycle methods skip it.
        if (mWebView != null) {
            mWebView.removeAllViews();
            try {
                mWebView.destroy();
            } catch (Throwable ex) {
            }
            mWebView = null;
        }
    }

    @Override
    public void onBackPressed() {
        Timber.i("do onBackPressed");
        // Back walks the page history first; only with no history left does it return to the tab
        // host and finish.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            backPressed();
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same history walk for the hardware key; returning true consumes the event so the
        // activity is not closed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView != null) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Timber.i("onNewIntent >>> ");

        // setIntent comes before initData so getIntent returns the new extras; initView is not
        // re-run, so the existing clients and WebView are reused for the new load.
        mClearHistory = true;
        setIntent(intent);
        initData();
        loadWebView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 14 is the request code startCamera uses; results with other codes are ignored here.
        if (requestCode == 14) {
            if (this.uploadMessage == null && uploadMessageAboveL == null) {
                return;
            }
            // The camera writes to EXTRA_OUTPUT and may return a null Intent, so the stored photo
            // path is the fallback, wrapped in a new Intent so the 5.0+ path can read it through
            // getDataString.
            Uri result = Uri.parse(mCameraPhotoPath);
            if (data != null) {
                result = data.getData();
            } else {
                data = new Intent();
                data.setData(result);
            }

            Timber.i("onActivityResult >>> result = %s",result);

            // Only one callback is answered; the 5.0+ one takes precedence when both are set.
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        Timber.i("onActivityResultAboveL >>> ");

        if (requestCode != 14
                || uploadMessageAboveL == null)
            return;

        // Stays null when the result is not RESULT_OK or carries no data, which the page receives
        // as no selection.
        Uri[] results = null;

        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();

                // Multi-select returns ClipData; for example three picked images give a
                // three-element array.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];

                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                // When a data string is present it replaces any ClipData array with a single URI.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }

        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    public void onEventMainThread(ApiEvent event) {
        // Every open instance is subscribed, so only the foreground one reacts and a reply is not
        // handled twice.
        if (AppContext.currentActivity != this) {
            return;
        }

        if(null != mSchemeController) {
            mSchemeController.onEvent(event);
        }

        // On HTTP 200 the reply's string replaces mHttpUrl (the old value stays if data is null)
        // and is loaded; any other status only shows a toast and nothing is loaded.
        if (ApiEvent.EventType.WB_GET_INDUSTRY_LOGIN_URL == event.getEventType()) {
            if (event.getStatusCode() != HttpURLConnection.HTTP_OK) {
                ToastUtils.showText(this, "");
            } else {
                if (event.getData() != null) {
                    mHttpUrl = (String) event.getData();
                }

                loadingUrl();
            }
        }
    }

    private void backPressed() {
        FragmentTabs.backToTabs(this);
    }

    private void initView() {
        mFlVideoContainer = (FrameLayout) findViewById(R.id.flVideoContainer);
        mSmallVideoContainer = (LinearLayout) findViewById(R.id.smallVideoContainer);
        mWebView = (WebView) this.findViewById(R.id.webView_video_play);
        mProgress = (ProgressBar) this.findViewById(R.id.webview_loading_progress);

        // setProgressTintList exists only from API 21, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mProgress.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.record_wordc_12)));
        }

        mWebView.setWebViewClient(new WebViewClient() {

            // 非 http/https/ftp 的地址交给外部应用打开
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Timber.i("shouldOverrideUrlLoading >>> url = %s", url);

                if (url.contains("")) {
                    finishActivity();
                    return true;
                }

                // Any URL not starting with http or ftp goes to openExternalApp, and returning
                // true stops the WebView from trying to load it.
                if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
                    ActivityLauncher.openExternalApp(WebViewNormalActivity.this, url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Clearing after the new page finishes leaves that page as the only entry, so Back
                // from it exits instead of showing the previous Intent's pages.
                if(mClearHistory) {
                    mClearHistory = false;
                    mWebView.clearHistory();
                }

                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                Timber.i("onReceivedClientCertRequest >>> ");
                super.onReceivedClientCertRequest(view, request);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // SSL error handling, whether to proceed or cancel, is left entirely to
                // WebViewUtil.
                WebViewUtil.onReceivedSslError(WebViewNormalActivity.this, view, handler, error);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Page titles only reach the header when no title was supplied, as setWebpageTitle
                // enforces.
                setWebpageTitle(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Any value below 100 shows the bar again, so a refresh or a new navigation brings
                // it back.
                mProgress.setProgress(newProgress);
                // 加载完百分百后消失
                if (newProgress >= 100) {
                    Timber.i("onProgressChanged >>> 100");
                    mProgress.setVisibility(View.GONE);
                } else {
                    mProgress.setVisibility(View.VISIBLE);
                }
            }


            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                Timber.i("onShowCustomView >>> ");
                // Called when the page shows a full-screen custom view such as HTML5 video; the
                // orientation flip triggers onConfigurationChanged, and the video view is moved
                // into the full-screen container.
                fullScreen();
                mSmallVideoContainer.setVisibility(View.GONE);
                mFlVideoContainer.setVisibility(View.VISIBLE);
                mFlVideoContainer.addView(view);
                mCallback = callback;
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                Timber.i("onHideCustomView >>> ");
                // fullScreen flips the orientation back, the normal layout is restored and the
                // video view is removed.
                fullScreen();
                mSmallVideoContainer.setVisibility(View.VISIBLE);
                mFlVideoContainer.setVisibility(View.GONE);
                mFlVideoContainer.removeAllViews();
                super.onHideCustomView();
            }

            // For Android < 3.0
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                uploadMessage = valueCallback;
                openImageChooserActivity("For Android < 3.0");
            }

            // For Android  >= 3.0
            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                uploadMessage = valueCallback;
                openImageChooserActivity("For Android  >= 3.0");
            }


            //For Android  >= 4.1
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                uploadMessage = valueCallback;
                openImageChooserActivity("For Android  >= 4.1");
            }

            //For Android >= 5.0
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that filePathCallback will be answered later,
                // through onActivityResult or the dismiss listener.
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity("For Android >= 5.0");
                return true;
            }

        });

        loadWebView();
    }

    private void loadWebView() {
        // 设置标题栏
        setHeaderText(mWebTitle);

        // 设置webview参数
        WebViewUtil.setSettings(this, mWebView, mEnableJS);

        // 设置附加Header
        WebViewUtil.additionalHttpHeaders(this, mHttpUrl, mAdditionalHttpHeaders);
        WebViewUtil.printHeaders(mAdditionalHttpHeaders);

        // With an industry id, loading is deferred to the WB_GET_INDUSTRY_LOGIN_URL reply handled
        // in onEventMainThread.
        if (!TextUtils.isEmpty(mIndustryId)) {
            LabelApi.fetchIndustryLoginUrl(mIndustryId);
        } else {
            loadingUrl();
        }
    }

    // 加载Url
    private void loadingUrl() {
        if (!TextUtils.isEmpty(mHttpUrl)) {
            String fUrl = mHttpUrl;
            if (!mHttpUrl.startsWith("http")) {
                fUrl = "http://" + mHttpUrl;
            }
            mWebView.loadUrl(fUrl, mAdditionalHttpHeaders);
        } else {
            // An empty address hides the progress bar and shows a toast instead of loading.
            loadWebError();
        }
    }

    //加载失败
    private void loadWebError() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
        }
        ToastUtils.showText(WebViewNormalActivity.this, "");
    }


    /**
     * Flips the requested orientation from the current one, so entering and leaving a custom view
     * each swap portrait and landscape.
     */
    private void fullScreen() {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {    //竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            Timber.i("fullScreen >>> 横屏");
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Timber.i("fullScreen >>> 竖屏");
        }
    }

    /**
     * 选择图片
     */
    private void openImageChooserActivity(String actionName) {
        // The chooser dialog opens only through the storage-permission callback.
        Timber.i("openImageChooserActivity >>> version = %s",actionName);
        // 请求权限
        PermissionHelper.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                // 打开选择器
                dlgChooser();
            }
        });
    }

    private void dlgChooser() {
        // Reset on each opening, so dismissing the dialog without a choice cancels the pending
        // upload.
        mDlgDismiss = false;
        List<ListMenuItem> items = new ArrayList<>();
        items.add(new ListMenuItem("", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                Timber.i("onItemClick >>> ");
                // Marked before the camera-permission request, so the dismiss listener keeps the
                // callback waiting for the camera result.
                mDlgDismiss = true;
                // 请求权限
                PermissionHelper.requestPermission(Manifest.permission.CAMERA, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermission() {
                        // 启动相机
                        startCamera();
                    }
                });
            }
        }));
        items.add(new ListMenuItem("", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                Timber.i("onItemClick >>> ");
                mDlgDismiss = true;
                // 启动相册
                ActivityLauncher.pickFile(WebViewNormalActivity.this, "image/*");
            }
        }));
        items.add(new ListMenuItem("", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                Timber.i("onItemClick >>> ");
                mDlgDismiss = true;
                // 启动文件浏览器
                ActivityLauncher.pickAnyFile(WebViewNormalActivity.this);
            }
        }));

        // If no item was chosen, the dismiss listener answers the pending callback with null so
        // the page's file input gets a result.
        DialogUtils.showListDialogWithDismiss(this,
                "",
                items,
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Timber.i("onDismiss >>> ");
                        if(!mDlgDismiss) {
                            if(uploadMessageAboveL != null) {
                                uploadMessageAboveL.onReceiveValue(null);
                                uploadMessageAboveL = null;
                            } else if(uploadMessage != null) {
                                uploadMessage.onReceiveValue(null);
                                uploadMessage = null;
                            }

                        }
                    }
                });
    }

    /**
     * 启动相机
     */
    private void startCamera() {
        // Reset so that onActivityResult cannot reuse an earlier photo path.
        mCameraPhotoPath = "";
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera starts only when an app can handle the capture intent and FileUtil creates
        // the output file.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = FileUtil.getNewCameraFile();
            // Continue only if the File was successfully created
            if (photoFile != null) {
                mCameraPhotoPath = Uri.fromFile(photoFile).toString();
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getFileUri(this, photoFile));
                takePictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(Intent.createChooser(takePictureIntent, ""), 14);
            }
        }
    }

    @Override
    public void onShare() {
        // With an app id whose cached definition has a non-empty app id, the share uses that app's
        // id, description and icon; otherwise it falls back to a plain web share.
        if(!TextUtils.isEmpty(mThirdAppId)) {
            // 【好友分享】如果是应用，则用应用分享
            AppListDef appDef = AppListDef.getDbAppDef(mThirdAppId);
            if (appDef == null || TextUtils.isEmpty(appDef.getAppId())) {
                // 如果没有应用缓存，直接分享网页
                shareSimpleInfo();
                return;
            }

            ShareMainActivity.startWebShare(this,
                    appDef.getAppId(),
                    getShareTitle(),
                    appDef.getAppDesc(),
                    appDef.getIconUrl(),
                    "",
                    getShareUrl());
            return;
        }

        shareSimpleInfo();
    }

    /**
     * 分享链接信息
     */
    private void shareSimpleInfo() {
        // A plain web share sends an empty icon and description, with only the title and address
        // filled.
        String imgUrl = "";
        String iconDes = "";

        ShareMainActivity.startWebShare(this, "", getShareTitle(), iconDes, imgUrl, "", getShareUrl());
    }

    @Override
    public void onForward() {
        // 【转发给好友】
        mSchemeController = new SchemeLauncher(this, null, null);

        mSchemeController.shareScheme(getForwardSchemeCardDef());
    }

    /**
     * 获取转发用的网页卡片结构
     */
    private SchemeCardDef getForwardSchemeCardDef() {
        // Follows the same branching as onShare: an app card only when the cached definition has
        // an app id, otherwise a bare web card.
        SchemeCardDef appCardDef;

        if(!TextUtils.isEmpty(mThirdAppId)) {
            // 【转发给好友】如果是应用，则用应用分享
            AppListDef appDef = AppListDef.getDbAppDef(mThirdAppId);
            if(appDef == null || TextUtils.isEmpty(appDef.getAppId())) {
                // 如果没有应用缓存，直接分享网页
                appCardDef = SchemeCardDef.newDef("",
                        getShareTitle(),
                        "",
                        "",
                        getShareUrl());
                return appCardDef;
            }

            appCardDef = SchemeCardDef.newDef(appDef.getAppId(),
                    getShareTitle(),
                    appDef.getAppDesc(),
                    appDef.getIconUrl(),
                    getShareUrl());
        } else {
            appCardDef = SchemeCardDef.newDef("",
                    getShareTitle(),
                    "",
                    "",
                    getShareUrl());
        }

        return appCardDef;
    }

    /**
     * 获取分享标题
     */
    private String getShareTitle() {
        // Precedence: the current page title when the UrlDetail or app flag asks for it, then the
        // app's urlTitle, then mWebTitle. For example, an app definition with useShareCurrentUrl 0
        // yields its urlTitle.
        String shareTitle = "";

        boolean useCurrentUrl = false;

        shareTitle = mWebTitle;

        if(mUrlDetail != null) {
            // 如果是URL
            Timber.i("getShareTitle >>> mUrlDetail");
            useCurrentUrl = mUrlDetail.getIsShareCurrentUrl() != 0;
        } else if(!TextUtils.isEmpty(mThirdAppId)) {
            // 如果是应用
            Timber.i("getShareTitle >>> mThirdAppId = %s", mThirdAppId);
            // 【转发给好友】如果是应用，则用应用分享
            AppListDef appDef = AppListDef.getDbAppDef(mThirdAppId);
            if(appDef == null || TextUtils.isEmpty(appDef.getAppId())) {
                // 如果没有应用缓存，直接分享标题用传入值
            } else {
                // 用分享当前地址
                useCurrentUrl = appDef.getUseShareCurrentUrl() != 0;
                // 用地址的标题
                shareTitle = appDef.getUrlTitle();
            }
        }

        // 如果是分享当前地址
        if (useCurrentUrl) {
            // 用当前页面的标题
            shareTitle = mWebView.getTitle();
        }

        return shareTitle;
    }

    /**
     * 获取分享地址
     */
    private String getShareUrl() {
        // Order: the current WebView URL when flagged, then the out-URL from UrlDetail, the app or
        // the Intent, then mHttpUrl. For example, UrlDetail with flag 0 and an empty outUrl yields
        // mHttpUrl, the address after user parameters were filled in.
        String shareUrl = "";

        boolean useCurrentUrl = false;
        String basicUrlFormat = mOutUrl;

        if(mUrlDetail != null) {
            // 如果是URL
            Timber.i("getShareUrl >>> mUrlDetail");
            useCurrentUrl = mUrlDetail.getIsShareCurrentUrl() != 0;
            // 获取分享地址
            basicUrlFormat = mUrlDetail.getOutUrl();
        } else if(!TextUtils.isEmpty(mThirdAppId)) {
            // 如果是应用
            Timber.i("getShareUrl >>> mThirdAppId = %s", mThirdAppId);
            // 【转发给好友】如果是应用，则用应用分享
            AppListDef appDef = AppListDef.getDbAppDef(mThirdAppId);
            if(appDef == null || TextUtils.isEmpty(appDef.getAppId())) {
                // 如果没有应用缓存，直接分享地址用传入值
            } else {
                // 用分享当前地址
                useCurrentUrl = appDef.getUseShareCurrentUrl() != 0;
                // 获取分享地址
                basicUrlFormat = appDef.getOutUrl();
            }
        }

        // 如果是分享当前地址
        if(useCurrentUrl) {
            // 用当前的地址
            shareUrl = mWebView.getUrl();
        }

        if (TextUtils.isEmpty(shareUrl)) {
            // 如果未取到地址，用外链
            shareUrl = basicUrlFormat;
        }

        if (TextUtils.isEmpty(shareUrl)) {
            // 如果当前地址为空，使用打开地址
            shareUrl = mHttpUrl;
        }

        Timber.i("getShareUrl >>> useCurUrl = %s, shareUrl = %s", useCurrentUrl, shareUrl);

        return shareUrl;
    }

    @Override
    public void onCopyLink() {
        // Copies the same address a share would send, not necessarily the page currently shown.
        String link = getShareUrl();// 获取到最新的WEB地址
        ClipboardUtils.copyToClipboard(this, link);

        ToastUtils.showText(this, "内容已复制到剪切板");
    }

    @Override
    public void onOpenSysBrowser() {
        String link = getShareUrl();// 获取到最新的WEB地址

        ActivityLauncher.openBrowser(this, link);
    }

    @Override
    public void onRefresh() {
        // Reloads mHttpUrl with the headers rather than the current page, so a refresh returns to
        // the start address.
        loadingUrl();
    }

    /**
     * 设置网页的标题
     */
    private void setWebpageTitle(String title) {
        Timber.i("setWebpageTitle >>> title = %s", title);
        // Accepts only a non-empty page title, and only when no title exists yet, so a supplied
        // title is never overwritten.
        if(!TextUtils.isEmpty(title) && TextUtils.isEmpty(this.mWebTitle)) {
            this.mWebTitle = title;
            setHeaderText(title);
        }
    }

    private void initData() {
        // Each field is reread from the Intent; absent extras give null, which the
        // TextUtils.isEmpty checks elsewhere treat as empty.
        if (getIntent() != null) {
            mWebTitle = getIntent().getStringExtra("yuanjiao.intent.action.WEB_TITLE");
            mHttpUrl = getIntent().getStringExtra("yuanjiao.intent.action.WEB_URL_FORMAT");
            mOutUrl = getIntent().getStringExtra("yuanjiao.intent.action.SHARE_URL");
            mIndustryId = getIntent().getStringExtra("yuanjiao.intent.action.INDUSTRY_ID");
            mEnableJS = getIntent().getBooleanExtra("", false);
            String entryAction = getIntent().getStringExtra("yuanjiao.intent.action.ENTRY_ACTION");
            mThirdAppId = getIntent().getStringExtra("yuanjiao.intent.action.APP_ID");
            mUrlDetail = (UrlDetail) getIntent().getSerializableExtra("yuanjiao.intent.action.URL_DETAIL");

            // A UrlDetail with a non-empty url overrides the title, share address, load address
            // and headers taken from the plain extras.
            if (mUrlDetail != null && !TextUtils.isEmpty(mUrlDetail.getUrl())) {
                mWebTitle = mUrlDetail.getUrlTitle();
                mOutUrl = mUrlDetail.getOutUrl();
                mHttpUrl = ShareUrlUtil.buildHttpUrl(mUrlDetail);
                mAdditionalHttpHeaders = ShareUrlUtil.headerMap(mUrlDetail);
            }

            // Records the entry with the user id, entry action, resolved address and app id before
            // user parameters are added.
            EntryTracker.track(
                    "",
                    getMyUid(),
                    entryAction,
                    mHttpUrl,
                    mThirdAppId);

        } else {
            ToastUtils.showText(this, "");
        }

        if(mAdditionalHttpHeaders == null) {
            mAdditionalHttpHeaders = new HashMap<>();
        }

        Timber.i("initData >>> mHttpUrl = %s, mThirdAppId = %s", mHttpUrl, mThirdAppId);

        // ShareUrlUtil.fillUserParams receives the user id, the address and the header map and
        // returns the final address to load, which replaces mHttpUrl.
        mHttpUrl = ShareUrlUtil.fillUserParams(getApplicationContext(), getMyUid(), mHttpUrl, mAdditionalHttpHeaders, null);

        Timber.i("initData >>> mHttpUrl = %s", mHttpUrl);

        if (TextUtils.equals("", mHttpUrl)) {
            mHttpUrl = "";
        }
    }
}
