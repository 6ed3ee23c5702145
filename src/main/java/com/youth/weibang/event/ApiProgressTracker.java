/*
 * Tracks how long API requests, keyed by URL, have been outstanding and shows or hides the current
 * screen's header progress indicator. addApi records a request's start time, removeApi drops it
 * and re-evaluates at once, and a timer re-evaluates every 1.5 seconds on the current activity's
 * UI thread. The indicator is visible while at least one request has been pending longer than 1.5
 * seconds but less than 30 seconds, and hidden otherwise. The URL map is the state shared by the
 * timer and the two public calls.
 */
package com.youth.weibang.event;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.youth.weibang.AppContext;
import com.youth.weibang.library.zxing.CaptureActivity;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.ui.NewPersonDetailActivity;
import com.youth.weibang.ui.OrgDetailActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

/**
 * 功能描述：API请求是否卡住的检测器
 */

public class ApiProgressTracker {

    /**
     * Start time per URL in System.currentTimeMillis() units. A second addApi for the same URL
     * replaces the earlier time, so concurrent requests to one URL count as one.
     */
    private HashMap<String, Long> urlTimestamps = null;
    private Timer timer = null;

    public ApiProgressTracker() {
        urlTimestamps = new HashMap<String, Long>();
        timer = new Timer();
        // The first check runs 1500 ms after construction and then every 1500 ms. The work is
        // posted to the UI thread because it changes views, and it is skipped when no activity is
        // current.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                final Activity activity = AppContext.currentActivity;

                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateHeaderProgress();
                        }
                    });
                }
            }
        }, 1500, 1500);
    }

    private void hideHeaderProgress() {
        BaseActivity activity = AppContext.currentActivity;

        if (activity != null) {
            activity.setHeaderProgressVisible(View.GONE);
        }
    }

    private void updateHeaderProgress() {
        boolean show = false;
        if (urlTimestamps != null && urlTimestamps.size() > 0) {
            Iterator iter = urlTimestamps.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                // Age of the request: one added at 10000 and checked at 12000 is 2000 ms old and
                // qualifies.
                long timestamp = System.currentTimeMillis() - (Long) entry.getValue();

                Timber.i("showHeaderProgressControl >>> key = %s, value = %s, timestamp = %s",
                        entry.getKey(), entry.getValue(), timestamp);

                // Both bounds are exclusive. A request younger than 1.5 s does not flash the
                // indicator, and one older than 30 s no longer keeps it visible. The first
                // qualifying entry is enough.
                if (timestamp > 1500 && timestamp < 30000) {
                    show = true;
                    break;
                }
            }
        }

        if (show) {
            showHeaderProgress();
        } else {
            hideHeaderProgress();
        }
    }

    private void showHeaderProgress() {
        if (AppContext.currentActivity == null) {
            return;
        }

        // These screens never get the indicator shown, though hideHeaderProgress still applies to
        // them.
        if (TextUtils.equals(AppContext.currentClassName, NewPersonDetailActivity.class.getSimpleName())) {
            return;
        }
        if (TextUtils.equals(AppContext.currentClassName, OrgDetailActivity.class.getSimpleName())) {
            return;
        }
        if (TextUtils.equals(AppContext.currentClassName, CaptureActivity.class.getSimpleName())) {
            return;
        }

        AppContext.currentActivity.setHeaderProgressVisible(View.VISIBLE);
    }


    /**
     * Re-evaluates immediately so the indicator can disappear without waiting for the next timer
     * tick. An unknown URL only triggers the re-evaluation.
     */
    public void removeApi(String url) {
        Timber.i("delApi >>> url = %s", url);
        if (urlTimestamps.containsKey(url)) {
            urlTimestamps.remove(url);
        }
        updateHeaderProgress();
    }

    /**
     * Does not touch the indicator; a request only shows it once the timer finds it older than
     * 1500 ms. The timestamp must come from System.currentTimeMillis(), because
     * updateHeaderProgress subtracts it from that clock.
     */
    public void addApi(String url, long timestamp) {
        Timber.i("addApi >>> url = %s", url);
        urlTimestamps.put(url, timestamp);
    }

}
