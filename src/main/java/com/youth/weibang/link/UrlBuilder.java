package com.youth.weibang.link;

import android.content.ContentValues;
import android.content.Context;

import com.example.weibang.swaggerclient.model.UrlDetail;
import com.youth.weibang.api3.ShareUrlUtil;

import java.util.Map;

/**
 * Builds the address of a link the app opens: the link's base url with its postfix parameters,
 * then the user's parameters filled in.
 */
public final class UrlBuilder {

    private UrlBuilder() {
    }

    public static String getBaseUrl(UrlDetail detail) {
        return ShareUrlUtil.buildHttpUrl(detail);
    }

    public static String build(Context context, String uid, String url, Map<String, String> headers, ContentValues values) {
        return ShareUrlUtil.fillUserParams(context, uid, url, headers, values);
    }
}
