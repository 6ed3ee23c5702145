package com.youth.weibang.external;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.youth.weibang.util.ToastUtils;

import timber.log.Timber;

/**
 * Opens a link outside the app, in the app that handles its address (a browser, a store, a
 * payment app).
 */
public final class ExternalWebOpener {

    private ExternalWebOpener() {
    }

    public static void openUrl(Activity activity, String url, String entryAction, String appId) {
        open(activity, url, entryAction, appId);
    }

    public static void open(Activity activity, String url, String entryAction, String appId) {
        Timber.i("open >>> url = %s, entryAction = %s, appId = %s", url, entryAction, appId);
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showText(activity, "没有可以打开此链接的应用");
        }
    }
}
