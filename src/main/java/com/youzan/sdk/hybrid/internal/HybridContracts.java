/*
 * Holds the two contracts between the hybrid pieces. EventDispatcher reports whether a named event
 * carrying data was dispatched. HybridViewCallback is how a web client asks whether a url is
 * handled, installs itself as delegate, attaches views, opens urls and reports errors.
 */
package com.youzan.sdk.hybrid.internal;

import android.view.View;
import android.view.ViewGroup;

public interface HybridContracts {
    interface EventDispatcher {
        boolean dispatch(String event, String data);
    }

    interface HybridViewCallback {
        boolean canHandle(String url);

        void setDelegate(HybridClient client);

        void addView(View view);
        boolean open(ViewGroup parent, String url);
        boolean open(ViewGroup parent, String url, boolean recycle);
        void reportError(Exception e);
    }
}
