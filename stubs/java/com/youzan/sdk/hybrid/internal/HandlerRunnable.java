// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): HandlerRunnable, an event call to run on the main thread.
package com.youzan.sdk.hybrid.internal;

import android.view.View;

import com.youzan.sdk.web.bridge.Event;

final class HandlerRunnable implements Runnable {
    private final Event event;
    private final View view;
    private final String data;

    HandlerRunnable(Event event, View view, String data) {
        this.event = event;
        this.view = view;
        this.data = data;
    }

    @Override
    public void run() {
        event.call(view, data);
    }
}
