package com.example.wbcommonlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.youth.weibang.AppContext;

/**
 * The cache of server answers: a request (its local key, a hash of route and parameters) is
 * sent with the server key of the answer last stored for it; when the server replies
 * "nochange", the stored answer of that server key is used.
 */
public class WBResponseDef {

    private static final String PREFS = "wb_response_cache";

    private String localKey = "";
    private String serverKey = "";
    private String responseData = "";

    public static WBResponseDef newDef(String localKey, String serverKey, String responseData) {
        WBResponseDef def = new WBResponseDef();
        def.localKey = localKey == null ? "" : localKey;
        def.serverKey = serverKey == null ? "" : serverKey;
        def.responseData = responseData == null ? "" : responseData;
        return def;
    }

    private static SharedPreferences prefs() {
        Context context = AppContext.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Stores the answer, when the server gave it a key. */
    public static void save(WBResponseDef def) {
        SharedPreferences prefs = prefs();
        if (def == null || prefs == null || TextUtils.isEmpty(def.localKey) || TextUtils.isEmpty(def.serverKey)) {
            return;
        }
        prefs.edit()
                .putString("local_" + def.localKey, def.serverKey)
                .putString("server_" + def.serverKey, def.responseData)
                .apply();
    }

    public static String getServerKeyFromLocal(String localKey) {
        SharedPreferences prefs = prefs();
        return prefs == null || TextUtils.isEmpty(localKey) ? "" : prefs.getString("local_" + localKey, "");
    }

    public static String getResponseDataFromServerKey(String serverKey) {
        SharedPreferences prefs = prefs();
        return prefs == null || TextUtils.isEmpty(serverKey) ? "" : prefs.getString("server_" + serverKey, "");
    }

    public String getLocalKey() {
        return localKey;
    }

    public String getServerKey() {
        return serverKey;
    }

    public String getResponseData() {
        return responseData;
    }
}
