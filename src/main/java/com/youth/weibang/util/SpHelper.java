/*
 * Reads or writes one typed value in a private SharedPreferences file that the caller names; each
 * call opens the file again, so the class keeps no state. The get overloads return the default
 * when the key is missing, and the put overloads write at once and report whether the write
 * reached storage. Java picks the overload from the static type of the default or value, so an int
 * literal default reads with getInt, not getLong.
 */
package com.youth.weibang.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one value of a named SharedPreferences file.
 */
public final class SpHelper {

    private SpHelper() {
    }

    private static SharedPreferences prefs(Context ctx, String name) {
        return ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static float get(Context ctx, String name, String key, float defaultVal) {
        // Reading a key that was stored with another type throws ClassCastException from
        // SharedPreferences instead of returning the default.
        return prefs(ctx, name).getFloat(key, defaultVal);
    }

    public static int get(Context ctx, String name, String key, int defaultVal) {
        return prefs(ctx, name).getInt(key, defaultVal);
    }

    public static long get(Context ctx, String name, String key, long defaultVal) {
        return prefs(ctx, name).getLong(key, defaultVal);
    }

    public static String get(Context ctx, String name, String key, String defaultVal) {
        return prefs(ctx, name).getString(key, defaultVal);
    }

    public static boolean get(Context ctx, String name, String key, boolean defaultVal) {
        return prefs(ctx, name).getBoolean(key, defaultVal);
    }

    public static boolean put(Context ctx, String name, String key, float value) {
        // commit blocks the calling thread until the disk write ends and returns false if it
        // fails; each put builds its own editor, so two puts are two writes.
        return prefs(ctx, name).edit().putFloat(key, value).commit();
    }

    public static boolean put(Context ctx, String name, String key, int value) {
        return prefs(ctx, name).edit().putInt(key, value).commit();
    }

    public static boolean put(Context ctx, String name, String key, long value) {
        return prefs(ctx, name).edit().putLong(key, value).commit();
    }

    public static boolean put(Context ctx, String name, String key, String value) {
        return prefs(ctx, name).edit().putString(key, value).commit();
    }

    public static boolean put(Context ctx, String name, String key, boolean value) {
        return prefs(ctx, name).edit().putBoolean(key, value).commit();
    }
}
