// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): Utils: the shop hosts, the token cookies, the network state and the clipboard.
package com.youzan.sdk;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.webkit.CookieManager;

public final class Utils {
    /** The hosts whose pages the SDK serves; a setting (youzan.hosts, comma separated) may add to them. */
    private static final String[] HOSTS = {"youzan.com", "koudaitong.com", "kdt.im"};

    public static boolean isYouzanHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        String extra = System.getProperty("youzan.hosts", "");
        for (String known : (String.join(",", HOSTS) + "," + extra).split(",")) {
            known = known.trim();
            if (!known.isEmpty() && (host.equals(known) || host.endsWith("." + known))) {
                return true;
            }
        }
        return false;
    }

    /** Writes the token's cookie (and access_token) for every shop host. */
    public static void sync(Context context, YouzanToken token) {
        if (token == null) {
            return;
        }
        CookieManager cookies = CookieManager.getInstance();
        cookies.setAcceptCookie(true);
        for (String host : HOSTS) {
            if (!TextUtils.isEmpty(token.getCookieKey())) {
                cookies.setCookie(host, token.getCookieKey() + "=" + token.getCookieValue() + "; domain=." + host + "; path=/");
            }
            if (!TextUtils.isEmpty(token.getAccessToken())) {
                cookies.setCookie(host, "access_token=" + token.getAccessToken() + "; domain=." + host + "; path=/");
            }
        }
        cookies.flush();
    }

    /** True when a server error message says the sign-in token has expired or is unknown. */
    public static boolean isTokenInactive(String message) {
        return message != null && (message.contains("access_token") || message.contains("token")
                && (message.contains("invalid") || message.contains("expired") || message.contains("失效")));
    }

    public static boolean isNetworkConnect(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("youzan", text));
        }
    }
}
