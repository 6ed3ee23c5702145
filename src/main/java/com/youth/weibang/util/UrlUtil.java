package com.youth.weibang.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.youth.weibang.event.AppPrefs;

import java.util.Locale;

/**
 * Tells which kind of link an address is.
 */
public final class UrlUtil {

    private UrlUtil() {
    }

    /** A shop (youzan) page: its host is youzan's or one of the shop hosts the server set. */
    public static boolean isYouzanUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        if (host.contains("youzan")) {
            return true;
        }
        String settings = context == null ? "" : AppPrefs.getYouZanUrlSettings(context);
        return !TextUtils.isEmpty(settings) && settings.contains(host);
    }

    /** An address the app's web view cannot show (not http or https): another app opens it. */
    public static boolean isExternalOpenUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return scheme != null && !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme);
    }
}
