/*
 * Shows one web page, whose address comes from the launching intent's "url" extra, in a WebView
 * with a progress bar that tracks loading and hides at 100. Back first steps through the WebView's
 * own history and only leaves the screen when that history is empty. The WebView is destroyed
 * along with the activity.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.youth.weibang.R;
import com.youth.weibang.webjs.WebViewUtil;

import timber.log.Timber;

/**
 * 圆角通讯: shows one org news item, the web page at the "url" extra.
 */
public class OrgNewsDetailActivity extends BaseActivity {

    private static final String TAG = OrgNewsDetailActivity.class.getSimpleName();

    private WebView mWebView;
    private ProgressBar mProgress;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_news_detail_activity);

        // Starts empty, so a missing intent or extra leaves nothing to load; the empty check
        // before loadUrl then skips loading.
        String url = "";
        Intent intent = getIntent();
        if (intent != null && intent.getStringExtra("url") != null) {
            url = intent.getStringExtra("url");
        }
        Timber.i("onCreate >>> url = %s", url);

        setHeaderText("圆角通讯");
        showHeaderBackBtn(true);

        mProgress = (ProgressBar) findViewById(R.id.org_news_detail_progress);
        mWebView = (WebView) findViewById(R.id.org_news_detail_webview);
        WebViewUtil.setSettings(this, mWebView, true);
        // A plain WebViewClient keeps link navigation inside this WebView, and that is what gives
        // onBackPressed a history to step back through.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgress.setProgress(newProgress);
                // Progress runs 0 to 100: at 40 the bar shows 40 and stays visible, and at 100 it
                // is hidden.
                mProgress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });

        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Clearing the field after destroy makes a later back press skip the WebView and fall
            // through to the default handling.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
