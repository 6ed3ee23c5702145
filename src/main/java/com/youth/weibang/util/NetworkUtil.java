/*
 * Answers questions about the device's active network through one private lookup, activeInfo,
 * which fetches ConnectivityManager from the application context and gives null when there is no
 * context, no service or no active network. The availability and type checks are built on that
 * lookup, and the alias methods return exactly what the method they delegate to returns. The class
 * keeps no state, so calls can come in any order.
 */
package com.youth.weibang.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads the state of the active network.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /** ConnectivityManager.TYPE_* of the active network, or -1 without one. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        // Only a connected network reports a type; one that is connecting or disconnected gives
        // -1, so isWifi and isMobileConnected are false for it.
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    public static boolean isWifi(Context context) {
        return getNetworkType(context) == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiAvailable(Context context) {
        return isWifi(context);
    }

    public static boolean isWifiConnected(Context context) {
        return isWifi(context);
    }

    public static boolean isMobileConnected(Context context) {
        return getNetworkType(context) == ConnectivityManager.TYPE_MOBILE;
    }

    public static String getNetworkName(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null) {
            return "";
        }
        String sub = info.getSubtypeName();
        // Joins type and subtype with a dash, e.g. MOBILE with LTE gives "MOBILE-LTE" and WIFI
        // with an empty subtype gives "WIFI"; unlike the checks above, this does not require a
        // connected network.
        return info.getTypeName() + (sub == null || sub.isEmpty() ? "" : "-" + sub);
    }

    public static String getNetworkState(Context context) {
        NetworkInfo info = activeInfo(context);
        // With no active network this reports "DISCONNECTED", the same text a disconnected network
        // gives.
        return info == null ? NetworkInfo.State.DISCONNECTED.name() : info.getState().name();
    }
}
