/*
 * Stores the fields of a Weibo Oauth2AccessToken in a private SharedPreferences file under the
 * SDK's own key names and builds a token back from them. Both sides use the same file and keys, so
 * a save followed by a get returns the stored uid, token, refresh token and expiry.
 */
package com.youth.weibang.weibo.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token between runs, so sharing to Weibo needs one authorization.
 */
public final class TokenStore {

    private static final String PREFS = "com_weibo_sdk_android";

    private TokenStore() {
    }

    public static void saveAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        // apply writes in the background, but SharedPreferences updates its memory copy at once,
        // so a getAccessToken right after sees the new values.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(Oauth2AccessToken.KEY_UID, token.getUid())
                .putString(Oauth2AccessToken.KEY_ACCESS_TOKEN, token.getToken())
                .putString(Oauth2AccessToken.KEY_REFRESH_TOKEN, token.getRefreshToken())
                .putLong(Oauth2AccessToken.KEY_EXPIRES_IN, token.getExpiresTime())
                .apply();
    }

    public static Oauth2AccessToken getAccessToken(Context context) {
        // Without a context, or before any save, the result is an empty token with expiry 0 rather
        // than null, so callers check whether it is valid, not whether it is null.
        Oauth2AccessToken token = new Oauth2AccessToken();
        if (context == null) {
            return token;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        token.setUid(prefs.getString(Oauth2AccessToken.KEY_UID, ""));
        token.setToken(prefs.getString(Oauth2AccessToken.KEY_ACCESS_TOKEN, ""));
        token.setRefreshToken(prefs.getString(Oauth2AccessToken.KEY_REFRESH_TOKEN, ""));
        token.setExpiresTime(prefs.getLong(Oauth2AccessToken.KEY_EXPIRES_IN, 0));
        return token;
    }
}
