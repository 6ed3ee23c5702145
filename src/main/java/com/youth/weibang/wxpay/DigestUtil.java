package com.youth.weibang.wxpay;

import com.youth.weibang.util.CryptoUtils;

/**
 * Lower-case hex MD5 digests (of a text with an optional key appended), as used for signatures
 * and cache file names.
 */
public final class DigestUtil {

    private DigestUtil() {
    }

    public static String digest(String text, String key) {
        return CryptoUtils.md5((text == null ? "" : text) + (key == null ? "" : key));
    }
}
