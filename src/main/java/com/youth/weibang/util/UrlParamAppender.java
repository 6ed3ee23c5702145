/*
 * Appends one encoded query parameter to a URL through Uri's builder; an empty URL or key returns
 * the URL unchanged.
 */
package com.youth.weibang.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Adds a query parameter to an address.
 */
public final class UrlParamAppender {

    private UrlParamAppender() {
    }

    public static String appendParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        // A null value is appended as an empty one, giving "key=".
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value == null ? "" : value).build().toString();
    }
}
