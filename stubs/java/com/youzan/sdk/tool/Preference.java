// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): Preference, the SDK's saved settings; Shop holds the last shop's basic data (kept in shared preferences
// once renew(context) has been called).
package com.youzan.sdk.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class Preference {
    private static SharedPreferences sPreferences;

    public static void renew(Context context) {
        if (context != null && sPreferences == null) {
            sPreferences = context.getApplicationContext().getSharedPreferences("youzan_sdk", Context.MODE_PRIVATE);
        }
    }

    private static String get(String key) {
        return sPreferences == null ? null : sPreferences.getString(key, null);
    }

    private static void set(String key, String value) {
        if (sPreferences != null) {
            sPreferences.edit().putString(key, value).apply();
        }
    }

    public static final class Shop {
        public static boolean isValid(String kdtId) {
            return !TextUtils.isEmpty(kdtId) && TextUtils.equals(kdtId, getSid()) && getShopName() != null;
        }

        public static void clear(Context context) {
            renew(context);
            if (sPreferences != null) {
                sPreferences.edit().remove("shop.cert_type").remove("shop.name").remove("shop.logo")
                        .remove("shop.url").remove("shop.sid").apply();
            }
        }

        public static int getShopCertType() {
            String value = get("shop.cert_type");
            try {
                return value == null ? 0 : Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public static void setShopCertType(int certType) {
            set("shop.cert_type", String.valueOf(certType));
        }

        public static String getShopName() {
            return get("shop.name");
        }

        public static void setShopName(String name) {
            set("shop.name", name);
        }

        public static String getShopLogo() {
            return get("shop.logo");
        }

        public static void setShopLogo(String logo) {
            set("shop.logo", logo);
        }

        public static String getShopUrl() {
            return get("shop.url");
        }

        public static void setShopUrl(String url) {
            set("shop.url", url);
        }

        public static String getSid() {
            return get("shop.sid");
        }

        public static void setSid(String sid) {
            set("shop.sid", sid);
        }
    }
}
