/*
 * Copies text to the system clipboard as a plain-text clip, doing nothing for a null context or
 * text.
 */
package com.youth.weibang.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Puts plain text on the clipboard.
 */
public final class ClipboardUtils {

    private ClipboardUtils() {
    }

    public static void copyToClipboard(Context context, CharSequence text) {
        if (context == null || text == null) {
            return;
        }
        // The clipboard service can be missing, and then nothing is copied.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // "text" is the clip's label. The clipboard holds only this one clip afterwards.
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /**
     * Same as copyToClipboard.
     */
    public static void copyText(Context context, CharSequence text) {
        copyToClipboard(context, text);
    }

    public static void copy(Context context, CharSequence text) {
        copyToClipboard(context, text);
    }
}
