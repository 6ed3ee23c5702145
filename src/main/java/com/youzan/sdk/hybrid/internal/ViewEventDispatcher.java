/*
 * Delivers a named bridge event to the UI thread for a view that is held weakly. dispatch looks
 * the event up through the inherited registry. Only when the view is still alive and its context
 * is an Activity that is not finishing does it post a HandlerRunnable with the view and data
 * through runOnUi and return true. Otherwise it returns false.
 */
package com.youzan.sdk.hybrid.internal;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.youzan.sdk.web.bridge.AbsDispatcher;
import com.youzan.sdk.web.bridge.Event;

import java.lang.ref.WeakReference;

public class ViewEventDispatcher extends AbsDispatcher implements

        HybridContracts.EventDispatcher {
    /**
     * Held weakly so the dispatcher does not keep the view from being collected. Once the view is
     * gone, getContext returns null and dispatch returns false.
     */
    private WeakReference<View> viewRef;

    public ViewEventDispatcher(View view) {
        viewRef = new WeakReference<>(view);
    }

    @Nullable
    private Context getContext() {
        if (viewRef != null && viewRef.get() != null) {
            return viewRef.get().getContext();
        }
        return null;
    }

    @Override
    public boolean dispatch(String event, String data) {
        Event eventObj = get(event);
        if (eventObj != null) {
            Context context = getContext();
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                runOnUi(new HandlerRunnable(eventObj, viewRef.get(), data));
                return true;
            }
        }
        return false;
    }
}
