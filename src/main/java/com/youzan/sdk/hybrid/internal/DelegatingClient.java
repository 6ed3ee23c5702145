/*
 * Stands in as a YouzanClient for a BaseHybridView both before and after a real HybridClient
 * exists. Page calls go to the delegate when one is set. Otherwise they return neutral defaults
 * (0, "", false) or fall back to the host's context. Event subscriptions and a token that arrive
 * before setDelegate are held here, and setDelegate replays them. loadUrl goes through
 * HybridViewManager, whose chosen UrlHandler builds the client that is handed to the host as its
 * new delegate.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.youzan.sdk.Utils;
import com.youzan.sdk.YouzanToken;
import com.youzan.sdk.web.bridge.Event;
import com.youzan.sdk.web.plugin.YouzanClient;

final class DelegatingClient implements YouzanClient {
    private final BaseHybridView host;
    private YouzanClient delegate;
    /**
     * Keyed by the hash of the subscription name, so a later event whose name hashes to the same
     * key replaces the earlier one.
     */
    private final SparseArray<Event> pendingEvents = new SparseArray<>(5);
    private YouzanToken token;
    private HybridViewManager viewManager;

    DelegatingClient(BaseHybridView host) {
        this.host = host;
        // The manager keeps a reference to the host, so url routing and view attachment act on the
        // same view this client serves.
        this.viewManager = new HybridViewManager(host);
        registerHandlers();
    }

    private void notifyChanged() {
        if (delegate == null) {
            return;
        }
        final int size = pendingEvents.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                // Each buffered event goes back through subscribe, which now forwards it straight
                // to the delegate because delegate is non-null.
                subscribe(pendingEvents.get(pendingEvents.keyAt(i), null));
            }
        }
    }

    private void registerHandlers() {
        // Order matters here: HybridViewManager returns the first handler that matches, so
        // ActionUrlHandler wins whenever both handlers accept a url.
        viewManager.addHandler(new ActionUrlHandler());
        viewManager.addHandler(new ShareUrlHandler());
    }

    @Override
    public Context getContext() {
        if (delegate != null) {
            return delegate.getContext();
        }
        return host.getContext();
    }

    @Override
    public int getPageType() {
        return delegate != null ? delegate.getPageType() : 0;
    }

    @Override
    public String getTitle() {
        return delegate != null ? delegate.getTitle() : "";
    }

    @Override
    public String getUrl() {
        return delegate != null ? delegate.getUrl() : "";
    }

    @Override
    public void loadUrl(String url) {
        // The url is not loaded into the current delegate. The manager picks a handler, which
        // builds a fresh client that is then passed to the host through setDelegate.
        viewManager.open(host, url);
    }

    @Override
    public boolean pageCanGoBack() {
        return delegate != null && delegate.pageCanGoBack();
    }

    @Override
    public boolean pageGoBack() {
        return delegate != null && delegate.pageGoBack();
    }

    @Override
    public boolean receiveFile(int requestCode, Intent data) {
        return delegate != null && delegate.receiveFile(requestCode, data);
    }

    @Override
    public void reload() {
        if (delegate != null) {
            delegate.reload();
        }
    }

    /**
     * Buffered subscriptions are replayed first, then any stored token is handed over and cleared.
     * A null client leaves every call on its default.
     */
    void setDelegate(HybridClient client) {
        this.delegate = client;
        notifyChanged();
        if (delegate != null && token != null) {
            delegate.sync(token);
            token = null;
        }
    }

    @Override
    public void sharePage() {
        if (delegate != null) {
            delegate.sharePage();
        }
    }

    @Override
    public YouzanClient subscribe(Event event) {
        if (delegate != null) {
            delegate.subscribe(event);
        } else {
            // No delegate yet, so save this registration for later use.
            if (event != null && !TextUtils.isEmpty(event.subscribe())) {
                pendingEvents.append(event.subscribe().hashCode(), event);
            }
        }
        return this;
    }

    @Override
    public void sync(YouzanToken token) {
        // The token is kept here only while there is no delegate to take it.
        Utils.sync(getContext(), token);
        if (delegate != null) {
            delegate.sync(token);
            token = null;
        }
        this.token = token;
    }
}
