/*
 * Turns picker results into a list of ContentValues, each with a local "path" and the "uri" it
 * came from. parse tries in turn a "path" extra, the clip data's uris, the single data uri, and
 * then a camera thumbnail bitmap in the extras, and only the first of these that is present is
 * used. A content uri gets its path from the media store's DATA column, and when that path is
 * missing or unreadable the content is copied into the app's cache directory. with and Picker lead
 * to an ImagePickerConfig, which starts the pick.
 */
package com.youth.weibang.picker.image;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.youth.weibang.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Opens the image picker ({@link #with(Activity)}) and reads what pickers hand back: each picked
 * file as ContentValues with its local "path" (content is copied into the cache when it has none)
 * and its "uri".
 */
public final class ActivityResultParser {

    private ActivityResultParser() {
    }

    /** Starts configuring an image pick for the activity. */
    public static Picker with(Activity activity) {
        return new Picker(activity);
    }

    public static final class Picker {
        private final Activity mActivity;

        Picker(Activity activity) {
            mActivity = activity;
        }

        /** @param takePhoto open the camera rather than the gallery */
        public ImagePickerConfig config(PickerMode mode, boolean takePhoto) {
            return new ImagePickerConfig(mActivity, mode, takePhoto);
        }
    }

    /** The picked files; empty when there are none. */
    public static List<ContentValues> parse(Intent data) {
        List<ContentValues> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        String path = data.getStringExtra("path");
        if (!TextUtils.isEmpty(path)) {
            result.add(values(path, Uri.fromFile(new File(path)).toString()));
            return result;
        }
        Context context = AppContext.getContext();
        ClipData clip = data.getClipData();
        // Multiple selection arrives as clip data, and when clip data has items, data.getData() is
        // not read.
        if (clip != null && clip.getItemCount() > 0) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                addUri(context, clip.getItemAt(i).getUri(), result);
            }
        } else if (data.getData() != null) {
            addUri(context, data.getData(), result);
        } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            // a camera thumbnail
            File file = new File(context.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
            // The thumbnail is saved as a JPEG at quality 90 under a name holding the current
            // time, so the caller gets a path like any other pick. If writing fails, the list
            // stays empty.
            try (OutputStream out = new FileOutputStream(file)) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                result.add(values(file.getAbsolutePath(), Uri.fromFile(file).toString()));
            } catch (Exception e) {
                Timber.e(e, "parse >>> camera result");
            }
        }
        return result;
    }

    /** The text a picker returned ("output", else "string"), or "". */
    public static String parseResultText(Intent data) {
        if (data == null) {
            return "";
        }
        String text = data.getStringExtra("output");
        if (TextUtils.isEmpty(text)) {
            text = data.getStringExtra("string");
        }
        // The result is never null, so callers can test it with isEmpty.
        return text == null ? "" : text;
    }

    private static ContentValues values(String path, String uri) {
        ContentValues values = new ContentValues();
        values.put("path", path);
        values.put("uri", uri);
        return values;
    }

    private static void addUri(Context context, Uri uri, List<ContentValues> result) {
        if (uri == null) {
            return;
        }
        // A file uri already names a path, so no query or copy is needed.
        if ("file".equals(uri.getScheme())) {
            result.add(values(uri.getPath(), uri.toString()));
            return;
        }
        String path = queryPath(context, uri);
        // When the path is missing or points to a file this app cannot read, the content falls
        // back to a private copy. A uri that can be neither resolved nor copied is left out of the
        // result.
        if (TextUtils.isEmpty(path) || !new File(path).canRead()) {
            path = copyToCache(context, uri);
        }
        if (!TextUtils.isEmpty(path)) {
            // The entry keeps the original uri even when its path is the cache copy.
            result.add(values(path, uri.toString()));
        }
    }

    private static String queryPath(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            // Asks the provider for the DATA column only. A provider that returns no row or throws
            // leads to null.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Timber.w("queryPath >>> %s", uri);
        } finally {
            // The cursor is closed on every path, including the early return.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        // The time plus the absolute value of the uri's hash keeps apart copies of different uris
        // made in the same millisecond.
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns no more bytes.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            Timber.e(e, "copyToCache >>> %s", uri);
            // Any failure yields null, and addUri then drops the uri.
            return null;
        }
    }
}
