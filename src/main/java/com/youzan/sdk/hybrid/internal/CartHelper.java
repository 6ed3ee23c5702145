/*
 * Static helpers for cart and price display: formatPrice turns a numeric string into a localized
 * label, extractNumber pulls the first non-zero number out of free text, and cartUrl appends a
 * shop id to a fixed cart address.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class CartHelper {
    private static final String CART_URL = "https://h5.mall.example/v2/trade/cart?kdt_id=";
    private static final Pattern NUMBER_PATTERN = Pattern.compile("[-+]?[0-9]*\\.?[0-9]+");

    /**
     * Returns the free-shipping label for a value of 0, a prefixed label for positive values such
     * as "12.5", and the input unchanged for null, negative or unparseable text.
     */
    public static String formatPrice(Context context, String text) {
        try {
            if (text != null) {
                double value = Double.valueOf(text);
                if (value == 0) {
                    text = HybridConfig.getString(context, "yzsdk_basic_post_free");
                } else if (value > 0) {
                    text = HybridConfig.getString(context, "yzsdk_basic_prefix_rmb", text);
                }
            }
        } catch (NumberFormatException e) {
            // ignored.
        }
        return text;
    }

    /**
     * Takes the first signed decimal match, so "total -3.50" gives "-3.50"; a match equal to zero
     * such as "0.00", null input or text without digits gives null.
     */
    public static String extractNumber(String text) {
        if (text != null) {
            Matcher matcher = NUMBER_PATTERN.matcher(text);
            if (matcher.find()) {
                String number = matcher.group();
                try {
                    // remove zero.
                    if (Double.valueOf(number) == 0) {
                        number = null;
                    }
                } catch (NumberFormatException e) {
                    // ignored.
                }
                return number;
            }
        }
        return null;
    }

    public static String cartUrl(String kdtId) {
        StringBuilder sb = new StringBuilder(CART_URL);
        // The id is appended as given, with no encoding; a null id becomes the text "null".
        sb.append(kdtId);
        return sb.toString();
    }
}
