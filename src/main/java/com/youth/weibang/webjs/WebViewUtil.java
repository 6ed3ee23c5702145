/*
 * Static helpers for web views: adding identity headers to requests for the gateway host, deciding
 * whether to go on past an SSL error, logging a header map and applying the standard WebView
 * settings. The class keeps no state of its own. It reads the gateway, uid, legal hosts and
 * certificate from SyncManager, ThemeHelper and CertificateUtil each time a method is called.
 */
package com.youth.weibang.webjs;

import android.app.Activity;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.youth.weibang.event.AppInfo;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.util.ThemeHelper;
import com.youth.weibang.util.CertificateUtil;
import com.youth.weibang.util.ToastUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class WebViewUtil {

    public static final String WB_EXITME = "ceu53z4zmxaxczqk";

    /**
     * 添加请求头字段
     */
    public static void additionalHttpHeaders(Context context, String url, Map<String, String> additionalHttpHeaders) {

        Timber.i("addHttpHeaders >>> url = %s", url);

        if (TextUtils.isEmpty(url)) {
            return;
        }

        String host = "";
        String protocol = "";
        try {
            URL httpUrl = new URL(url);
            host = httpUrl.getHost();
            protocol = httpUrl.getProtocol();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        String gateHost = SyncManager.getPomeloGateway();

        Timber.i("addHttpHeaders >>> host = %s, protocol = %s, gateHost = %s", host, protocol, gateHost);

        if (TextUtils.equals(protocol, "https") && TextUtils.equals(host, gateHost)) {

            if (additionalHttpHeaders == null) {
                additionalHttpHeaders = new HashMap<>();
            }

            // Joins the OS release and the AppInfo platform info, for example "android-9-"
            // followed by that info.
            final String wbPlatform =   "android-" + Build.VERSION.RELEASE + "-" + AppInfo.getPlatformInfo(context);
            additionalHttpHeaders.put("my-uid", SyncManager.getCurrentUid());
            additionalHttpHeaders.put("x-access-token", SyncManager.getPomeloServerAddress());
            additionalHttpHeaders.put("wb-platform", wbPlatform);
        }
    }

    /**
     * https 证书验证
     */
    public static void onReceivedSslError(Activity activity, WebView webView, SslErrorHandler handler, SslError error) {

        Timber.i("onReceivedSslError >>> getUrl = %s, getOriginalUrl = %s", webView.getUrl(), webView.getOriginalUrl());

        if (!webView.getUrl().startsWith("https")) {
            if (handler != null) {
                handler.cancel();
            }
            return;
        }

        boolean isLegalHost = ThemeHelper.isLegalHost(activity, webView.getUrl());

        Timber.i("onReceivedSslError >>> isExistInLegalHostNames = %s", isLegalHost);

        if (!isLegalHost) {
            if (handler != null) {
                handler.cancel();
            }
            return;
        }

        boolean isSslCertificateMatching = CertificateUtil.isSameCertificate(activity, error.getCertificate());

        Timber.i("onReceivedSslError >>> isSslCertificateMatching = %s", isSslCertificateMatching);

        if (isSslCertificateMatching) {
            if (handler != null) {
                handler.proceed();
            }

        } else {
            ToastUtils.showText(activity, "安全证书验证失败，请检查当前手机网络安全或尝试切换到4G访问");
            if (handler != null) {
                handler.cancel();
            }
        }
    }

    /**
     * Logs each key and value; a null or empty map logs only the opening line.
     */
    public static void printHeaders(Map<String, String> headers) {
        Timber.i("printHeaders >>> ");
        if (headers == null || headers.size() <= 0) {
            return;
        }

        for (Map.Entry<String, String> entry : headers.entrySet()) {
            Timber.i("printHeaders >>> key = %s, value = %s", entry.getKey(), entry.getValue());
        }
    }

    //------------------ User Agent ------------------//
    public static final String WB_USER_AGENT = " yuanjiao";
    public static final String USERAGENT_BOSRPTUZ = " BoSrpTUZ";

    /**
     * isJSEnable turns JavaScript and automatic window opening on or off together. The other
     * settings are fixed: wide viewport with overview mode, UTF-8 default encoding, DOM storage,
     * an 8 MB app cache in the app cache directory, and file and database access.
     */
    public static void setSettings(Context context, WebView webView, boolean isJSEnable) {
        WebSettings webSettings = webView.getSettings();

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setJavaScriptEnabled(isJSEnable); // 启用js方法
        webSettings.setJavaScriptCanOpenWindowsAutomatically(isJSEnable);
        webSettings.setDefaultTextEncodingName("UTF-8");

        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024); // 8MB
        webSettings.setAppCachePath(context.getCacheDir().getAbsolutePath());
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);

        // The marker is added to the current user agent instead of replacing it, so calling this
        // twice on the same WebView adds it twice.
        StringBuilder userAgentString = new StringBuilder(webSettings.getUserAgentString());
        userAgentString.append(WB_USER_AGENT);
        webSettings.setUserAgentString(userAgentString.toString());
        Timber.i("setSettings >>> getUserAgentString = %s", webSettings.getUserAgentString());

        // Mixed-content mode exists only from Lollipop on; compatibility mode lets an https page
        // load some http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Being static, this call turns off remote debugging of web contents for every WebView in
        // the app process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false);
        }
    }

}
