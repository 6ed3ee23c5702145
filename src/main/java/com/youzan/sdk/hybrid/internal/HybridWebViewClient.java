/*
 * A WebViewClient that passes load errors to the HybridViewCallback and lets that callback claim
 * urls. Each error overload is active on only one side of Android M, and it reports only when
 * Utils finds no network connection. A url the callback can handle goes to HybridConfig.handleUrl
 * instead of normal loading.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.youzan.sdk.Utils;

final class HybridWebViewClient extends WebViewClient {
    private HybridContracts.HybridViewCallback callback;

    private void reportNetworkError(Context context, String description) {
        if (!Utils.isNetworkConnect(context) && callback != null) {
            callback.reportError(new IllegalStateException(description));
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        // Below M only this older overload is used. The M+ overload below covers newer devices, so
        // each failure is reported once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            reportNetworkError(view.getContext(), description);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // The description becomes the exception message, so it and the error object are checked
        // before use.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && error != null
                && error.getDescription() != null) {
            reportNetworkError(view.getContext(), error.getDescription().toString());
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The boolean from HybridConfig decides whether the WebView skips its own load of this
        // url.
        if (callback.canHandle(url)) {
            return HybridConfig.handleUrl(view.getContext(), url);
        }

        return super.shouldOverrideUrlLoading(view, url);
    }

    public void setCallback(HybridContracts.HybridViewCallback callback) {
        this.callback = callback;
    }
}
