// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): AbsDispatcher, the bridge's table of subscribed events by name; dispatch(event, data) runs one.
package com.youzan.sdk.web.bridge;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsDispatcher {
    private final Map<String, Event> mEvents = new HashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void add(Event event) {
        if (event != null && !TextUtils.isEmpty(event.subscribe())) {
            mEvents.put(event.subscribe(), event);
        }
    }

    public Event get(String name) {
        return name == null ? null : mEvents.get(name);
    }

    public void remove(String name) {
        mEvents.remove(name);
    }

    public void runOnUi(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    public abstract boolean dispatch(String event, String data);
}
