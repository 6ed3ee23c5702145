/*
 * Routes urls for one BaseHybridView through registered UrlHandlers. open takes the first handler
 * whose matches accepts the url, or a new DefaultUrlHandler if none does. That handler creates and
 * loads a HybridClient, which goes to the host as delegate and, if it is a View, is attached full
 * size. canHandle runs the same lookup without opening anything.
 */
package com.youzan.sdk.hybrid.internal;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

class HybridViewManager implements HybridContracts.HybridViewCallback {
    @NonNull
    private final BaseHybridView host;
    private final ArrayList<UrlHandler> handlers = new ArrayList<>(4);

    HybridViewManager(@NonNull BaseHybridView host) {
        this.host = host;
    }

    @NonNull
    private UrlHandler findHandler(@NonNull String url, boolean recycle) {

        for (UrlHandler handler : handlers) {
            if (handler.matches(url)) {
                return handler;
            }
        }

        return new DefaultUrlHandler();
    }

    @Override
    public void setDelegate(HybridClient client) {
        host.setDelegate(client);
    }

    @Override
    public void addView(View view) {
        // The attached client fills the host in both directions.
        ViewGroup.LayoutParams mLayoutParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(mLayoutParams);
        host.attachView(view);
    }

    public void addHandler(@NonNull UrlHandler handler) {
        handlers.add(handler);
    }

    @Override
    public boolean open(@NonNull ViewGroup parent, String url) {
        return open(parent, url, false);
    }

    @Override
    public boolean open(ViewGroup parent, String url, boolean dispatch) {
        UrlHandler handler;
        // A true flag or an empty url skips the registered handlers. For example, open(parent, "",
        // false) uses DefaultUrlHandler and returns false.
        if (dispatch || TextUtils.isEmpty(url)) {
            handler = new DefaultUrlHandler();
        } else {
            handler = findHandler(url, dispatch);
        }

        final HybridClient client = handler.open(this, host, url);
        // This runs even when the handler produced no client, in which case the host receives
        // null.
        setDelegate(client);
        if (client instanceof View) {
            addView((View) client);
        }

        // true only when one of the registered handlers took the url
        return !(handler instanceof DefaultUrlHandler);
    }

    @Override
    public void reportError(Exception error) {
        host.reportError(error);
    }

    @Override
    public boolean canHandle(String url) {
        UrlHandler urlHandler = findHandler(url, false);
        return !(urlHandler instanceof DefaultUrlHandler);
    }
}
