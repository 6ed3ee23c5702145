package com.youth.weibang.util;

/**
 * Hashes passwords and phone numbers before they are sent: lower-case hex MD5.
 */
public final class HashUtils {

    private HashUtils() {
    }

    public static String hashString(String text) {
        return CryptoUtils.md5(text);
    }

    public static String hash(String text) {
        return CryptoUtils.md5(text);
    }
}
