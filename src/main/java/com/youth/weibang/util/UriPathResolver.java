/*
 * Turns a uri into a file path: file: uris and uris without a scheme give their path directly,
 * content: uris are queried for the MediaStore DATA column, and every other case ends in an empty
 * string.
 */
package com.youth.weibang.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file path behind a file: or content: uri (as picked from the gallery or a file manager).
 */
public final class UriPathResolver {

    private UriPathResolver() {
    }

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        // A uri without a scheme, such as a bare "/sdcard/a.jpg", is treated as a path too.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) && context != null) {
            Cursor cursor = null;
            try {
                // Only the first row is read; a provider without a DATA column leaves index at -1,
                // and the call falls through to the empty result.
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (index >= 0) {
                        return cursor.getString(index);
                    }
                }
            } catch (RuntimeException e) {
                // A provider that rejects the query throws, and the result is an empty path; the
                // finally block still closes the cursor.
                return "";
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return "";
    }
}
