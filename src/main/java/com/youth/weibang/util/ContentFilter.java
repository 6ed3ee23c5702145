/*
 * Decides whether a URL contains any keyword stored in app preferences as a JSON array string, and
 * whether a link contains either of two fixed host fragments.
 */
package com.youth.weibang.util;

import android.content.Context;
import android.text.TextUtils;

import com.youth.weibang.event.AppPrefs;

import org.json.JSONArray;
import org.json.JSONException;

public class ContentFilter {

    public static boolean containsStoredKeyword(Context mContext, String url) {
        String kewords = AppPrefs.getYouZanUrlSettings(mContext);
        if (TextUtils.isEmpty(kewords) || TextUtils.isEmpty(url)) {
            return false;
        }

        try {
            // Each array element is a plain substring test: with stored ["shop"], any URL
            // containing "shop" matches. Empty elements are skipped, and malformed JSON falls
            // through to false.
            JSONArray jsonArray = new JSONArray(kewords);
            if (jsonArray.length() <= 0) {
                return false;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                String keyword = jsonArray.getString(i);
                if (!TextUtils.isEmpty(keyword) && url.contains(keyword)) {
                    return true;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;

    }

    public static boolean isJdLink(String link) {
        return !TextUtils.isEmpty(link) &&
                (link.toLowerCase().contains(".jd.") || link.toLowerCase().contains("3.cn"));
    }
}
