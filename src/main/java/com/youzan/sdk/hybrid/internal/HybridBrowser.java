/*
 * A YouzanBrowser web view that also acts as a HybridClient. Every constructor installs a
 * HybridWebViewClient. bindCallback passes one callback to that web client, which uses it for url
 * routing and error reports, and then registers this browser with the same callback as its
 * delegate.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.util.AttributeSet;

import com.youzan.sdk.web.plugin.YouzanBrowser;

final class HybridBrowser extends YouzanBrowser implements HybridClient {
    private HybridWebViewClient webClient;

    public HybridBrowser(Context context) {
        super(context);
        init(context);
    }

    public HybridBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HybridBrowser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public HybridBrowser(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public HybridBrowser(Context context, AttributeSet attrs, int defStyleAttr,
                         boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        init(context);
    }

    private void init(Context context) {
        setupWebViewClient(context);
    }

    private void setupWebViewClient(Context context) {
        webClient = new HybridWebViewClient();
        setWebViewClient(webClient);
    }

    @Override
    public void bindCallback(HybridContracts.HybridViewCallback callback) {
        // The web client exists from construction on, so it receives the callback even when that
        // callback is null.
        webClient.setCallback(callback);
        if (callback != null) {
            // Handing itself over makes this browser the client the host forwards calls to.
            callback.setDelegate(this);
        }
    }
}
