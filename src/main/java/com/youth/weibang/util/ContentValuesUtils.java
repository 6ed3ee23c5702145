/*
 * Reads typed values from ContentValues, returning "", 0, 0.0, false or the given default when the
 * values are null, the key is absent or the value cannot be converted.
 */
package com.youth.weibang.util;

import android.content.ContentValues;

/**
 * Null-safe reads of ContentValues: a missing key or a null ContentValues gives the default.
 */
public final class ContentValuesUtils {

    private ContentValuesUtils() {
    }

    public static String getString(ContentValues values, String key) {
        // A key stored with a null value also gives "", as does an absent key.
        if (values == null || !values.containsKey(key)) {
            return "";
        }
        String value = values.getAsString(key);
        return value == null ? "" : value;
    }

    public static int getInteger(ContentValues values, String key, int defaultValue) {
        if (values == null || !values.containsKey(key)) {
            return defaultValue;
        }
        // A stored value that cannot be turned into an Integer gives the default, whether the
        // conversion returns null or throws.
        try {
            Integer value = values.getAsInteger(key);
            return value == null ? defaultValue : value;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /**
     * Same as getInteger with default 0.
     */
    public static int getIntegerOrZero(ContentValues values, String key) {
        return getInteger(values, key, 0);
    }

    public static int getIntegerValue(ContentValues values, String key) {
        return getInteger(values, key, 0);
    }

    public static boolean getBoolean(ContentValues values, String key) {
        if (values == null || !values.containsKey(key)) {
            return false;
        }
        Object value = values.get(key);
        // Booleans are taken as they are, and any non-zero number counts as true. For example, 2
        // gives true.
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        // Strings are true only for "true" in any letter case or "1". "yes" gives false.
        return value != null && ("true".equalsIgnoreCase(value.toString()) || "1".equals(value.toString()));
    }

    public static double getDouble(ContentValues values, String key) {
        if (values == null || !values.containsKey(key)) {
            return 0.0;
        }
        try {
            Double value = values.getAsDouble(key);
            return value == null ? 0.0 : value;
        } catch (RuntimeException e) {
            return 0.0;
        }
    }
}
