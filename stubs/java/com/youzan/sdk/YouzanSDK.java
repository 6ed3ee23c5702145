// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): YouzanSDK: set up with the app's client id, and signing the shop user out (its cookies cleared).
package com.youzan.sdk;

import android.content.Context;
import android.webkit.CookieManager;

public final class YouzanSDK {
    private static String sClientId;
    private static Context sContext;

    public static void init(Context context, String clientId) {
        sContext = context == null ? null : context.getApplicationContext();
        sClientId = clientId;
    }

    public static String getClientId() {
        return sClientId;
    }

    public static boolean isInitialized() {
        return sClientId != null;
    }

    public static void userLogout(Context context) {
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }
}
