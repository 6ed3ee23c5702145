package com.youth.weibang.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import timber.log.Timber;

/**
 * RC4, AES and digest helpers for the values the client sends and the certificate it receives.
 */
public final class CryptoUtils {

    private CryptoUtils() {
    }

    /**
     * RC4 over the characters of the text; the same call encrypts and decrypts. An empty key
     * gives no key stream, so the text is returned as it is.
     */
    public static String rc4Crypt(String key, String text) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(key)) {
            return text == null ? "" : text;
        }
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        int[] box = new int[256];
        for (int i = 0; i < 256; i++) {
            box[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + box[i] + (k[i % k.length] & 0xff)) & 0xff;
            int t = box[i];
            box[i] = box[j];
            box[j] = t;
        }
        char[] chars = text.toCharArray();
        for (int n = 0, i = 0, j = 0; n < chars.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + box[i]) & 0xff;
            int t = box[i];
            box[i] = box[j];
            box[j] = t;
            chars[n] = (char) (chars[n] ^ box[(box[i] + box[j]) & 0xff]);
        }
        return new String(chars);
    }

    public static String rc4Decrypt(String key, String text) {
        return rc4Crypt(key, text);
    }

    public static String encrypt(String key, String text) {
        return rc4Crypt(key, text);
    }

    /**
     * AES (ECB, PKCS5 padding) of a Base64 text; the key must be 16, 24 or 32 bytes. Returns ""
     * when it cannot be decrypted.
     */
    public static String decryptAes(String base64Text, String key) {
        if (TextUtils.isEmpty(base64Text) || TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] plain = cipher.doFinal(Base64.decode(base64Text, Base64.DEFAULT));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Timber.i("decryptAes >>> %s", e.getMessage());
            return "";
        }
    }

    public static String sha1(String text) {
        return digest("SHA-1", text);
    }

    public static String sha256(String text) {
        return digest("SHA-256", text);
    }

    public static String md5(String text) {
        return digest("MD5", text);
    }

    static String digest(String algorithm, String text) {
        if (text == null) {
            text = "";
        }
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
